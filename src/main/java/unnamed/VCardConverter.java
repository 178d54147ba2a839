package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardProperty;

import java.util.List;

/**
 * Converts general data structures from other modules into the data structures of this one.
 */
public class VCardConverter {

    /**
     * Converts a vCard into a Contact.
     *
     * @param vcard vCard object
     * @return contact object
     */
    public static Contact fromVCard(final VCard vcard) {
        // Every phone number and email is kept, but only the first organization.
        Contact contact = new Contact();

        // Add phone numbers
        List<VCardProperty> telephones = VCardUtils.getProperties(vcard, VCardProperty.VCARD_TELEPHONE);
        for (VCardProperty telephone : telephones) {
            String value = VCardUtils.getDecodedValue(telephone);
            int type = VCardUtils.getPhoneType(telephone);
            // Entries come without a label; the type read from the property alone gives the kind.
            contact.addNumber(new ContactNumber(value, type, null));
        }

        // Add emails
        List<VCardProperty> emails = VCardUtils.getProperties(vcard, VCardProperty.VCARD_EMAIL);
        for (VCardProperty email : emails) {
            String value = VCardUtils.getDecodedValue(email);
            int shortType = VCardUtils.getShortPhoneType(email);
            contact.addEmail(new EmailAddress(value, shortType, null));
        }

        // Add organization
        List<VCardProperty> organizations = VCardUtils.getProperties(vcard, VCardProperty.VCARD_ORGANIZATION);
        // null is passed when there is no organization; an empty result adds none.
        String organization = VCardUtils.getDecodedValue(organizations.isEmpty() ? null : organizations.get(0));
        if (!TextUtils.isEmpty(organization)) {
            contact.addOrganization(organization);
        }

        // Add names
        contact.setNames(VCardUtils.getDisplayName(vcard), VCardUtils.getShortName(vcard),
                VCardUtils.getFormattedAddress(vcard), VCardUtils.getCompactName(vcard));

        return contact;
    }

    /**
     * Converts a {@link EntryData} into a {@link ContactNumber}.
     * @param entry entry
     * @return ContactNumber object
     */
    public static ContactNumber phoneFromRecord(EntryData entry) {
        // Value, type and label are copied exactly as stored in the record.
        return new ContactNumber(entry.value, entry.type, entry.label);
    }

    /**
     * Converts a {@link EntryData} into a {@link EmailAddress}.
     * @param entry entry
     * @return EmailAddress object
     */
    public static EmailAddress emailFromRecord(EntryData entry) {
        return new EmailAddress(entry.value, entry.type, entry.label);
    }
}
