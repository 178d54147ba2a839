package unnamed;

import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;

/**
 * Listens for SIM state changes and reconfigures the slot while a reconfiguration is pending.
 */
class SimStateChangedListener implements SIMManagerAPI.StateChangedEventCallback {
    final ReconfigureStrategyTask owner;

    /**
     * Constructor.
     */
    SimStateChangedListener(ReconfigureStrategyTask owner) {


        this.owner = owner;
    }

    @Override
    public void onStateChanged(final SIMManagerDefinitions.State state, final SIMManagerDefinitions.Reason reason) {
        // The check and the reconfiguration run under GwSimCard.LOCK, so they cannot interleave
        // with other code holding that lock.
        synchronized (GwSimCard.LOCK) {
            // State and reason are ignored. Any change triggers a reconfiguration while a
            // subscription is pending.
            if (owner.owner.reconfigSubscription != null) {
                owner.owner.reconfigureSlot(owner.configuration, owner.slotId);
            }
        }
    }
}
