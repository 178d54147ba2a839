/*
 * Media item with a label, an optional description and a count. It is built on BaseMediaItem with
 * type 3, and it is written to and read from a Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
public class MediaItem extends BaseMediaItem {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }


    private String      label;
    private String      description;
    private int         count;

    public MediaItem(String id, String name, String label, String description, int count) {

        super(id, name, 3);
        this.label = label;
        this.description = description;
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public String getLabel() {
        return label;
    }

    public @Nullable String getDescription() {
        return description;
    }


    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // The superclass writes its fields first. The protected Parcel constructor reads label,
        // description and count back in this same order after super(parcel), so the two must
        // change together.
        super.writeToParcel(parcel, flags);
        parcel.writeString(label);
        parcel.writeString(description);
        parcel.writeInt(count);
    }

    protected MediaItem(Parcel parcel) {

        super(parcel);
        label = parcel.readString();
        description = parcel.readString();
        count = parcel.readInt();
    }

    /**
     * Android finds this CREATOR field by name when unparceling a MediaItem.
     */
    public static final Parcelable.Creator<MediaItem> CREATOR = new MediaItemCreator();

    @Override
    public int describeContents() {
        return 0;
    }
}
