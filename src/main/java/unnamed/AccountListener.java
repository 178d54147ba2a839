package unnamed;

import com.calmetra.wmc.accounts.Account;

/**
 * Called with the new connection state and the account it applies to. The account manager calls
 * onAccountAdded when an account is ready; by default that is handed to onAccountChanged.
 */
public interface AccountListener {
   default void onAccountChanged(@BaseSessionController.ConnectionState int state, Account account) {
   }

   default void onAccountChanged(Account account) {
   }

   default void onAccountAdded(Account account) {
      onAccountChanged(account);
   }
}
