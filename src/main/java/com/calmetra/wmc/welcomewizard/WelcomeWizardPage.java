/*
 * Holds one welcome-wizard page read from JSON, where Gson fills each field from the key named in
 * its SerializedName, and lets the page move between Android components as a Parcelable. Every
 * field is final and set only by the constructor, so a page never changes once built.
 * writeToParcel and PageCreator.createFromParcel must agree on field order: four strings, then
 * three ints standing for the flags. equals, hashCode and toString cover every field, so two pages
 * with equal values count as the same, including inside WelcomeWizardWrapper's list.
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

import kotlin.jvm.internal.Intrinsics;

/**
 * Wrapper class used to parse information from JSON
 */

@Metadata
@SuppressLint("ParcelCreator")
@Keep
public final class WelcomeWizardPage implements Parcelable {

    @SerializedName("id")
    @NotNull
    private final String id;

    @SerializedName("title_string_key")
    @NotNull
    private final String titleStringKey;

    @SerializedName("text_string_key")
    @NotNull
    private final String textStringKey;

    @SerializedName("image_name")
    @NotNull
    private final String imageName;

    @SerializedName("can_show_again")
    private final boolean canShowAgain;

    @SerializedName("mandatory")
    private final boolean mandatory;

    @SerializedName("active")
    private final boolean active;

    @NotNull
    public final String getId() { return this.id; }

    @NotNull
    public final String getTitleStringKey() { return this.titleStringKey; }

    @NotNull
    public final String getTextStringKey() { return this.textStringKey; }

    @NotNull
    public final String getImageName() { return this.imageName; }

    public final boolean getCanShowAgain() { return this.canShowAgain; }

    public final boolean getMandatory() { return this.mandatory; }

    public final boolean getActive() { return this.active; }

    /**
     * Each string argument is checked through Intrinsics and a null makes the constructor throw,
     * so a page built here, including one rebuilt from a parcel, has four non-null strings.
     */
    public WelcomeWizardPage(@NotNull String id, @NotNull String titleStringKey, @NotNull String textStringKey, @NotNull String imageName, boolean canShowAgain, boolean mandatory, boolean active) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(titleStringKey, "titleStringKey");
        Intrinsics.checkParameterIsNotNull(textStringKey, "textStringKey");
        Intrinsics.checkParameterIsNotNull(imageName, "imageName");
        this.id = id;
        this.titleStringKey = titleStringKey;
        this.textStringKey = textStringKey;
        this.imageName = imageName;
        this.canShowAgain = canShowAgain;
        this.mandatory = mandatory;
        this.active = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // This write order (id, title key, text key, image name, then canShowAgain, mandatory,
        // active) is the order PageCreator reads back; changing one side alone silently swaps
        // values between fields.
        parcel.writeString(this.id);
        parcel.writeString(this.titleStringKey);
        parcel.writeString(this.textStringKey);
        parcel.writeString(this.imageName);
        // Booleans go into the parcel as ints, 1 for true and 0 for false, and any non-zero int
        // reads back as true.
        parcel.writeInt(this.canShowAgain ? 1 : 0);
        parcel.writeInt(this.mandatory ? 1 : 0);
        parcel.writeInt(this.active ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference returns true at once; a null or non-page argument fails the
        // instanceof test and falls through to false.
        if(this != other) {
            if(other instanceof WelcomeWizardPage) {
                WelcomeWizardPage welcomeWizardPage = (WelcomeWizardPage)other;

                if(Intrinsics.areEqual(this.id, welcomeWizardPage.id)
                        && Intrinsics.areEqual(this.titleStringKey, welcomeWizardPage.titleStringKey)
                        && Intrinsics.areEqual(this.textStringKey, welcomeWizardPage.textStringKey)
                        && Intrinsics.areEqual(this.imageName, welcomeWizardPage.imageName)
                        && this.canShowAgain == welcomeWizardPage.canShowAgain
                        && this.mandatory == welcomeWizardPage.mandatory
                        && this.active == welcomeWizardPage.active) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order, multiplying by 31 after each, with int overflow
        // wrapping and a null field adding 0. Flags add 1 or 0, so pages differing only in active
        // differ in hash by 1, only in mandatory by 31, only in canShowAgain by 961.
        int hashCode = (this.id != null ? this.id.hashCode() : 0) * 31;
        hashCode = (hashCode + (this.titleStringKey != null ? this.titleStringKey.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.textStringKey != null ? this.textStringKey.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.imageName != null ? this.imageName.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.canShowAgain ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.mandatory ? 1 : 0)) * 31;
        return hashCode + (this.active ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        return "WelcomeWizardPage(id=" + this.id + ", titleStringKey=" + this.titleStringKey + ", textStringKey=" + this.textStringKey + ", imageName=" + this.imageName + ", canShowAgain=" + this.canShowAgain + ", mandatory=" + this.mandatory + ", active=" + this.active + ")";
    }

    public static final class PageCreator implements Creator {
        @Override
        @NotNull
        public final Object createFromParcel(@NotNull Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // Java evaluates the arguments left to right, so the reads follow writeToParcel's
            // order; a null string read from the parcel makes the constructor throw.
            return new WelcomeWizardPage(in.readString(), in.readString(), in.readString(), in.readString(), (in.readInt() != 0), (in.readInt() != 0), (in.readInt() != 0));
        }

        @Override
        @NotNull
        public final Object[] newArray(int size) {
            return new WelcomeWizardPage[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new PageCreator();
}
