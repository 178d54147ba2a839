/*
 * Runnable that shows a short snackbar with the download_later string, anchored to the activity's
 * android.R.id.content view.
 */
package com.calmetra.wmc.chats;

import android.app.Activity;

import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;

final class DownloadLaterSnackbar implements Runnable {
    final Activity activity;

    DownloadLaterSnackbar(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content), R.string.download_later);
    }
}
