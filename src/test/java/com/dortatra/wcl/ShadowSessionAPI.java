package com.dortatra.wcl;

import com.dortatra.wcl.api.SessionAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in, under Robolectric, for the sign-in server as the native engine reports it: the session
 * of an account that the engine has loaded (it holds the configuration that provisioning gave it)
 * is idle until the app starts the account and registers once the started account is enabled; its
 * subscribers are told then.
 */
@Implements(SessionAPI.class)
public class ShadowSessionAPI {
    private static final AtomicLong ids = new AtomicLong();

    private final Map<Long, SessionAPI.EventRegistrationCallback> subscribers = new ConcurrentHashMap<>();
    private volatile boolean registered;

    @Implementation
    protected Session.SessionState getSessionState() {
        return registered ? Session.SessionState.REG_STATE_REGISTERED : Session.SessionState.REG_STATE_IDLE;
    }

    @Implementation
    protected long jniSubscribeRegistrationEvent(SessionAPI.EventRegistrationCallback callback) {
        long id = ids.incrementAndGet();
        subscribers.put(id, callback);
        return id;
    }

    @Implementation
    protected void jniUnsubscribeRegistrationEvent(long subscriptionId) {
        subscribers.remove(subscriptionId);
    }

    /**
     * The started account's session registers: its subscribers are told, then its state reads
     * registered (the app drops an event whose state it already read, as it would one read in between).
     */
    void register() {
        for (SessionAPI.EventRegistrationCallback callback : subscribers.values()) {
            callback.onEventRegistration(Session.SessionState.REG_STATE_REGISTERED, Session.SessionRegistrationError.REG_ERROR_NONE, 0, 0);
        }
        registered = true;
    }
}
