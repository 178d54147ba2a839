package com.calmetra.wmc.utils;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class for describing width and height dimensions in pixels.
 */
public final class Size implements Comparable<Size>, Parcelable {
    private int width;
    private int height;

    public void setDimensions(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves 0x0, which isValid rejects, until setDimensions or readFromParcel fills it in.
     */
    Size() {

    }

    /**
     * Create Size from given bitmap. A null bitmap gives a 0x0 size.
     *
     * @param bitmap given bitmap
     */
    public Size(Bitmap bitmap) {
        // A null bitmap produces 0x0, which isValid reports as invalid.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        } else {
            width = 0;
            height = 0;
        }
    }

    /**
     * Check if this size is equal to another size.
     * <p/>
     * <ul>
     * <li>Two sizes are equal if and only if they have the exact same width and height.</li>
     * </ul>
     *
     * @param obj the object to compare this size with.
     * @return {@code true} if the objects were equal, {@code false} otherwise
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof Size) {
            Size size = (Size) obj;
            return width == size.width && height == size.height;
        }
        return false;
    }

    /**
     * Return the height described by the size.
     *
     * @return an integer representing the height component
     */
    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Return the width described by the size.
     *
     * @return an integer representing the width component
     */
    public int getWidth() {
        return width;
    }

    /**
     * Check the validity of this size.
     * <p/>
     * <p>
     * A size is valid if and only if both the width and the height are positive.
     * </p>
     *
     * @return {@code true} if this size is valid, {@code false} otherwise
     */
    public boolean isValid() {
        // A zero or negative side makes the size invalid, so 0x100 and -5x10 both fail.
        return width > 0 && height > 0;
    }

    /**
     * Return the hash code of this object.
     *
     * @return a hash code value for this object
     */
    @Override
    public int hashCode() {
        // Rotates width by 16 bits and XORs in height, so swapped sizes hash apart. For example,
        // 640x480 gives 0x02800000 ^ 0x1E0 = 0x028001E0, while 480x640 gives 0x01E00280.
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    /**
     * Convert the size into a {@code RectF}.
     *
     * <p>
     * The left and top values of the {@code RectF} will be 0.f, and the right and bottom values will be equals to
     * (float)width and (float)height.
     * </p>
     *
     * @return a non-{@code null} {@code RectF} with right = (float)width, bottom = (float)height, left = 0, top = 0
     */
    public RectF toRectF() {
        return new RectF(0, 0, (float) width, (float) height);
    }

    /**
     * Return the string representation of this object.
     *
     * @return the string representation of this object.
     */
    @Override
    public String toString() {
        return width + "x" + height;
    }

    /*
     * (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Width is written before height. readFromParcel and the creator must read in the same
        // order.
        out.writeInt(width);
        out.writeInt(height);
    }

    public static final Parcelable.Creator<Size> CREATOR = new SizeCreator();

    public void readFromParcel(Parcel in) {
        // Must read in the same order writeToParcel writes: width, then height.
        width = in.readInt();
        height = in.readInt();
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Size another) {
        // Orders by width only. 100x50 and 100x900 compare as 0 even though equals returns false
        // for them.
        return this.getWidth() - another.getWidth();
    }

}
