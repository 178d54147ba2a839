/*
 * When run, decides whether a GwSimCard should reconfigure its SIM manager now, drop a pending
 * request, or wait for a state change. It does nothing until the owner's account is loaded.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerDefinitions;

class ReconfigureStrategyTask extends BaseRunnable {

    final GwSimCard owner;
    final int configuration;
    final Integer slotId;

    ReconfigureStrategyTask(GwSimCard owner, Integer slotId, int configuration) {
        this.owner = owner;
        this.slotId = slotId;
        this.configuration = configuration;
    }

    @Override
    public void run() {
        if (owner.account == null || !owner.account.isLoaded()) {
            UiLog.debug("GwSIMCard", "doReconfigureStrategy | account not ready");
            return;
        }
        // A pending request is abandoned when the manager already reports ENABLED.
        if (owner.hasPendingReconfig() && owner.getSimManagerState() == SIMManagerDefinitions.State.ENABLED) {
            UiLog.debug("GwSIMCard", "doReconfigureStrategy | cancel reconfigure, already reached ENABLED");
            owner.cancelPendingReconfiguration();

        } else if (owner.isManagerReady()) {
            UiLog.debug("GwSIMCard", "doReconfigureStrategy | isFinalState");
            owner.cancelPendingReconfiguration();
            // A null slot id selects the overload without a slot; otherwise the slot is passed
            // along.
            if (slotId == null) {
                UiLog.debug("GwSIMCard", "doReconfigureStrategy | reconfigure false");
                owner.account.getSimManagerApi().reconfigure(configuration);
            } else {
                UiLog.debug("GwSIMCard", "doReconfigureStrategy | reconfigureWithSlotId");
                owner.account.getSimManagerApi().reconfigure(configuration, slotId);
            }
            // Remembers the SIM state seen at reconfiguration time.
            owner.previousState = owner.simState;

        } else if (owner.reconfigSubscription == null) {
            UiLog.debug("GwSIMCard", "doReconfigureStrategy | scheduling reconfigure");
            // Registers a state listener wrapping this task only when none exists yet; the
            // assignment is made under GwSimCard.LOCK.
            synchronized (GwSimCard.LOCK) {
                owner.reconfigSubscription = owner.account.getSimManagerApi()
                        .subscribeStateChangedEvent(new SimStateChangedListener(this));
            }
        }
    }
}
