/*
 * Rebuilds image components from a parcel. It reads the class name that
 * ImageComponent.writeToParcel writes first, builds the masked subclass when the name matches it,
 * and builds the plain class otherwise.
 */
package com.calmetra.wmc.sketch.components;

import android.os.Parcel;
import android.os.Parcelable;

final class ComponentCreator implements Parcelable.Creator<ImageComponent> {
    @Override
    public ImageComponent createFromParcel(Parcel source) {
        String name = source.readString();
        if (name.equals(MaskedImageComponent.class.getName())) {
            return new MaskedImageComponent(source);
        }
        return new ImageComponent(source);
    }

    @Override
    public ImageComponent[] newArray(int size) {
        return new ImageComponent[size];
    }
}
