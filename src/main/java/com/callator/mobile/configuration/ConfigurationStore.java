package com.callator.mobile.configuration;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's static configuration: where the ad server is and the identifiers the SDK uses with
 * it. ConfigurationLoader fills it from the app's resources.
 */
public final class ConfigurationStore {

    private static final ConfigurationStore sInstance = new ConfigurationStore();

    private final Map<String, String> mValues = new HashMap<>();

    private ConfigurationStore() {
    }

    public static ConfigurationStore getInstance() {
        return sInstance;
    }

    synchronized void putValue(String key, String value) {
        mValues.put(key, value);
    }

    /** The value of the key, or null when it is not configured. */
    public synchronized String getValue(String key) {
        return mValues.get(key);
    }

    /** The value of the key, or "" when it is not configured. */
    public synchronized String getString(String key) {
        String value = mValues.get(key);
        return value != null ? value : "";
    }
}
