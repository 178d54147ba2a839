/*
 * Null- and state-checked wrappers for starting and finishing activities. isActivityAlive is the
 * shared check before recreate, hiding the keyboard and startActivityForResult. The start methods
 * catch ActivityNotFoundException and SecurityException, log the intent and return false instead
 * of throwing. Several methods are alternate names that delegate to finishActivity, finishAffinity
 * or safeStartActivity.
 */
package com.calmetra.wmc.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import unnamed.UiLog;

/**
 * Starts and closes activities without failing when the activity is gone or no app handles an
 * intent.
 */
public final class ActivityUtils {
    private static final String TAG = "ActivityUtils";

    private ActivityUtils() {
    }

    /**
     * True while the context is not an activity that is finishing or destroyed.
     */
    public static boolean isActivityAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        // Non-activity contexts, such as the application context, count as alive.
        return true;
    }

    public static void finishActivity(Activity activity) {
        // An activity that is already finishing is not finished a second time.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static void finishActivityMaybeAnimate(Activity activity, boolean animate) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.finish();
        // Passing 0, 0 right after finish suppresses the exit animation.
        if (!animate) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static void finishAffinity(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    public static void closeScreen(Activity activity) {
        finishActivity(activity);
    }

    public static void closeActivity(Activity activity) {
        finishActivity(activity);
    }

    /**
     * Closes the activity and the ones below it in the same task.
     */
    public static void closeActivities(Activity activity) {
        finishAffinity(activity);
    }

    public static void sendToBackground(Activity activity) {
        // moveTaskToBack returns false when this activity is not the root of its task; the
        // activity is then finished instead.
        if (activity != null && !activity.moveTaskToBack(true)) {
            activity.finish();
        }
    }

    public static void refreshActivity(Activity activity) {
        if (isActivityAlive(activity)) {
            activity.recreate();
        }
    }

    /**
     * Gets the activity ready to hand over to another screen: the soft keyboard goes away.
     */
    public static void prepareRedirect(Activity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        // Hiding the keyboard needs the window token of the focused view; when no view has focus,
        // nothing is done.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
    }

    public static boolean safeStartActivity(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // startActivity throws. The flag is added to the caller's own intent object.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            UiLog.warn(TAG, "safeStartActivity | Unable to start activity | intent=" + DebugStrings.intentToString(intent), e);
            return false;
        }
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return safeStartActivity(context, intent);
    }

    public static boolean startActivity(Context context, Intent intent) {
        return safeStartActivity(context, intent);
    }

    public static boolean startActivityForResultSafe(Activity activity, Intent intent, int requestCode) {
        // Unlike safeStartActivity, a plain context is not accepted here, because a result can
        // only come back to a live activity.
        if (!isActivityAlive(activity) || intent == null) {
            return false;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            UiLog.warn(TAG, "startActivityForResultSafe | Unable to start activity | intent=" + DebugStrings.intentToString(intent), e);
            return false;
        }
    }

    public static boolean startFragmentForResultSafe(Fragment fragment, Intent intent, int requestCode) {
        // isAdded guards against a fragment that is not attached, for which startActivityForResult
        // throws IllegalStateException.
        if (fragment == null || !fragment.isAdded() || intent == null) {
            return false;
        }
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            UiLog.warn(TAG, "startFragmentForResultSafe | Unable to start activity | intent=" + DebugStrings.intentToString(intent), e);
            return false;
        }
    }
}
