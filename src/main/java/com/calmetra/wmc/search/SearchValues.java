package com.calmetra.wmc.search;

/**
 * Search related values
 *
 */
public final class SearchValues {

    /**
     * Search is switched off. As a compile-time constant this value is inlined into callers, so
     * changing it means recompiling them.
     */
    public static final boolean ENABLED = false;

    public static final int MAX_MATCHES = 3;

    /**
     * Match types
     */
    public enum Match {
        /**
         * Occurs when there is no search criteria
         */
        NO_CRITERIA,

        /**
         * Occurs when there's no match
         */
        NO_MATCH,

        /**
         * Occurs when a match is found by name
         */
        MATCH_NAME,

        /**
         * Occurs when a match is found by MSISDN
         */
        MATCH_NUMBER
    }

    /**
     * Constants holder only. The private constructor prevents instances.
     */
    private SearchValues() {

    }
}
