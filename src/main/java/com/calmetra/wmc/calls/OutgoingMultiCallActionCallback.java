/*
 * Handles the result of holding the current call before placing an outgoing one. The outgoing
 * setup continues only when the hold succeeded and the stored URI is still among
 * CallsManagerImpl's ongoing calls. Otherwise it logs a warning and reports the call to onMakeCall
 * as unsuccessful.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.accounts.Account;

import unnamed.UiLog;

class OutgoingMultiCallActionCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl callsManager;
    final URI uri;
    final Account account;
    final CallDefinitions.CallType callType;

    OutgoingMultiCallActionCallback(CallsManagerImpl callsManager, URI uri, Account account,
            CallDefinitions.CallType callType) {
        this.callsManager = callsManager;
        this.uri = uri;
        this.account = account;
        this.callType = callType;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        callsManager.setModifyInProgress(false);
        // The stored field this.uri is the one checked and passed on; the callback's uri parameter
        // only appears in the warning.
        if (success && callsManager.ongoingCalls.containsKey(this.uri)) {
            callsManager.handleOutgoingMultiConferenceSupport(account, this.uri, callType);
        } else {
            UiLog.warnMessage("CallsManager",
                    "handleOutgoingMultiCallSupport | onCallAction | Call "
                            + "waiting. Unable to hold call. Call not established | username="
                            + uri.getUsername());
            callsManager.onMakeCall(this.uri, false);
        }
    }
}
