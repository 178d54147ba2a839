/*
 * Tracks whether the device is on external power and, on Android M and later, whether it is in
 * idle mode, and passes changes to native code through JniPlatformService when COMLib is loaded.
 * registerReceiver subscribes to power connect, disconnect and idle broadcasts, then seeds the
 * cached power flag from a battery-changed intent. onReceive updates that flag on each power
 * broadcast. Reads and writes of the flag lock on the MutableBoolean itself.
 */
package com.dortatra.wcl.sdk.platform;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.util.MutableBoolean;

class PowerMonitor extends BroadcastReceiver {
    private static final String TAG = "COMLib.PowerMonitor";
    private final PowerManager mPowerManager;
    /**
     * Cached plugged-in state, written by onReceive and registerReceiver; the object also serves
     * as the lock for its own value.
     */
    private final MutableBoolean mPowerConnected = new MutableBoolean(false);
    PowerMonitor(final Context context) {
        mPowerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void onPowerIdleModeChanged(){
        final boolean isIdleMode = this.isDeviceIdle();

        if (COMLibApp.isCOMLibLoaded()) {
            JniPlatformService.onIdleModeChanged(isIdleMode);
        }
    }

    /**
     * Provide idle status of the device
     * @return true -> device in idle mode, false -> non idle mode
     */
    boolean isDeviceIdle() {
            // isDeviceIdleMode needs API 23 and a non-null service, so older devices report not
            // idle.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&  mPowerManager != null) {
                return mPowerManager.isDeviceIdleMode();
            }
        return false;
    }


    synchronized boolean isPowerConnected() {
        synchronized (mPowerConnected) {
            return mPowerConnected.value;
        }
    }

    /**
     * Will determine if this handset has power save mode as available and if the device is in power save mode at the moment
     * @return true - if in power save mode and it's set, false - if not in power save mode and not set
     */
    boolean isPowerSaveMode() {
        final boolean powerConnected;
        synchronized (mPowerConnected) {
            powerConnected = mPowerConnected.value;
        }
        // Short-circuiting keeps isPowerSaveMode off pre-Lollipop devices; powerConnected is used
        // only in the log line.
        final boolean isPowerSaveMode =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && mPowerManager.isPowerSaveMode();
        ReportManagerAPI.debug(TAG, "isPowerSaveMode | "
                + "isPowerSaveMode=" + isPowerSaveMode + " | isPowerConnected=" + powerConnected);
        return isPowerSaveMode;
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {

        // Idle broadcasts say nothing about the charger, so return before the cached power flag is
        // overwritten.
        if ("android.os.action.DEVICE_IDLE_MODE_CHANGED".equals(intent.getAction())){
            onPowerIdleModeChanged();
            return;
        }

        // Any other action, such as ACTION_POWER_DISCONNECTED, gives false.
        final boolean powerConnected = Intent.ACTION_POWER_CONNECTED.equals(intent.getAction());
        synchronized (mPowerConnected) {
            mPowerConnected.value = powerConnected;
        }
        if (COMLibApp.isCOMLibLoaded()) {
            JniPlatformService.onPowerConnectedChanged(powerConnected);
        }
    }

    void registerReceiver() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            intentFilter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
        }

        COMLibApp.register(this, intentFilter);

        final Intent batteryChangedIntent = COMLibApp.register(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        synchronized (mPowerConnected) {
            // EXTRA_PLUGGED of 0 means on battery; a missing extra yields -1 and counts as
            // connected, while a null intent counts as unplugged.
            mPowerConnected.value = batteryChangedIntent != null
                    && batteryChangedIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) != 0;
        }
    }

    void unregisterReceiver() {
        COMLibApp.unregister(this);
    }
}
