package com.calmetra.wmc.components;

import android.app.Activity;

/**
 * Runnable posted to the UI thread by showSnackbar. It shows the message over the activity's
 * content view.
 */
final class SnackbarTask implements Runnable {
    final Activity activity;
    final String message;
    final int duration;

    /**
     * Instantiates a new snackbar task.
     *
     * @param activity the activity
     * @param message  the message
     * @param duration the duration
     */
    SnackbarTask(Activity activity, String message, int duration) {
        this.activity = activity;
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        // If the content view is not found, showWithDuration returns without showing anything.
        SnackbarUtils.showWithDuration(activity.findViewById(android.R.id.content), message, duration);
    }
}
