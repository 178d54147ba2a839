/*
 * Sorts list items with nested switches, first on the left item's type and then on the right
 * item's type, and uses the blocked flags inside each pair. The name comparison reads the
 * name-order preference at every call.
 */
package unnamed;

import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ContactUtils;

import java.util.Comparator;

/**
 * Orders items by their type (0 or 1) and their blocked state; two items of type 1
 * with the same blocked state are ordered by name.
 */
public class CallLogOrderComparator implements Comparator<ContactItemBase> {
    @Override
    public int compare(ContactItemBase leftItem,
                       ContactItemBase rightItem) {
        switch (leftItem.getItemType()) {
            case 1:
                switch (rightItem.getItemType()) {
                    case 1:
                        if (leftItem.isBlocked() != rightItem.isBlocked()) {
                            // Example: left unblocked and right blocked returns 1, so blocked
                            // type-1 items sort ahead of unblocked ones.
                            return (!leftItem.isBlocked()) ? 1 : -1;
                        } else {
                            return compareByName((BlacklistContactItem) leftItem, (BlacklistContactItem) rightItem);
                        }
                    case 0:
                        // A type-1 left item goes before a type-0 right item (-1) only when left
                        // is blocked and right is not. Every other combination returns 1.
                        return (rightItem.isBlocked() || !leftItem.isBlocked()) ? 1 : -1;
                    default:
                        return 0;
                }
            case 0:
                switch (rightItem.getItemType()) {
                    case 0:
                        if (leftItem.isBlocked() != rightItem.isBlocked()) {
                            // Blocked type-0 items sort first. When the blocked state is equal the
                            // result is 0, with no name tiebreak.
                            return leftItem.isBlocked() ? -1 : 1;
                        }
                        return 0;
                    case 1:
                        return (!leftItem.isBlocked() && rightItem.isBlocked()) ? 1 : -1;
                    default:
                        return 0;
                }
        }
        // Item types other than 0 and 1, on either side, compare equal to everything.
        return 0;
    }

    private int compareByName(BlacklistContactItem leftItem, BlacklistContactItem rightItem) {
        int result;
        // Name display order 1 selects the alternative sort key. Any other value uses the primary
        // one.
        if (PreferencesProvider.getDefaultPreferences().getNameDisplayOrder() != 1) {
            result = ContactUtils.COLLATOR.compare(leftItem.getSortKeyDisplayName(), rightItem.getSortKeyDisplayName());
        } else {
            result = ContactUtils.COLLATOR.compare(leftItem.getSortKeyAlternativeDisplayName(), rightItem.getSortKeyAlternativeDisplayName());
        }
        if (result == 0) {
            // When the sort keys tie, the contact id difference decides, narrowed from long to
            // int.
            result = (int) (leftItem.getContactId() - rightItem.getContactId());
        }
        return result;
    }
}
