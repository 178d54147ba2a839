/*
 * When run, logs each SimCardInfo in the set and saves network info through
 * KnownNetworksController for cards whose discovery type and SIM card state are both 1. A null or
 * empty set does nothing.
 */
package unnamed;

import java.util.Set;

final class VirtualSimDiscoveryTask implements Runnable {
    final Set virtualSims;

    @Override
    public void run() {
        processVirtualSims();
    }

    public final void processVirtualSims() {
        if (this.virtualSims == null || this.virtualSims.isEmpty()) {
            return;
        }
        for (SimCardInfo virtualSimCard : (Set<SimCardInfo>) this.virtualSims) {
            UiLog.debug("KnownNetworksController", "onDiscoveryStateChanged | virtualSimCard=" + virtualSimCard);
            int discoveryType = virtualSimCard.getDiscoveryType();
            int simCardState = virtualSimCard.getSimCardState();
            // Type 1 with state 0 is skipped.
            if (discoveryType == 1 && simCardState == 1) {
                KnownNetworksController.saveNetworkInfoOf(KnownNetworksController.INSTANCE, virtualSimCard);
            }
        }
    }

    VirtualSimDiscoveryTask(Set set) {
        this.virtualSims = set;
    }
}
