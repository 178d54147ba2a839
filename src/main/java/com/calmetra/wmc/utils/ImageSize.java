/*
 * Holds a width and height pair that can be built from explicit values or from a Bitmap's
 * dimensions and sent through a Parcel, with value equality on both fields.
 */
package com.calmetra.wmc.utils;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageSize implements Parcelable
{
    private int width;
    private int height;

    /**
     * Any negative dimension throws IllegalStateException, but zero is accepted here even though
     * the setters below ignore zero.
     */
    public ImageSize(int w, int h) throws IllegalStateException
    {
        if(w < 0 || h < 0)
        {
            width = -1;
            height = -1;
            throw new IllegalStateException();
        }
        width = w;
        height = h;
    }

    public ImageSize(Bitmap bitmap)
    {
        this(bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * Only positive values are stored; zero or negative input is silently dropped and the old
     * height stays.
     */
    public void setHeight(int h)
    {
        if(h > 0)
            height = h;
    }

    public void setWidth(int w)
    {
        if(w > 0)
            width = w;
    }

    public int getHeight()
    {
        return height;
    }

    public int getWidth()
    {
        return width;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object o)
    {
        if(this == o)
            return true;
        if(!(o instanceof ImageSize))
            return false;
        ImageSize other = (ImageSize) o;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode()
    {
        return 31 * width + height;
    }

    @Override
    public String toString()
    {
        return "with: " + width + " height: " + height;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        // Width is written before height, and the Parcel constructor reads them back in that same
        // order, so the two must be changed together.
        parcel.writeInt(width);
        parcel.writeInt(height);
    }

    public static final Parcelable.Creator<ImageSize> CREATOR = new ImageSizeCreator();

    ImageSize(Parcel pc)
    {
        width = pc.readInt();
        height = pc.readInt();
    }
}
