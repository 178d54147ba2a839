package com.calmetra.wmc.calls.sharedsketchandmap.sharedsketch.actions;

import android.os.Parcel;

/**
 * Shared Sketch and Map actions
 */
public abstract class SharedSketchAction implements ISharedSketchAction {

    protected String tag;
    private boolean mine = true;

    public SharedSketchAction(boolean mine){
        this.mine = mine;
    }

    /**
     * Determines if action was made by me
     *
     * @return true if mine, false otherwise
     */
    @Override
    public boolean isMine() {
        return mine;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Stored as one byte, 1 for mine and 0 otherwise. Subclass fields must come after it,
        // because super(in) reads this byte first.
        out.writeByte((byte)(mine ? 1 : 0));
    }

    public SharedSketchAction(Parcel in){
        mine = in.readByte() == 1;
    }
}
