/*
 * Runnable that forwards one Call to CsCallsManager.onCSCallStateEvent while the manager's
 * handlingEvent flag is set.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.Call;

import unnamed.BaseRunnable;

class CallStateTask extends BaseRunnable {


    final Call call;

    final CsCallsManager manager;


    CallStateTask(final CsCallsManager manager, final Call call) {
        this.manager = manager;
        this.call = call;
    }

    @Override
    public void run() {

        manager.handlingEvent = true;
        try {
            manager.onCSCallStateEvent(call);
        } finally {
            manager.handlingEvent = false;
        }
    }
}
