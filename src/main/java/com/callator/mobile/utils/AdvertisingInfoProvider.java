package com.callator.mobile.utils;

import android.content.Context;
import android.provider.Settings;

import com.callator.mobile.model.AdvertisingInfo;

/**
 * Reads the device's advertising id from the secure settings; not available when none is set.
 */
public final class AdvertisingInfoProvider {

    private AdvertisingInfoProvider() {
    }

    public static AdvertisingInfo getAdvertisingInfo(Context context) {
        return new AdvertisingInfo(Settings.Secure.getString(context.getContentResolver(), "advertising_id"));
    }
}
