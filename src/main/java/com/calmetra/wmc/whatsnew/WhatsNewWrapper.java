/*
 * Top-level holder for the list under the JSON key configurations, each entry a versioned set of
 * What's New pages. It parcels as a count followed by each configuration's version, page count and
 * pages, so three levels of nesting go into one flat stream. WrapperCreator walks back through
 * WhatsNewConfiguration.CREATOR, which reads pages through WhatsNewPage.CREATOR. Equality and
 * hashing defer to the list, so order matters.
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
public final class WhatsNewWrapper implements Parcelable {

    @SerializedName("configurations")
    @NotNull
    private final List<WhatsNewConfiguration> configurations;

    @NotNull
    public final List<WhatsNewConfiguration> getConfigurations() { return this.configurations; }

    /**
     * Stores the caller's list reference unchanged; a null list makes the constructor throw.
     */
    public WhatsNewWrapper(@NotNull List<WhatsNewConfiguration> configurations) {
        Intrinsics.checkParameterIsNotNull(configurations, "configurations");
        this.configurations = configurations;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        Collection configurations = this.configurations;

        // With one configuration holding two pages, the stream reads 1, then that configuration's
        // version, then 2, then the two pages' fields.
        parcel.writeInt(configurations.size());
        Iterator configurationIterator = configurations.iterator();
        while (configurationIterator.hasNext()) {
            ((WhatsNewConfiguration)configurationIterator.next()).writeToParcel(parcel, 0);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof WhatsNewWrapper && Intrinsics.areEqual(this.configurations, ((WhatsNewWrapper)other).configurations)) {
                return true;
            }

            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Defers to List.hashCode, which combines each configuration's hash in order; an empty
        // list gives 1.
        return this.configurations != null ? this.configurations.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "WhatsNewWrapper(configurations=" + this.configurations + ")";
    }

    public static final class WrapperCreator implements Creator {
        @Override
        @NotNull
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // This count bounds how many nested configurations are read next; a negative count
            // throws from the ArrayList constructor, and zero gives an empty list.
            int length = in.readInt();
            List configurations = new ArrayList(length);
            while (length != 0) {
                configurations.add(WhatsNewConfiguration.CREATOR.createFromParcel(in));
                --length;
            }
            return new com.calmetra.wmc.whatsnew.WhatsNewWrapper(configurations);
        }

        @Override
        @NotNull
        public final Object[] newArray(int size) {
            return new WhatsNewWrapper[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new WrapperCreator();
}
