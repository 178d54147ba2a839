package com.dortatra.wcl;

import com.dortatra.wcl.api.ConfigAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in, under Robolectric, for the native engine's configuration events of an account: the
 * account holds the configuration read from the file that its account config names when it was
 * loaded (see ShadowConfiguration); a new subscriber to configuration changes is told it at once, and
 * every subscriber again when the engine applies it at the account's start (ShadowCOMLib) or after
 * a new configuration from the provisioning server (reconfigure).
 */
@Implements(ConfigAPI.class)
public class ShadowConfigAPI {
    private Configuration configuration;
    private final List<ConfigAPI.ConfigChangedEventCallback> subscribers = new CopyOnWriteArrayList<>();

    private String path;
    private long nativeRef;

    /** Reads the account's configuration file (ShadowCOMLibCore calls it when it loads the account). */
    void load(String path, long nativeRef) {
        this.path = path;
        this.nativeRef = nativeRef;
        configuration = ReflectionHelpers.callConstructor(Configuration.class, ClassParameter.from(long.class, nativeRef));
        ((ShadowConfiguration) Shadow.extract(configuration)).load(path);
    }

    @Implementation
    protected EventSubscription subscribeConfigChangedEvent(ConfigAPI.ConfigChangedEventCallback callback) {
        subscribers.add(callback);
        if (configuration != null) {
            callback.onConfigChangedEvent(configuration, false);
        }
        return new EventSubscription(callback.hashCode());
    }

    /**
     * The provisioning server sends the account a new configuration, which the engine stores in the
     * account's file: the engine reads that file again and applies it.
     */
    public void reconfigure() {
        load(path, nativeRef);
        apply();
    }

    /** The engine applies the account's configuration (at the account's start): the subscribers are told it. */
    void apply() {
        for (ConfigAPI.ConfigChangedEventCallback subscriber : subscribers) {
            subscriber.onConfigChangedEvent(configuration, false);
        }
    }
}
