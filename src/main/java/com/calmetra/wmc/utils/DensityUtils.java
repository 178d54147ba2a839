package com.calmetra.wmc.utils;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Pixel and window helpers.
 */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static float dpToPx(float dp) {
        return AppUtils.dpToPx(dp);
    }

    public static int getAppVersionCode() {
        return AppUtils.getVersionCode();
    }

    /**
     * Lets the activity's window fill the screen, also when its theme is a dialog's.
     */
    public static void configureWindow(Activity activity) {
        Window window = activity != null ? activity.getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
