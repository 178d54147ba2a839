/*
 * Sorts BottomBar's timestamp keys in ascending order, so refreshes list actions earliest-added
 * first.
 */
package com.calmetra.wmc.components.bottombar;

import java.util.Comparator;

class LongKeyComparator implements Comparator<Long> {

    final BottomBar bar;

    LongKeyComparator(BottomBar bar) {
        this.bar = bar;
    }

    @Override
    public int compare(Long lhs, Long rhs) {
        // Compares unboxed values, because == on two Long objects compares references.
        if (lhs.longValue() == rhs.longValue()) {
            return 0;
        } else if (lhs > rhs) {
            return 1;
        } else {
            return -1;
        }
    }

}
