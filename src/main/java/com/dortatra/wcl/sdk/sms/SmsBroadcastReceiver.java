/*
 * Routes SMS broadcasts to the platform SMS module. Incoming deliveries go to processReceivedSms,
 * and sent and delivered status intents go to their own handlers. The time spent on each dispatch
 * is logged.
 */
package com.dortatra.wcl.sdk.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sync.live.sms.ILiveSmsOperations;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "COMLib.Sync.Live.SMSBroadcastReceiver";

    /**
     * Custom actions this receiver matches for sent and delivered status reports.
     */
    static final String SENT_ACTION = "com.dortatra.wcl.sdk.sms.SMS_SENT";
    static final String DELIVERED_ACTION = "com.dortatra.wcl.sdk.sms.SMS_DELIVERED";

    @Override
    public void onReceive(Context context, Intent intent) {
        ReportManagerAPI.info(TAG, "Received intent=" + intent.toString());
        final ILiveSmsOperations smsOperations = PlatformService.getInstance().smsModule();

        long startTime = System.currentTimeMillis();
        // A module that is not ready only triggers a forced permission check; processing still
        // goes ahead.
        if( !smsOperations.isReady() ){
            ReportManagerAPI.warn(TAG,"live sms handler is not ready");
            PlatformService.getInstance().forcePermissionCheck();
        }

        String action = intent.getAction();
        if ( Telephony.Sms.Intents.SMS_DELIVER_ACTION.equals(action) ) {
            if ( smsOperations.processReceivedSms(intent) ){
                // When the module reports the SMS as handled, the ordered broadcast is aborted so
                // that lower-priority receivers don't get it.
                abortBroadcast();
            }
        }
        else if ( SENT_ACTION.equals(action) ) {
            // The result code is read from the receiver and copied into the intent under
            // "resultCode" before the intent is passed on.
            intent.putExtra("resultCode",getResultCode());
            smsOperations.processSentNotification(intent);
        }
        else if ( DELIVERED_ACTION.equals(action) ) {
            smsOperations.processDeliveredNotification(intent);
        }
        // The logged time covers the readiness check and the dispatch.
        ReportManagerAPI.info(TAG, "onReceived(" + action + ") took " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
