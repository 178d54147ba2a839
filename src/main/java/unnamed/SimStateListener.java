/*
 * Contract for SIM state changes, delivering the new state, its reason and the affected account.
 */
package unnamed;

import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;

public interface SimStateListener {

    void onSimStateChanged(SIMManagerDefinitions.State state,
                           SIMManagerDefinitions.Reason reason,
                           Account account);
}
