package unnamed;

import com.calmetra.wmc.utils.ContactUtils;

import java.util.Comparator;

/**
 * Contacts list items comparator class.
 */
public class ListItemComparator implements Comparator<IntHolder> {

    /**
     * A value of 0 marks a separator. Values 1 to 5 are cast to ContactListContact. Any pair not
     * matched below compares as 0. '#' as the left separator always sorts first.
     */
    @Override
    public int compare(IntHolder lhs, IntHolder rhs) {
        // List item is a separator
        if (lhs.getValue() == 0) {
            String lhsSeparator = ((ContactListSeparator) lhs).getText();
            // The '#' separator always comes first
            if (lhsSeparator.equals("#")) {
                return -1;
            }

            // Compare separators
            if (rhs.getValue() == 0) {
                String rhsSeparator = ((ContactListSeparator) rhs).getText();
                return ContactUtils.COLLATOR.compare(lhsSeparator, rhsSeparator);
            }

            // Compare separator with contact
            else if (rhs.getValue() == 1
                    || rhs.getValue() == 3
                    || rhs.getValue() == 2
                    || rhs.getValue() == 4
                    || rhs.getValue() == 5) {
                String rhsSortKey = ((ContactListContact) rhs).getSortKeyDisplayName();
                // Only the first character of the contact's sort key is collated, so the key must
                // be non-empty. Example: separator "B" against "Bob" collates equal, and the
                // separator sorts first.
                int result = ContactUtils.COLLATOR.compare(lhsSeparator, rhsSortKey.substring(0,
                        1));
                if (result == 0) {
                    // the separator should be before the contact
                    return -1;
                } else {
                    return result;
                }
            }
        }
        // List item is a contact
        else if (lhs.getValue() == 1
                || lhs.getValue() == 3
                || lhs.getValue() == 2
                || lhs.getValue() == 4
                || lhs.getValue() == 5) {
            ContactListContact lhscontact = (ContactListContact) lhs;
            // Compare separator with contact
            if (rhs.getValue() == 0) {
                String rhsSeparator = ((ContactListSeparator) rhs).getText();
                if (rhsSeparator.equals("#")) {
                    return 1;
                }
                String lhsSortKey = lhscontact.getSortKeyDisplayName();
                // Mirror of the separator-first rule, so a contact lands after its own letter's
                // separator.
                int result = ContactUtils.COLLATOR.compare(lhsSortKey.substring(0, 1), rhsSeparator);
                if (result == 0) {
                    // the contact should be after the separator
                    return 1;
                } else {
                    return result;
                }
            }
            // Compare contacts
            else if (rhs.getValue() == 1
                    || rhs.getValue() == 3
                    || rhs.getValue() == 2
                    || rhs.getValue() == 4
                    || rhs.getValue() == 5) {
                ContactListContact rhscontact = (ContactListContact) rhs;
                return compareItems(lhscontact, rhscontact);
            }
        }
        return 0;
    }

    /**
     * Compares two sortKeys, if both sortKeys are equals, then compares contacts ids.
     *
     * @param lhs Contact
     * @param rhs Contact
     * @return The value 0 if the argument string is equal to this string; a value
     * less than 0 if this string is lexicographically less than the string argument; and a value
     * greater than 0 if this string is lexicographically greater than the string argument.
     */
    private int compareItems(ContactListContact lhs, ContactListContact rhs) {
        String lhsSortKey = lhs.getSortKeyDisplayName();
        String rhsSortKey = rhs.getSortKeyDisplayName();
        // compare sort keys
        int result = ContactUtils.COLLATOR.compare(lhsSortKey, rhsSortKey);
        // if sort keys are equal, compare contact ids
        if (result == 0) {
            // Equal sort keys fall back to contact ids, so distinct contacts do not compare as 0.
            // Example: ids 12 and 7 give 5.
            return (int) (lhs.getContactId() - rhs.getContactId());
        } else {
            return result;
        }
    }
}
