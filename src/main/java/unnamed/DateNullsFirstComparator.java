/*
 * Singleton comparator that orders dates oldest first and puts null before any date; two nulls
 * compare equal.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;

public enum DateNullsFirstComparator implements Comparator<Date> {
    INSTANCE;

    @Override
    public int compare(Date left, Date right) {
        if (left == null && right == null) return 0;
        if (left == null) return -1;
        if (right == null) return 1;
        return left.compareTo(right);
    }
}
