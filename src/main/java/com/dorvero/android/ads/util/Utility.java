package com.dorvero.android.ads.util;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * Helpers of the ad view SDK: logging, OS and screen facts.
 */
public final class Utility {

    private Utility() {
    }

    public static void showDebugLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void showInfoLog(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void showWarningLog(String tag, String message) {
        Log.w(tag, String.valueOf(message));
    }

    public static void showErrorLog(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static boolean isKitkatandAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /** The UI mode type (Configuration.UI_MODE_TYPE_*; 4 is a television). */
    public static int getCurrentModeType(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return uiModeManager != null ? uiModeManager.getCurrentModeType() : Configuration.UI_MODE_TYPE_NORMAL;
    }

    /** Width and height of the screen in pixels. */
    public static int[] getScreenDim(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /** The age in years given as text, or 0 when it is not a number. */
    public static int fetchAgeConstants(String age) {
        try {
            return Math.max(0, Integer.parseInt(age.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** MOAT viewability measuring needs Android 4.4 (its WebView tracking). */
    public static boolean checkMOATCompatibility() {
        return isKitkatandAbove();
    }
}
