/*
 * An Android Matrix that can travel in a Parcel by writing its nine values as one float array and
 * reading them back through setValues.
 */
package com.calmetra.wmc.sketch.entities;

import android.graphics.Matrix;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableMatrix extends Matrix implements Parcelable {

    public ParcelableMatrix() {
    }

    public ParcelableMatrix(Matrix matrix) {
        super(matrix);
    }

    public ParcelableMatrix(Parcel in) {
        // The Parcel must hold exactly the nine floats that writeToParcel wrote, because
        // readFloatArray requires the stored length to match.
        float[] values = new float[9];
        in.readFloatArray(values);
        setValues(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        float[] values = new float[9];
        getValues(values);
        dest.writeFloatArray(values);
    }

    public static final Creator<ParcelableMatrix> CREATOR = new ParcelableMatrixCreator();
}
