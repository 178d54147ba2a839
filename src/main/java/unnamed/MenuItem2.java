/*
 * A parcelable chat menu entry holding a type code, an optional action, a media payload, a title
 * and nested sub-items. The sub-items are MenuItem2 entries themselves, so menus can nest to any
 * depth. writeToParcel and the Parcel constructor must keep one field order: type, action,
 * payload, title, sub-items. CREATOR rebuilds entries from parcels.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class MenuItem2 implements Parcelable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Marker2 {}

    public static final Creator<MenuItem2> CREATOR = new MenuItemCreator();

    private int type;
    private @Nullable ParcelableStringPair action;
    private @Nullable BaseMediaItem payload;
    private @Nullable String title;
    private @Nullable List<MenuItem2> subItems;

    public MenuItem2() {}

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Null until setTitle is called, or when the entry was read from a parcel that held no title.
     */
    public @Nullable String getTitle() {
        return title;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    public @Nullable ParcelableStringPair getAction() {
        return action;
    }

    public void setAction(@NonNull ParcelableStringPair action) {
        this.action = action;
    }

    public @Nullable BaseMediaItem getPayload() {
        return payload;
    }

    public void setPayload(@NonNull BaseMediaItem payload) {
        this.payload = payload;
    }

    public @Nullable List<MenuItem2> getSubItems() {
        return subItems;
    }

    public void setSubItems(@NonNull List<MenuItem2> subItems) {
        this.subItems = subItems;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeParcelable(this.action, flags);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.title);
        // A null subItems list comes back as an empty list, because the constructor always
        // allocates one before readList fills it.
        dest.writeList(this.subItems);
    }

    protected MenuItem2(Parcel in) {
        this.type = in.readInt();
        // Each parcelable is read with its own class's loader, so the nested types can be
        // resolved.
        this.action = in.readParcelable(ParcelableStringPair.class.getClassLoader());
        this.payload = in.readParcelable(BaseMediaItem.class.getClassLoader());
        this.title = in.readString();
        this.subItems = new ArrayList<>();
        in.readList(this.subItems, MenuItem2.class.getClassLoader());
    }
}
