package unnamed;

import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * The types a phone number or e-mail address of the profile can have, in the order offered.
 */
public final class ContactFieldTypes {

    private ContactFieldTypes() {
    }

    public static int[] getPhoneTypes() {
        return new int[] {Phone.TYPE_MOBILE, Phone.TYPE_HOME, Phone.TYPE_WORK, Phone.TYPE_MAIN, Phone.TYPE_OTHER};
    }

    public static int[] getEmailTypes() {
        return new int[] {Email.TYPE_HOME, Email.TYPE_WORK, Email.TYPE_MOBILE, Email.TYPE_OTHER};
    }
}
