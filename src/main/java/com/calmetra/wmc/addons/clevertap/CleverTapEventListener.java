package com.calmetra.wmc.addons.clevertap;

import unnamed.EventType;

/**
 * Lets callers check per-event configuration and ask for the enabled event list to be refreshed.
 */
public interface CleverTapEventListener {
    /**
     * Indicate if the configuration supports events push statistics for respective {@link EventType}.
     *
     * @param eventType {@link EventType} to check if is supported by configuration.
     */
    boolean isEventEnabled(EventType eventType);

    /**
     * Sync the enabled events with the configuration.
     */
    void syncEvents();
}
