package com.dortatra.wcl.api;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;

/**
 * All configuration access is native. Unlike ConferenceCallAPI, no Java-side registry is kept, so
 * subscribing the same callback twice is not filtered here. Each subscription is released by
 * passing its returned EventSubscription to unsubscribe.
 */
public class ConfigAPI {
    private COMLib m_comlib;

    /**
     * Package-private, so only code in com.dortatra.wcl.api creates instances; the COMLib is stored as
     * given.
     */
    ConfigAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * Load the current configuration data asynchronously. The configuration data is reported through the given ConfigLoadedCallback.
     *
     * @param asyncResponseCallback The asynchronous response handler which will be notified on completion.
     */
    public native void loadConfig(ConfigLoadedCallback asyncResponseCallback);

    /**
     * Register to be notified when the current configuration data is changed.
     *
     * @param callback notified when current configuration data is changed.
     */
    public native EventSubscription subscribeConfigChangedEvent(ConfigChangedEventCallback callback);

    /**
     * Register to be notified when post configuration steps are done.
     *
     * @param callback notified when post configuration steps are done.
     */
    public native EventSubscription subscribePostConfigDoneEvent(PostConfigDoneEventCallback callback);

    /**
     * Unsubscribe EventSubscription.
     */
    public native void unsubscribe(EventSubscription subscription);


    /**
     * This is the callback handler used when post configuration steps are done.
     *
     * @param data configuration data.
     * @param isSuccess true if successfully done.
     */
    public interface PostConfigDoneEventCallback {
        void onPostConfigDone(Configuration data, boolean isSuccess);
    }

    /**
     * This is the callback handler used when current configuration is changed.
     *
     * @param data current configuration data.
     */
    public interface ConfigChangedEventCallback {
        void onConfigChangedEvent(Configuration data, boolean isRemove);
    }

    /**
     * This is the callback handler used when current configuration is loaded.
     *
     * @param data current configuration data.
     */
    public interface ConfigLoadedCallback {
        void onConfigLoaded(Configuration data);
    }
}
