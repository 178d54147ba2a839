/*
 * Holds one phone contact point in several forms: the value as given, a cleaned form, a form put
 * into international format with the country code from UriManager, and a URI built from or given
 * as the value. Equality and hashCode use only the normalized form, so differently typed spellings
 * of one number count as the same entry in Contact's lists. Each constructor fills all forms at
 * once from a string or a URI, and the Parcel constructor reads them back in the order
 * writeToParcel writes them.
 */
package com.calmetra.wmc.contacts.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.AccountFormatter;

public class PhoneNumber implements IContactPoint {

    public static final Creator<PhoneNumber> CREATOR = new PhoneNumberCreator();

    /**
     * Phone number uri
     */
    private URI uri;

    /**
     * Phone number value
     */
    private String value;

    /**
     * Phone number clean value
     */
    private String cleanedValue;

    /**
     * Phone number normalized into the e164 format
     */
    private String normalizedValue;

    /**
     * Resolved phone number type as defined in the android constants
     */
    private int type;

    /**
     * Custom phone number label,usually against {@link #type} if the type if custom
     */
    private String customLabel;

    public PhoneNumber(String value) {
        // Uses ContactUtils.getDefaultSortMode() as the type and no custom label.
        this(value, ContactUtils.getDefaultSortMode(), null);
    }

    public static String resolveLabel(int type, String customLabel) {
        // Same lookup as the email version, but with the platform's phone type labels.
        return ContactsContract.CommonDataKinds.Phone.getTypeLabel(COMLibApp.getContext().getResources(), type, customLabel).toString();
    }

    /**
     * Get uri
     *
     * @return uri
     */
    public URI getUri() {
        // The URI is rebuilt from value when it is absent or carries the extra parameter "91", and
        // the rebuilt one is cached for later calls.
        if (uri == null || uri.hasExtraParameter("91")) {
            uri = UriManager.getInstance().toUri(value);
        }
        return uri;
    }

    @Override
    public String getNormalizedValue() {
        return normalizedValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getCleanValue() {
        return cleanedValue;
    }

    @Override
    public boolean equals(Object o) {
        if ( o == null ) return false;
        if( this == o ) return true;
        if( PhoneNumber.class != o.getClass() ) return false;

        PhoneNumber that = (PhoneNumber) o;
        // Compares normalized forms only: two spellings are equal when toInternationalFormat maps
        // both to the same text, and hashCode uses the same field, so the two agree.
        return normalizedValue.equals( that.normalizedValue );
    }

    @Override
    public String getLabel() {
        return resolveLabel(type, customLabel);
    }

    @Override
    public int getType() {
        return type;
    }

    /** Alias of {@link #getValue()} used by callers. */
    public String getNumber() {
        return value;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        return normalizedValue.hashCode();
    }

    @Override
    public String toString() {
        return AccountFormatter.format( this );
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The URI travels as a Serializable; the field order must match the Parcel constructor
        // exactly.
        out.writeSerializable(this.uri);
        out.writeString(this.value);
        out.writeString(this.cleanedValue);
        out.writeString(this.normalizedValue);
        out.writeInt(this.type);
        out.writeString(this.customLabel);
    }

    public PhoneNumber(String value, int type, String customLabel) {
        // Every derived form comes from the raw string; the normalized form uses the country code
        // UriManager reports at construction, and nothing here recomputes it later.
        this.uri = UriManager.getInstance().toUri(value);
        this.value = value;
        this.cleanedValue = PhoneNumberUtils.cleanNumber(value);
        this.normalizedValue = PhoneNumberUtils.toInternationalFormat(value, UriManager.getInstance().getCountryCode());
        this.type = type;
        this.customLabel = customLabel;
    }

    /**
     * Get custom label
     *
     * @return label
     */
    public String getCustomLabel() {
        return customLabel;
    }

    @Override
    public boolean matchesValue(String clean) {
        // Matches against the normalized form, the cleaned form or the URI's original string, each
        // compared exactly.
        return normalizedValue.equals( clean ) || cleanedValue.equals(clean) || uri.getOriginalString().equals( clean );
    }

    public PhoneNumber(URI uri, int type, String customLabel) {
        this.uri = uri;
        this.value = uri.getOriginalString();
        this.cleanedValue = PhoneNumberUtils.cleanNumber(uri.getOriginalString());
        // Value and cleaned form come from the URI's original string, while the normalized form
        // comes from its username part.
        this.normalizedValue = PhoneNumberUtils.toInternationalFormat(uri.getUsername(), UriManager.getInstance().getCountryCode());
        this.type = type;
        this.customLabel = customLabel;
    }

    public PhoneNumber(URI uri) {

        // For a valid number or a group-chat URI the value is the original string; any other URI
        // keeps only its username as the value. In every case the normalized form is built from
        // the username.
        if( PhoneNumberUtils.isValidNumber( uri.getOriginalString() ) ){

            this.uri = uri;
            this.value = uri.getOriginalString();
            this.cleanedValue = PhoneNumberUtils.cleanNumber( uri.getOriginalString() );

        } else if( GroupChatUtils.isGroupChatURI( uri ) ) {

            this.uri = uri;
            this.value = uri.getOriginalString();
            this.cleanedValue = PhoneNumberUtils.cleanNumber( uri.getOriginalString() );

        } else {

            this.uri = uri;
            this.value = uri.getUsername();
            this.cleanedValue = PhoneNumberUtils.cleanNumber(uri.getUsername());

        }

        this.normalizedValue = PhoneNumberUtils.toInternationalFormat(uri.getUsername(), UriManager.getInstance().getCountryCode());
        // Same defaults as the string constructor: ContactUtils.getDefaultSortMode() as type and
        // no custom label.
        this.type = ContactUtils.getDefaultSortMode();
        this.customLabel = null;
    }

    public PhoneNumber(Parcel in) {
        this.uri = (URI) in.readSerializable();
        this.value = in.readString();
        this.cleanedValue = in.readString();
        this.normalizedValue = in.readString();
        this.type = in.readInt();
        this.customLabel = in.readString();
    }

    @Override
    public int getContactPointKind() {
        // Returns 0 for phone points, where Email returns 1.
        return 0;
    }
}
