/*
 * Relays screen on and off broadcasts to the PlatformService given at construction, as true and
 * false respectively; registerReceiver and unregisterReceiver add and remove this receiver through
 * COMLibApp.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.util.ObjectPrinter;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "ScreenBroadcastReceiver";
    private final PlatformService mService;

    ScreenBroadcastReceiver(PlatformService service) {
        mService = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ReportManagerAPI.trace(TAG, "onReceive | intent="+ ObjectPrinter.toString(intent));

        // A null service or intent makes the broadcast a no-op after the trace, and actions other
        // than screen on or off are ignored too.
        if (mService != null && intent != null) {
            if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                mService.onScreenStateChanged(true);
            } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                mService.onScreenStateChanged(false);
            }
        }
    }

    public void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // Only screen on and off are subscribed, so this registration delivers no other actions.
        COMLibApp.register(this, intentFilter);
    }

    public void unregisterReceiver() {
        COMLibApp.unregister(this);
    }
}
