/*
 * Once ready, passes the first SIM slot and the remaining slots to RoamingHandler to remove
 * previous virtual hard SIMs.
 */
package unnamed;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.List;

final class SimSlotCallback implements VirtualRoamingHardSim.Callback {
    final RoamingHandler owner;
    final List slots;
    final IntValueListener listener;

    @Override
    public final void onReady() {
        // A null or empty slot list does nothing, and the listener is not passed anywhere.
        if(this.slots != null && !this.slots.isEmpty()) {
            // drop(…, 1) gives a new list without the head; with three slots, slot 0 is passed
            // alone and slots 1 and 2 form the rest.
            RoamingHandler.runRemovePreviousVirtualHardSims(this.owner, (SIMSlotInfo)this.slots.get(0), kotlin.collections.CollectionsKt.drop((Iterable)this.slots, 1), listener);
        }

    }

    SimSlotCallback(RoamingHandler handler, List slots, IntValueListener listener) {
        this.owner = handler;
        this.slots = slots;
        this.listener = listener;
    }
}
