/*
 * Runs as a deferred task for a CallQualityHandler. It marks the id as the active call, then
 * either subscribes to the account's call events and refreshes call quality, or registers the
 * handler as an account listener.
 */
package unnamed;

import kotlin.Unit;
import com.calmetra.wmc.accounts.AccountManager;

final class AccountRefreshTask extends LambdaBase implements ResultSupplier {
  final CallQualityHandler controller;

  final int uniqueId;

  @Override
  public Object supply() {
    refreshAccount();

    return Unit.INSTANCE;
  }

  public final void refreshAccount() {
    CallQualityHandler.access$setActiveCallId$p(this.controller, uniqueId);
    com.calmetra.wmc.accounts.Account wcl = AccountManager.getInstance().
        getAccount(uniqueId);
    // A missing account and an unloaded one both take the listener branch.
    boolean doReserved = wcl != null;
    if (doReserved) {
      doReserved = wcl.isLoaded();
    }
    if (doReserved) {
      CallQualityHandler.access$subscribeCallEvents(this.controller, wcl);
      CallQualityHandler.access$updateCallQuality(controller);
    } else {
      AccountManager.getInstance().addAccountListener(this.controller);
    }
  }

  AccountRefreshTask(CallQualityHandler controller, int uniqueId) {
    super(0);

    this.controller = controller;
    this.uniqueId = uniqueId;
  }
}
