/*
 * Handles the No button of the default-app dialog. It closes the dialog and places the call
 * through the native dialer, with the smart-calling notification updated.
 */
package com.calmetra.wmc.calls.callintercept;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.PreferencesProvider;

final class ProceedCallListener implements DialogInterface.OnClickListener {

    final URI uri;
    final Intent intent;
    final Context context;

    ProceedCallListener(Context context, URI uri, Intent intent) {
        this.context = context;
        this.uri = uri;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallInterceptor.dismissDialog();
        // Turning interception off for the next call lets CSCallReceiver pass the dialer intent
        // through instead of catching it again.
        PreferencesProvider.getDefaultPreferences().setInterceptNextCall(false);
        CallInterceptor.launchDialerCall(context, uri, intent, true);
    }
}
