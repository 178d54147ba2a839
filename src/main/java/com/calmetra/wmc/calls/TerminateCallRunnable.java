/*
 * Hangs up the call with the stored URI on the CallAPI that CallsManagerImpl resolves for it,
 * passing a HangupCallActionCallback built from this runnable. When no API is found, it only logs
 * at debug level.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class TerminateCallRunnable extends BaseRunnable {

    final CallsManagerImpl callsManager;
    final URI uri;

    TerminateCallRunnable(CallsManagerImpl callsManager, URI uri) {
        this.callsManager = callsManager;
        this.uri = uri;
    }

    @Override
    public void run() {
        CallAPI callApi = callsManager.getCallApiForUri(uri);
        if (callApi == null) {
            UiLog.debug("CallsManager",
                    "terminateCallFromCallback | run | Could not find call api");
            return;
        }
        callApi.hangupCall(new HangupCallActionCallback(this), uri);
    }
}
