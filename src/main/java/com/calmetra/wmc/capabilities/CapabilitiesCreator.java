/*
 * Parcelable creator for Capabilities: createFromParcel passes the Parcel to the Capabilities
 * parcel constructor, and newArray gives an array of the requested size whose slots are all null.
 */
package com.calmetra.wmc.capabilities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link Capabilities} from a Parcel.
 */
final class CapabilitiesCreator implements Parcelable.Creator<Capabilities> {

    @Override
    public Capabilities createFromParcel(Parcel in) {
        return new Capabilities(in);
    }

    @Override
    public Capabilities[] newArray(int size) {
        return new Capabilities[size];
    }
}
