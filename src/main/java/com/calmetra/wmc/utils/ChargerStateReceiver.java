/*
 * Handles battery broadcasts by comparing the plugged state with the value cached in DeviceUtils;
 * only when it changes does it update the cache and notify each registered charger listener.
 */
package com.calmetra.wmc.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

final class ChargerStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A missing extra gives -1, which matches the cache's initial value.
        final int chargerState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        if (chargerState == DeviceUtils.chargerState) {
            return;
        }

        DeviceUtils.chargerState = chargerState;

        for (final DeviceUtils.ChargerListener listener : DeviceUtils.chargerListeners) {
            listener.onChargerStateChanged(chargerState);
        }
    }
}
