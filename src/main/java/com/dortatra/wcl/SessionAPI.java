/*
 * Wraps native session calls and keeps a map from each registration-event callback to the long
 * handle its native subscription returned, so unsubscribing can hand the same handle back. The map
 * is shared static state, and both subscribe and unsubscribe lock on it.
 */
package com.dortatra.wcl;

import java.util.HashMap;

/**
 * Session Management API.
 */
public class SessionAPI {
    public interface EventRegistrationCallback {
        public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int error_rc, int retry_sis);
    }



    public SessionAPI() {
    }


    /**
     * A callback already in the map, as judged by its equals and hashCode, is not subscribed
     * again, so the native side sees it once.
     */
    public static void subscribeRegistrationEvent( EventRegistrationCallback callback ) {
        synchronized ( registrationEventSubscriptions ) {
            if ( !registrationEventSubscriptions.containsKey(callback) )
                registrationEventSubscriptions.put(callback, jniSubscribeRegistrationEvent(callback));
        }
    }

    /**
     * Removing before the native call means an unknown callback gets null back and nothing is
     * released.
     */
    public static void unsubscribeRegistrationEvent( EventRegistrationCallback callback ) {
        synchronized( registrationEventSubscriptions ) {
            Long handle = registrationEventSubscriptions.remove(callback);
            if ( handle != null )
                jniUnsubscribeRegistrationEvent(handle);
        }
    }

    /**
     * Retrieve the session state.
     *
     * @return an enum representing the current session state.
     */
    public native static Session.SessionState getSessionState();

    public native static void registerSession();
    public native static void unregisterSession();

    private native static long jniSubscribeRegistrationEvent( EventRegistrationCallback callback );
    private native static void jniUnsubscribeRegistrationEvent( long handle );

    private static HashMap<EventRegistrationCallback, Long> registrationEventSubscriptions = new HashMap<EventRegistrationCallback, Long>();
}
