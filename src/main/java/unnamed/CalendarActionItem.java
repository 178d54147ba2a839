/*
 * Keeps one calendar suggestion as five immutable strings and moves it between Android components
 * as a Parcelable. writeToParcel writes the base item's fields first and then these five strings,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Suggested action that creates a calendar event: its start and end (as the chatbot sent them), title, description and the url to open without a calendar app.
 */
public class CalendarActionItem extends BaseMediaItem {

    private final String startTime;
    private final String endTime;
    private final String title;
    private final String description;
    private final String url;

    public CalendarActionItem(String displayText, String postback, String startTime, String endTime, String title, String description, String url) {
        super(displayText, postback, 0);
        this.startTime = startTime;
        this.endTime = endTime;
        this.title = title;
        this.description = description;
        this.url = url;
    }

    protected CalendarActionItem(Parcel in) {
        super(in);
        // These reads must follow the write order: start, end, title, description, url. Because
        // all five are strings, a swapped pair would not fail; it would silently give each field
        // the other's value.
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.url = in.readString();
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the Parcel constructor calls super(in) before it reads
        // this class's own strings.
        super.writeToParcel(dest, flags);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by the name CREATOR when it rebuilds the item from a parcel, so
     * the name and static modifier must stay.
     */
    public static final Parcelable.Creator<CalendarActionItem> CREATOR = new Parcelable.Creator<CalendarActionItem>() {
        @Override
        public CalendarActionItem createFromParcel(Parcel in) {
            return new CalendarActionItem(in);
        }

        @Override
        public CalendarActionItem[] newArray(int size) {
            return new CalendarActionItem[size];
        }
    };
}
