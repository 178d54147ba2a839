/*
 * Handles each delivered intent on the IntentService worker thread by logging it and asking the
 * shared device configuration manager to refresh.
 */
package com.calmetra.wmc.config;

import android.app.IntentService;
import android.content.Intent;

import com.calmetra.wmc.utils.DebugStrings;

import unnamed.UiLog;

/**
 * Service that triggers a refresh of the device configuration
 */
public class DeviceConfigRenewService extends IntentService
{
    public DeviceConfigRenewService()
    {
        super("DeviceConfigRenewService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        UiLog.info(TAG, "onHandleIntent | intent=" + DebugStrings.intentToString(intent));
        // Intent contents are not read; every delivery triggers the same refresh.
        DeviceConfigManager.getInstance().refreshDeviceCfg();
    }

    private static final String TAG = "DeviceConfigRenewService";
}
