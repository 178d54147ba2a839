/*
 * Answers two questions about the current process: whether it is visible to the user, and whether
 * the screen is on.
 */
package com.callator.mobile.utils.foreground;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the app is in the foreground and whether the screen is on.
 */
public final class ForegroundChecker {

    public static final ForegroundChecker instance = new ForegroundChecker();

    private ForegroundChecker() {
    }

    public static boolean isInForeground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // getMyMemoryState fills the record for this process only. Lower importance values mean
        // more visible, so both foreground and visible processes pass.
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public boolean isScreenInteractive(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // When no power service is returned, the answer is false.
        return pm != null && pm.isInteractive();
    }
}
