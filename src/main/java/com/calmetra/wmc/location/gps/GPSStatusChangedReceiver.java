/*
 * Handles the platform's location-provider-changed broadcast. It first makes sure JoynService is
 * running, starting it only for the admin user, and then tells one statically held listener
 * whether GPS or network location is now available. The listener is shared by every receiver
 * instance and is set and cleared through the static methods.
 */
package com.calmetra.wmc.location.gps;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.application.WmcApplication;

import unnamed.UiLog;

/**
 * Used to process gps status change event.
 */
public class GPSStatusChangedReceiver extends BroadcastReceiver {

    /**
     * Log tag
     */
    private static final String TAG = "GPSStatusChangedReceiver";

    /**
     * Static so it outlives each short-lived receiver instance; when it is null, nobody is
     * notified.
     */
    private static GpsStatusListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction())) {
            UiLog.debug(TAG, "onReceive. Gps status changed");
            // If the service is down and the user is not the admin, the method returns before the
            // listener hears anything.
            if (!JoynService.isRunning()) {
                if (WmcApplication.getInstance().isAdminUser()) {
                    UiLog.info(TAG, "Starting service");
                    Intent intent2 = new Intent(context, JoynService.class);
                    context.startService(intent2);
                } else {
                    return;
                }
            }
            if (listener != null) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                // Either provider being on counts as enabled; only both being off reports
                // disabled.
                if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                    listener.onProvidersEnabled();
                } else {
                    listener.onProvidersDisabled();
                }
            }
        }
    }

    public static void setListener(GpsStatusListener listener) {
        GPSStatusChangedReceiver.listener = listener;
    }

    public static void clearListener() {
        GPSStatusChangedReceiver.listener = null;
    }
}
