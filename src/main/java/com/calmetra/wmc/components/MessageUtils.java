package com.calmetra.wmc.components;

import android.view.View;

import androidx.annotation.StringRes;

/**
 * Short messages to the user at the bottom of a screen (snackbars), through SnackbarUtils.
 */
public final class MessageUtils {
    private MessageUtils() {
    }

    public static void showMessage(View view, @StringRes int textId) {
        SnackbarUtils.showShortRes(view, textId);
    }

    public static void showMessage(View view, CharSequence text) {
        SnackbarUtils.showShort(view, text);
    }

    /**
     * An error stays longer on screen than a plain message.
     */
    public static void showError(View view, @StringRes int textId) {
        SnackbarUtils.showLongRes(view, textId);
    }

    public static void show(View view, CharSequence text, int duration) {
        SnackbarUtils.showWithDuration(view, text, duration);
    }
}
