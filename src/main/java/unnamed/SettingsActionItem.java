/*
 * Suggested chip that changes a chatbot setting. It passes its text, its postback and the fixed
 * value 5 to BaseMediaItem, and adds an action type that is written to and read from the Parcel
 * after the base fields.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Suggested action that changes a chatbot setting: disable anonymization (action type 0) or enable displayed notifications (action type 1).
 */
public class SettingsActionItem extends BaseMediaItem {

    private final int actionType;

    public SettingsActionItem(String displayText, String postback, int actionType) {
        super(displayText, postback, 5);
        this.actionType = actionType;
    }

    protected SettingsActionItem(Parcel in) {
        super(in);
        // This must be read after super(in) has consumed the base fields, mirroring the order in
        // writeToParcel.
        this.actionType = in.readInt();
    }

    public int getActionType() {
        return actionType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(actionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SettingsActionItem> CREATOR = new Parcelable.Creator<SettingsActionItem>() {
        @Override
        public SettingsActionItem createFromParcel(Parcel in) {
            return new SettingsActionItem(in);
        }

        @Override
        public SettingsActionItem[] newArray(int size) {
            return new SettingsActionItem[size];
        }
    };
}
