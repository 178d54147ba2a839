/*
 * Runs on the CallInterceptor timer every 500 ms until the intercepted call can be placed. While
 * the device is in communication mode it waits. Past 2000 ms it stops the timer, marks the next
 * call to skip interception and starts the native call itself. Otherwise, once the default account
 * is loaded, it posts InterceptCallRunnable to the UI handler and stops the timer, which lets
 * scheduleInterception accept a new call.
 */
package com.calmetra.wmc.calls.callintercept;

import android.content.Context;
import android.content.Intent;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.TimerTask;

import unnamed.CallUtils;
import unnamed.TaskExecutors;
import unnamed.UiLog;

final class InterceptCallTask extends TimerTask {

    /**
     * Wall-clock time set by scheduleInterception, so the 2000 ms limit counts from scheduling,
     * not from the first run.
     */
    final long scheduledAt;
    final Context context;
    final URI uri;
    final boolean restoreSetting;
    final boolean notifyOnly;

    InterceptCallTask(long scheduledAt, Context context, URI uri, boolean restoreSetting, boolean notifyOnly) {
        this.scheduledAt = scheduledAt;
        this.context = context;
        this.uri = uri;
        this.restoreSetting = restoreSetting;
        this.notifyOnly = notifyOnly;
    }

    @Override
    public void run() {
        // Intercepting calls during active call. Ends in timeout
        if (CallUtils.isInCommunicationMode()){
            // check our timeout of 2 seconds
            UiLog.debug("DefaultCallInterceptor", "makeCall | On active call | wait 0.5s | current waiting time= "
                    +(System.currentTimeMillis()-scheduledAt));
            // With runs about every 500 ms, the first run after 2000 ms, near 2500 ms, gives up.
            if(System.currentTimeMillis()-scheduledAt>2000){
                UiLog.warnMessage("DefaultCallInterceptor", "makeCall | run | Call active. Unable to proceed with call interception.");
                this.cancel();
                CallInterceptor.interceptTimer.cancel();
                CallInterceptor.interceptTimer = null;
                // CSCallReceiver lets the dialer intent started below pass through untouched and
                // then turns interception back on.
                PreferencesProvider.getDefaultPreferences().setInterceptNextCall(false);

                Intent intent = IntentCreator.CallIntents.callNumber(uri.getUsername());
                COMLibApp.getContext().startActivity(intent);
            }
            return;
        }

        UiLog.debug("DefaultCallInterceptor","makeCall | No active call | Going to proceed with call interception.");

        // Returning without cancelling keeps the timer, so this check repeats every 500 ms with no
        // time limit until the account loads.
        if(!AccountManager.getInstance().isDefaultAccountLoaded()){
            UiLog.debug("DefaultCallInterceptor", "makeCall | Call not intercepted. Reason: default mAccount is not loaded.");
            return;
        }

        // place an IP call
        TaskExecutors.getUiHandler().post(new InterceptCallRunnable(this));

        this.cancel();
        CallInterceptor.interceptTimer.cancel();
        CallInterceptor.interceptTimer = null;
    }

}
