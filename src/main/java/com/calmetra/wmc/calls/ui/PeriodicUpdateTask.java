package com.calmetra.wmc.calls.ui;

import unnamed.BaseRunnable;
import unnamed.ConferenceStateTracker;

/**
 * CallActionsFragment's task that refreshes the conference state of the call controller.
 *
 */
class PeriodicUpdateTask extends BaseRunnable {
    final CallActionsFragment owner;

    PeriodicUpdateTask(CallActionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Check if we have a call controller to work with
        if (owner.callController == null) {
            return;
        }

        // Check for conference state
        int conferenceState = ConferenceStateTracker.get().getState(owner.callController.getCallId());
        owner.callController.setConferenceState(conferenceState);
    }
}
