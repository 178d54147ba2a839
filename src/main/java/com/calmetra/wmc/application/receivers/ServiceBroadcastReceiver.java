/*
 * Starts the app's foreground service from a broadcast; on boot it also schedules a delayed IMEI
 * check when no valid IMEI is known yet. After that, each broadcast goes on only for the admin
 * user, is skipped when the platform SMS module reports ready, and starts the service only if it
 * is not already running.
 */
package com.calmetra.wmc.application.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.application.JoynService;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

/**
 * Receiver to handle service start on phone boot.
 */
public class ServiceBroadcastReceiver extends BroadcastReceiver {

    /**
     * Posts an ImeiValidationTask on the main looper to run after 150000 ms, which is two and a
     * half minutes.
     */
    private void scheduleImeiValidation() {
        UiLog.debug("ServiceBroadcastReceiver", "scheduleIMEIValidation | Scheduling imei validation in 150000 millis");
        Handler handler = new Handler(Looper.getMainLooper());
        ImeiValidationTask imeiValidationTask = new ImeiValidationTask(this);
        handler.postDelayed(imeiValidationTask, 150000L);
    }

    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        UiLog.info("ServiceBroadcastReceiver", "onReceive | intent=" + DebugStrings.intentToString(intent));
        // Check if it is an valid broadcast
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            if (!ProvisioningUtils.hasValidImei()) {
                UiLog.debug("ServiceBroadcastReceiver", "onReceive | action=ACTION_BOOT_COMPLETED | Invalid imei.");
                scheduleImeiValidation();
            }
        }
        // The IMEI scheduling above runs before this check, so it happens for any user, while the
        // service start below is limited to the admin user.
        if (!WmcApplication.getInstance().isAdminUser()) {
            return; // Do not deal with any other user than the admin
        }
        if (PlatformService.getInstance().smsModule().isReady()) {
            UiLog.debug("ServiceBroadcastReceiver", "onReceive | Service already started. Discarding request.");
            return;
        }
        if (!JoynService.isRunning()) {
            // Start service
            UiLog.debug("ServiceBroadcastReceiver", "onReceive | Starting service");
            // startForegroundService lets the service be started from the background on newer
            // Android versions; the service must then call startForeground.
            ContextCompat.startForegroundService(context, new Intent(context, JoynService.class));
        }
    }
}
