/*
 * Holds an owner, an item list and a listener until onReady fires, then passes all three to
 * RoamingHandler.runCheckHardSimList.
 */
package unnamed;

import java.util.List;

final class BoundCallback
implements VirtualRoamingHardSim.Callback {
    final RoamingHandler owner;
    final List            items;
    final IntValueListener listener;


    @Override
    public final void onReady() {
        RoamingHandler.runCheckHardSimList(owner, items, listener);
    }

    BoundCallback(RoamingHandler owner, List items, IntValueListener listener) {
        this.owner    = owner;
        this.items    = items;
        this.listener = listener;
    }
}
