package com.calmetra.wmc.presence.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.calmetra.wmc.contacts.entities.Email;
import com.calmetra.wmc.contacts.entities.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds additional presence data such as phone numbers, emails and organization.
 */
public class AdditionalPresenceData implements Parcelable {
    public static final Creator<AdditionalPresenceData> CREATOR = new Creator<AdditionalPresenceData>() {
        @Override
        public AdditionalPresenceData createFromParcel(Parcel source) {
            return new AdditionalPresenceData(source);
        }

        @Override
        public AdditionalPresenceData[] newArray(int size) {
            return new AdditionalPresenceData[size];
        }
    };
    private List<PhoneNumber> phoneNumbers;
    private List<Email> emails;
    private String organization;

    /**
     * Class constructor
     */
    public AdditionalPresenceData() {
        // Both constructors create the lists, so isEmpty and the add methods can rely on them
        // being non-null.
        this.phoneNumbers = new ArrayList<>();
        this.emails = new ArrayList<>();
    }

    /**
     * Constructor
     *
     * @param in Parcel
     */
    public AdditionalPresenceData(Parcel in) {
        super();
        // The lists must exist before the reads, because readTypedList fills the list it is given.
        this.phoneNumbers = new ArrayList<>();
        this.emails = new ArrayList<>();

        // Reads in exactly the order writeToParcel writes: phone numbers, emails, organization.
        // Changing one side alone corrupts every later read.
        in.readTypedList(this.phoneNumbers, PhoneNumber.CREATOR);
        in.readTypedList(this.emails, Email.CREATOR);
        this.organization = in.readString();
    }

    /**
     * Adds a phone number to the list of phone numbers
     *
     * @param number Phone number to add
     */
    public void addPhoneNumber(PhoneNumber number) {
        this.phoneNumbers.add(number);
    }

    /**
     * Adds an email address to the list of email addresses
     *
     * @param email Email to add
     */
    public void addEmail(Email email) {
        this.emails.add(email);
    }

    /**
     * Sets organization
     *
     * @param organization String containing organization name
     */
    public void setOrganization(String organization) {
        this.organization = organization;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;

        if (o == null) {
            return false;
        }

        if (AdditionalPresenceData.class != o.getClass()) {
            return false;
        }

        final AdditionalPresenceData that = (AdditionalPresenceData) o;

        // List equality is element by element and in order, so the same numbers added in a
        // different order are not equal.
        if (this.phoneNumbers != null ? !this.phoneNumbers.equals(that.phoneNumbers) : that.phoneNumbers != null)
            return false;
        if (this.emails != null ? !this.emails.equals(that.emails) : that.emails != null) return false;
        return this.organization != null ? this.organization.equals(that.organization) : that.organization == null;
    }

    /**
     * Gets emails list
     *
     * @return List containing email objects
     */
    public List<Email> getEmails() {
        // Returns the list itself. Changes made by callers alter this object, including its equals
        // and hashCode.
        return emails;
    }

    /**
     * Gets organization
     *
     * @return String containing organization name
     */
    public String getOrganization() {
        return organization;
    }

    /**
     * Gets phone numbers list
     *
     * @return List containing phone number objects
     */
    public List<PhoneNumber> getPhoneNumbers() {
        // Returns the list itself, so callers share and can modify this object's phone numbers.
        return phoneNumbers;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal objects always produce equal hashes.
        int result = this.phoneNumbers != null ? this.phoneNumbers.hashCode() : 0;
        result = 31 * result + (this.emails != null ? this.emails.hashCode() : 0);
        result = 31 * result + (this.organization != null ? this.organization.hashCode() : 0);

        return result;
    }

    /**
     * Verifies if any field is filled, from all possible fields that can populate the instance object
     *
     * @return True, if all possible fields are empty. False, otherwise
     */
    public boolean isEmpty() {
        // An empty organization string counts as absent, the same as null.
        return phoneNumbers.isEmpty() &&
                emails.isEmpty() &&
                TextUtils.isEmpty(organization);
    }

    @Override
    public String toString() {
        return "AdditionalPresenceData{" +
                "mPhoneNumbers=" + phoneNumbers +
                ", mEmails=" + emails +
                ", mOrganization='" + organization + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor field for field.
        dest.writeTypedList(this.phoneNumbers);
        dest.writeTypedList(this.emails);
        dest.writeString(this.organization);
    }
}
