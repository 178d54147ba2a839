package com.calmetra.wmc.calls.controllers;

import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;

import unnamed.CallInfo;
import unnamed.BaseRunnable;

/** Passes the current conference URI, with the active call URI reported by the calls manager, to the conference manager */
class CallUpdateTask extends BaseRunnable {
    final CallsController owner;

    CallUpdateTask(CallsController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The conference URI is read when the task runs, not when it is created. The URIs go to
        // the conference manager in the order ConferenceJoinTask uses for the deferred merge.
        CallInfo activeCall = CallsManager.getInstance().getActiveCall();
        if (activeCall != null) {
            ConferenceManager.getInstance().attachCallToConference(owner.getCurrentConferenceUri(), activeCall.getUri());
        }
    }
}
