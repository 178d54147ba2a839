package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;

/**
 * Reads core settings by int key and reports their changes. Every read and subscription is native,
 * and the keys are expected to be values of CoreSettingKey.
 */
public class CoreSettingsAPI {

    /**
     * Set only by the constructor and never reassigned in this class.
     */
    private COMLibCore mCore;

    // ---- Constructors ----

    /**
     * Creates a new instance.
     *
     * @param comlibcore {@link COMLibCore} class instance.
     */
    CoreSettingsAPI(COMLibCore comlibcore) {
        // Package-private constructor, so instances are created only from within com.dortatra.wcl.api.
        mCore = comlibcore;
    }

    /**
     * The changed value always arrives as a String, even for settings that getBooleanValue reads,
     * so a receiver must convert the value itself.
     */
    public interface CoreSettingChangedCallback {
        /**
         * A new settings change arrives from the Services, providing which setting key and its newly set value.
         *
         * @param key Setting key.
         * @param value Setting value.
         */
        void onCoreSettingChanged(int key, String value);
    }

    /**
     * Retrieves the value that relates to the given key. The specified argument should be a value of {@link com.dortatra.wcl.CoreSettingKey}.
     *
     * @param key Setting key.
     * @return String value related to the specified key.
     */
    public native String getStringValue(final int key);


    /**
     * Retrieves a boolean value that relates to the given key. The specified argument should be a value of {@link com.dortatra.wcl.CoreSettingKey}.
     *
     * @param key Setting key.
     * @return Boolean value related to the specified key.
     */
    public native boolean getBooleanValue(final int key);

    /**
     * Retrieves the value related to the given key or the default value in case that key has no value.
     * The specified key argument should be a value of {@link com.dortatra.wcl.CoreSettingKey}.
     *
     * @param key          Setting key.
     * @param defaultValue Default value to use in case of empty setting value.
     * @return String value related to the specified key or default value.
     */
    public native String getStringValue(final int key, final String defaultValue);

    /**
     * Retrieves the boolean value related to the given key or the default value in case that key has no value.
     * The specified key argument should be a value of {@link com.dortatra.wcl.CoreSettingKey}.
     *
     * @param key          Setting key.
     * @param defaultValue Default value to use in case of empty setting boolean value.
     * @return Boolean value related to the specified key or default value.
     */
    public native boolean getBooleanValue(final int key, final String defaultValue);

    /**
     * Allows subscribing to changes when a specified settings' value was updated.
     *
     * @param callback Notify back when a key setting has been changed. A settings key can be a value of {@link com.dortatra.wcl.CoreSettingKey}
     * @param key      Specified settings key.
     * @return The event subscription instance.
     */
    public EventSubscription subscribeCoreSettingChanged(final CoreSettingChangedCallback callback, final int key) {
        // A shortcut that passes a null value to the native overload. Whatever filtering a null
        // value implies is decided there.
        return subscribeCoreSettingChanged(callback, key, null);
    }

    /**
     * Allows subscribing to changes when a specified settings' value was updated.
     *
     * @param callback Notify back when a key setting has been changed. A settings key can be a value of {@link com.dortatra.wcl.CoreSettingKey}
     * @param key      Specified settings key.
     * @param value    Specified setting value.
     * @return The event subscription instance.
     */
    public native EventSubscription subscribeCoreSettingChanged(final CoreSettingChangedCallback callback, final int key, final String value);

    /**
     * Unsubscribes from an event.
     *
     * @param subscription {@link EventSubscription} to unsubscribe.
     */
    public native void unsubscribe(EventSubscription subscription);
}
