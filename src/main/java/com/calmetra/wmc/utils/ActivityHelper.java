package com.calmetra.wmc.utils;

import android.app.Activity;

/**
 * Closing of the login, provisioning and permission screens.
 */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    public static void finishActivity(Activity activity) {
        ActivityUtils.finishActivity(activity);
    }

    public static void closeActivity(Activity activity) {
        ActivityUtils.finishActivity(activity);
    }

    /**
     * Closes the activity and every activity below it in its task.
     */
    public static void finishAllActivities(Activity activity) {
        ActivityUtils.finishAffinity(activity);
    }

    /**
     * Leaves the app: every screen closes and the task goes away from the recent apps.
     */
    public static void exitApp(Activity activity) {
        if (activity != null) {
            activity.finishAndRemoveTask();
        }
    }
}
