/*
 * Reports whether the device runs API level 23 (Marshmallow) or higher, read from
 * Build.VERSION.SDK_INT.
 */
package com.dortatra.wcl.util;

import android.os.Build;

/**
 * OS level check for Android 6.0.
 */
public final class MarshmallowHelper {

    private MarshmallowHelper() {
    }

    public static boolean supportsMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
