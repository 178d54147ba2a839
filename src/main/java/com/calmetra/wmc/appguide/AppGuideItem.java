/*
 * AppGuideItem holds the settings for one guide entry: labels, location, layout, order, padding,
 * margin and inner margin, spacing, anchor id, text, maximum width and scale. Instances are made
 * only through the nested Builder, whose build() passes itself to the private constructor, which
 * copies each builder field. Items also travel as Parcelables: writeToParcel writes the fields in
 * a fixed sequence, and CREATOR rebuilds them through the Parcel constructor, which reads them
 * back in that same sequence.
 */
package com.calmetra.wmc.appguide;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppGuideItem implements Parcelable
{

    private List<String> labels;
    private AppGuideValues.AppGuideLocation location;
    private int[] padding;
    private AppGuideValues.AppGuideLayout layout;
    private int order;
    private int[] margin;
    private int spacing;
    private int anchorId;
    private int[] innerMargin;
    private CharSequence text;
    private int maxWidth;
    private float scale;


    /**
     * The zeroed arrays and empty list set first are replaced at once by the builder's values, so
     * the item ends up holding the builder's own list and array objects, not copies.
     */
    private AppGuideItem(final Builder builder)
    {
        this.padding = new int[] { 0, 0, 0, 0 };
        this.labels = new ArrayList<>();
        this.margin = new int[] { 0, 0, 0, 0 };
        this.innerMargin = new int[] { 0, 0, 0, 0 };

        this.labels = builder.labels;
        this.location = builder.location;
        this.padding = builder.padding;
        this.layout = builder.layout;
        this.order = builder.order;
        this.margin = builder.margin;
        this.spacing = builder.spacing;
        this.anchorId = builder.anchorId;
        this.innerMargin = builder.innerMargin;
        this.text = builder.text;
        this.maxWidth = builder.maxWidth;
        this.scale = builder.scale;
    }

    private AppGuideItem(final Parcel in)
    {
        // These four-element arrays are needed before reading, because Parcel.readIntArray fills
        // an existing array and throws if the stored length differs; builder-made items always
        // write four-element arrays.
        this.padding = new int[] { 0, 0, 0, 0 };
        this.labels = new ArrayList<>();
        this.margin = new int[] { 0, 0, 0, 0 };
        this.innerMargin = new int[] { 0, 0, 0, 0 };

        // Each read must match the order of writeToParcel exactly; reading one field out of turn
        // shifts every later value.
        in.readList(this.labels, String.class.getClassLoader());
        // The Serializable values come back as objects and are cast to the same types that
        // writeToParcel wrote.
        this.location = (AppGuideValues.AppGuideLocation) in.readSerializable();
        in.readIntArray(this.padding);
        this.layout = (AppGuideValues.AppGuideLayout) in.readSerializable();
        this.order = in.readInt();
        in.readIntArray(this.margin);
        this.spacing = in.readInt();
        this.anchorId = in.readInt();
        in.readIntArray(this.innerMargin);
        // TextUtils.CHAR_SEQUENCE_CREATOR is the reading half of TextUtils.writeToParcel, so the
        // text keeps its CharSequence form rather than being read as a plain String.
        this.text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        this.maxWidth = in.readInt();
        this.scale = in.readFloat();
    }

    public static final Creator<AppGuideItem> CREATOR = new Creator<AppGuideItem>()
    {
        @Override
        public AppGuideItem createFromParcel(final Parcel in)
        {
            return new AppGuideItem(in);
        }

        @Override
        public AppGuideItem[] newArray(final int size)
        {
            return new AppGuideItem[size];
        }
    };

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    public int getAnchorId()
    {
        return this.anchorId;
    }

    /**
     * The stored array is returned, so a caller that changes it changes this item; its entries are
     * top, right, bottom, left as set through the builder.
     */
    public int[] getMargin()
    {
        return this.margin;
    }

    public int getSpacing()
    {
        return this.spacing;
    }

    public int getMaxWidth()
    {
        return this.maxWidth;
    }

    public int[] getInnerMargin()
    {
        return this.innerMargin;
    }

    public CharSequence getText()
    {
        return this.text;
    }

    public float getScale()
    {
        return this.scale;
    }

    public AppGuideValues.AppGuideLayout getLayout()
    {
        return this.layout;
    }

    public int[] getPadding()
    {
        return this.padding;
    }

    public int getOrder()
    {
        return this.order;
    }

    public AppGuideValues.AppGuideLocation getLocation()
    {
        return this.location;
    }

    public List<String> getLabels()
    {
        return this.labels;
    }

    /**
     * The write order here and the read order in the Parcel constructor must be changed together.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeList(this.labels);
        dest.writeSerializable(this.location);
        dest.writeIntArray(this.padding);
        dest.writeSerializable(this.layout);
        dest.writeInt(this.order);
        dest.writeIntArray(this.margin);
        dest.writeInt(this.spacing);
        dest.writeInt(this.anchorId);
        dest.writeIntArray(this.innerMargin);
        TextUtils.writeToParcel(this.text, dest, flags);
        dest.writeInt(this.maxWidth);
        dest.writeFloat(this.scale);
    }

    /**
     * A builder that is never configured yields order, anchorId, maxWidth and scale of -1, spacing
     * 0, zeroed four-side arrays, an empty label list, and null location, layout and text.
     */
    public static class Builder
    {

        private List<String> labels;
        private int[] padding;
        private int order;
        private AppGuideValues.AppGuideLocation location;
        private AppGuideValues.AppGuideLayout layout;
        private int[] margin;
        private int spacing;
        private int anchorId;
        private CharSequence text;
        private int[] innerMargin;
        private int maxWidth;
        private float scale;

        public Builder()
        {
            this.labels = new ArrayList<>();
            this.padding = new int[] { 0, 0, 0, 0 };
            this.margin = new int[] { 0, 0, 0, 0 };
            this.innerMargin = new int[] { 0, 0, 0, 0 };
            this.order = -1;
            this.anchorId = -1;
            this.maxWidth = -1;
            this.scale = -1;
        }

        /**
         * The list is stored by reference, so the built item shares it with the caller; passing
         * null leaves labels null.
         */
        public Builder setLabels(final List<String> labels)
        {
            this.labels = labels;
            return this;
        }

        public Builder setSpacing(final int spacing)
        {
            this.spacing = spacing;
            return this;
        }

        /**
         * Each call makes a new array in top, right, bottom, left order; for example setPadding(8,
         * 4, 8, 4) stores {8, 4, 8, 4}.
         */
        public Builder setPadding(final int top, final int right, final int bottom, final int left)
        {
            this.padding = new int[] { top, right, bottom, left };
            return this;
        }

        public Builder setOrder(final int order)
        {
            this.order = order;
            return this;
        }

        public Builder setLocation(final AppGuideValues.AppGuideLocation location)
        {
            this.location = location;
            return this;
        }

        public Builder setInnerMargin(final int top, final int right, final int bottom, final int left)
        {
            this.innerMargin = new int[] { top, right, bottom, left };
            return this;
        }

        public Builder setMaxWidth(final int maxWidth)
        {
            this.maxWidth = maxWidth;
            return this;
        }

        public Builder setLayout(final AppGuideValues.AppGuideLayout layout)
        {
            this.layout = layout;
            return this;
        }

        public Builder setMargin(final int top, final int right, final int bottom, final int left)
        {
            this.margin = new int[] { top, right, bottom, left };
            return this;
        }

        public Builder setAnchorId(final int anchorId)
        {
            this.anchorId = anchorId;
            return this;
        }

        public Builder setText(final CharSequence text)
        {
            this.text = text;
            return this;
        }

        public Builder setScale(final float scale)
        {
            this.scale = scale;
            return this;
        }

        /**
         * Each call returns a new item, but items built from one builder share its labels list and
         * arrays until a setter replaces them.
         */
        public AppGuideItem build()
        {
            return new AppGuideItem(this);
        }
    }
}
