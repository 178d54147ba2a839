package com.dortatra.wcl;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in, under Robolectric, for the native engine's provisioning state of an account: an account
 * that the engine has loaded holds the configuration that provisioning gave it, so its state is
 * ENABLED, for no particular reason, and a new subscriber to its state is told so at once. Its
 * active SIM slot is the first ready one that the platform's telephony lists.
 */
@Implements(SIMManagerAPI.class)
public class ShadowSIMManagerAPI {
    @Implementation
    protected SIMManagerDefinitions.State getState() {
        return SIMManagerDefinitions.State.ENABLED;
    }

    @Implementation
    protected SIMManagerDefinitions.Reason getReason() {
        return SIMManagerDefinitions.Reason.NONE;
    }

    @Implementation
    protected EventSubscription subscribeStateChangedEvent(SIMManagerAPI.StateChangedEventCallback callback) {
        callback.onStateChanged(getState(), getReason());
        return new EventSubscription(callback.hashCode());
    }

    /** The active SIM slot: the first ready one that the platform's telephony lists, else none (slot -1, no network codes). */
    @Implementation
    protected SIMSlotInfo getActiveSIMSlotInfo() {
        for (SIMSlotInfo slot : PlatformService.getInstance().getSIMSlotInfoList()) {
            if (slot.getState() == SIMSlotInfo.SIMState.STATE_READY) {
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
