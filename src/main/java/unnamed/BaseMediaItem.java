package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An action or card of a chatbot message: the text it shows, the postback sent back to the
 * chatbot when it is used, and its type (0 calendar, 1 dialer, 2 device, 3 compose, 4 map,
 * 5 settings, 6 open url). Subclasses add their fields after these in the parcel.
 */
public abstract class BaseMediaItem implements ContentDescriber, Parcelable {

    private final String displayText;
    private final String postback;
    private final int type;

    protected BaseMediaItem(String displayText, String postback, int type) {
        this.displayText = displayText;
        this.postback = postback;
        this.type = type;
    }

    protected BaseMediaItem(Parcel in) {
        this.displayText = in.readString();
        this.postback = in.readString();
        this.type = in.readInt();
    }

    public String getPostback() {
        return postback;
    }

    public String getDisplayText() {
        return displayText;
    }

    public int getType() {
        return type;
    }

    @Override
    public int getContentKind() {
        return 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayText);
        dest.writeString(postback);
        dest.writeInt(type);
    }
}
