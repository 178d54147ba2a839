package com.calmetra.wmc.calls;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.api.CallAPI;

import unnamed.BaseRunnable;
import unnamed.UiLog;

class RejectCallRunnable extends BaseRunnable {

    final CallsManagerImpl callsManager;
    final Call call;

    RejectCallRunnable(CallsManagerImpl callsManager, Call call) {
        this.callsManager = callsManager;
        this.call = call;
    }

    @Override
    public void run() {
        // Rejects the call through the CallAPI that CallsManagerImpl finds for it. Without one, only
        // a warning is logged.
        CallAPI callApi = callsManager.getCallApi(call);

        if (callApi == null) {
            UiLog.warnMessage("CallsManager",
                    "rejectCallFromCallback | run | Could not find CallApi.");
            return;
        }
        callApi.rejectCall(new RejectCallActionCallback(this), call.getPeer());
    }
}
