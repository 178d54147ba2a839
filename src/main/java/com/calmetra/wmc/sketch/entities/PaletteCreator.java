/*
 * Parcelable creator that passes the parcel to Palette's parcel constructor, and makes Palette
 * arrays of the requested size.
 */
package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link Palette} from a Parcel.
 */
final class PaletteCreator implements Parcelable.Creator<Palette> {

    @Override
    public Palette createFromParcel(Parcel in) {
        return new Palette(in);
    }

    @Override
    public Palette[] newArray(int size) {
        return new Palette[size];
    }
}
