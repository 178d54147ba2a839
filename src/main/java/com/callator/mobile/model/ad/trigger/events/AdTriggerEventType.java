package com.callator.mobile.model.ad.trigger.events;

/**
 * Kinds of trigger events the SDK records for the ad server.
 */
public enum AdTriggerEventType {
    UNLOCK
}
