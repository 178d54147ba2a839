/*
 * Runs a delayed IMEI check for ServiceBroadcastReceiver. It stops early when a valid IMEI is
 * already known, when READ_PHONE_STATE is not granted, or when no TelephonyManager is available.
 * When the device id is readable it asks the default account for its SIM manager API; otherwise it
 * only logs a warning.
 */
package com.calmetra.wmc.application.receivers;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.AccountLoginManager;
import unnamed.UiLog;

/**
 * Task to check if the IMEI is valid or not.
 */
class ImeiValidationTask implements Runnable {

    final ServiceBroadcastReceiver receiver;

    ImeiValidationTask(ServiceBroadcastReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        if (ProvisioningUtils.hasValidImei()) {
            UiLog.debug("ServiceBroadcastReceiver", "scheduleIMEIValidation | run | Device IMEI already detected");
            return;
        }
        if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.READ_PHONE_STATE)) {
            UiLog.debug("ServiceBroadcastReceiver", "scheduleIMEIValidation | run | Missing READ_PHONE_STATE permission");
            return;
        }
        TelephonyManager telephonyManager =
                (TelephonyManager) COMLibApp.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            UiLog.errorMessage("ServiceBroadcastReceiver", "scheduleIMEIValidation | run | " + "Invalid TelephonyManager.");
            return;
        }
        // getDeviceId needs READ_PHONE_STATE, hence the permission check above. A null or empty
        // result is treated as no IMEI by the TextUtils check.
        String imei = telephonyManager.getDeviceId();
        if (!TextUtils.isEmpty(imei)) {
            AccountLoginManager.getDefaultManager().getAccount().getSimManagerApi();
        } else {
            UiLog.warnMessage("ServiceBroadcastReceiver", "scheduleIMEIValidation | run | " +
                    "Unable to get device IMEI.");
        }
    }
}
