/*
 * Supplies the Android ContactsContract phone and e-mail type constants for the contact editor,
 * building a new array on each call, so a caller that changes its array affects no other caller.
 */
package unnamed;

import android.provider.ContactsContract.CommonDataKinds;

/**
 * The phone and email types the contact editor offers, in menu order.
 */
public final class ContactTypes {

    private ContactTypes() {
    }

    public static int[] getPhoneTypes() {
        // Array order is menu order, so inserting a type here shifts the index of every type after
        // it.
        return new int[]{CommonDataKinds.Phone.TYPE_MOBILE, CommonDataKinds.Phone.TYPE_HOME,
                CommonDataKinds.Phone.TYPE_WORK, CommonDataKinds.Phone.TYPE_FAX_WORK,
                CommonDataKinds.Phone.TYPE_FAX_HOME, CommonDataKinds.Phone.TYPE_PAGER,
                CommonDataKinds.Phone.TYPE_OTHER};
    }

    public static int[] getEmailTypes() {
        return new int[]{CommonDataKinds.Email.TYPE_HOME, CommonDataKinds.Email.TYPE_WORK,
                CommonDataKinds.Email.TYPE_MOBILE, CommonDataKinds.Email.TYPE_OTHER};
    }
}
