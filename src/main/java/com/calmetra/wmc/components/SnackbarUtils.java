package com.calmetra.wmc.components;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar helpers. Every method is a no-op when the view is null, and the make variants return
 * null in that case.
 */
public final class SnackbarUtils {

	/**
	 * Shows a snackbar with a given message, over the given activity content view
	 * 
	 * @param activity
	 *            the activity
	 * @param message
	 *            the message
	 * @param duration
	 *            the duration
	 */
	public static void showSnackbar(@Nullable Activity activity, @NonNull String message, int duration) {
		// A null or finishing activity is skipped. runOnUiThread lets callers use this from any
		// thread.
		if (activity != null && !activity.isFinishing()) {
			activity.runOnUiThread(new SnackbarTask(activity, message, duration));
		}
	}

	/**
	 * showLong
	 *
	 * @param view the view
	 * @param text the text
	 */
    public static void showLong(@Nullable View view, CharSequence text) {

        if(view == null)
            return;

        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * showShort
     *
     * @param view the view
     * @param text text
     *
     */
    public static void showShort(@Nullable View view, CharSequence text) {

        if(view == null)
            return;

        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
	}

    /**
     * showShortRes
     *
     * @param view   the view
     * @param textId text id
     *
     */
    public static void showShortRes(@Nullable View view, @StringRes int textId) {

        if(view == null)
            return;

        Snackbar.make(view, textId, Snackbar.LENGTH_SHORT).show();
	}

    /**
     * makeShortRes
     *
     * @param view   the view
     * @param textId text id
     * @return snackbar
     */
    public static Snackbar makeShortRes(@Nullable View view, @StringRes int textId) {

        // Returns null for a null view, so callers must check before using the result.
        if(view == null)
            return null;

        return Snackbar.make(view, textId, Snackbar.LENGTH_SHORT);
	}

    /**
     * showLongRes
     *
     * @param view   the view
     * @param textId text id
     *
     */
    public static void showLongRes(@Nullable View view, @StringRes int textId) {

        if(view == null)
            return;

        Snackbar.make(view, textId, Snackbar.LENGTH_LONG).show();
    }

    /**
     * showWithDuration
     *
     * @param view     the view
     * @param text     the text
     * @param duration the duration
     *
     */
    public static void showWithDuration(@Nullable View view, CharSequence text, int duration) {

        if(view == null)
            return;

        // The duration goes to Snackbar.make unchanged. It may be one of the LENGTH_ constants or
        // a custom duration in milliseconds.
        Snackbar.make(view, text, duration).show();
	}

	/**
	 * showResWithDuration
	 * 
	 * @param view
	 *            the view
	 * @param textId
	 *            text id
	 * @param duration
	 *            the duration
	 *
	 */
	public static void showResWithDuration(@Nullable View view, @StringRes int textId, int duration) {

        if(view == null)
            return;

		Snackbar.make(view, textId, duration).show();
	}

    /**
     * makeLongRes
     *
     * @param view the view
     * @param textId the text id
     * @return snackbar
     */
    public static Snackbar makeLongRes(@Nullable View view, @StringRes int textId) {

        if(view == null)
            return null;

        return Snackbar.make(view, textId, Snackbar.LENGTH_LONG);
    }

    /**
     * makeLong
     *
     * @param view the view
     * @param text the text
     * @return snackbar
     */
    public static Snackbar makeLong(@Nullable View view, CharSequence text) {

        if(view == null)
            return null;

        return Snackbar.make(view, text, Snackbar.LENGTH_LONG);
    }

}
