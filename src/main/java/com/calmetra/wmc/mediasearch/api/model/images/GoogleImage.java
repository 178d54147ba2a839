/*
 * Holds an image search result as a full-size link, a thumbnail link and a selection flag, and can
 * be passed through an Android Parcel. Equality and hashing use only the two links, so the
 * selection flag never affects identity. The Parcel write and the Parcel constructor must keep the
 * same field order: link, thumbnail, selected.
 */
package com.calmetra.wmc.mediasearch.api.model.images;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class GoogleImage implements Parcelable
{
    public static final Creator<GoogleImage> CREATOR = new Creator<GoogleImage>() {
        @Override
        public GoogleImage createFromParcel(Parcel source) {
            return new GoogleImage(source);
        }

        @Override
        public GoogleImage[] newArray(int size) {
            return new GoogleImage[size];
        }
    };
    private boolean  selected;
    private String link;
    private String thumbnailLink;

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if(this == obj)
        {
            return true;
        }

        if(obj == null)
        {
            return false;
        }

        // Uses an exact class match rather than instanceof, so an instance of a subclass never
        // equals a GoogleImage.
        if(GoogleImage.class != obj.getClass())
        {
            return false;
        }

        final GoogleImage googleImage = (GoogleImage)obj;

        // TextUtils.equals counts two nulls as equal, and selected is not compared, so images that
        // differ only in selection are equal.
        if (!(TextUtils.equals(link,googleImage.link) && TextUtils.equals(thumbnailLink,googleImage.thumbnailLink)))
            return false ;

        return  true;
    }

    public String getLink()
    {
        return this.link;
    }

    public String getThumbnailLink()
    {
        return this.thumbnailLink;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public int hashCode()
    {
        int result = this.link != null ? this.link.hashCode() : 0;
        // Null links add 0, which matches equals treating two nulls as equal.
        result = 31 * result + (this.thumbnailLink != null ? this.thumbnailLink.hashCode() : 0);
        return result;
    }

    @Override
    public String toString()
    {
        return "image link: " + this.link + " image thumbnail link: " + this.thumbnailLink;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags)
    {
        dest.writeString(this.link);
        dest.writeString(this.thumbnailLink);
        // The selected flag is written as the int 1 or 0.
        dest.writeInt(selected ? 1 : 0);
    }

    public GoogleImage(final String link, final String thumbLink)
    {
        this.link = link;
        // A null or empty thumbnail falls back to the full link, so ("a.jpg", "") gives
        // thumbnailLink "a.jpg".
        this.thumbnailLink = !TextUtils.isEmpty(thumbLink) ? thumbLink : link;
        this.selected = false;
    }

    /**
     * Reads fields in the order writeToParcel writes them, so changing one order without the other
     * mixes up the fields.
     */
    GoogleImage(final Parcel src)
    {
        this.link = src.readString();
        this.thumbnailLink = src.readString();
        this.selected = src.readInt() == 1;
    }

}
