package com.callator.mobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Runtime guards of the ad SDK. The server can switch the SDK off for this install (kill switch);
 * that choice is kept across restarts, and every background job checks it before working.
 */
public final class RuntimeChecks {

    private static final String PREFS = "callator_runtime";
    private static final String KEY_KILLED = "killed";

    private static Context sContext;
    private static volatile boolean sKilled;

    private RuntimeChecks() {
    }

    public static synchronized void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sKilled = prefs().getBoolean(KEY_KILLED, false);
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** True before init (no context to work with). */
    public static boolean isInvalidRuntime() {
        return sContext == null;
    }

    public static boolean isKilled() {
        return sKilled;
    }

    /** True when background work must not run: the SDK is not set up or was switched off. */
    public static boolean shouldSkipWork() {
        return isInvalidRuntime() || isKilled();
    }

    /** The server switched the SDK off: remember it. */
    public static synchronized void handleKillSwitch() {
        sKilled = true;
        if (sContext != null) {
            prefs().edit().putBoolean(KEY_KILLED, true).apply();
        }
    }
}
