/*
 * Reports whether the running device's API level reaches Lollipop or its first maintenance
 * release, by comparing Build.VERSION.SDK_INT with the platform version codes.
 */
package com.dortatra.wcl.util;

import android.os.Build;

/**
 * OS level checks for Android 5.0 and 5.1.
 */
public final class LollipopHelper {

    private LollipopHelper() {
    }

    public static boolean supportsLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean supportsLollipopMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }
}
