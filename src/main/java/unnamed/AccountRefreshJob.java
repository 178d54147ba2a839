/*
 * supply() calls refreshAccount(), which fetches the account for the owning CallQualityHandler's
 * active call id and, only when one is found and loaded, unsubscribes the handler from that
 * account's call events; supply then returns Kotlin's Unit.
 */
package unnamed;

import kotlin.Unit;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;

final class AccountRefreshJob extends LambdaBase implements ResultSupplier {
    final  CallQualityHandler owner;

    @Override
    public  Object supply() {
        refreshAccount();
        return Unit.INSTANCE;
    }

    public final void refreshAccount() {
        AccountManager2 accountManager = AccountManager.getInstance();
        Account account =  accountManager.getAccount(CallQualityHandler.access$getActiveCallId$p(owner));

        if (account != null && account.isLoaded()) {
            CallQualityHandler.access$unsubscribeCallEvents(owner, account);
        }
    }

    AccountRefreshJob( CallQualityHandler callQualityHandler) {
        super(0);
        this.owner =  callQualityHandler;
    }
}
