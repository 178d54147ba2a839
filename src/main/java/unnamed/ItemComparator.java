package unnamed;

import java.util.Comparator;

/**
 * Comparator class that compares two {@link Contact} items by their natural order.
 */
final class ItemComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be Contact, otherwise the casts throw ClassCastException.
        return ((Contact) lhs).compareTo(((Contact) rhs));
    }
}
