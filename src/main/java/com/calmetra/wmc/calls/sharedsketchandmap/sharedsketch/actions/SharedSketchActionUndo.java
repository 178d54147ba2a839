/*
 * Marks an undo step on the shared sketch. It draws nothing, and commitAction only maps it and
 * sends it through the shared sketch and map manager. Its Parcel form is just the owner flag.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedsketch.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.sketch.components.DrawArea;

/**
 * Shared Sketch Action Undo
 */
public class SharedSketchActionUndo extends SharedSketchAction {

    public SharedSketchActionUndo(boolean mine) {
        super(mine);
    }

    @Override
    public void commitAction(DrawArea drawArea) {
        // drawArea is passed to the mapper exactly as given, including null.
        SharedSketchAndMapManager.getInstance().sendSharedSketchAction(SharedSketchActionMapper.mapAction(drawArea, this));
    }

    @Override
    public boolean isDrawing() {
        return false;
    }

    @Override
    public void drawOnCanvas(DrawArea drawArea) {
        // do nothing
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
        // Writes only the owner byte, which the Parcel constructor reads back.
        super.writeToParcel(dest, flags);
    }

    public static final Parcelable.Creator<SharedSketchActionUndo> CREATOR = new SharedSketchActionUndoCreator();

    public SharedSketchActionUndo(Parcel in) {
        super(in);
    }
}
