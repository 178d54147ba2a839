/*
 * Once the virtual roaming hard SIM reports ready, runs the owner's hard-SIM list check with the
 * items and listener captured at construction.
 */
package unnamed;

import java.util.List;

final class DispatchCallback implements VirtualRoamingHardSim.Callback {

    final List items;
    final IntValueListener listener;
    final RoamingHandler owner;

    DispatchCallback(RoamingHandler owner, List items, IntValueListener listener) {
        this.owner = owner;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final void onReady() {
        RoamingHandler.runCheckHardSimList(owner, items, listener);
    }
}
