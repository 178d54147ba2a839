package com.callator.mobile.configuration;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings the ad server sends with its responses (ad timers, resource retention, notification
 * options), kept in the SDK's preferences.
 */
public final class AppConfiguration {

    private static final String PREFS = "callator_app_configuration";

    private static AppConfiguration sInstance;

    private SharedPreferences mPreferences;

    private AppConfiguration() {
    }

    public static synchronized AppConfiguration getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfiguration();
        }
        return sInstance;
    }

    public synchronized void init(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Stores a value received from the server. */
    public synchronized void setValue(String key, String value) {
        if (mPreferences != null) {
            mPreferences.edit().putString(key, value).apply();
        }
    }

    public synchronized String getString(String key) {
        return mPreferences == null ? null : mPreferences.getString(key, null);
    }

    /** The value as an Integer, or null when missing or not a number. */
    public Integer getInteger(String key) {
        String value = getString(key);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The value as an int, 0 when missing. */
    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defaultValue) {
        Integer value = getInteger(key);
        return value != null ? value : defaultValue;
    }
}
