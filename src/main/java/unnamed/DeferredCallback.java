/*
 * Holds a handler, an item list and a listener, and when the hard SIM callback reports ready,
 * hands all three to RoamingHandler.runCheckHardSimList.
 */
package unnamed;

import java.util.List;

final class DeferredCallback implements VirtualRoamingHardSim.Callback {
    final RoamingHandler roamingHandler;
    final List itemList;
    final IntValueListener responseListener;

    @Override
    public final void onReady() {
        RoamingHandler.runCheckHardSimList(roamingHandler, itemList, responseListener);
    }

    DeferredCallback(RoamingHandler owner, List items, IntValueListener responseListener) {
        roamingHandler = owner;
        itemList = items;
        this.responseListener = responseListener;
    }
}
