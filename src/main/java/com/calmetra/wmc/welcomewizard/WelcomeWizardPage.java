package com.calmetra.wmc.welcomewizard;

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
public final class WelcomeWizardPage implements Parcelable {

    @an("id")
    @yna
    private final String id;

    @an("title_string_key")
    @yna
    private final String titleStringKey;

    @an("text_string_key")
    @yna
    private final String textStringKey;

    @an("image_name")
    @yna
    private final String imageName;

    @an("can_show_again")
    private final boolean canShowAgain;

    @an("mandatory")
    private final boolean mandatory;

    @an("active")
    private final boolean active;

    @yna
    public final String getId() { return this.id; }

    @yna
    public final String getTitleStringKey() { return this.titleStringKey; }

    @yna
    public final String getTextStringKey() { return this.textStringKey; }

    @yna
    public final String getImageName() { return this.imageName; }

    public final boolean getCanShowAgain() { return this.canShowAgain; }

    public final boolean getMandatory() { return this.mandatory; }

    public final boolean getActive() { return this.active; }

    /**
     * Argument order matters because PageCreator passes its parcel reads straight into this call,
     * so it must match the write order in writeToParcel.
     */
    public WelcomeWizardPage(@yna String id, @yna String titleStringKey, @yna String textStringKey, @yna String imageName, boolean canShowAgain, boolean mandatory, boolean active) {
        nha.b(id, "id");
        nha.b(titleStringKey, "titleStringKey");
        nha.b(textStringKey, "textStringKey");
        nha.b(imageName, "imageName");
        this.id = id;
        this.titleStringKey = titleStringKey;
        this.textStringKey = textStringKey;
        this.imageName = imageName;
        this.canShowAgain = canShowAgain;
        this.mandatory = mandatory;
        this.active = active;
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@yna Parcel parcel, int flags) {
        nha.b(parcel, "parcel");
        // Layout is the four strings, then canShowAgain, mandatory and active as ints. A reorder
        // here needs the same change in PageCreator, or the values come back in the wrong fields.
        parcel.writeString(this.id);
        parcel.writeString(this.titleStringKey);
        parcel.writeString(this.textStringKey);
        parcel.writeString(this.imageName);
        // Booleans are written as 1 or 0, and the reader treats any non-zero int as true.
        parcel.writeInt(this.canShowAgain ? 1 : 0);
        parcel.writeInt(this.mandatory ? 1 : 0);
        parcel.writeInt(this.active ? 1 : 0);
    }

    /**
     * All seven fields must match. Keep this in step with hashCode so that equal pages hash alike.
     */
    @Override
    public boolean equals(@zna Object other) {
        if(this != other) {
            if(other instanceof WelcomeWizardPage) {
                WelcomeWizardPage welcomeWizardPage = (WelcomeWizardPage)other;

                if(nha.a(this.id, welcomeWizardPage.id)
                        && nha.a(this.titleStringKey, welcomeWizardPage.titleStringKey)
                        && nha.a(this.textStringKey, welcomeWizardPage.textStringKey)
                        && nha.a(this.imageName, welcomeWizardPage.imageName)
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
        // Each field is added and the total multiplied by 31. A null string adds 0 and a boolean
        // adds 1 or 0. With every string hash 0 and all flags true: 31, then (31+1)*31 = 992,
        // returned as 993.
        int hashCode = (this.id != null ? this.id.hashCode() : 0) * 31;
        hashCode = (hashCode + (this.titleStringKey != null ? this.titleStringKey.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.textStringKey != null ? this.textStringKey.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.imageName != null ? this.imageName.hashCode() : 0)) * 31;
        hashCode = (hashCode + (this.canShowAgain ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.mandatory ? 1 : 0)) * 31;
        return hashCode + (this.active ? 1 : 0);
    }

    @Override
    @yna
    public String toString() {
        return "WelcomeWizardPage(id=" + this.id + ", titleStringKey=" + this.titleStringKey + ", textStringKey=" + this.textStringKey + ", imageName=" + this.imageName + ", canShowAgain=" + this.canShowAgain + ", mandatory=" + this.mandatory + ", active=" + this.active + ")";
    }

    public static final class PageCreator implements Creator {
        @Override
        @yna
        public final Object createFromParcel(@yna Parcel in) {
            nha.b(in, "in");
            // Java evaluates arguments left to right, so the seven reads happen in the order
            // writeToParcel wrote them.
            return new WelcomeWizardPage(in.readString(), in.readString(), in.readString(), in.readString(), (in.readInt() != 0), (in.readInt() != 0), (in.readInt() != 0));
        }

        @Override
        @yna
        public final Object[] newArray(int size) {
            return new WelcomeWizardPage[size];
        }
    }

    /**
     * Android finds this field by the name CREATOR when unparceling, so renaming it breaks
     * reading.
     */
    public static final Parcelable.Creator CREATOR = new PageCreator();
}
