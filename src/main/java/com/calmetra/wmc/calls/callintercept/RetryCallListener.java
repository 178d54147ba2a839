/*
 * Handles the Yes button of the default-app dialog. It closes the dialog and schedules the IP call
 * with the notification flag set, which InterceptCallTask stores as notifyOnly.
 */
package com.calmetra.wmc.calls.callintercept;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dortatra.wcl.URI;

final class RetryCallListener implements DialogInterface.OnClickListener {

    final URI uri;
    final Intent intent;
    final Context context;
    final boolean restoreSetting;

    RetryCallListener(Context context, URI uri, Intent intent, boolean restoreSetting) {
        this.context = context;
        this.uri = uri;
        this.intent = intent;
        this.restoreSetting = restoreSetting;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        CallInterceptor.dismissDialog();
        // Ignored if an interception timer is already pending.
        CallInterceptor.scheduleInterception(context, uri, intent, restoreSetting, true);
    }

}
