/*
 * Holds the ordered list of welcome-wizard pages read from the JSON key pages, and carries it
 * through a Parcel as a count followed by each page's own fields. WrapperCreator reads the count,
 * then rebuilds that many pages through WelcomeWizardPage.CREATOR, so both sides rely on the page
 * layout staying in step. Equality and hashing defer to the list, which compares pages in order.
 */
package com.calmetra.wmc.welcomewizard;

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
public final class WelcomeWizardWrapper implements Parcelable {

    @SerializedName("pages")
    @NotNull
    private final List<WelcomeWizardPage> pages;

    @NotNull
    public final List<WelcomeWizardPage> getPages() { return this.pages; }

    /**
     * Keeps the given list reference as is, so later changes to that list show through getPages; a
     * null list makes the constructor throw.
     */
    public WelcomeWizardWrapper(@NotNull List<WelcomeWizardPage> pages) {
        Intrinsics.checkParameterIsNotNull(pages, "pages");
        this.pages = pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        Collection pages = this.pages;

        // For two pages the parcel holds the int 2, then the first page's four strings and three
        // ints, then the second page's.
        parcel.writeInt(pages.size());
        Iterator pageIterator = pages.iterator();
        while (pageIterator.hasNext()) {
            ((WelcomeWizardPage)pageIterator.next()).writeToParcel(parcel, 0);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this != other) {
            if(other instanceof WelcomeWizardWrapper && Intrinsics.areEqual(this.pages, ((WelcomeWizardWrapper)other).pages)) {
                return true;
            }

            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // An empty list hashes to 1 under the List contract, so a wrapper with no pages has hash
        // 1.
        return this.pages != null ? this.pages.hashCode() : 0;
    }

    @Override
    @NotNull
    public String toString() {
        return "WelcomeWizardWrapper(pages=" + this.pages + ")";
    }

    public static final class WrapperCreator implements Creator {
        @Override
        @NotNull
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            int length = in.readInt();
            // A negative count makes the ArrayList constructor throw before any page is read; zero
            // skips the loop and gives an empty list.
            List pages = new ArrayList(length);
            while (length != 0) {
                pages.add(WelcomeWizardPage.CREATOR.createFromParcel(in));
                --length;
            }
            return new com.calmetra.wmc.welcomewizard.WelcomeWizardWrapper(pages);
        }

        @Override
        @NotNull
        public final Object[] newArray(int size) {
            return new WelcomeWizardWrapper[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new WrapperCreator();
}
