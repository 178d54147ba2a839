/*
 * Orders SIM slot info by ascending slot id, returning -1, 1 or 0; for example, slot 0 sorts
 * before slot 1.
 */
package com.calmetra.wmc.utils;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.Comparator;

public final class SimSlotComparator implements Comparator<SIMSlotInfo> {

    @Override
    public int compare(SIMSlotInfo lhs, SIMSlotInfo rhs) {
        if (lhs.getSlotId() < rhs.getSlotId()) {
            return -1;
        }

        if (lhs.getSlotId() > rhs.getSlotId()) {
            return 1;
        }

        return 0;
    }
}
