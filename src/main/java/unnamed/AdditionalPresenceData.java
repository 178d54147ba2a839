package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Object that contains additional presence information
 */
public class AdditionalPresenceData implements Parcelable {
    /**
     * The lists start empty and are never reassigned here, so isEmpty reads them without null
     * checks.
     */
    private List<ContactNumber> phoneNumbers = new ArrayList<>();
    private List<EmailAddress> emails = new ArrayList<>();
    private String organization;

    public AdditionalPresenceData() {
    }

    /**
     * Adds a phone number to this presence data instance
     *
     * @param phones phone number to add
     */
    public void addPhoneNumber(ContactNumber phones) {
        phoneNumbers.add(phones);
    }

    /**
     * Obtains the {@code EmailAddress} list contained on this {@code AdditionalPresenceData} instance
     *
     * @return the list of email addresses
     */
    public List<EmailAddress> getEmails() {
        // Returns the live list, so caller changes alter this object's equals and hashCode.
        return emails;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing getClass means a subclass instance never equals an instance of this class.
        if (o == null || AdditionalPresenceData.class != o.getClass()) {
            return false;
        }

        AdditionalPresenceData that = (AdditionalPresenceData) o;

        if (phoneNumbers != null ? !phoneNumbers.equals(that.phoneNumbers) : that.phoneNumbers != null) {
            return false;
        }

        if (emails != null ? !emails.equals(that.emails) : that.emails != null) {
            return false;
        }
        return organization != null ? organization.equals(that.organization) : that.organization == null;

    }

    /**
     * Obtains the organization contained on this {@code AdditionalPresenceData} instance
     *
     * @return the organization
     */
    public String getOrganization() {
        return organization;
    }

    /**
     * Obtains the {@code ContactNumber} list contained on this {@code AdditionalPresenceData} instance
     *
     * @return the list of phone numbers
     */
    public List<ContactNumber> getPhoneNumbers() {
        // Returns the live list, so caller changes alter this object's equals and hashCode.
        return phoneNumbers;
    }

    /**
     * Whether this object is empty, containing no relevant information
     *
     * @return true if empty, otherwise false
     */
    public boolean isEmpty() {
        // A null or empty organization counts as empty.
        return phoneNumbers.isEmpty() && emails.isEmpty() && TextUtils.isEmpty(organization);
    }

    @Override
    public int hashCode() {
        int result = phoneNumbers != null ? phoneNumbers.hashCode() : 0;
        result = 31 * result + (emails != null ? emails.hashCode() : 0);
        result = 31 * result + (organization != null ? organization.hashCode() : 0);
        return result;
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
        // Write order must match the Parcel constructor's read order: phone numbers, emails,
        // organization.
        dest.writeTypedList(phoneNumbers);
        dest.writeTypedList(emails);
        dest.writeString(organization);
    }

    /**
     * Add an email address to this presence data instance
     *
     * @param email email address to add
     */
    public void addEmail(EmailAddress email) {
        emails.add(email);
    }

    /**
     * Sets the organization contained on this {@code AdditionalPresenceData} instance
     *
     * @param organization the organization to set
     */
    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public AdditionalPresenceData(Parcel in) {
        // Reads into the lists already created by the field initializers, in the order
        // writeToParcel used.
        in.readTypedList(phoneNumbers, ContactNumber.CREATOR);
        in.readTypedList(emails, EmailAddress.CREATOR);
        organization = in.readString();
    }

    public static final Creator<AdditionalPresenceData> CREATOR = new AdditionalPresenceDataCreator();
}
