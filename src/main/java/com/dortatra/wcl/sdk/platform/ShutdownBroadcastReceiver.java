/*
 * Turns the platform's shutdown broadcasts into a native JniPlatformService.onOSShutdown call with
 * a mode code: 0 for a normal shutdown and 1 for quick-boot power off. The receiver builds its own
 * filter, which getIntents hands to whoever registers it.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

class ShutdownBroadcastReceiver extends BroadcastReceiver {

    /**
     * Not an Android SDK constant, so the action is spelled out literally.
     */
    private static final String ANDROID_INTENT_ACTION_QUICKBOOT_POWEROFF = "android.intent.action.QUICKBOOT_POWEROFF";
    private static final String ANDROID_INTENT_ACTION_SHUTDOWN = "android.intent.action.ACTION_SHUTDOWN";
    private IntentFilter intents;

    public ShutdownBroadcastReceiver(Context context) {
        intents = new IntentFilter();
        intents.addAction(ANDROID_INTENT_ACTION_SHUTDOWN);
        intents.addAction(ANDROID_INTENT_ACTION_QUICKBOOT_POWEROFF);
    }

    private void onOSShutdown(Context context, Intent intent, int mode) {
        JniPlatformService.onOSShutdown(mode);
    }

    public IntentFilter getIntents(){
        return this.intents;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Actions other than the two in the filter fall through with no call.
        if (intent.getAction().equals(ANDROID_INTENT_ACTION_SHUTDOWN)){
            //Normal shutdown
            onOSShutdown(context, intent, 0);
        }else if (intent.getAction().equals(ANDROID_INTENT_ACTION_QUICKBOOT_POWEROFF)){
            //Quick boot power off
            onOSShutdown(context, intent, 1);
        }

    }
}
