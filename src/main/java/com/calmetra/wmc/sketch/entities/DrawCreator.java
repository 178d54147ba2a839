/*
 * Parcelable creator that passes the parcel to Draw's parcel constructor and makes typed arrays of
 * the requested size.
 */
package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link Draw} from a Parcel.
 */
final class DrawCreator implements Parcelable.Creator<Draw> {

    @Override
    public Draw createFromParcel(Parcel in) {
        return new Draw(in);
    }

    @Override
    public Draw[] newArray(int size) {
        return new Draw[size];
    }
}
