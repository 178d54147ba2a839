/*
 * Captures one SIM state change and, when run, delivers its state, reason and account to each
 * listener in the owner's statusListeners, in iteration order.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;

class SimStateNotifier extends BaseRunnable {
    SimStateNotifier(final BaseSessionController contactsController, final SIMManagerDefinitions.State state, final SIMManagerDefinitions.Reason reason, final Account account) {
        this.owner = contactsController;
        this.state = state;
        this.reason = reason;
        this.account = account;
    }

    public void run() {
        // The listener collection is read when run executes, not at construction. Listeners added
        // in between are therefore notified.
        for (final SimStateListener simStateListener : this.owner.statusListeners) {
            simStateListener.onSimStateChanged(this.state, this.reason, this.account);
        }
    }

    final SIMManagerDefinitions.Reason reason;
    final Account account;
    final BaseSessionController owner;

    final SIMManagerDefinitions.State state;
}
