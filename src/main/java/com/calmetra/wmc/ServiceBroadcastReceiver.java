package com.calmetra.wmc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dortatra.wcl.sdk.sms.SMSModule;

import unnamed.UiLog;

/**
 * This receivers is used to receive system events and to start the service.
 */
public class ServiceBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "ServiceBroadcastReceiver";

    @Override
    public void onReceive(
        Context context, Intent intent
    ) {
        UiLog.verbose(TAG, "onReceive. intent: " + describeIntent(intent));

        // Only start the service if the current instance is running as system user
        if (WmcApplication.getInstance().isSystemUser()) {
            // If service is already started, ignore request
            if (SMSModule.isStarted()) {
                UiLog.d(TAG, "onReceive. Service already started. Discarding request.");

            } else {
                // Start service
                UiLog.verbose(TAG, "Starting service");
                context.startService(new Intent(context, JoynService.class));
            }
        }
    }

    private String describeIntent(Intent intent) {
        // A null action, type or data prints as "null" through string concatenation.
        String action = intent.getAction();
        String type = intent.getType();
        Uri data = intent.getData();
        return "action=" + action + "; " +
                "MIME type=" + type + "; " +
                "data=" + data + "; " +
                "extras=" + ((intent.getExtras() != null) ? intent.getExtras().keySet() : "null");
    }

}
