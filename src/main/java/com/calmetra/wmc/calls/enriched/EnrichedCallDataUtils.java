package com.calmetra.wmc.calls.enriched;

import unnamed.EnrichedCallData;

/**
 * Checks on the call composer data of an enriched call.
 */
public final class EnrichedCallDataUtils {

    private EnrichedCallDataUtils() {
    }

    /**
     * True when there is composer data and it holds something to show.
     */
    public static boolean hasContent(EnrichedCallData data) {
        return data != null && data.hasContent();
    }
}
