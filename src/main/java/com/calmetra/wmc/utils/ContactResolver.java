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
     * The editor's contact split the same way: prefix, given name, family name and suffix, read from the
     * "Family, Given" alternative sort key and the display name.
     */
    public static String[] getNameParts(com.calmetra.wmc.contacts.entities.Contact contact) {
        String[] parts = {"", "", "", ""};
        if (contact == null) {
            return parts;
        }
        String[] displayNameSplit = contact.getDisplayName().split(",");
        parts[0] = displayNameSplit[0].replace(contact.getSortKeyDisplayName().split(",")[0], "").trim();
        String[] alternativeNameParts = contact.getSortKeyAlternativeDisplayName().split(",");
        if (alternativeNameParts.length >= 2) {
            parts[1] = alternativeNameParts[1].trim();
            parts[2] = alternativeNameParts[0].trim();
        } else {
            parts[1] = alternativeNameParts[0].trim();
        }
        parts[3] = displayNameSplit.length > 1 ? displayNameSplit[1].trim() : "";
        return parts;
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
