/*
 * Tracks whether a wired headset is plugged in, using the plug broadcast and the
 * audio-becoming-noisy broadcast. Both receivers update connected and then call updateAudioRoute.
 * That method reports the state to the callback as module type 0 and sets the speakerphone for the
 * current call. It does nothing until accounts are started or loaded.
 */
package com.calmetra.wmc.media.headset.modules;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.media.headset.HeadsetStateCallback;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.CallInfo;
import unnamed.CallUtils;
import unnamed.UiLog;

class WiredHeadsetModule implements HeadsetModule {

    private HeadsetStateCallback callback;
    /**
     * Written only by the two receivers; false until the first broadcast arrives.
     */
    private boolean connected;

    WiredHeadsetModule(HeadsetStateCallback callback) {
        this.callback = callback;
        registerReceivers();
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @SuppressLint("InlinedApi")
    private void registerReceivers() {
        final HeadsetConnectionReceiver headsetReceiver = new HeadsetConnectionReceiver();

        CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP);

        final IntentFilter filter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        // Maximum priority puts this receiver first when the broadcast is delivered in order.
        filter.setPriority(Integer.MAX_VALUE);

        final Context context = COMLibApp.getContext();
        // Both receivers are registered on the library context in the constructor.
        context.registerReceiver(headsetReceiver, filter);

        final AudioBecomingNoisyReceiver noisyReceiver = new AudioBecomingNoisyReceiver();
        final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        noisyFilter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(noisyReceiver, noisyFilter);
    }

    private void updateAudioRoute() {
        final boolean started = AccountManager.getInstance().isStarted();
        final boolean loaded = AccountManager.getInstance().isLoaded();
        // Only when accounts are neither started nor loaded is the change dropped, including the
        // callback; connected still holds the new value for isConnected.
        if (!started && !loaded) {
            return;
        }

        // 0: wired module type
        callback.onStateChanged(connected, 0);

        // Route audio to the appropriate source (headset or speaker)
        CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
        // With no current call only the callback runs; the speaker is left as is.
        if (currentCall != null) {
            // Plugged in: speaker off. Unplugged during a video call: speaker on. Unplugged during
            // a voice call: speaker turned off if it was on.
            if (connected) {
                CallUtils.SoundUtils.setSpeakerphone(false);
            } else if (currentCall.isVideoCall()) {
                CallUtils.SoundUtils.setSpeakerphone(true);
            } else {
                if (CallUtils.SoundUtils.isSpeakerphoneOn()) {
                    // If no headset and not video, disable speaker
                    CallUtils.SoundUtils.setSpeakerphone(false);
                }
            }
        }
    }

    /**
     * Broadcast receiver responsible for handling changes in headset connection
     */
    public class HeadsetConnectionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The plug broadcast's "state" extra is 1 when plugged; a missing extra defaults to 0
            // and counts as unplugged.
            connected = intent.getIntExtra("state", 0) == 1;
            UiLog.debug("HeadsetConnectionReceiver", "Headset Connection State changed: " + connected);
            updateAudioRoute();
        }
    }


    /**
     * Broadcast receiver responsible for handling changes in headset connection
     */
    public class AudioBecomingNoisyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
                // The noisy broadcast carries no plug state, so it is treated as an unplug and the
                // audio route is updated at once.
                connected = false;
                UiLog.debug("AudioBecomingNoisyReceiver", "Headset Connection State changed: " + connected);
                updateAudioRoute();
            }
        }
    }
}
