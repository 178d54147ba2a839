package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.provider.ContactsContract;

import com.dortatra.wcl.COMLibApp;

public class EmailAddress implements ContactPoint {
    public static final Parcelable.Creator<EmailAddress> CREATOR = new EmailAddressCreator();
    private String value;
    private int type;
    private String label;

    public EmailAddress(String value) {
        // The one-argument form takes its type code from ContactUtils.getPhoneticSortMode() and
        // sets a null label.
        this(value, com.calmetra.wmc.utils.ContactUtils.getPhoneticSortMode(), null);
    }

    public String getDisplayLabel() {
        // Resolves the label through ContactsContract's Email.getTypeLabel using the app's
        // resources, so a custom type falls back to the stored label.
        return labelForType(this.type, this.label);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String getLabel() {
        // Returns the address itself; getDisplayLabel gives the type label.
        return this.value;
    }

    @Override
    public String getDisplayValue() {
        return this.value;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        } else if(obj == null) {
            return false;
        } else if(EmailAddress.class != obj.getClass()) {
            return false;
        } else {
            EmailAddress other = (EmailAddress)obj;
            // Two null values are equal, and a null and a non-null value are not; otherwise the
            // lower-cased strings are compared.
            return this.value == null?(other.value != null?false:true):(other.value != null && this.value.toLowerCase().equals(other.value.toLowerCase()));
        }
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Matches equals: a null value hashes to 31, otherwise 31 plus the hash of the lower-cased
        // address.
        int result = 31 + (this.value == null?0:this.value.toLowerCase().hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "Email{value=" + this.value + '}';
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.value);
        parcel.writeInt(this.type);
        parcel.writeString(this.label);
    }

    public EmailAddress(String value, int type, String label) {
        this.value = value;
        this.type = type;
        this.label = label;
    }

    public static String labelForType(int type, String label) {
        CharSequence typeLabel = ContactsContract.CommonDataKinds.Email.getTypeLabel(COMLibApp.getContext().getResources(), type, label);
        return typeLabel.toString();
    }

    public EmailAddress(Parcel source) {
        this.value = source.readString();
        // The int is narrowed to short, so type codes within -32768..32767 come back unchanged,
        // while 65537 would come back as 1.
        this.type = (short)source.readInt();
        this.label = source.readString();
    }
}
