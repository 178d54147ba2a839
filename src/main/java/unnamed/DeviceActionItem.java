package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Suggested action that asks to share device data with the chatbot; getAction() is 0 when it asks for the device specifics.
 */
public class DeviceActionItem extends BaseMediaItem {

    private final boolean deviceSpecifics;

    public DeviceActionItem(String displayText, String postback, boolean deviceSpecifics) {
        super(displayText, postback, 2);
        this.deviceSpecifics = deviceSpecifics;
    }

    protected DeviceActionItem(Parcel in) {
        super(in);
        this.deviceSpecifics = in.readInt() != 0;
    }

    public boolean isDeviceSpecifics() {
        return deviceSpecifics;
    }

    /** 0 when the device specifics are asked for, 1 otherwise. */
    public int getAction() {
        return deviceSpecifics ? 0 : 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(deviceSpecifics ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<DeviceActionItem> CREATOR = new Parcelable.Creator<DeviceActionItem>() {
        @Override
        public DeviceActionItem createFromParcel(Parcel in) {
            return new DeviceActionItem(in);
        }

        @Override
        public DeviceActionItem[] newArray(int size) {
            return new DeviceActionItem[size];
        }
    };
}
