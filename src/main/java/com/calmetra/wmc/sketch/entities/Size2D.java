/*
 * Size2D holds a width and height in whole units that can be written to a Parcel. The rules differ
 * by entry point. The public constructor accepts zero and throws on any negative value. The
 * setters ignore anything not above zero. The Parcel constructor stores whatever it reads without
 * checking.
 */
package com.calmetra.wmc.sketch.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class Size2D implements Parcelable{
    private int width;
    private int height;

    /**
     * For example (0,5) is accepted, and (-1,5) throws IllegalStateException.
     */
    public Size2D(int width, int height) throws IllegalStateException {
        if(width >= 0 && height >= 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = -1;
            this.height = -1;
            throw new IllegalStateException();
        }
    }

    Size2D(Parcel parcel) {
        this.width = parcel.readInt();
        this.height = parcel.readInt();
    }

    public void setHeight(int height) {
        // Zero or negative values are ignored without an error, leaving the old height in place.
        if(height > 0) {
            this.height = height;
        }
    }

    public void setWidth(int width) {
        if(width > 0) {
            this.width = width;
        }
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        // Produces text such as "with: 10 height: 20".
        return "with: " + width + " height: " + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
    }

    public static final Parcelable.Creator<Size2D> CREATOR
            = new Parcelable.Creator<Size2D>() {
        public Size2D createFromParcel(Parcel in) {
            return new Size2D(in);
        }

        public Size2D[] newArray(int size) {
            return new Size2D[size];
        }
    };
}
