/*
 * Handles the Not now button of the default-app hint dialog. It closes the dialog and saves the
 * current time as the hint timestamp, so CSCallReceiver's seven-day check holds the hint back for
 * that long. It then places the call through the native dialer without a notification.
 */
package com.calmetra.wmc.calls.callintercept;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.PreferencesProvider;

final class TimestampCallListener implements DialogInterface.OnClickListener {

    final URI uri;
    final Intent intent;
    final Context context;

    /**
     * The argument order is context, intent, uri, unlike the other listeners.
     */
    TimestampCallListener(Context context, Intent intent, URI uri) {
        this.context = context;
        this.intent = intent;
        this.uri = uri;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallInterceptor.dismissDialog();
        // Save timestamp of the last time user rejected to use default app
        PreferencesProvider.getDefaultPreferences().setDefaultAppHintTimestamp(System.currentTimeMillis());
        // User pressed "Not now"
        CallInterceptor.launchCallFallback(context, intent, uri);
    }
}
