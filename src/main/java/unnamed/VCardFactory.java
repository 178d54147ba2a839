/*
 * Builds VCard objects from contact data. fromContact splits the contact's name and collects its
 * numbers, emails and organizations, then passes them to buildVCard. buildVCard adds name,
 * formatted name, telephone, email and organization properties. The name, formatted name, email
 * and organization properties carry a UTF-8 parameter.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.vcard.VCard;
import com.dortatra.wcl.vcard.VCardParam;
import com.dortatra.wcl.vcard.VCardProperty;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.ContactUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Factory used for creating vCard instances
 */
public class VCardFactory {

    /**
     * Builds a vCard from the given contact.
     */
    public static VCard fromContact(Contact contact) {
        String[] parts = ContactUtils.splitNameParts(contact);
        ArrayList<EmailAddress> emails = contact.getEmails();
        ArrayList<String> organizations = contact.getOrganizations();
        return buildVCard(contact.getNumbers(), emails, organizations, contact.getDisplayName(), parts);
    }

    /**
     * Builds a vCard from the given numbers, emails, organizations, display name and name parts.
     */
    public static VCard buildVCard(List<ContactNumber> uris, List<EmailAddress> emails, List<String> organizations, String displayName, String... nameParts) {
        // displayName must not be null because the formatted name is always added. The lists may
        // be null and are then skipped.
        VCard vCard = new VCard();

        // A non-null nameParts needs at least four entries, since indices 0 to 3 are read. Blank
        // replacement writes into the caller's array.
        if (nameParts != null) {

            // Replace empty name parts with a blank
            for (int i = 0; i < nameParts.length; i++) {
                // Null or empty parts become a single space. For example, {"", "Ana", null, ""}
                // becomes {" ", "Ana", " ", " "}.
                if (TextUtils.isEmpty(nameParts[i])) {
                    nameParts[i] = " ";
                }
            }

            vCard.setName(nameParts[1]);
            vCard.addProperty(VCardProperty.createName(nameParts[1], nameParts[2], " ", nameParts[0], nameParts[3],
                    CollectionUtils.newArrayList(utf8Param())));
        }

        // Add display name "FN"
        vCard.addProperty(new VCardProperty(VCardProperty.VCARD_FORMATTED_NAME, displayName.getBytes(),
                CollectionUtils.newArrayList(utf8Param())));

        // Add phone numbers
        if (uris != null) {
            for (ContactNumber uri : uris) {
                // getBytes encodes with the platform default charset.
                vCard.addProperty(new VCardProperty(VCardProperty.VCARD_TELEPHONE, uri.getValue().getBytes(), VCardUtils.getParams(uri)));
            }
        }

        // Add emails
        if (emails != null) {
            for (EmailAddress email : emails) {
                // The list from getParams gets the UTF-8 parameter added to it, so it must be
                // modifiable.
                List<VCardParam> params = VCardUtils.getParams(email);
                params.add(utf8Param());
                vCard.addProperty(new VCardProperty(VCardProperty.VCARD_EMAIL, email.getValue().getBytes(), params));
            }
        }

        // Add organization
        if (organizations != null && !organizations.isEmpty()) {
            // Only the first organization in the list is written.
            vCard.addProperty(VCardProperty.createOrganization(organizations.get(0), null,
                    CollectionUtils.newArrayList(utf8Param())));
        }

        return vCard;
    }

    /**
     * Creates the UTF-8 parameter
     */
    private static VCardParam utf8Param() {
        // Each call creates a new parameter, so no two properties share one instance.
        return new VCardParam("UTF-8", 2);
    }
}
