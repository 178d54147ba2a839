/*
 * Drives network registration of one account through native calls and reports its outcome to
 * registration callbacks. Each callback is stored with the id its native subscription returned, so
 * unsubscribing can cancel exactly that native subscription. Both operations lock the same map, so
 * a subscribe and an unsubscribe for one callback are not interleaved.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.Session;

import java.util.HashMap;

/**
 * Registration of one COMLib's account with the network.
 */
public class SessionAPI {
    private COMLib m_comlib;

    public interface EventRegistrationCallback {
        void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int errorCode, int retryAfter);

        /** The session was reset; callbacks that keep no session state ignore it. */
        default void onSessionReset() {
        }
    }

    /**
     * Keyed by callback equality, so unsubscribing needs the same instance; a fresh lambda will
     * not match and leaves the native subscription in place.
     */
    private final HashMap<EventRegistrationCallback, Long> registrationEventSubscriptions = new HashMap<>();

    SessionAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    public native Session.SessionState getSessionState();

    public native void registerSession();

    public native void unregisterSession();

    /**
     * One native subscription per callback; subscribing the same callback again does nothing.
     */
    public void subscribeRegistrationEvent(EventRegistrationCallback callback) {
        synchronized (registrationEventSubscriptions) {
            if (!registrationEventSubscriptions.containsKey(callback))
                registrationEventSubscriptions.put(callback, jniSubscribeRegistrationEvent(callback));
        }
    }

    public void unsubscribeRegistrationEvent(EventRegistrationCallback callback) {
        synchronized (registrationEventSubscriptions) {
            Long subId = registrationEventSubscriptions.remove(callback);
            if (subId != null)
                jniUnsubscribeRegistrationEvent(subId);
        }
    }

    private native long jniSubscribeRegistrationEvent(EventRegistrationCallback callback);

    private native void jniUnsubscribeRegistrationEvent(long subscriptionId);
}
