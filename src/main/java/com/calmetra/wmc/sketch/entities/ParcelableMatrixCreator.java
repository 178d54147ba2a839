/*
 * Parcelable creator that passes the parcel to ParcelableMatrix's parcel constructor to rebuild
 * it, and makes ParcelableMatrix arrays of the requested size.
 */
package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link ParcelableMatrix} from a Parcel.
 */
final class ParcelableMatrixCreator implements Parcelable.Creator<ParcelableMatrix> {

    @Override
    public ParcelableMatrix createFromParcel(Parcel in) {
        return new ParcelableMatrix(in);
    }

    @Override
    public ParcelableMatrix[] newArray(int size) {
        return new ParcelableMatrix[size];
    }
}
