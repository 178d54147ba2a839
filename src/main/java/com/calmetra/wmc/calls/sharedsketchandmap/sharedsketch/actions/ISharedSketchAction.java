package com.calmetra.wmc.calls.sharedsketchandmap.sharedsketch.actions;

import android.os.Parcelable;

import com.calmetra.wmc.sketch.components.DrawArea;

/**
 * A shared sketch action that can be drawn locally, committed through a draw area and written to a
 * Parcel.
 */
public interface ISharedSketchAction extends Parcelable {

    /**
     * Commits the action
     *
     * @param drawArea draw area where to commit
     */
    void commitAction(DrawArea drawArea);

    /**
     * Determines if drawing
     * @return true if drawing, false otherwise
     */
    boolean isDrawing();

    /**
     * Draws action on canvas
     *
     * @param drawArea draw area where to draw
     */
    void drawOnCanvas(DrawArea drawArea);

    /**
     * Determines if action was made by me
     *
     * @return true if mine, false otherwise
     */
    boolean isMine();

}
