/*
 * Holds one map suggestion as immutable fields and carries it across parcels. The parcel layout is
 * the base fields followed by latitude, longitude, name, url, push and action type. The Parcel
 * constructor must read them back in that same order, or every later field shifts.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Suggested action about a place: show a location (action type 0, with coordinates, name and fallback url) or push the user's location (action type 1).
 */
public class MapActionItem extends BaseMediaItem {

    /**
     * Boxed Double lets a missing coordinate stay null; writeValue and readValue keep that null
     * through the parcel.
     */
    private final Double latitude;
    private final Double longitude;
    private final String name;
    private final String url;
    private final boolean push;
    private final int actionType;

    public MapActionItem(String displayText, String postback, Double latitude, Double longitude, String name, String url, boolean push, int actionType) {
        // The public constructor always gives BaseMediaItem the kind 4.
        super(displayText, postback, 4);
        this.latitude = latitude;
        this.longitude = longitude;
        this.name = name;
        this.url = url;
        this.push = push;
        this.actionType = actionType;
    }

    /**
     * Reads the fields in the exact order that writeToParcel writes them.
     */
    protected MapActionItem(Parcel in) {
        super(in);
        this.latitude = (Double) in.readValue(Double.class.getClassLoader());
        this.longitude = (Double) in.readValue(Double.class.getClassLoader());
        this.name = in.readString();
        this.url = in.readString();
        // The boolean travels as an int: it is written as 1 or 0, and any nonzero value reads back
        // as true.
        this.push = in.readInt() != 0;
        this.actionType = in.readInt();
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public boolean isPush() {
        return push;
    }

    public int getActionType() {
        return actionType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(push ? 1 : 0);
        dest.writeInt(actionType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to recreate the item from a parcel, through the Parcel constructor.
     */
    public static final Parcelable.Creator<MapActionItem> CREATOR = new Parcelable.Creator<MapActionItem>() {
        @Override
        public MapActionItem createFromParcel(Parcel in) {
            return new MapActionItem(in);
        }

        @Override
        public MapActionItem[] newArray(int size) {
            return new MapActionItem[size];
        }
    };
}
