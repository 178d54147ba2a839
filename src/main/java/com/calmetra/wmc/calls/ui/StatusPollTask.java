package com.calmetra.wmc.calls.ui;

import java.util.TimerTask;

/**
 * A TimerTask that posts an update of the call duration text to the layout when the call state
 * allows it.
 *
 */
class StatusPollTask extends TimerTask {
    final CallActionsFragment owner;

    StatusPollTask(CallActionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.callController.isOnHold() && !owner.callController.isEnded()) {
            if (!owner.callController.isActive() && !owner.callController.isConnected()) {
                return;
            }
            owner.postToHandler(new UpdateTextTask(this, owner));
        }
    }
}
