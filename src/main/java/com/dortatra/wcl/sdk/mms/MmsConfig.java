package com.dortatra.wcl.sdk.mms;

import android.os.Bundle;
import android.telephony.SmsManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;

/**
 * MMS configuration taken from the app's global settings. Config type 1 means the app's own MMS
 * settings (proxy, MMSC) are used; otherwise the platform's.
 */
public final class MmsConfig {

    /** Size limit used when the settings give none (300 KB, the common carrier limit). */
    private static final int DEFAULT_MAX_MESSAGE_SIZE = 300 * 1024;

    private MmsConfig() {
    }

    private static GlobalSettingsInterface settings() {
        return COMLibApp.getGlobalSettings();
    }

    public static int getMmsConfigType() {
        return settings().getMmsConfigType();
    }

    public static int getMaxMessageSize() {
        final int size = settings().getMmsMaxSize();
        return size > 0 ? size : DEFAULT_MAX_MESSAGE_SIZE;
    }

    /** Whether the transaction id is appended to the content location when retrieving. */
    public static boolean getTransIdEnabled() {
        return false;
    }

    /** Overrides handed to SmsManager when sending: the app's size limit. */
    public static Bundle getMMSConfigOverrides() {
        final Bundle overrides = new Bundle();
        overrides.putInt(SmsManager.MMS_CONFIG_MAX_MESSAGE_SIZE, getMaxMessageSize());
        return overrides;
    }
}
