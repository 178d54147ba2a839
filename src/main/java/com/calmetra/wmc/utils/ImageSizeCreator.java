/*
 * Restores ImageSize objects from a Parcel by handing it to ImageSize's Parcel constructor;
 * newArray gives an array of nulls of that size.
 */
package com.calmetra.wmc.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds an ImageSize written by ImageSize.writeToParcel.
 */
class ImageSizeCreator implements Parcelable.Creator<ImageSize> {
    @Override
    public ImageSize createFromParcel(Parcel source) {
        return new ImageSize(source);
    }

    @Override
    public ImageSize[] newArray(int size) {
        return new ImageSize[size];
    }
}
