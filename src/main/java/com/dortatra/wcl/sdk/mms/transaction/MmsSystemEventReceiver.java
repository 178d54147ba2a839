/*
 * Reacts to connectivity broadcasts by asking TransactionService to run its pending work again
 * once the active network is connected. A static register and unregister pair keeps at most one
 * receiver instance registered with the app context at a time.
 */
package com.dortatra.wcl.sdk.mms.transaction;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;

/**
 * Listens for connectivity while MMS work waits for the network; once connected, the pending
 * operations are posted to {@link TransactionService} again.
 */
public class MmsSystemEventReceiver extends BroadcastReceiver {
    private static final String TAG = "COMLib.Sync.Live.MmsSystemEventReceiver";

    /**
     * Non-null exactly while a receiver is registered; both static methods lock the class, so a
     * register and an unregister cannot interleave.
     */
    private static MmsSystemEventReceiver sReceiver;

    @Override
    public void onReceive(Context context, Intent intent) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // Disconnect events and a missing ConnectivityManager are ignored, so work is posted only
        // on a connected network.
        if (info != null && info.isConnected()) {
            ReportManagerAPI.debug(TAG, "onReceive | connected, process pending");
            TransactionService.postWork(context);
        }
    }

    public static synchronized void registerForConnectionStateChanges() {
        if (sReceiver == null) {
            sReceiver = new MmsSystemEventReceiver();
            COMLibApp.getContext().registerReceiver(sReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static synchronized void unRegisterForConnectionStateChanges() {
        if (sReceiver != null) {
            COMLibApp.getContext().unregisterReceiver(sReceiver);
            sReceiver = null;
        }
    }
}
