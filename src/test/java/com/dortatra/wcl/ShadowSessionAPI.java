package com.dortatra.wcl;

import com.dortatra.wcl.api.SessionAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the sign-in server as the native engine reports it: the session
 * of an account that the engine has loaded (it holds the configuration that provisioning gave it)
 * is registered, and a new subscriber to its registration events is told so at once.
 */
@Implements(SessionAPI.class)
public class ShadowSessionAPI {
    @Implementation
    protected Session.SessionState getSessionState() {
        return Session.SessionState.REG_STATE_REGISTERED;
    }

    @Implementation
    protected long jniSubscribeRegistrationEvent(SessionAPI.EventRegistrationCallback callback) {
        callback.onEventRegistration(getSessionState(), Session.SessionRegistrationError.REG_ERROR_NONE, 0, 0);
        return callback.hashCode();
    }
}
