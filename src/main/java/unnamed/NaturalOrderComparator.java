/*
 * Orders values by their own compareTo. A null left argument throws NullPointerException.
 */
package unnamed;

import java.util.Comparator;

final class NaturalOrderComparator implements Comparator<Comparable> {
    @Override
    public int compare(Comparable left, Comparable right) {
        return left.compareTo(right);
    }
}
