/*
 * Holds a place suggestion's display text and place identifier and lets it travel through an
 * Android Parcel. writeToParcel writes description and then placeId, and the Parcel constructor
 * reads them back in that same order; CREATOR uses that constructor to rebuild single instances
 * and sizes arrays for batches.
 */
package com.calmetra.wmc.location.entities.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Object that contains a suggestion when searching a location.
 */
public class Prediction implements Parcelable {
    private String description;
    private String placeId;

    public Prediction(String description, String placeId) {
        this.description = description;
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.description);
        dest.writeString(this.placeId);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, so swapping either side would put
     * the place id into description.
     */
    protected Prediction(Parcel in) {
        this.description = in.readString();
        this.placeId = in.readString();
    }

    public static final Parcelable.Creator<Prediction> CREATOR = new Parcelable.Creator<Prediction>() {
        @Override
        public Prediction createFromParcel(Parcel source) {
            return new Prediction(source);
        }

        @Override
        public Prediction[] newArray(int size) {
            return new Prediction[size];
        }
    };
}
