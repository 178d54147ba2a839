/*
 * Orders a contact list that mixes section separators (value 0) with contacts (values 1, 3 or 5),
 * so a separator sorts ahead of the contacts whose sort key starts with its text. A separator and
 * a contact are compared through the collator, using the separator's text and the first character
 * of the contact's sort key. Two contacts compare by full sort key and then by contact id.
 */
package unnamed;

import com.calmetra.wmc.utils.ContactUtils;

import java.util.Comparator;

public class ContactSectionComparator implements Comparator<IntHolder> {
    @Override
    public int compare(IntHolder lhs, IntHolder rhs) {
        if (lhs.getValue() == 0) {
            String sort1 = ((ContactListSeparator) lhs).getText();
            // A "#" separator on the left always sorts first, whatever the right item is.
            if (sort1.equals("#")) {
                return -1;
            }
            if (rhs.getValue() == 0) {
                String sort2 = ((ContactListSeparator) rhs).getText();
                return ContactUtils.COLLATOR.compare(sort1, sort2);
            } else if (rhs.getValue() == 1 || rhs.getValue() == 3 || rhs.getValue() == 5) {
                String sort2 = ((ContactListContact) rhs).getSortKeyAlternativeDisplayName();
                // Example: separator "B" against contact "Brown" compares "B" with "B", ties, and
                // returns -1, so the separator goes first; against "Adams" the result is positive.
                int result = ContactUtils.COLLATOR.compare(sort1, sort2.substring(0, 1));
                if (result == 0) {
                    // The separator comes before the contact if the first letters are the same
                    result = -1;
                }
                return result;
            }
        } else if (lhs.getValue() == 1 || lhs.getValue() == 3 || lhs.getValue() == 5) {
            ContactListContact contact1 = (ContactListContact) lhs;
            // These rules mirror the left-side ones: a "#" separator on the right always sorts
            // first, and a tie puts the contact after the separator.
            if (rhs.getValue() == 0) {
                ContactListSeparator contact2 = (ContactListSeparator) rhs;
                String sort2 = contact2.getText();
                if (sort2.equals("#")) {
                    return 1;
                }
                String sort1 = contact1.getSortKeyAlternativeDisplayName();
                int result = ContactUtils.COLLATOR.compare(sort1.substring(0, 1), sort2);
                if (result == 0) {
                    // The separator comes before the contact if the first letters are the same
                    result = 1;
                }
                return result;
            } else if (rhs.getValue() == 1 || rhs.getValue() == 3 || rhs.getValue() == 5) {
                ContactListContact contact2 = (ContactListContact) rhs;
                return compareSectionItems(contact1, contact2);
            }
        }
        // Any other value on either side compares as equal.
        return 0;
    }

    private int compareSectionItems(ContactListContact contact1, ContactListContact contact2) {
        int result = ContactUtils.COLLATOR.compare(contact1.getSortKeyAlternativeDisplayName(), contact2.getSortKeyAlternativeDisplayName());
        if (result == 0) {
            // Equal sort keys fall back to the difference of the contact ids, which keeps apart
            // distinct contacts that have the same name.
            result = (int) (contact1.getContactId() - contact2.getContactId());
        }
        return result;
    }
}
