/*
 * Creates the MMS connectivity manager. Each call returns a new MMSManagerBase over the context's
 * ConnectivityManager, for single and multi SIM devices alike.
 */
package com.dortatra.wcl.sdk.platform.device.mms;

import android.content.Context;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the MMS connectivity manager of the device.
 */
public class MMSManagerFactory {

    private MMSManagerFactory() {
    }

    public static MMSManagerBase newMMSManager(Context context, DeviceController deviceController,
                                               HashMap<String, ArrayList<DeviceConfigEntry>> config, boolean multiSIMDevice) {
        return new MMSManagerBase(context);
    }
}
