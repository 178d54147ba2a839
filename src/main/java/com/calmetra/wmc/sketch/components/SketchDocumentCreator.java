/*
 * Parcelable creator that hands the parcel to SketchDocument's parcel constructor to read it back,
 * and builds typed arrays of the requested size.
 */
package com.calmetra.wmc.sketch.components;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a {@link SketchDocument} from a Parcel.
 */
final class SketchDocumentCreator implements Parcelable.Creator<SketchDocument> {

    @Override
    public SketchDocument createFromParcel(Parcel in) {
        return new SketchDocument(in);
    }

    @Override
    public SketchDocument[] newArray(int size) {
        return new SketchDocument[size];
    }
}
