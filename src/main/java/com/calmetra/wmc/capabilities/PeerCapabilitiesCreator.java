/*
 * Parcelable creator for PeerCapabilities: createFromParcel passes the Parcel to the
 * PeerCapabilities parcel constructor, and newArray returns a new array of the requested size with
 * every slot null.
 */
package com.calmetra.wmc.capabilities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link PeerCapabilities} from a Parcel.
 */
final class PeerCapabilitiesCreator implements Parcelable.Creator<PeerCapabilities> {

    @Override
    public PeerCapabilities createFromParcel(Parcel in) {
        return new PeerCapabilities(in);
    }

    @Override
    public PeerCapabilities[] newArray(int size) {
        return new PeerCapabilities[size];
    }
}
