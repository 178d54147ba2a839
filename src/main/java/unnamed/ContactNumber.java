/*
 * Holds one phone number in several forms: the raw value, a cleaned form, an international form
 * built with the country code from UriManager, and a URI, plus a phone type and an optional custom
 * label. Instances come from a string, a URI or a Parcel, and writeToParcel writes the fields in
 * the same order the Parcel constructor reads them. Equality and hashing use only the
 * international form, so inputs formatted differently but normalizing alike compare equal. getUri
 * rebuilds the URI from the raw value when it is missing or carries the "91" extra parameter, and
 * caches the result.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.DebugStrings;

/**
 * Object that represents a phone number URI type
 */
public class ContactNumber implements ContactPoint {

    /**
     * Android's Parcelable contract looks up this static field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ContactNumber> CREATOR = new ContactNumberCreator();

    private URI uri;
    private String originalValue;
    private String cleanedNumber;
    private String internationalNumber;
    private int type;
    private String label;

    public ContactNumber(String originalValue) {
        // The type comes from the default sort mode and there is no custom label.
        this(originalValue, ContactUtils.getDefaultSortMode(), null);
    }

    public ContactNumber(Parcel pc) {
        // Reads fields in exactly the order writeToParcel writes them; changing one order without
        // the other puts values into the wrong fields.
        uri = (URI)pc.readSerializable();
        originalValue = pc.readString();
        cleanedNumber = pc.readString();
        internationalNumber = pc.readString();
        type = pc.readInt();
        label = pc.readString();
    }

    public ContactNumber(URI uri, int type, String label) {
        this.uri = uri;
        this.originalValue = uri.getOriginalString();
        this.cleanedNumber = PhoneNumberUtils.cleanNumber(uri.getOriginalString());
        // The international form is built from the URI's username, while the cleaned form uses the
        // full original string.
        this.internationalNumber = PhoneNumberUtils.toInternationalFormat(uri.getUsername(), UriManager
                .getInstance().getCountryCode2());
        this.type = type;
        this.label = label;
    }

    public ContactNumber(URI uri) {
        // The three branches differ only in which string feeds originalValue and cleanedNumber.
        // Valid numbers and group chat URIs keep the full original string, and any other URI falls
        // back to its username.
        if (PhoneNumberUtils.isValidNumber(uri.getOriginalString())) {
            this.uri = uri;
            this.originalValue = uri.getOriginalString();
            this.cleanedNumber = PhoneNumberUtils.cleanNumber(uri.getOriginalString());
        } else if (GroupChatUtils.isGroupChatURI(uri)) {
            this.uri = uri;
            this.originalValue = uri.getOriginalString();
            this.cleanedNumber = PhoneNumberUtils.cleanNumber(uri.getOriginalString());
        } else {
            this.uri = uri;
            this.originalValue = uri.getUsername();
            this.cleanedNumber = PhoneNumberUtils.cleanNumber(uri.getUsername());
        }
        this.internationalNumber = PhoneNumberUtils.toInternationalFormat(uri.getUsername(), UriManager.getInstance()
                .getCountryCode2());
        this.type = ContactUtils.getDefaultSortMode();
        // With a null label, getDisplayLabel passes no custom label to the type lookup.
        this.label = null;
    }

    public ContactNumber(String originalValue, int type, String label) {
        // The URI is built from the raw string here, and getUri may rebuild it the same way later.
        uri = UriManager.getInstance().makeUri(originalValue);
        this.originalValue = originalValue;
        this.cleanedNumber = PhoneNumberUtils.cleanNumber(originalValue);
        this.internationalNumber = PhoneNumberUtils.toInternationalFormat(originalValue, UriManager.getInstance()
                .getCountryCode2());
        this.type = type;
        this.label = label;
    }

    public static String getTypeLabel(int type, String customLabel) {
        // Android resolves a localized name for the phone type, and customLabel is the text used
        // for the custom type.
        CharSequence title = ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                COMLibApp.getContext().getResources(), type, customLabel);
        return title.toString();
    }

    public String getDisplayLabel() {
        return getTypeLabel(type, label);
    }

    public String getLabelText() {
        return label;
    }

    @Override
    public String getLabel() {
        // Returns the international number, not the label text; getLabelText and getDisplayLabel
        // give the label.
        return internationalNumber;
    }

    @Override
    public String getDisplayValue() {
        return cleanedNumber;
    }

    /** The number in international format. */
    public String getNormalizedNumber() {
        return internationalNumber;
    }

    /** Caller name for {@link #getValue()}. */
    public String getNumber() {
        return originalValue;
    }

    @Override
    public String getValue() {
        return originalValue;
    }

    @Override
    public int getType() {
        return type;
    }

    public URI getUri() {
        // A rebuilt URI is stored back in the field, so later calls return it unless it again
        // carries that parameter.
        if(uri == null || uri.hasExtraParameter("91")) {
            uri = UriManager.getInstance().makeUri(originalValue);
        }
        return uri;
    }

    public boolean matchesNumber(String query) {
        // The query is not normalized, so it must equal one stored form exactly. The stored uri
        // field is read directly, not through getUri.
        return internationalNumber.equals(query) || cleanedNumber.equals(query) || uri.getOriginalString()
                .equals(query);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor's read order.
        dest.writeSerializable(this.uri);
        dest.writeString(this.originalValue);
        dest.writeString(this.cleanedNumber);
        dest.writeString(this.internationalNumber);
        dest.writeInt(type);
        dest.writeString(label);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (ContactNumber.class != obj.getClass()) {
            return false;
        }

        ContactNumber other = (ContactNumber) obj;
        // Only the international form is compared, and hashCode uses the same value to stay
        // consistent with equals.
        return internationalNumber.equals(other.internationalNumber);
    }

    @Override
    public int hashCode() {
        return internationalNumber.hashCode();
    }

    @Override
    public String toString() {
        return DebugStrings.phoneNumberToString(this);
    }
}
