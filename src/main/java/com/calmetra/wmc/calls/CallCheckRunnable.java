/*
 * Task that, when run, reports a call's state change to the manager only if CallUtils classes the
 * call as VoIP; any other call is ignored and nothing is reported.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.Call;

import unnamed.BaseRunnable;
import unnamed.CallUtils;

class CallCheckRunnable extends BaseRunnable {

    final CallsManagerImpl manager;
    final Call call;

    CallCheckRunnable(CallsManagerImpl manager, Call call) {
        this.manager = manager;
        this.call = call;
    }

    @Override
    public void run() {
        if (CallUtils.isVoipTech(call)) {
            manager.onVoipCallStateChanged(call);
        }
    }
}
