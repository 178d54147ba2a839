package com.callator.mobile.sdk;

/**
 * State of the subscriber's account on the ad server. Ads are shown only to ACTIVE accounts.
 */
public enum AccountStatus {
    NOT_REGISTERED,
    ACTIVE,
    DISABLED,
    TERMINATED
}
