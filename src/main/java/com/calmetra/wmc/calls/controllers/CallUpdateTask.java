package com.calmetra.wmc.calls.controllers;

import com.calmetra.wmc.calls.CallsManager;

import unnamed.BaseRunnable;

/** Passes the URI reported by the calls manager, with the current conference URI, to {@link CallsController} */
class CallUpdateTask extends BaseRunnable {
    final CallsController owner;

    CallUpdateTask(CallsController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag from the callback is ignored, and the conference URI is read when the callback
        // fires, not when the task is created.
        CallsManager.getInstance()
                .getActiveCallUri(
                        (uri, flag) ->
                                owner.addCallToConference(owner.getCurrentConferenceUri(), uri));
    }
}
