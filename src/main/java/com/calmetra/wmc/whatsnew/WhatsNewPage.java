/*
 * Describes one What's New page read from JSON by Gson through the SerializedName keys: a required
 * id, image resource name, title and text string keys, plus a mandatory flag. All fields are final
 * and set only by the constructor, which rejects null strings. The parcel layout mixes types: the
 * id string, mandatory as an int, then three strings, and PageCreator must read them in that same
 * order. Value-based equals and hashCode let WhatsNewConfiguration compare its page lists by
 * content.
 */
package com.calmetra.wmc.whatsnew;

import kotlin.Metadata;
import androidx.annotation.Keep;
import com.google.gson.annotations.SerializedName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wrapper class used to parse information from JSON
 */
@Metadata
@SuppressLint("ParcelCreator")
@Keep
public final class WhatsNewPage implements Parcelable {

    @SerializedName("id")
    @NotNull
    private final String id;

    @SerializedName("mandatory")
    private final boolean mandatory;

    @SerializedName("image_resource")
    @NotNull
    private final String imageResource;

    @SerializedName("title_string_key")
    @NotNull
    private final String titleStringKey;

    @SerializedName("text_string_key")
    @NotNull
    private final String textStringKey;

    @NotNull
    public final String getId() { return this.id; }

    @NotNull
    public final String getImageResource() { return this.imageResource; }

    public final boolean getMandatory() { return this.mandatory; }

    @NotNull
    public final String getTextStringKey() { return this.textStringKey; }

    @NotNull
    public final String getTitleStringKey() { return this.titleStringKey; }

    /**
     * The parameter order matches the parcel layout (id, mandatory, then the three strings), which
     * lets PageCreator pass each read straight through as an argument.
     */
    public WhatsNewPage(@NotNull String id, boolean mandatory, @NotNull String imageResource, @NotNull String titleStringKey, @NotNull String textStringKey) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(imageResource, "imageResource");
        Intrinsics.checkParameterIsNotNull(titleStringKey, "titleStringKey");
        Intrinsics.checkParameterIsNotNull(textStringKey, "textStringKey");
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
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.id);
        // This int sits between id and imageResource, so a reader must take an int at this point;
        // any non-zero value reads back as true.
        parcel.writeInt(this.mandatory ? 1 : 0);
        parcel.writeString(this.imageResource);
        parcel.writeString(this.titleStringKey);
        parcel.writeString(this.textStringKey);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof WhatsNewPage && Intrinsics.areEqual(this.id, ((WhatsNewPage)other).id) && this.mandatory == ((WhatsNewPage)other).mandatory && Intrinsics.areEqual(this.imageResource, ((WhatsNewPage)other).imageResource) && Intrinsics.areEqual(this.titleStringKey, ((WhatsNewPage)other).titleStringKey) && Intrinsics.areEqual(this.textStringKey, ((WhatsNewPage)other).textStringKey)) {
                return true;
            }

            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields fold in declaration order with a factor of 31 per step and int wraparound, a null
        // string adding 0; since mandatory comes second and is multiplied by 31 three more times,
        // toggling it alone changes the hash by 29791.
        int hashCode = (this.id != null ? this.id.hashCode() : 0) * 31;
        hashCode = (hashCode + (this.mandatory ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.imageResource != null ? this.imageResource.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.titleStringKey != null ? this.titleStringKey.hashCode() : 0)) * 31;
        return hashCode + (this.textStringKey != null ? this.textStringKey.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "WhatsNewPage(id=" + this.id + ", mandatory=" + this.mandatory + ", imageResource=" + this.imageResource + ", titleStringKey=" + this.titleStringKey + ", textStringKey=" + this.textStringKey + ")";
    }

    public static final class PageCreator implements Creator {
        @Override
        @NotNull
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Arguments are evaluated left to right, so the reads line up with writeToParcel; a
            // null string from the parcel makes the constructor throw.
            return new WhatsNewPage(in.readString(), (in.readInt() != 0), in.readString(), in.readString(), in.readString());
        }

        @Override
        @NotNull
        public final Object[] newArray(int size) {
            return new WhatsNewPage[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new PageCreator();
}
