package com.callator.mobile.utils.log;

import android.content.Context;
import android.util.Log;

/**
 * The ad SDK's log. Messages go to the Android log under the caller's tag; debug messages only
 * when the SDK's level allows them (debug builds of the app, or the "callator" tag set loggable).
 */
public final class Logger {

    private static final String DEFAULT_TAG = "Callator";

    private static volatile CallatorLogLevel sLevel = CallatorLogLevel.INFO;

    private Logger() {
    }

    /** Takes the level from the app: debug when the app is debuggable. */
    public static void init(Context context) {
        final boolean debuggable = context != null
                && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        sLevel = debuggable || Log.isLoggable(DEFAULT_TAG, Log.DEBUG) ? CallatorLogLevel.DEBUG : CallatorLogLevel.INFO;
    }

    public static boolean isLoggable(CallatorLogLevel level) {
        return level.ordinal() >= sLevel.ordinal();
    }

    public static void d(String tag, String message) {
        if (isLoggable(CallatorLogLevel.DEBUG))
            Log.d(tag, String.valueOf(message));
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void log(String tag, String message) {
        d(tag, message);
    }

    public static void info(String tag, String message) {
        if (isLoggable(CallatorLogLevel.INFO))
            Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public static void error(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }

    public static void error(Throwable throwable) {
        Log.e(DEFAULT_TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    public static void logException(Throwable throwable) {
        Log.w(DEFAULT_TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
