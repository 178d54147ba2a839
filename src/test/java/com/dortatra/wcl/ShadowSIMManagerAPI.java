package com.dortatra.wcl;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in, under Robolectric, for the native engine's provisioning state of an account: an account
 * that the engine has loaded holds the configuration that provisioning gave it, so it is
 * NOT_STARTED until the app starts it and ENABLED from then on; its subscribers are told when the
 * start changes it.
 */
@Implements(SIMManagerAPI.class)
public class ShadowSIMManagerAPI {
    private static final AtomicLong ids = new AtomicLong();

    private final Map<Long, SIMManagerAPI.StateChangedEventCallback> subscribers = new ConcurrentHashMap<>();
    private volatile boolean enabled;

    @Implementation
    protected SIMManagerDefinitions.State getState() {
        return enabled ? SIMManagerDefinitions.State.ENABLED : SIMManagerDefinitions.State.NOT_STARTED;
    }

    @Implementation
    protected SIMManagerDefinitions.Reason getReason() {
        return SIMManagerDefinitions.Reason.NONE;
    }

    @Implementation
    protected EventSubscription subscribeStateChangedEvent(SIMManagerAPI.StateChangedEventCallback callback) {
        long id = ids.incrementAndGet();
        subscribers.put(id, callback);
        return new EventSubscription(id);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        if (subscription != null) {
            subscribers.remove(subscription.getNativeRef());
        }
    }

    /** The started account's configuration is applied, and its subscribers are told. */
    void enable() {
        enabled = true;
        for (SIMManagerAPI.StateChangedEventCallback callback : subscribers.values()) {
            callback.onStateChanged(getState(), getReason());
        }
    }

    // The active SIM slot is the device's ready hard SIM slot, as the platform service lists it;
    // with none, a slot numbered -1 with no network codes, as the app's callers check.
    @Implementation
    protected SIMSlotInfo getActiveSIMSlotInfo() {
        for (SIMSlotInfo slot : PlatformService.getInstance().getSIMSlotInfoList()) {
            if (slot.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM && slot.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                return slot;
            }
        }
        SIMSlotInfo none = new SIMSlotInfo();
        none.setSlotId(-1);
        none.setMCC("");
        none.setMNC("");
        return none;
    }
}
