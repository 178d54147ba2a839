/*
 * Rebuilds AdditionalPresenceData objects from a Parcel by passing the parcel to their
 * constructor, and allocates arrays of the requested size for unparcelling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class AdditionalPresenceDataCreator implements Parcelable.Creator<AdditionalPresenceData> {
    @Override
    public AdditionalPresenceData createFromParcel(Parcel source) {
        return new AdditionalPresenceData(source);
    }

    @Override
    public AdditionalPresenceData[] newArray(int size) {
        return new AdditionalPresenceData[size];
    }
}
