package com.calmetra.wmc.components;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a SelfieSticker written by SelfieSticker.writeToParcel.
 */
final class StickerCreator implements Parcelable.Creator<SelfieSticker> {
    @Override
    public SelfieSticker createFromParcel(Parcel source) {
        return new SelfieSticker(source);
    }

    @Override
    public SelfieSticker[] newArray(int size) {
        return new SelfieSticker[size];
    }
}
