/*
 * Permission groups per SDK feature, plus PERMISSIONS, which joins the phone-state, location and
 * SMS groups so they can be asked for in a single request.
 */
package com.callator.mobile.sdk.permissions;

import android.Manifest;

/**
 * Permissions the ad SDK works with, by feature.
 */
public final class CallatorPermissionConst {

    public static final String[] PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
    public static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    public static final String[] SMS_PERMISSIONS = {Manifest.permission.RECEIVE_SMS};
    /** Every permission the SDK asks for. */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECEIVE_SMS};

    /**
     * Private constructor: the class only holds constants.
     */
    private CallatorPermissionConst() {
    }
}
