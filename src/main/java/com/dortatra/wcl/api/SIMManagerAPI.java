package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

/**
 * Service state on the active SIM of one COMLib, and its (re)configuration.
 */
public class SIMManagerAPI {
    private COMLib m_comlib;

    public interface StateChangedEventCallback {
        void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason);
    }

    public interface ActiveSIMCardChangedCallback {
        void onActiveSIMCardChanged(SIMSlotInfo oldActiveSIMSlotInfo, SIMSlotInfo newActiveSIMSlotInfo);
    }

    SIMManagerAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * Reconfigures the active SIM slot; see {@link #reconfigure(int, int)}.
     */
    public void reconfigure(int flags) {
        reconfigure(flags, -1);
    }

    /**
     * Starts a new configuration of the service. flags tells the engine what to refresh; slotId
     * -1 means the active slot.
     */
    public native void reconfigure(int flags, int slotId);

    public native SIMManagerDefinitions.State getState();

    public native SIMManagerDefinitions.Reason getReason();

    public native SIMSlotInfo getActiveSIMSlotInfo();

    /**
     * Keep the returned subscription and release it with unsubscribe.
     */
    public native EventSubscription subscribeStateChangedEvent(StateChangedEventCallback callback);

    public native EventSubscription subscribeActiveSIMCardChangedEvent(ActiveSIMCardChangedCallback callback);

    public native void unsubscribe(EventSubscription subscription);
}
