/*
 * Creates the call intent reader. Each call returns a new CallIntentReaderBase built from the
 * given controller and configuration map, which supplies the slot and subscription extras it looks
 * for.
 */
package com.dortatra.wcl.sdk.platform.device.intentreader.call;

import android.content.Context;

import com.dortatra.wcl.sdk.platform.device.DeviceConfigEntry;
import com.dortatra.wcl.sdk.platform.device.DeviceController;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Builds the call intent reader for the device configuration.
 */
public class CallIntentReaderFactory {

    private CallIntentReaderFactory() {
    }

    public static CallIntentReaderBase newCallIntentReader(Context context, DeviceController deviceController,
                                                           HashMap<String, ArrayList<DeviceConfigEntry>> config) {
        return new CallIntentReaderBase(deviceController, config);
    }
}
