/*
 * Orders the action maps' timestamp keys by numeric value, so the containers list their items
 * oldest key first.
 */
package com.calmetra.wmc.components.bottombar;

import java.util.Comparator;

class LongKeyComparator implements Comparator<Long> {

    final BottomBar bar;

    LongKeyComparator(BottomBar bar) {
        this.bar = bar;
    }

    @Override
    public int compare(Long arg0, Long arg1) {
        // Comparing the unboxed values avoids comparing Long references.
        if (arg0.longValue() == arg1.longValue()) {
            return 0;
        } else if (arg0 > arg1) {
            return 1;
        } else {
            return -1;
        }
    }

}
