package unnamed;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Parcelable description of one search filter. writeToParcel and the Parcel constructor must
 * handle the fields in the same order, field for field. Instances are normally made through
 * Builder.
 */
@SuppressLint("WrongConstant")
public class SearchFilter implements Parcelable {

    /**
     * Used by the Parcelable framework to rebuild a SearchFilter from a Parcel.
     */
    public static final Parcelable.Creator<SearchFilter> CREATOR = new ParcelCreatorOne();

    // Filter type
    private int type;

    // Filter position
    private int position = -1;

    // Selected id list
    private int[] selectedIds;

    private String title;

    private String description;

    private String footer;

    /**
     * Builder instances default this to -1. The no-arg constructor leaves it at 0.
     */
    private int count;

    private boolean checked;

    private int layout;

    private boolean animated;

    private boolean cancelable;

    // Filter visibility
    private boolean visible;

    // Filter enability
    private boolean enabled;

    private List<Contact> contacts;

    private List<Contact> groups;

    private List<ContactNumber> items;

    private List<ContactNumber> pending;

    private List<ContactNumber> extras;

    private boolean shared;

    private boolean expanded;

    /**
     * Leaves selectedIds, the strings and all five lists null, and sets position to -1.
     */
    public SearchFilter() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defaults: type 0, position -1, count -1, checked true, enabled true, visible false, every
     * list empty. There is no setter for footer, contacts, groups or enabled.
     */
    public static class Builder {

        // Filter type
        private int type = 0;

        // Filter position
        private int position = -1;

        // Selected id list
        private int[] selectedIds = null;

        private String title;

        private String description;

        private String footer;

        private int count = -1;

        private boolean checked = true;

        private int layout = 0;

        private boolean animated = false;

        private boolean cancelable = false;

        // Filter visibility
        private boolean visible = false;

        // Filter enability
        private boolean enabled = true;

        /**
         * Lists start empty, so a built filter has non-null lists unless a setter is passed null.
         */
        private List<Contact> contacts = new ArrayList<>();

        private List<Contact> groups = new ArrayList<>();

        private List<ContactNumber> items = new ArrayList<>();

        private List<ContactNumber> pending = new ArrayList<>();

        private List<ContactNumber> extras = new ArrayList<>();

        private boolean shared = false;

        private boolean expanded = false;

        /**
         * Leaves the type at 0.
         */
        public Builder() {
        }

        public Builder(int type) {
            this.type = type;
        }

        /**
         * The varargs array is stored as given, so later writes to a caller's array show through.
         * Calling with no arguments stores an empty array rather than null.
         */
        public Builder setSelectedIds(int... selectedIds) {
            this.selectedIds = selectedIds;
            return this;
        }

        public Builder setTitle(final String title) {
            this.title = title;
            return this;
        }

        public Builder setCount(final int count) {
            this.count = count;
            return this;
        }

        public Builder setPosition(final int position) {
            this.position = position;
            return this;
        }

        public Builder setChecked(final boolean checked) {
            this.checked = checked;
            return this;
        }

        public Builder setLayout(final int layout) {
            this.layout = layout;
            return this;
        }

        public Builder setAnimated(final boolean animated) {
            this.animated = animated;
            return this;
        }

        /**
         * Stores the caller's list itself. The same holds for setPending and setExtras.
         */
        public Builder setItems(final List<ContactNumber> items) {
            this.items = items;
            return this;
        }

        public Builder setVisible(final boolean visible) {
            this.visible = visible;
            return this;
        }

        public Builder setDescription(final String description) {
            this.description = description;
            return this;
        }

        public Builder setPending(final List<ContactNumber> pending) {
            this.pending = pending;
            return this;
        }

        public Builder setCancelable(final boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setShared(final boolean shared) {
            this.shared = shared;
            return this;
        }

        public Builder setExpanded(final boolean expanded) {
            this.expanded = expanded;
            return this;
        }

        public Builder setExtras(List<ContactNumber> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Footer, contacts and groups always come out as the builder defaults (null, empty,
         * empty), because the builder cannot change them.
         */
        public SearchFilter build() {

            SearchFilter filter = new SearchFilter();
            filter.type = type;
            filter.position = position;
            // The array is shared with the builder and with any array the caller passed.
            filter.selectedIds = selectedIds;
            filter.title = title;
            filter.description = description;
            filter.footer = footer;
            filter.count = count;
            filter.checked = checked;
            filter.layout = layout;
            filter.animated = animated;
            filter.cancelable = cancelable;
            // the filter's visible flag takes the builder's visible flag, and likewise for enabled
            filter.visible = visible;
            // With the builder defaults, a built filter reports isVisible() false and isEnabled()
            // true.
            filter.enabled = enabled;
            filter.contacts = contacts;
            filter.groups = groups;
            filter.items = items;
            filter.pending = pending;
            filter.extras = extras;
            filter.shared = shared;
            filter.expanded = expanded;
            return filter;
        }
    }

    /**
     * Get the selected ids
     *
     * @return selected ids, empty if none were set
     */
    public List<Integer> getSelectedIds() {

        // Builds a new boxed copy on each call, so changes to the returned list never reach this
        // filter.
        List<Integer> integers = new ArrayList<>();

        if (selectedIds != null) {

            for (int i : selectedIds) {
                integers.add(i);
            }
        }

        return integers;
    }

    /**
     * Get the filter type
     *
     * @return filter type
     */
    public int getType() {
        return type;
    }

    /**
     * Get the groups list
     *
     * @return groups
     */
    public List<Contact> getGroups() {
        // Returns the stored list itself. The same applies to every list getter, so changes made
        // by a caller alter this filter.
        return groups;
    }

    /**
     * Get the contact list
     *
     * @return contact list
     */
    public List<Contact> getContacts() {
        return contacts;
    }

    /**
     * Get the items list
     *
     * @return items list
     */
    public List<ContactNumber> getItems() {
        return items;
    }

    /** The items list holds the numbers the picker must not offer (e.g. our own number). */
    public List<ContactNumber> getExcludedNumbers() {
        return items;
    }

    /**
     * Get the pending list
     *
     * @return pending list
     */
    public List<ContactNumber> getPending() {
        return pending;
    }

    /**
     * Get the cancelable flag
     *
     * @return cancelable flag
     */
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * Get the visibility of the filter
     *
     * @return the filter visibility
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Get the Enability of the Filter
     *
     * @return filter enability
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Get the filter position
     *
     * @return filter position
     */
    public int getPosition() {
        return position;
    }

    /**
     * Get the checked flag
     *
     * @return checked flag
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Get the layout
     *
     * @return layout
     */
    public int getLayout() {
        return layout;
    }

    /**
     * Get the animated flag
     *
     * @return animated flag
     */
    public boolean isAnimated() {
        return animated;
    }

    /**
     * Get the filter title
     *
     * @return Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the description
     *
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Get the footer
     *
     * @return footer
     */
    public String getFooter() {
        return footer;
    }

    /**
     * Get the extras list
     *
     * @return extras list
     */
    public List<ContactNumber> getExtras() {
        return extras;
    }

    /**
     * Get the shared flag
     *
     * @return shared flag
     */
    public boolean isShared() {
        return shared;
    }

    /**
     * Get the count
     *
     * @return count
     */
    public int getCount() {
        return count;
    }

    /** Caller name for {@link #getCount()} (the group size). */
    public int getSize() {
        return count;
    }

    /**
     * Get the expanded flag
     *
     * @return expanded flag
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * selectedIds must be non-null here, because its length is read. Each boolean is written as
     * one byte, 0x01 or 0x00.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.position);
        // The explicit length lets the reader allocate the array before readIntArray fills it.
        // readIntArray expects an array of exactly the written length.
        dest.writeInt(this.selectedIds.length);
        dest.writeIntArray(this.selectedIds);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.footer);
        dest.writeInt(this.count);
        dest.writeByte(this.checked ? (byte) 0x01 : (byte) 0x00);
        dest.writeInt(this.layout);
        dest.writeByte(this.animated ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(this.cancelable ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(this.visible ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(this.enabled ? (byte) 0x01 : (byte) 0x00);
        // A null list is written as a null marker, and readArrayList gives back null for it.
        dest.writeList(this.contacts);
        dest.writeList(this.groups);
        dest.writeList(this.items);
        dest.writeList(this.pending);
        dest.writeList(this.extras);
        dest.writeByte(this.shared ? (byte) 0x01 : (byte) 0x00);
        dest.writeByte(this.expanded ? (byte) 0x01 : (byte) 0x00);
    }

    /**
     * Reads in exactly the order writeToParcel writes. Adding or moving a field on one side only
     * corrupts every field after it.
     */
    public SearchFilter(Parcel in) {
        this.type = in.readInt();
        this.position = in.readInt();
        // Allocates the array from the length prefix written ahead of it.
        this.selectedIds = new int[in.readInt()];
        in.readIntArray(this.selectedIds);
        this.title = in.readString();
        this.description = in.readString();
        this.footer = in.readString();
        this.count = in.readInt();
        // Any byte other than 0x01 reads as false.
        this.checked = in.readByte() == 0x01;
        this.layout = in.readInt();
        this.animated = in.readByte() == 0x01;
        this.cancelable = in.readByte() == 0x01;
        this.visible = in.readByte() == 0x01;
        this.enabled = in.readByte() == 0x01;
        // The element type's class loader is used to rebuild each list element.
        this.contacts = in.readArrayList(Contact.class.getClassLoader());
        this.groups = in.readArrayList(Contact.class.getClassLoader());
        this.items = in.readArrayList(ContactNumber.class.getClassLoader());
        this.pending = in.readArrayList(ContactNumber.class.getClassLoader());
        this.extras = in.readArrayList(ContactNumber.class.getClassLoader());
        this.shared = in.readByte() == 0x01;
        this.expanded = in.readByte() == 0x01;
    }
}
