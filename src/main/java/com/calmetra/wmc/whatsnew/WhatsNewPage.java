package com.calmetra.wmc.whatsnew;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Aia;
import unnamed.Cna;
import unnamed.an;
import unnamed.nha;
import unnamed.yna;
import unnamed.zna;

/**
 * Wrapper class used to parse information from JSON
 */
@Aia
@SuppressLint("ParcelCreator")
@Cna
public final class WhatsNewPage implements Parcelable {

    @an("id")
    @yna
    private final String id;

    @an("mandatory")
    private final boolean mandatory;

    @an("image_resource")
    @yna
    private final String imageResource;

    @an("title_string_key")
    @yna
    private final String titleStringKey;

    @an("text_string_key")
    @yna
    private final String textStringKey;

    @yna
    public final String getId() { return this.id; }

    @yna
    public final String getImageResource() { return this.imageResource; }

    public final boolean getMandatory() { return this.mandatory; }

    @yna
    public final String getTextStringKey() { return this.textStringKey; }

    @yna
    public final String getTitleStringKey() { return this.titleStringKey; }

    /**
     * Parameter order mirrors the parcel layout (id, mandatory, then the three strings), and
     * PageCreator reads straight into this call.
     */
    public WhatsNewPage(@yna String id, boolean mandatory, @yna String imageResource, @yna String titleStringKey, @yna String textStringKey) {
        nha.b(id, "id");
        nha.b(imageResource, "imageResource");
        nha.b(titleStringKey, "titleStringKey");
        nha.b(textStringKey, "textStringKey");
        this.id = id;
        this.mandatory = mandatory;
        this.imageResource = imageResource;
        this.titleStringKey = titleStringKey;
        this.textStringKey = textStringKey;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@yna Parcel parcel, int flags) {
        nha.b(parcel, "parcel");
        parcel.writeString(this.id);
        // mandatory goes second as 1 or 0, between id and imageResource. Moving it needs the same
        // move in PageCreator, or the following strings shift into the wrong fields.
        parcel.writeInt(this.mandatory ? 1 : 0);
        parcel.writeString(this.imageResource);
        parcel.writeString(this.titleStringKey);
        parcel.writeString(this.textStringKey);
    }

    @Override
    public boolean equals(@zna Object other) {
        if(this != other) {
            // All five fields must match. Keep this in step with hashCode.
            if(other instanceof WhatsNewPage && nha.a(this.id, ((WhatsNewPage)other).id) && this.mandatory == ((WhatsNewPage)other).mandatory && nha.a(this.imageResource, ((WhatsNewPage)other).imageResource) && nha.a(this.titleStringKey, ((WhatsNewPage)other).titleStringKey) && nha.a(this.textStringKey, ((WhatsNewPage)other).textStringKey)) {
                return true;
            }

            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields combine in parcel order, each step multiplying by 31, and null strings add 0.
        // With every string hash 0 and mandatory true: 31, then 961, then 29791, returned as is.
        int hashCode = (this.id != null ? this.id.hashCode() : 0) * 31;
        hashCode = (hashCode + (this.mandatory ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.imageResource != null ? this.imageResource.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.titleStringKey != null ? this.titleStringKey.hashCode() : 0)) * 31;
        return hashCode + (this.textStringKey != null ? this.textStringKey.hashCode() : 0);
    }

    @Override
    @yna
    public String toString() {
        return "WhatsNewPage(id=" + this.id + ", mandatory=" + this.mandatory + ", imageResource=" + this.imageResource + ", titleStringKey=" + this.titleStringKey + ", textStringKey=" + this.textStringKey + ")";
    }

    public static final class PageCreator implements Creator {
        @Override
        @yna
        public final Object createFromParcel(@yna Parcel in) {
            nha.b(in, "in");
            // Arguments are evaluated left to right, so the reads follow the write order: string,
            // int, then three strings.
            return new WhatsNewPage(in.readString(), (in.readInt() != 0), in.readString(), in.readString(), in.readString());
        }

        @Override
        @yna
        public final Object[] newArray(int size) {
            return new WhatsNewPage[size];
        }
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so renaming it breaks
     * reading.
     */
    public static final Parcelable.Creator CREATOR = new PageCreator();
}
