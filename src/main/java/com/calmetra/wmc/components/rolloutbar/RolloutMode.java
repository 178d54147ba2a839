package com.calmetra.wmc.components.rolloutbar;

/**
 * <p>
 * Possible ways to show a new bar
 * </p>
 */
public @interface RolloutMode {
    /**
     * Default mode. A bar that arrives while another one is showing is queued behind it
     */
    int MODE_ENQUEUE = 0;

    /**
     * Erases all the rest of the queue. Adds the new bar to the queue.
     */
    int MODE_ENQUEUE_CLEAR = 3;

    /**
     * Replaces current bar
     */
    int MODE_REPLACE = 1;

    /**
     * Hides the current element, drops any other waiting ones and queues the new bar.
     */
    int MODE_DROP = 2;
}
