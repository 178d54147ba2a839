package com.calmetra.wmc.calls.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.calls.CallsManager;

import java.util.Timer;

import unnamed.UiLog;

/**
 * On screen off it polls the screen state briefly, and on a volume change it reports at once. Both
 * paths end in CallsManager.onScreenEvent.
 */
public class MuteIncomingCallReceiver extends BroadcastReceiver {

    /**
     * Static, so at most one polling timer exists across receiver instances; a non-null value
     * means polling is running.
     */
    static Timer callTimer;

    /**
     * Cancels the polling timer, if any, and clears the slot. The field is read once, as the timer
     * thread and the receiver may both clear it.
     */
    static void stopCallTimer() {
        Timer timer = callTimer;
        if (timer != null) {
            timer.cancel();
        }
        callTimer = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts that arrive before the library is loaded are ignored.
        if (!COMLibApp.isCOMLibLoaded()) {
            return;
        }
        String action = intent.getAction();
        UiLog.debug("MuteIncomingCallReceiver", "onReceive | action=" + action);

        if (TextUtils.equals(action, Intent.ACTION_SCREEN_OFF)) {
            if (callTimer != null) {
                return;
            }
            final long startTime = System.currentTimeMillis();
            callTimer = new Timer();
            // polls the screen state every 500 ms
            callTimer.schedule(new MuteTimerTask(this, startTime), 500, 500);
        } else if (TextUtils.equals(intent.getAction(), "android.media.VOLUME_CHANGED_ACTION")) {
            // A volume change stops any pending poll so the screen event is not reported twice.
            stopCallTimer();
            CallsManager.getInstance().onScreenEvent();
        }
    }
}
