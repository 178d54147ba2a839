package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.Context;

import com.dortatra.wcl.util.KitKatHelper;

/**
 * Default SMS app checks of the screens, over {@link KitKatHelper}.
 */
public final class DefaultAppUtils {

    private DefaultAppUtils() {
    }

    public static boolean isDefaultApp(Context context) {
        return KitKatHelper.isDefaultSmsApp(context);
    }

    /** Asks the user to make this app the default SMS app. */
    public static void requestDefaultApp(Context context) {
        KitKatHelper.setDefaultSmsApp(context);
    }

    /**
     * Asks the user to make this app the default SMS app unless it already is.
     */
    public static void check(Activity activity) {
        if (activity != null && !activity.isFinishing() && !isDefaultApp(activity)) {
            requestDefaultApp(activity);
        }
    }
}
