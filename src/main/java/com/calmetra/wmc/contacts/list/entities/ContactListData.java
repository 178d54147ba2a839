package com.calmetra.wmc.contacts.list.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmetra.wmc.capabilities.CapabilityService;
import com.calmetra.wmc.contacts.entities.Contact;
import com.calmetra.wmc.contacts.entities.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Class that holds the configurations for the contacts list
 */
public class ContactListData implements Parcelable
{
    /**
     * Every field here is written to the parcel in writeToParcel and read back in the same order
     * by the Parcel constructor. A new field needs a matching write and read at the same position.
     */
    private boolean                enabled, pending, visible, selected, showHeaders;
    private int                    type, index, count;
    private int[]                  ids;
    private CapabilityService      service;
    private String                 filter, sortKey, searchText;
    private List<Contact>          contacts, recentContacts;
    private List<PhoneNumber>      phoneNumbers, extraNumbers, favoriteNumbers;
    private boolean                sorted;
    private boolean                grouped;

    /**
     * Instantiates a new contact list data.
     * 
     * @param type
     *            the type
     */
    public ContactListData(int type)
    {
        // Only the type is set here. Every list stays null and every flag false, unlike data made
        // by Builder, whose lists start out empty.
        this.type = type;
    }

    /**
     * Gets the phone numbers.
     * 
     * @return the phone numbers
     */
    public List<PhoneNumber> getPhoneNumbers()
    {
        return phoneNumbers;
    }

    /**
     * Checks if is show headers.
     * 
     * @return true, if is show headers
     */
    public boolean isShowHeaders()
    {
        return showHeaders;
    }

    /**
     * Checks if is grouped.
     * 
     * @return true, if is grouped
     */
    public boolean isGrouped()
    {
        return grouped;
    }

    /**
     * Gets the ids.
     * 
     * @return the ids
     */
    public List<Integer> getIds()
    {
        // Builds a fresh list on each call, so changing the result does not touch the stored
        // array. A null array gives an empty list.
        List<Integer> ids = new ArrayList<Integer>();
        if (this.ids != null)
        {
            for (int id : this.ids)
            {
                ids.add(id);
            }
        }

        return ids;
    }

    /**
     * Gets the type.
     * 
     * @return the type
     */
    public int getType()
    {
        return type;
    }

    /**
     * Gets the favorite numbers.
     * 
     * @return the favorite numbers
     */
    public List<PhoneNumber> getFavoriteNumbers()
    {
        return favoriteNumbers;
    }

    /**
     * Gets the index.
     * 
     * @return the index
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * Gets the service.
     * 
     * @return the service
     */
    public CapabilityService getService()
    {
        return service;
    }

    /**
     * Gets the filter.
     * 
     * @return the filter
     */
    public String getFilter()
    {
        return filter;
    }

    /**
     * Gets the recent contacts.
     * 
     * @return the recent contacts
     */
    public List<Contact> getRecentContacts()
    {
        return recentContacts;
    }

    /**
     * Gets the extra numbers.
     * 
     * @return the extra numbers
     */
    public List<PhoneNumber> getExtraNumbers()
    {
        return extraNumbers;
    }

    /**
     * Checks if is visible.
     * 
     * @return true, if is visible
     */
    public boolean isVisible()
    {
        return visible;
    }

    /**
     * Gets the count.
     * 
     * @return the count
     */
    public int getCount()
    {
        return count;
    }

    /**
     * Checks if is selected.
     * 
     * @return true, if is selected
     */
    public boolean isSelected()
    {
        return selected;
    }

    /**
     * Gets the sort key.
     * 
     * @return the sort key
     */
    public String getSortKey()
    {
        return sortKey;
    }

    /**
     * Gets the search text.
     * 
     * @return the search text
     */
    public String getSearchText()
    {
        return searchText;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(type);
        // A null service is sent as -1, which the reading side treats as absent. Otherwise the
        // id is sent, which CapabilityServicesManager looks up again on the reading side.
        dest.writeInt(service == null ? -1 : service.getType());
        // a missing ids array is written as an empty one
        int[] ids = this.ids != null ? this.ids : new int[0];
        // The length goes first so the reader can size the array before readIntArray fills it.
        dest.writeInt(ids.length);
        dest.writeIntArray(ids);
        dest.writeString(filter);
        dest.writeString(sortKey);
        dest.writeString(searchText);
        dest.writeInt(index);
        // Each boolean is written as one byte, 1 or 0, and the reader takes only 1 as true.
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(count);
        dest.writeByte((byte) (pending ? 1 : 0));
        dest.writeByte((byte) (visible ? 1 : 0));
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (showHeaders ? 1 : 0));
        // A null list is written as null and comes back as null, so readers of these getters must
        // allow for it.
        dest.writeList(contacts);
        dest.writeList(recentContacts);
        dest.writeList(phoneNumbers);
        dest.writeList(extraNumbers);
        dest.writeList(favoriteNumbers);
        dest.writeByte((byte) (sorted ? 1 : 0));
        dest.writeByte((byte) (grouped ? 1 : 0));
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Checks if is sorted.
     * 
     * @return true, if is sorted
     */
    public boolean isSorted()
    {
        return sorted;
    }

    /**
     * Checks if is enabled.
     * 
     * @return true, if is enabled
     */
    public boolean isEnabled()
    {
        return this.enabled;
    }

    /**
     * Gets the contacts.
     * 
     * @return the contacts
     */
    public List<Contact> getContacts()
    {
        return contacts;
    }

    /**
     * Checks if is pending.
     * 
     * @return true, if is pending
     */
    public boolean isPending()
    {
        return pending;
    }

    /**
     * Instantiates a new contact list data.
     */
    public ContactListData()
    {}

    /**
     * Fields must be read in exactly the order writeToParcel writes them. One read out of place
     * shifts every later value.
     */
    public ContactListData(Parcel in)
    {
        type = in.readInt();
        int service = in.readInt();
        if (service >= 0)
        {
            // The value is the id written by writeToParcel. Any negative value leaves service
            // null.
            this.service = com.calmetra.wmc.capabilities.CapabilityServicesManager.getCapabilityService(service);
        }
        // A missing array was written as an empty one, so an object read from a parcel always has
        // a non-null ids array.
        ids = new int[in.readInt()];
        in.readIntArray(ids);
        this.filter = in.readString();
        this.sortKey = in.readString();
        this.searchText = in.readString();
        this.index = in.readInt();
        this.enabled = in.readByte() == 1;
        this.count = in.readInt();
        this.pending = in.readByte() == 1;
        this.visible = in.readByte() == 1;
        this.selected = in.readByte() == 1;
        this.showHeaders = in.readByte() == 1;
        // The class loader lets the parcel resolve the Contact and PhoneNumber element classes
        // while unmarshalling.
        this.contacts = in.readArrayList(Contact.class.getClassLoader());
        this.recentContacts = in.readArrayList(Contact.class.getClassLoader());
        this.phoneNumbers = in.readArrayList(PhoneNumber.class.getClassLoader());
        this.extraNumbers = in.readArrayList(PhoneNumber.class.getClassLoader());
        this.favoriteNumbers = in.readArrayList(PhoneNumber.class.getClassLoader());
        this.sorted = in.readByte() == 1;
        this.grouped = in.readByte() == 1;
    }

    /**
     * Android finds the Parcelable factory through a static field with exactly this name.
     */
    public static final Parcelable.Creator<ContactListData> CREATOR = new ContactListDataCreator();

    /**
     * ContactListData builder.
     */
    public static class Builder
    {
        /**
         * These defaults differ from the plain constructors: enabled is true, index is -1, count
         * is 0, showHeaders is true and every list starts empty rather than null.
         */
        private int               type         = 0;
        private boolean           enabled      = true;
        private int               index        = -1, count = 0;
        private int[]             ids;
        private CapabilityService service;
        private String            filter, sortKey, searchText;
        private List<Contact>     recentContacts = new ArrayList<Contact>(), contacts = new ArrayList<Contact>();
        private List<PhoneNumber> phoneNumbers = new ArrayList<PhoneNumber>(), extraNumbers = new ArrayList<PhoneNumber>(), favoriteNumbers = new ArrayList<PhoneNumber>();
        private boolean           pending = false, visible = false, selected = false, sorted = false;
        private boolean           showHeaders = true;
        private boolean           grouped = false;

        /**
         * Instantiates a new builder.
         */
        public Builder()
        {

        }

        /**
         * Instantiates a new builder.
         *
         * @param type the type
         */
        public Builder(int type)
        {
            this.type = type;
        }

        /**
         * Sets the service.
         *
         * @param service the service
         * @return the builder
         */
        public Builder setService(CapabilityService service)
        {
            this.service = service;
            return this;
        }

        /**
         * Sets the ids.
         *
         * @param ids the ids
         * @return the builder
         */
        public Builder setIds(int... ids)
        {
            // The caller's array is kept as is, and build passes that same array on. A call with
            // no arguments stores an empty array, not null.
            this.ids = ids;
            return this;
        }

        /**
         * Sets the filter.
         *
         * @param filter the filter
         * @return the builder
         */
        public Builder setFilter(String filter)
        {
            this.filter = filter;
            return this;
        }

        /**
         * Sets the sort key.
         *
         * @param sortKey the sort key
         * @return the builder
         */
        public Builder setSortKey(String sortKey)
        {
            this.sortKey = sortKey;
            return this;
        }

        /**
         * Sets the index.
         *
         * @param index the index
         * @return the builder
         */
        public Builder setIndex(int index)
        {
            this.index = index;
            return this;
        }

        /**
         * Sets the extra numbers.
         *
         * @param phoneNumbers the phone numbers
         * @return the builder
         */
        public Builder setExtraNumbers(List<PhoneNumber> phoneNumbers)
        {
            this.extraNumbers = phoneNumbers;
            return this;
        }

        /**
         * Sets the grouped.
         * 
         * @param grouped
         *            the grouped
         * @return the builder
         */
        public Builder setGrouped(boolean grouped)
        {
            this.grouped = grouped;
            return this;
        }

        /**
         * Sets the visible.
         *
         * @param visible the visible
         * @return the builder
         */
        public Builder setVisible(boolean visible)
        {
            this.visible = visible;
            return this;
        }

        /**
         * Sets the enabled.
         *
         * @param enabled the enabled
         * @return the builder
         */
        public Builder setEnabled(boolean enabled)
        {
            this.enabled = enabled;
            return this;
        }

        /**
         * Sets the show headers.
         *
         * @param showHeaders the show headers
         * @return the builder
         */
        public Builder setShowHeaders(boolean showHeaders)
        {
            this.showHeaders = showHeaders;
            return this;
        }

        /**
         * Sets the count.
         * 
         * @param count
         *            the count
         * @return the builder
         */
        public Builder setCount(int count)
        {
            this.count = count;
            return this;
        }

        /**
         * Sets the pending.
         *
         * @param pending the pending
         * @return the builder
         */
        public Builder setPending(boolean pending)
        {
            this.pending = pending;
            return this;
        }

        /**
         * Sets the sorted.
         * 
         * @param sorted
         *            the sorted
         * @return the builder
         */
        public Builder setSorted(boolean sorted)
        {
            this.sorted = sorted;
            return this;
        }

        /**
         * Sets the selected.
         * 
         * @param selected
         *            the selected
         * @return the builder
         */
        public Builder setSelected(boolean selected)
        {
            this.selected = selected;
            return this;
        }

        /**
         * Sets the favorite numbers.
         *
         * @param phoneNumbers the phone numbers
         * @return the builder
         */
        public Builder setFavoriteNumbers(List<PhoneNumber> phoneNumbers)
        {
            this.favoriteNumbers = phoneNumbers;
            return this;
        }

        /**
         * Sets the phone numbers.
         *
         * @param phoneNumbers the phone numbers
         * @return the builder
         */
        public Builder setPhoneNumbers(List<PhoneNumber> phoneNumbers)
        {
            this.phoneNumbers = phoneNumbers;
            return this;
        }

        /**
         * Build the ContactListData.
         *
         * @return the contact list data.
         */
        public ContactListData build()
        {
            ContactListData data = new ContactListData();
            data.type = this.type;
            data.service = this.service;
            data.ids = this.ids;
            data.filter = this.filter;
            data.sortKey = this.sortKey;
            data.searchText = this.searchText;
            data.index = this.index;
            data.enabled = this.enabled;
            data.count = this.count;
            data.pending = this.pending;
            data.visible = this.visible;
            // the builder's selected and show headers flags
            data.selected = this.selected;
            data.showHeaders = this.showHeaders;
            // The data receives these same list instances, so two builds from one builder share
            // their lists, and later additions show up in both.
            data.contacts = this.contacts;
            data.recentContacts = this.recentContacts;
            data.phoneNumbers = this.phoneNumbers;
            data.extraNumbers = this.extraNumbers;
            data.favoriteNumbers = this.favoriteNumbers;
            data.sorted = this.sorted;
            data.grouped = this.grouped;
            return data;
        }
    }
}
