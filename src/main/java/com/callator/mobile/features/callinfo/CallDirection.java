package com.callator.mobile.features.callinfo;

/**
 * Direction of the phone call an ad is triggered by.
 */
public enum CallDirection {
    INCOMING,
    OUTGOING,
    MISSED
}
