/*
 * Static logging front end that prefixes every tag with "UiAndroid." and most messages with the
 * calling thread's name. Until the library reports itself loaded, messages go to android.util.Log
 * through logLevelWithThrowable; after that they go to ReportManagerAPI at the matching level. The
 * short names and aliases forward to the core methods. assertFailed reports a failed assertion
 * together with its stack trace and app details.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.calmetra.wmc.utils.AppUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UiLog {

    /**
     * Fixed tag used only by assertFailed.
     */
    private static final String TAG = "UiAndroid.".concat("Lucy");

    public static void debug(String tag, String msg) {
        // The loaded check runs on every call, so the same call site can log to Log early on and
        // to the report manager later.
        if (isNotLoaded()) {
            logLevel(0, tag, msg);
        } else {
            ReportManagerAPI.debug("UiAndroid." + tag, prefixThreadName(msg));
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (isNotLoaded()) {
            logLevelWithThrowable(2, tag, msg, tr);
        } else {
            ReportManagerAPI.warn("UiAndroid." + tag, prefixThreadName(msg), tr);
        }
    }

    public static void info(String tag, String msg) {
        if (isNotLoaded()) {
            logLevel(1, tag, msg);
        } else {
            ReportManagerAPI.info("UiAndroid." + tag, prefixThreadName(msg));
        }
    }

    public static void trace(String tag, String msg) {
        if (isNotLoaded()) {
            logLevel(3, tag, msg);
        } else {
            // Builds the same thread prefix as prefixThreadName, inline.
            msg = Thread.currentThread().getName() + " | " + msg;
            ReportManagerAPI.trace("UiAndroid." + tag, msg);
        }
    }

    public static void warnMessage(String tag, String msg) {
        if (isNotLoaded()) {
            logLevel(2, tag, msg);
        } else {
            ReportManagerAPI.warn("UiAndroid." + tag, prefixThreadName(msg));
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (isNotLoaded()) {
            logLevelWithThrowable(4, tag, msg, throwable);
        } else {
            ReportManagerAPI.error("UiAndroid." + tag, prefixThreadName(msg), throwable);
        }
    }

    public static void errorMessage(String tag, String msg) {
        if (isNotLoaded()) {
            logLevel(4, tag, msg);
        } else {
            ReportManagerAPI.error("UiAndroid." + tag, prefixThreadName(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (isNotLoaded()) {
            // logLevelWithThrowable adds no prefix itself, so the thread name appears exactly
            // once.
            logLevelWithThrowable(0, tag, prefixThreadName(msg), tr);
        } else {
            ReportManagerAPI.debug("UiAndroid." + tag, prefixThreadName(msg), tr);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        if (isNotLoaded()) {
            logLevelWithThrowable(1, tag, prefixThreadName(msg), tr);
        } else {
            // On this path the stack trace is appended to the message text instead of being passed
            // as an argument.
            ReportManagerAPI.info("UiAndroid." + tag, prefixThreadName(msg) + " | " + Log.getStackTraceString(tr));
        }
    }

    public static void warn(String tag, String msg) {
        warnMessage(tag, msg);
    }

    public static void error(String tag, String msg) {
        errorMessage(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        trace(tag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    /**
     * Debug-level log of a line that is of use only while tracing a problem.
     */
    public static void purge(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warnMessage(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        warn(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        errorMessage(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    /**
     * Use this to report a failed assert.
     */
    public static void assertFailed(@NonNull RuntimeException ex) {
        StringWriter out = new StringWriter();
        // Captures the full stack trace as text so it can be embedded in the report.
        ex.printStackTrace(new PrintWriter(out));

        String errorMsg = "Assert failed! version=" + AppUtils.getAppDetails() + "; CommitID=2e158fce; exception:\n" + out.toString();
        // Unlike the other methods, this always goes to ReportManagerAPI, even when the library is
        // not loaded.
        ReportManagerAPI.error(TAG, errorMsg);
    }

    private static boolean isNotLoaded() {
        return !COMLibApp.isCOMLibLoaded();
    }

    // Levels: 0 debug, 1 info, 2 warn, 3 verbose, 4 error
    private @interface LogLevel {}

    private static void logLevel(@LogLevel int logLevel, String tag, String msg) {
        // Adds the thread prefix, then logs without a throwable.
        logLevelWithThrowable(logLevel, tag, prefixThreadName(msg), null);
    }

    private static void logLevelWithThrowable(@LogLevel int logLevel, String tag, String msg,
                                         @Nullable Throwable throwable) {
        // Any value other than 1 to 4 falls to the default branch and logs at debug.
        switch (logLevel) {
            case 1:
                if (throwable != null) {
                    Log.i("UiAndroid." + tag, msg, throwable);
                } else {
                    Log.i("UiAndroid." + tag, msg);
                }
                break;
            case 2:
                if (throwable != null) {
                    Log.w("UiAndroid." + tag, msg, throwable);
                } else {
                    Log.w("UiAndroid." + tag, msg);
                }
                break;

            case 3:
                if (throwable != null) {
                    Log.v("UiAndroid." + tag, msg, throwable);
                } else {
                    Log.v("UiAndroid." + tag, msg);
                }
                break;

            case 4:
                if (throwable != null) {
                    Log.e("UiAndroid." + tag, msg, throwable);
                } else {
                    Log.e("UiAndroid." + tag, msg);
                }
                break;
            default:
                if (throwable != null) {
                    Log.d("UiAndroid." + tag, msg, throwable);
                } else {
                    Log.d("UiAndroid." + tag, msg);
                }
        }
    }

    private static String prefixThreadName(String msg) {
        // For example, "x" logged on thread "main" becomes "main | x".
        return Thread.currentThread().getName() + " | " + msg;
    }

}
