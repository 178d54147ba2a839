/*
 * Parcelable suggestion that adds a title, subtitle, description and priority to the base media
 * item, writing and reading them after the base fields in one fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ParcelableSuggestion extends BaseMediaItem {

    /**
     * Source-only annotation; it leaves nothing in the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {}

    public static final Parcelable.Creator<ParcelableSuggestion> CREATOR = new ParcelableSuggestionCreator();

    private String title, subtitle, description;
    private int priority;

    public ParcelableSuggestion(String id, String description, String displayText, String url, String payload, int priority) {
        // The description parameter goes to the base class with type 1; this class's title,
        // subtitle and description come from displayText, url and payload.
        super(id, description, 1);
        this.title = displayText;
        this.subtitle = url;
        this.description = payload;
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    @NonNull
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Write order must match the Parcel constructor exactly: base fields, title, subtitle,
        // description, then priority.
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.description);
        dest.writeInt(this.priority);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ParcelableSuggestion(Parcel in) {
        super(in);
        // Reads fields in the same order writeToParcel wrote them; any mismatch shifts every later
        // value.
        this.title = in.readString();
        this.subtitle = in.readString();
        this.description = in.readString();
        this.priority = in.readInt();
    }

}
