package com.galsavik.join.enrichedcall.library;

/**
 * This enumerator reflects the possible Enriched Call states.
 */
public enum EnrichedCallState {
    /**
     * These three values are the full set; there is no separate idle or ended state.
     */
    WAITING,
    ESTABLISHED,
    FAILED;

}
