package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds CallComposerData from a parcel through its Parcel constructor.
 */
final class CallComposerDataCreator implements Parcelable.Creator<CallComposerData> {

    @Override
    public CallComposerData createFromParcel(Parcel in) {
        return new CallComposerData(in);
    }

    @Override
    public CallComposerData[] newArray(int size) {
        return new CallComposerData[size];
    }
}
