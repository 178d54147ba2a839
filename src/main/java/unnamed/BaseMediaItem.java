package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An action or card of a chatbot message: its id, the text it shows and its type (1 suggested
 * action, 3 media, 4 location card, 6 plain text). Subclasses add their fields after these in the
 * parcel.
 */
public abstract class BaseMediaItem implements ContentDescriber, Parcelable {

    private final String id;
    private final String displayText;
    private final int type;

    protected BaseMediaItem(String id, String displayText, int type) {
        this.id = id;
        this.displayText = displayText;
        this.type = type;
    }

    protected BaseMediaItem(Parcel in) {
        this.id = in.readString();
        this.displayText = in.readString();
        this.type = in.readInt();
    }

    public String getId() {
        return id;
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
        dest.writeString(id);
        dest.writeString(displayText);
        dest.writeInt(type);
    }
}
