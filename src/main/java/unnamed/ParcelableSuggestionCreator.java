/*
 * Rebuilds ParcelableSuggestion objects for Android's Parcelable unpacking; reading the fields is
 * left to that class's Parcel constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable ParcelableSuggestion creator object
 */
final class ParcelableSuggestionCreator implements Parcelable.Creator<ParcelableSuggestion> {

    @Override
    public ParcelableSuggestion createFromParcel(Parcel source) {
        return new ParcelableSuggestion(source);
    }

    @Override
    public ParcelableSuggestion[] newArray(int size) {
        // Each slot starts null until the caller fills it.
        return new ParcelableSuggestion[size];
    }
}
