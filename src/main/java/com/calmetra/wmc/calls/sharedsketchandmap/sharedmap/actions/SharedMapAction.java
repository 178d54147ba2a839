/*
 * Base for map actions that stores and parcels only the mine flag. The subclasses shown call the
 * Parcel constructor and super.writeToParcel before handling their own fields, so this byte comes
 * first in the parcel.
 */
package com.calmetra.wmc.calls.sharedsketchandmap.sharedmap.actions;

import android.os.Parcel;

/**
 * This class represents a base class for an action on the map
 */
public abstract class SharedMapAction implements ISharedMapAction {

    protected static final String LOG_TAG = "SharedMapAction";
    private boolean mine = true;

    public SharedMapAction(boolean mine) {
        this.mine = mine;
    }

    public SharedMapAction(Parcel source) {
        mine = source.readByte() != 0;
    }

    @Override
    public boolean isMine() {
        return mine;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByte((byte) (mine ? 1 : 0));
    }
}
