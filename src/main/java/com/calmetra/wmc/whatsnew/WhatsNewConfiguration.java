/*
 * Pairs an integer version with its ordered list of What's New pages, both read from JSON by Gson,
 * and passes them through a Parcel as the version, the page count, then each page's fields in
 * turn. ConfigurationCreator reads back in that same order, handing each page to
 * WhatsNewPage.CREATOR. WhatsNewWrapper parcels several configurations back to back, so any change
 * to this layout shifts every configuration after it.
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

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Wrapper class used to parse information from JSON
 */
@Metadata
@SuppressLint("ParcelCreator")
@Keep
public final class WhatsNewConfiguration implements Parcelable {


    @SerializedName("version")
    private final int version;

    @SerializedName("pages")
    @NotNull
    private final List<WhatsNewPage> pages;

    @NotNull
    public final List<WhatsNewPage> getPages() { return this.pages; }

    public final int getVersion() { return this.version; }

    public WhatsNewConfiguration(int version, @NotNull List<WhatsNewPage> pages) {
        Intrinsics.checkParameterIsNotNull(pages, "pages");
        this.version = version;
        this.pages = pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // The version has to come before the count because createFromParcel reads them in this
        // order.
        parcel.writeInt(this.version);
        Collection pages = this.pages;

        parcel.writeInt(pages.size());
        Iterator pageIterator = pages.iterator();
        while (pageIterator.hasNext()) {
            ((WhatsNewPage)pageIterator.next()).writeToParcel(parcel, 0);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            // Versions must be equal and the page lists must match element by element, in order,
            // through WhatsNewPage.equals.
            if(other instanceof WhatsNewConfiguration && this.version == ((WhatsNewConfiguration)other).version && Intrinsics.areEqual(this.pages, ((WhatsNewConfiguration)other).pages)) {
                return true;
            }

            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Version 2 with an empty page list gives 2 * 31 + 1 = 63, since an empty List hashes to
        // 1.
        int hashCode = this.version * 31;
        return hashCode + (this.pages != null ? this.pages.hashCode() : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "WhatsNewConfiguration(version=" + this.version + ", pages=" + this.pages + ")";
    }

    public static final class ConfigurationCreator implements Creator {
        @Override
        @NotNull
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            int version = in.readInt();
            int length = in.readInt();
            List pages = new ArrayList(length);
            // Counts down from the length read above; a zero count gives an empty list, and a
            // negative one has already made the ArrayList constructor throw.
            while (length != 0) {
                pages.add(WhatsNewPage.CREATOR.createFromParcel(in));
                --length;
            }
            return new WhatsNewConfiguration(version, pages);
        }

        @Override
        @NotNull
        public final Object[] newArray(int size) {
            return new WhatsNewConfiguration[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new ConfigurationCreator();
}
