/*
 * Reports the registration state of each identity, as a map from a string key to
 * RegCheckIdentityInfo, both on request and through callbacks, and gives the VoLTE order as an
 * int. Each callback is registered with native code at most once. The id returned by the native
 * subscribe is kept per callback and passed back on unsubscribe, with the map locked throughout.
 */
package com.dortatra.wcl.api.plugins;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.plugins.regcheck.RegCheckIdentityInfo;

import java.util.HashMap;

/**
 * Registration check plugin of one COMLib: registration state of each identity (IMS public
 * identities) and the order of VoLTE among the registrations.
 */
public class RegCheckPluginAPI {
    private COMLib m_comlib;

    public interface IdentitiesRegistrationEventCallback {
        void onIdentitiesRegistrationEvent(HashMap<String, RegCheckIdentityInfo> identitiesState);
    }

    private final HashMap<IdentitiesRegistrationEventCallback, Long> subscriptions = new HashMap<>();

    public RegCheckPluginAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    public native HashMap<String, RegCheckIdentityInfo> getIdentitiesState();

    public native int getVoLTEOrder();

    public void subscribeIdentitiesRegistrationEvent(IdentitiesRegistrationEventCallback callback) {
        synchronized (subscriptions) {
            // A callback already in the map is not subscribed again, so one unsubscribe always
            // removes it completely.
            if (!subscriptions.containsKey(callback))
                subscriptions.put(callback, jniSubscribeIdentitiesRegistrationEvent(callback));
        }
    }

    public void unsubscribeIdentitiesRegistrationEvent(IdentitiesRegistrationEventCallback callback) {
        synchronized (subscriptions) {
            Long subId = subscriptions.remove(callback);
            if (subId != null)
                jniUnsubscribeIdentitiesRegistrationEvent(subId);
        }
    }

    private native long jniSubscribeIdentitiesRegistrationEvent(IdentitiesRegistrationEventCallback callback);

    private native void jniUnsubscribeIdentitiesRegistrationEvent(long subscriptionId);
}
