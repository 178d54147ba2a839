package com.calmetra.wmc.utils;

import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.dortatra.wcl.URI;

import java.util.Locale;

import unnamed.Contact;

/**
 * Contact lookups and name handling of the contact editor and the call list.
 */
public final class ContactResolver {
    /** Side in pixels of a contact photo as it is stored. */
    public static final int PHOTO_SIZE = 720;
    /** Largest side in pixels a picked photo is decoded at before it is cropped and scaled. */
    public static final int PHOTO_MAX_SIZE = 2 * PHOTO_SIZE;

    private ContactResolver() {
    }

    public static Contact getContact(URI uri) {
        return uri == null ? null : ContactUtils.getContactByUri(uri);
    }

    /**
     * The number shown under a contact's name; none when there is no contact, as the name line
     * already shows the number then.
     */
    public static String getDisplayNumber(Contact contact, URI uri) {
        if (contact == null || uri == null) {
            return null;
        }
        String number = uri.getUsername();
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        String formatted = PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        return formatted != null ? formatted : number;
    }

    /**
     * The name of the contact split into prefix, given name, family name and suffix.
     */
    public static String[] getNameParts(Contact contact) {
        return ContactUtils.splitNameParts(contact);
    }

    /**
     * The display name, "Given Family".
     */
    public static String buildFirstName(String firstName, String surname) {
        if (TextUtils.isEmpty(surname)) {
            return firstName;
        }
        return TextUtils.isEmpty(firstName) ? surname : firstName + " " + surname;
    }

    /**
     * The alternative name, "Family, Given", the form getNameParts reads the given and family
     * names back from.
     */
    public static String buildSurname(String firstName, String surname) {
        if (TextUtils.isEmpty(surname)) {
            return firstName;
        }
        return TextUtils.isEmpty(firstName) ? surname : surname + ", " + firstName;
    }

    public static int getDefaultPhoneType() {
        return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
    }

    public static int getDefaultEmailType() {
        return ContactsContract.CommonDataKinds.Email.TYPE_HOME;
    }
}
