/*
 * Receives the result of a blocked-contact check and opens the chat only when the result is true
 * and the activity exists and is not finishing. The chat itself is opened on the UI thread by
 * StartChatRunnable.
 */
package com.calmetra.wmc.social;

import android.app.Activity;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

final class BlackListCheckCallback implements PeerResultListener {

    final Activity activity;
    final URI uri;
    final String message;

    BlackListCheckCallback(Activity activity, URI uri, String message) {
        this.activity = activity;
        this.uri = uri;
        this.message = message;
    }

    @Override
    public void onResult(URI uri, boolean result) {
        // The uri argument is not read; StartChatRunnable uses the uri and message stored at
        // construction.
        if (result && activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new StartChatRunnable(this));
        }
    }

}
