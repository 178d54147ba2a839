/*
 * Defers clearing all virtual hard SIMs until readiness is signalled, then passes the stored
 * handler, item list and listener to RoamingHandler.runClearAllVirtualHardSims when onReady fires.
 */
package unnamed;

import java.util.List;

final class ClearVirtualHardSimsCallback implements VirtualRoamingHardSim.Callback {
    final RoamingHandler owner;
     final List items;
     final IntValueListener callback;

    ClearVirtualHardSimsCallback(RoamingHandler roamingHandler, List list, IntValueListener intValueListener) {
        this.owner = roamingHandler;
        this.items = list;
        this.callback = intValueListener;
    }

    @Override 
    public final void onReady() {
        RoamingHandler.runClearAllVirtualHardSims(this.owner, this.items, this.callback);
    }
}
