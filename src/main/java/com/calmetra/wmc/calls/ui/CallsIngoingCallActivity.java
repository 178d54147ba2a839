/*
 * Shows the incoming-call screen on top of the shared call-screen base. onCreate locks the
 * orientation on phones, attaches a CallFragment whose dismiss action leaves the call screen,
 * stops any leftover audio and picks the stream the volume keys control. onAttachedToWindow adds
 * more window flags to the ones the base sets. onResume checks the current call's state: while it
 * is still INCOMING it refreshes the muted call notification, and otherwise it switches the
 * proximity lock on or off depending on whether a headset is connected.
 */
package com.calmetra.wmc.calls.ui;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.notifications.CallNotifications;
import com.calmetra.wmc.notifications.NotificationSettings;
import com.calmetra.wmc.notifications.Notifications;
import com.calmetra.wmc.utils.CommonUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import unnamed.Call;
import unnamed.CallUtils;

/**
 * Activity to show the incoming call screen
 *
 */
public class CallsIngoingCallActivity extends CallsBaseCallActivity {

    /**
     * logTag is set in the constructor so that base-class logging from onCreate onward carries
     * this class's name.
     */
    public CallsIngoingCallActivity() {
        logTag = "CallsIngoingCallActivity";
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The base reads the background flag with getExtras().getBoolean and no null check, so the
        // launching intent must carry extras; the base also takes the 3-second screen wake lock
        // here.
        super.onCreate(bundle);

        if (!DeviceUtils.isTablet()) {
            CommonUtils.lockScreenOrientation((Activity) this);
        }

        // Set content view
        setContentView(R.layout.activity_calls_ingoing_call);
        // Initialize fragment from manager
        CallFragment caf = (CallFragment)
                getSupportFragmentManager().findFragmentByTag(CallFragment.class.getName());
        // After a recreation the fragment manager restores the fragment under its tag, so reusing
        // it avoids stacking a second instance.
        if (caf == null) {
            caf = new CallFragment();
        }
        // Assure the UI can receive callbacks
        caf.setDismissAction(createClickListener());
        // Replace if non-null bundle (i.e. activity recreated)
        if (bundle == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, caf, CallFragment.class.getName())
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, caf, CallFragment.class.getName())
                    .commitAllowingStateLoss();
        }
        /**
         * Stop any sound that is still playing.
         */
        if (CallUtils.audio.isPlaying()) {
            CallUtils.audio.stopPlaying();
        }
        /**
         * Set the proper stream mode for the incoming call screen.
         */
        Call call = CallsManager.getInstance().getCurrentCall();
        // INCOMING on a device that rings on the voice-call stream gives STREAM_VOICE_CALL,
        // INCOMING elsewhere gives STREAM_RING, and no call or any other state gives
        // STREAM_VOICE_CALL.
        if (call != null && call.getState() == Call.State.INCOMING) {
            if (DeviceUtils.useVoiceCallStreamForRinging()) {
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            } else {
                setVolumeControlStream(AudioManager.STREAM_RING);
            }
        } else {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The base onDestroy clears FLAG_KEEP_SCREEN_ON again, so it lasts only as long as this
        // activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Call call = CallsManager.getInstance().getCurrentCall();
        // The proximity lock is left alone while the call is ringing, so the screen stays usable
        // for answering.
        if (call != null && call.getState() == Call.State.INCOMING) {
            CallNotifications.update(
                    false,
                    false,
                    call.getPeer(),
                    CallNotifications.Type.INGOING_CALL_OR_CONFERENCE,
                    NotificationSettings.SoundMode.MUTE,
                    Notifications.Id.NOTIFICATION_CALL_ID,
                    CallUtils.isVideoCall(call.getType()));
        } else {
            // Turn on proximity sensor
            if (DeviceUtils.isHeadsetConnected()) {
                // With a headset, a lock held from an earlier resume is dropped instead of merely
                // not being taken again.
                releaseProximityLock();
            } else {
                acquireProximityLock();
            }
        }
    }
}
