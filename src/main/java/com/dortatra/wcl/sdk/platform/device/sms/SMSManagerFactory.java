/*
 * Creates the SMS sender. Each call returns a new SMSManagerBase built with the controller and the
 * multi SIM flag.
 */
package com.dortatra.wcl.sdk.platform.device.sms;

import android.content.Context;

import com.dortatra.wcl.sdk.platform.device.DeviceController;

/**
 * Builds the SMS manager of the device.
 */
public class SMSManagerFactory {

    private SMSManagerFactory() {
    }

    public static SMSManagerBase newSMSManager(Context context, DeviceController deviceController, boolean multiSIMDevice) {
        return new SMSManagerBase(deviceController, multiSIMDevice);
    }
}
