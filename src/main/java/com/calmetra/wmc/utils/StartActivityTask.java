/*
 * Starts the given intent, preferring the fragment so its result returns with request code 27. A
 * null intent does nothing. If no activity handles it, a snackbar is shown on the activity's
 * content view.
 */
package com.calmetra.wmc.utils;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;

final class StartActivityTask implements Runnable {
    final Intent intent;
    final Fragment fragment;
    final FragmentActivity activity;

    StartActivityTask(Intent intent, Fragment fragment, FragmentActivity activity) {
        this.intent = intent;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (intent != null) {
                if (fragment != null) {
                    fragment.startActivityForResult(intent, 27);
                } else activity.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            // The activity is used here even when the fragment launched, so it must be non-null.
            SnackbarUtils.showShortRes(activity.findViewById(android.R.id.content), R.string.chat_open_file_error);
        }
    }
}
