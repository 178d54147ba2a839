package unnamed;

import com.dortatra.wcl.CallDefinitions.CallType;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallsManager;

/**
 * Places the call with the other account, the one that is registered, when the account of the
 * given type cannot.
 */
final class CallPlaceTask implements Runnable {

    final int accountType;
    final URI uri;
    final CallType callType;

    CallPlaceTask(int accountType, URI uri, CallType callType) {
        this.accountType = accountType;
        this.uri = uri;
        this.callType = callType;
    }

    @Override
    public void run() {
        Account account = AccountManager.getInstance().getAccountAt(accountType == 0 ? 1 : 0);
        if (account == null) {
            UiLog.warnMessage("CallUtils", "placeCallWithAccount | no other account | type=" + accountType);
            return;
        }
        if (CallUtils.isVideoCallType(callType)) {
            CallsManager.getInstance().startVideoCall(uri, false, account);
        } else {
            CallsManager.getInstance().startVoiceCall(uri, false, account);
        }
    }
}
