package unnamed;

import com.calmetra.wmc.accounts.Account2;

/**
 * Called with the new connection state and the account it applies to. The account manager calls
 * onAccountAdded when an account is ready; by default that is handed to onAccountChanged.
 */
public interface AccountListener {
   default void onAccountChanged(@BaseSessionController.ConnectionState int state, Account2 account) {
   }

   default void onAccountChanged(Account2 account) {
   }

   default void onAccountAdded(Account2 account) {
      onAccountChanged(account);
   }
}
