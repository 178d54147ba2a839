package unnamed;

import java.util.Set;

final class VirtualSimDiscoveryTask extends oha implements cha {
    final Set virtualSims;

    @Override
    public Object a() {
        processVirtualSims();
        return Qea.a;
    }

    public final void processVirtualSims() {
        // A null or empty set does nothing.
        if (this.virtualSims == null || this.virtualSims.isEmpty()) {
            return;
        }
        for (SimCardInfo virtualSimCard : (Set<SimCardInfo>) this.virtualSims) {
            UiLog.debug("KnownNetworksController", "onDiscoveryStateChanged | virtualSimCard=" + virtualSimCard);
            int discoveryType = virtualSimCard.getDiscoveryType();
            int simCardState = virtualSimCard.getSimCardState();
            // Only cards with discovery type 1 and SIM state 1 are saved. Every card is still
            // logged.
            if (discoveryType == 1 && simCardState == 1) {
                KnownNetworksController.saveNetworkInfoOf(KnownNetworksController.INSTANCE, virtualSimCard);
            }
        }
    }

    VirtualSimDiscoveryTask(Set set) {
        super(0);
        this.virtualSims = set;
    }
}
