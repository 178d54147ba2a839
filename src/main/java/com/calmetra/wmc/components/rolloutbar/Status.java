package com.calmetra.wmc.components.rolloutbar;

/**
 * <p>
 * Possible bar statuses.
 * </p>
 */
public @interface Status {
    /**
     * Showing animation. No interaction can be performed at this time
     */
    int STATUS_SHOWING = 0;

    /**
     * Is fully shown. No animation is in progress
     */
    int STATUS_SHOWN = 1;

    /**
     * Hiding animation. No interaction can be performed at this time
     */
    int STATUS_HIDING = 2;

    /**
     * Last state of the bar. Any animation that was previously in progress is complete
     */
    int STATUS_HIDDEN = 3;

    /**
     * Showing animation in progress and a hide was requested. The bar hides once fully shown
     */
    int STATUS_INITIALIZED = 4;
}
