/*
 * Receives MMS-related broadcasts and hands each to an IPushReceiver chosen per intent, using the
 * same config and platform rules as PushHandlerFactory. System broadcasts arrive through
 * onReceive, which aborts the broadcast when the handler reports it handled. The three transaction
 * actions arrive through a receiver registered with LocalBroadcastManager, which ignores that
 * result.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.MmsConfig;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.util.LollipopHelper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * This class is used to listen to incoming system or local notifications.
 */
public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "COMLib.Sync.Live.PushReceiver";

    static final String TRANSACTION_ONALARM_ACTION = "com.dortatra.wcl.sdk.mms.ACTION_ONALARM";
    static final String TRANSACTION_PROGRESS_ACTION = "com.dortatra.wcl.sdk.mms.TRANSACTION_PROGRESS";
    static final String TRANSACTION_COMPLETED_ACTION = "com.dortatra.wcl.sdk.mms.TRANSACTION_COMPLETED";


    /**
     * A new handler is built for every intent. Config type 1 gives PushReceiverDefault; Lollipop
     * MR1, or plain Lollipop on a single-SIM device, gives PushReceiverLollipop; everything else
     * gives the default.
     */
    private static boolean onReceiveInternal(Context context, Intent intent) {
        int mmsConfigType = MmsConfig.getMmsConfigType();
        boolean isMultiSIMDevice = PlatformService.getInstance().deviceController().isMultiSIMDevice();

        ReportManagerAPI.trace(TAG, "onReceive | mms config type=" + mmsConfigType + " | isMultiSIMDevice=" + isMultiSIMDevice);

        IPushReceiver handler = null;
        if (mmsConfigType == 1) {
            handler = new PushReceiverDefault();
        } else if (LollipopHelper.supportsLollipopMR1()) {
            handler = new PushReceiverLollipop();
        } else if (LollipopHelper.supportsLollipop() && !isMultiSIMDevice) {
            handler = new PushReceiverLollipop();
        } else {
            handler = new PushReceiverDefault();
        }

        return handler.handleBroadcastIntent(context, intent);

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // a handled broadcast is not passed on to further receivers
        if (onReceiveInternal(context, intent)) {
            abortBroadcast();
        }
    }

    /**
     * Local receiver class
     */
    public static class LocalReceivers {
        /**
         * Each call registers a new anonymous receiver, so calling this twice makes every local
         * transaction intent handled twice.
         */
        public static void register(Context context) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TRANSACTION_ONALARM_ACTION);
            filter.addAction(TRANSACTION_PROGRESS_ACTION);
            filter.addAction(TRANSACTION_COMPLETED_ACTION);

            LocalBroadcastManager sender = LocalBroadcastManager.getInstance(context);
            sender.registerReceiver(new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    PushReceiver.onReceiveInternal(context, intent);
                }

            }, filter);

        }
    }
}
