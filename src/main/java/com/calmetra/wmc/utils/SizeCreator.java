/*
 * Parcel creator for Size: an empty Size is filled by readFromParcel, which must read fields in
 * the order writeToParcel writes them.
 */
package com.calmetra.wmc.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Size written by Size.writeToParcel.
 */
final class SizeCreator implements Parcelable.Creator<Size> {
    @Override
    public Size createFromParcel(Parcel source) {
        Size size = new Size();
        size.readFromParcel(source);
        return size;
    }

    @Override
    public Size[] newArray(int count) {
        return new Size[count];
    }
}
