/*
 * Runnable that shows a short snackbar with the chat_invalid_image string, anchored to the
 * activity's android.R.id.content view.
 */
package com.calmetra.wmc.chats;

import android.app.Activity;

import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;

final class InvalidImageSnackbar implements Runnable {
    final Activity activity;

    InvalidImageSnackbar(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content), R.string.chat_invalid_image);
    }
}
