package com.calmetra.wmc.utils;

import android.app.Activity;

/**
 * App version, enum parsing and screen orientation helpers of the login and call screens; the
 * work is done by AppUtils.
 */
public final class CommonUtils {
    private CommonUtils() {
    }

    public static String getAppVersion() {
        return AppUtils.getVersionNameOrDefault();
    }

    public static <T extends Enum<T>> T getEnumValue(Class<T> type, String name, T defaultValue) {
        return AppUtils.getEnumValue(type, name, defaultValue);
    }

    public static <T extends Enum<T>> T parseEnum(Class<T> type, String name, T defaultValue) {
        return AppUtils.getEnumValue(type, name, defaultValue);
    }

    /**
     * Keeps the activity in the orientation it has now.
     */
    public static void lockScreenOrientation(Activity activity) {
        AppUtils.setOrientationFromRotation(activity);
    }
}
