/*
 * Rebuilds MaskedImageComponent objects from a Parcel through its Parcel constructor and allocates
 * typed arrays of the requested size.
 */
package com.calmetra.wmc.sketch.components;

import android.os.Parcel;
import android.os.Parcelable;

final class SelfieStickerCreator implements Parcelable.Creator<MaskedImageComponent> {
   public MaskedImageComponent createFromParcel(Parcel in) {
      return new MaskedImageComponent(in);
   }

   public MaskedImageComponent[] newArray(int size) {
      return new MaskedImageComponent[size];
   }
}
