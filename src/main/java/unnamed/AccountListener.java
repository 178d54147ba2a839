package unnamed;

import com.calmetra.wmc.accounts.Account2;

/**
 * Called with the new connection state and the account it applies to.
 */
public interface AccountListener {
   void onAccountChanged(@BaseSessionController.ConnectionState int state, Account2 account);
}
