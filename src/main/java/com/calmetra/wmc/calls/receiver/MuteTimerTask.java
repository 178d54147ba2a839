/*
 * Polls the screen state after MuteIncomingCallReceiver schedules it on screen off. It reports to
 * CallsManager once the screen reads off and gives up after about 1.5 seconds.
 */
package com.calmetra.wmc.calls.receiver;

import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.AppUtils;

import java.util.TimerTask;

import unnamed.UiLog;

class MuteTimerTask extends TimerTask {

    final MuteIncomingCallReceiver receiver;
    final long startTime;

    MuteTimerTask(MuteIncomingCallReceiver receiver, long startTime) {
        this.receiver = receiver;
        this.startTime = startTime;
    }

    @Override
    public void run() {
        UiLog.debug("MuteIncomingCallReceiver",
                "onReceive | run|  current waiting time= " + (System.currentTimeMillis()
                        - startTime));
        // check again whether the screen is still on
        boolean isScreenOn = AppUtils.isScreenOn();
        UiLog.debug("MuteIncomingCallReceiver", "onReceive | run | isScreenOn=" + isScreenOn);
        if (!isScreenOn) {
            CallsManager.getInstance().onScreenEvent();
            cancel();
            // Stopping the static timer as well clears the receiver's slot, so the next screen-off
            // broadcast can schedule a new poll.
            MuteIncomingCallReceiver.stopCallTimer();
        }
        // Runs fall near 500, 1000 and 1500 ms after the start; if the run near 1500 lands just
        // under the limit, one more runs near 2000.
        if (System.currentTimeMillis() - startTime > 1500) {
            // stop waiting after 1.5 seconds
            cancel();
            MuteIncomingCallReceiver.stopCallTimer();
        }
    }

}
