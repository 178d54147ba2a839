/*
 * Handles the Yes button of the default-app hint dialog. It closes the dialog, stores call action
 * 1 and sets the hint timestamp to -1, then passes the same call to CallInterceptor to be placed
 * over IP.
 */
package com.calmetra.wmc.calls.callintercept;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.utils.PreferencesProvider;

final class AlwaysUseCallListener implements DialogInterface.OnClickListener {

    final Context context;
    final URI uri;
    final Intent intent;
    final boolean restoreSetting;

    AlwaysUseCallListener(Context context, URI uri, Intent intent, boolean restoreSetting) {
        this.context = context;
        this.uri = uri;
        this.intent = intent;
        this.restoreSetting = restoreSetting;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallInterceptor.dismissDialog();
        PreferencesProvider.getDefaultPreferences().setCallAction(1);

        // A timestamp of -1 is the value that CSCallReceiver's seven-day hint check skips.
        PreferencesProvider.getDefaultPreferences().setDefaultAppHintTimestamp(-1);
        CallInterceptor.interceptCall(context, uri, intent, restoreSetting);
    }

}
