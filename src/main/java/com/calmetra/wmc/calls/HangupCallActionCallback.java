/*
 * Receives the outcome of a hangup started by TerminateCallRunnable. It only logs the peer
 * username and success flag at warning level, whatever the result.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.UiLog;

class HangupCallActionCallback implements CallAPI.CallActionCallback {

    final TerminateCallRunnable owner;

    HangupCallActionCallback(TerminateCallRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        UiLog.warnMessage("CallsManager", "terminateCallFromCallback | run | onCallAction "
                + "| username=" + uri.getUsername() + " | success=" + success);
    }
}
