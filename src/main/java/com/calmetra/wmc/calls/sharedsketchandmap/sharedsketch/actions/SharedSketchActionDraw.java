/*
 * Holds one stroke of the shared sketch: a path, a colour and a line width. drawOnCanvas scales
 * the width for the given DrawArea and draws the path. commitAction maps the stroke and sends it
 * through the shared sketch and map manager. It is the only action here whose isDrawing returns
 * true.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedsketch.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.calls.sharedsketchandmap.DrawScaleUtils;
import com.calmetra.wmc.sketch.components.DrawArea;
import com.calmetra.wmc.sketch.entities.Path2D;

import unnamed.UiLog;

/**
 * Shared Sketch Action Draw
 */
public class SharedSketchActionDraw extends SharedSketchAction {

    private Path2D path;
    private int color;
    private float lineWidth;

    public SharedSketchActionDraw(Path2D path, int color, float lineWidth, boolean mine) {
        super(mine);
        this.tag = "SharedSketchActionDraw";

        // A new Path2D is built from the caller's points, so this action does not hold the
        // caller's Path2D object.
        this.path = new Path2D(path.getPoints());
        this.color = color;
        this.lineWidth = lineWidth;
    }

    @Override
    public void commitAction(DrawArea drawArea) {
        if (null == drawArea) {
            UiLog.warn(tag, "commitAction | Draw are is invalid");
            return;
        }

        SharedSketchAndMapManager.getInstance().sendSharedSketchAction(SharedSketchActionMapper.mapAction(drawArea, this));
    }

    @Override
    public boolean isDrawing() {
        return true;
    }

    @Override
    public void drawOnCanvas(DrawArea drawArea) {
        if (null == drawArea) {
            UiLog.warn(tag, "draw | Draw are is invalid");
            return;
        }
        // The stored width stays unscaled. Scaling is applied on each draw for the current area,
        // and getLineWidth returns the unscaled value.
        float finalLineWidth = DrawScaleUtils.scaleLineWidth(lineWidth, drawArea);
        drawArea.drawPath(path, color, finalLineWidth);
    }

    public int getColor() {
        return color;
    }

    /**
     * Returns the action's own path object, not a copy.
     */
    public Path2D getPath() {
        return path;
    }

    public float getLineWidth() {
        return lineWidth;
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
        // The write order is the base fields, then path, color, then width. The Parcel constructor
        // must read them in that order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(path, flags);
        dest.writeInt(color);
        dest.writeFloat(lineWidth);
    }

    public static final Parcelable.Creator<SharedSketchActionDraw> CREATOR = new SharedSketchActionDrawCreator();

    public SharedSketchActionDraw(Parcel in) {
        super(in);
        this.tag = "SharedSketchActionDraw";
        // Path2D's class loader is passed so that readParcelable can find its Creator.
        path = in.readParcelable(Path2D.class.getClassLoader());
        color = in.readInt();
        lineWidth = in.readFloat();
    }
}
