/*
 * Result callback for an outgoing conference action. It first clears the manager's modify flag and
 * the conference-in-progress flag, then either continues with multi-conference handling or reports
 * the call as not made.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.calmetra.wmc.accounts.Account;

import unnamed.UiLog;

class OutgoingConferenceCallback implements ConferenceCallAPI.ConferenceCallActionCallback {

    final CallsManagerImpl manager;
    final URI uri;
    final Account account;
    final CallDefinitions.CallType callType;

    OutgoingConferenceCallback(CallsManagerImpl manager, URI uri, Account account,
                                         CallDefinitions.CallType callType) {
        this.manager = manager;
        this.uri = uri;
        this.account = account;
        this.callType = callType;
    }

    @Override
    public void onConferenceCallAction(URI uri, boolean success) {

        // Set modification as complete
        manager.setModifyInProgress(false);

        ConferenceManager.getInstance().setConferenceInProgress(false);

        // The check uses the URI stored at construction, not the callback parameter of the same
        // name, and a success whose URI is missing from ongoingCalls still takes the failure
        // branch.
        if (success && manager.ongoingCalls.containsKey(this.uri)) {
            manager.handleOutgoingMultiConferenceSupport(account, this.uri, callType);
        } else {
            UiLog.w("CallsManager", "handleOutgoingMultiConferenceSupport | onConferenceCallAction | " +
                    "Conference waiting. Unable to hold call. Call not established | " + "username=" + uri.getUsername());
            // onMakeCall receives the stored URI with false, while the log above prints the
            // parameter's username.
            manager.onMakeCall(this.uri, false);
        }
    }
}
