package unnamed;

import com.calmetra.wmc.accounts.Account;

/**
 * Told when an account has been loaded. The account manager reports it as onAccountAdded.
 */
public interface AccountReadyListener extends AccountListener {

    void onAccountReady(Account account);

    @Override
    default void onAccountAdded(Account account) {
        onAccountReady(account);
    }
}
