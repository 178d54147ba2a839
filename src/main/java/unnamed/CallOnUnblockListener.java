/*
 * Reacts to a peer result and starts a call through the owning fragment with the stored item,
 * account and action.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;

final class CallOnUnblockListener implements PeerResultListener {
    final CallLogFragment owner;
    final CallLogItem item;
    final Account account;
    final int action;

    @Override
    public final void onResult(URI uri, boolean result) {
        // Only a true result starts the call; on false nothing happens, and the URI is never read.
        if (result) {
            CallLogFragment.startCallFor(this.owner, this.item, this.account, this.action);
        }
    }

    CallOnUnblockListener(CallLogFragment owner, CallLogItem item, Account account, int action) {
        this.owner = owner;
        this.item = item;
        this.account = account;
        this.action = action;
    }
}
