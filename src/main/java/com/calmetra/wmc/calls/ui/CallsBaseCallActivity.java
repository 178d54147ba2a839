package com.calmetra.wmc.calls.ui;

import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.galsavik.join.R;
import com.dortatra.wcl.ReportManagerAPI;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.BaseFragment;
import com.calmetra.wmc.ThemeManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.AndroidUtils;
import com.calmetra.wmc.utils.DeviceUtils;

import unnamed.Call;
import unnamed.CallUtils;
import unnamed.EventTracker;
import unnamed.VideoShareManager;

/**
 * Abstract class that defines generic functionality to the call activity
 *
 */
public abstract class CallsBaseCallActivity extends BaseActivity {
    private final String screenWakeLockTag = "WakeLock";
    private final String proximityWakeLockTag = "ProximityWakeLock";

    /**
     * Screen wake lock timeout. After timing out it's necessary to acquire again the lock to maintain the
     * screen on
     */
    private final long screenWakeLockTimeout = 3000;

    /**
     * Power manager
     */
    private PowerManager powerManager;

    /**
     * Is it a call from the background?
     */
    private boolean fromBackground;

    /**
     * Screen and proximity wake locks shared by the call screens
     */
    private static PowerManager.WakeLock screenWakeLock, proximityWakeLock;

    /**
     * Reads whether the screen was opened from the background, which later decides how
     * leaveCallScreen closes it, then wakes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar
        AndroidUtils.setStatusBarColor(this, ThemeManager.INSTANCE.getAttribute(R.attr.statusBarCallsColor));
        // Was in previous screen?
        Bundle bundle = getIntent().getExtras();
        // When the extra is absent the flag is false, so leaving the screen finishes the activity.
        fromBackground = bundle != null && bundle.getBoolean("com.galsavik.join.intent.extra.EXTRA_FROM_BACKGROUND");
        // Power manager
        powerManager = (PowerManager) getApplicationContext().getSystemService(POWER_SERVICE);
        // Must follow the powerManager assignment, since the screen lock is created from it.
        acquireScreenWakeLock();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pause while the screen is off leaves the proximity lock held, so the release does not
        // light the display again.
        if (AndroidUtils.isScreenOn(powerManager)) {
            releaseProximityLock();
        }
    }

    @Override
    protected void onDestroy() {
        ReportManagerAPI.debug(logTag, "Activity exiting");
        // The proximity lock is static and shared by all call screens, so it is kept while any
        // call is still active.
        if (!CallsManager.getInstance().hasActiveCall()) {
            releaseProximityLock();
        }
        // Clears the keep-screen-on flag before the base teardown, whichever subclass added it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the call screen turn the display on and show over the lock screen.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                        WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        EventTracker.track("Call from log");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A detach without finishing drops the proximity lock here; a finishing activity leaves it
        // to onDestroy, which checks for active calls first.
        if (!isFinishing()) {
            releaseProximityLock();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The attached fragment sees the key first; only keys it does not handle reach the default
        // handling.
        BaseFragment fragment = getCallFragment();
        if (fragment != null && fragment.onKeyUp(keyCode)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * Method that will be use to acquire the proximity sensor
     * in order to turned off the device display when
     * in incoming or ongoing call.
     */
    public void acquireProximityLock() {
        // The checks run in order and the first match skips acquisition: a lock already held,
        // speakerphone on, a headset connected, then a video share with the active call's peer.
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            ReportManagerAPI.debug(logTag, "[DISCARD] proximity sensor already held");
        } else if (CallUtils.audio.isSpeakerphoneOn()) {
            ReportManagerAPI.debug(logTag, "[DISCARD] speakerphone is on");
        } else if (DeviceUtils.isHeadsetConnected()) {
            ReportManagerAPI.debug(logTag, "[DISCARD] Headset connected");
        } else {
            // check if we're sharing video
            Call call = CallsManager.getInstance().getActiveCall();
            if (call != null && VideoShareManager.instance.hasActiveShare(call.getPeer())) {
                ReportManagerAPI.debug(logTag, "[DISCARD] active video share");
            } else {
                // API 21 and above use the named constant; lower levels pass the literal value
                // instead.
                int lockFlag = AndroidUtils.isApiLevelAtLeast(21)
                        ? PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK
                        : 32;
                ReportManagerAPI.debug(logTag, "[ACQUIRE] proximity wake lock | value=" + lockFlag);
                // A new lock replaces the static reference each time; the first check ensures the
                // old one is not held.
                proximityWakeLock = powerManager.newWakeLock(lockFlag, proximityWakeLockTag);
                proximityWakeLock.acquire();
            }
        }
    }

    /**
     * Method that releases the proximity sensor WakeLock
     */
    public void releaseProximityLock() {
        if (proximityWakeLock != null && proximityWakeLock.isHeld()) {
            ReportManagerAPI.debug(logTag, "[RELEASE] proximity wake lock");
            // A runtime failure on release is logged rather than thrown, so a lifecycle callback
            // never fails because of it.
            try {
                proximityWakeLock.release();
            } catch (RuntimeException ex) {
                ReportManagerAPI.warn(logTag, "removeProximityLock. " + ex);
            }
        }
    }

    /**
     * Method that will be use to acquire the screen light in order to
     * wake up the device screen and maintain it on
     */
    private void acquireScreenWakeLock() {
        // The static screen lock is shared, so one still held by another call screen is left as
        // is.
        if (screenWakeLock != null && screenWakeLock.isHeld()) {
            ReportManagerAPI.debug(logTag, "[DISCARD] screen sensor already held");
        } else {
            screenWakeLock = powerManager.newWakeLock(
                    PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                            | PowerManager.ON_AFTER_RELEASE,
                    screenWakeLockTag);
            // Held for at most 3000 ms. It wakes the screen on acquire and keeps it on briefly
            // after the timeout ends.
            screenWakeLock.acquire(screenWakeLockTimeout);
        }
    }

    /**
     * Method that will be use to release the call screen according to
     * the origin of the call
     */
    private void leaveCallScreen() {

        // A second click on an activity that is already closing does nothing.
        if (isFinishing()) {
            ReportManagerAPI.trace(logTag, "activity finishing");
            return;
        }

        // A call opened from the background sends the task back rather than finishing the
        // activity.
        if (fromBackground) {
            ActivityUtils.sendToBackground(this);
        } else {
            finish();
        }

    }

    /**
     * Retrieves the fragment associated with this activity
     */
    private BaseFragment getCallFragment() {
        return (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Returns the on click callback
     */
    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every click leaves the call screen, whichever view was clicked.
                leaveCallScreen();
            }
        };
    }
}
