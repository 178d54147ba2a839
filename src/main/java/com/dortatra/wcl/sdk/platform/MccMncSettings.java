package com.dortatra.wcl.sdk.platform;

import android.content.Context;

import com.dortatra.wcl.sdk.platform.entities.MccMncItem;

/**
 * Per operator settings read once from the app's MCC/MNC settings file.
 */
public final class MccMncSettings {

    private static MccMncSettings sInstance;

    private final XmlMccMncSettingsParser mParser;

    private MccMncSettings(Context context) {
        mParser = new XmlMccMncSettingsParser(context.getApplicationContext());
    }

    public static synchronized MccMncSettings getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MccMncSettings(context);
        }
        return sInstance;
    }

    /** The first item matching the operator, or null. */
    public MccMncItem getSettings(String mcc, String mnc) {
        return mParser.getMatch(mcc, mnc);
    }
}
