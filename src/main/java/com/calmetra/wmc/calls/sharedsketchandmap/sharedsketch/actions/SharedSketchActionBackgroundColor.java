/*
 * Carries a background colour for the shared sketch. drawOnCanvas paints the colour onto a
 * DrawArea, and commitAction maps the action and sends it through the shared sketch and map
 * manager. A Parcel round trip keeps the owner flag and the colour.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedsketch.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.sketch.components.DrawArea;

import unnamed.UiLog;

/**
 * Shared Sketch background color that will be applied to the draw area
 */
public class SharedSketchActionBackgroundColor extends SharedSketchAction {

    private int color;

    public SharedSketchActionBackgroundColor(int color, boolean mine) {
        super(mine);
        this.tag = "SharedSketchActionBackgroundColor";
        this.color = color;
    }

    @Override
    public void commitAction(DrawArea drawArea) {
        // With no draw area the action is logged and dropped, so nothing is sent.
        if (drawArea == null) {
            UiLog.warn(tag, "commitAction | Draw are is invalid");
            return;
        }

        SharedSketchAndMapManager.getInstance().sendSharedSketchAction(SharedSketchActionMapper.mapAction(drawArea, this));
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    @Override
    public void drawOnCanvas(DrawArea drawArea) {
        if (drawArea == null) {
            UiLog.warn(tag, "draw | Draw are is invalid");
            return;
        }

        drawArea.setBackgroundColor(color);
    }

    public int getColor() {
        return color;
    }

    /*
     * Parcelable
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base owner byte is written first and the colour int second, and the Parcel
        // constructor reads them back in that same order.
        super.writeToParcel(dest, flags);
        dest.writeInt(color);
    }

    public static final Parcelable.Creator<SharedSketchActionBackgroundColor> CREATOR = new SharedSketchActionBackgroundColorCreator();

    public SharedSketchActionBackgroundColor(Parcel in) {
        super(in);
        // The tag is set here as well because this path does not run the other constructor.
        this.tag = "SharedSketchActionBackgroundColor";
        color = in.readInt();
    }
}
