package unnamed;

import com.calmetra.wmc.accounts.Account2;

/**
 * Told when an account has been loaded. The account manager reports it as onAccountAdded.
 */
public interface AccountReadyListener extends AccountListener {

    void onAccountReady(Account2 account);

    @Override
    default void onAccountAdded(Account2 account) {
        onAccountReady(account);
    }
}
