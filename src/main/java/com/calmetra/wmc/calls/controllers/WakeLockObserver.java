/*
 * Keeps a partial CPU wake lock and a high-performance Wi-Fi lock held from construction until
 * ON_DESTROY, and turns the screen off near the user's face during voice calls. The constructor
 * creates the locks and registers with the call, conference, shared sketch and map, speaker and
 * headset sources. Each event either releases the proximity lock or calls acquireProximityLock,
 * which runs a chain of checks before acquiring. Proximity sensor readings arrive between
 * ON_RESUME and ON_PAUSE and set nearProximity. On devices without proximity lock support that are
 * registered on the network, a screen off dialog stands in for the lock.
 */
package com.calmetra.wmc.calls.controllers;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.calls.ActiveCallHelper;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapApi;
import com.calmetra.wmc.calls.sharedsketchandmap.SharedSketchAndMapManager;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.media.headset.HeadsetControl;
import com.calmetra.wmc.media.headset.HeadsetListener;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.CallEventListener;
import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.CallUtils;
import unnamed.CallsController;
import unnamed.ConferenceCallListener;
import unnamed.ConferenceController;
import unnamed.ContentShareUtils;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.ListenerCallbacks;
import unnamed.NetworkObserver;
import unnamed.NetworkStateProvider;
import unnamed.Refreshable;
import unnamed.SharedMapListener;
import unnamed.SharedSketchListener;
import unnamed.UiLog;

/**
 * Holds the CPU and Wi-Fi locks during calls and acquires or releases the proximity screen off lock according to the
 * call, audio, shared session and proximity sensor state.
 * <p>
 * Devices without proximity wake lock support use a screen off dialog instead while registered on the network.
 */
public final class WakeLockObserver
        implements LifecycleObserver,
        SensorEventListener,
        CallEventListener,
        Refreshable,
        CallListener,
        ListenerCallbacks,
        ConferenceCallListener,
        HeadsetListener,
        SharedSketchListener,
        SharedMapListener {

    private static final String LOG_TAG = "WakeLockController";
    /**
     * Distance (in centimeters) between the user's face and the screen below which the user is considered near.
     */
    private static final float CM = 3.0f;

    //region VARIABLES

    private final CallsController callsManager;
    private final ConferenceController conferenceManager;
    private final SharedSketchAndMapApi sharedSketchManager;

    private PowerManager powerManager;

    private PowerManager.WakeLock cpuWakeLock;
    private PowerManager.WakeLock proximityWakeLock;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private WifiManager.WifiLock wifiLock;

    /**
     * Built only when the proximity lock is unsupported; otherwise it stays null and is never
     * shown.
     */
    private ListItemConfig screenOffConfig;
    private boolean proximityWakeLockSupported;
    private boolean suspended;
    /**
     * Last near or far state taken from the sensor; it is not updated while suspended or while the
     * sensor listener is unregistered, so it can hold an older reading.
     */
    private boolean nearProximity;
    /**
     * Last speaker state seen by refresh, so that only a change of state acts on the lock.
     */
    private boolean speakerOn;

    //endregion

    /**
     * Constructor method
     *
     * @param context Context to provide access to the power manager
     */
    public WakeLockObserver(Context context) {
        UiLog.debug(LOG_TAG, "Creating WakeLockController=" + this);
        // Flow to call screen off feature
        proximityWakeLockSupported = DeviceSupportManager.getInstance().isScreenOffSupported();
        if (!proximityWakeLockSupported) {
            // The id set here is the same string that setScreenOffLock uses to remove the dialog,
            // so the two must stay equal.
            ListItemConfig.Builder builder = new ListItemConfig.Builder(11, 3);
            builder.setId("Screen OFF on Call");
            builder.setPriority(true, 5);
            screenOffConfig = builder.build();
        }
        // Data members
        CallsController callsMgr = CallsManager.getInstance();
        callsManager = callsMgr;
        ConferenceController confMgr = ConferenceManager.getInstance();
        conferenceManager = confMgr;
        SharedSketchAndMapApi shMgr = SharedSketchAndMapManager.getInstance();
        sharedSketchManager = shMgr;
        // Wake locks
        Context appContext = context.getApplicationContext();
        SensorManager _sensorManager =
                (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
        sensorManager = _sensorManager;
        // Stays null when there is no sensor service or no proximity sensor; resume then registers
        // nothing and nearProximity stays false.
        proximitySensor =
                sensorManager != null
                        ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY)
                        : null;

        WifiManager wm = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        wifiLock =
                wm != null ? wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                        "VOICEAPP:WIFI_LOCK_TAG") : null;
        // The Wi-Fi lock is taken at once and held until destroy; no other path releases it.
        acquireWifiLock(wifiLock);

        powerManager = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) UiLog.errorMessage(LOG_TAG, "Error acquiring PowerManager");

        // Without a PowerManager, no wake locks are created and no listeners are registered, so
        // only sensor events reach this observer, and the lock helpers treat the null locks as not
        // held.
        if (powerManager != null) {
            cpuWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "VOICEAPP:CPU_WAKE_LOCK_TAG");
            // The CPU lock is held from here until destroy. The proximity lock below is only
            // created; it is acquired only through acquireProximityLock.
            acquireLock(cpuWakeLock);
            UiLog.debug(LOG_TAG, "CPU wake lock=" + cpuWakeLock);
            proximityWakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "VOICEAPP:PROXIMITY_WAKE_LOCK_TAG");
            UiLog.debug(LOG_TAG, "Proximity wake lock=" + proximityWakeLock);
            registerListeners();
        }
    }

    // region WAKELOCK MAIN METHODS

    /**
     * Shows or removes the screen off dialog, used on devices without proximity wake lock support.
     *
     * @param acquire enable screen off lock
     */
    private void setScreenOffLock(boolean acquire) {
        if (acquire) {
            DialogManager.get().createDialogFromRequest(screenOffConfig);
        } else {
            DialogManager.get().removeDialogById("Screen OFF on Call");
        }
    }

    /** Enable PROXIMITY screen off lock for conditions where proximity sensor can be used */
    private void acquireProximityLock() {
        // Checks run in order, and the first failing condition returns with nothing changed: a
        // proximity lock that is already held is not released here, so release is left to the
        // specific event handlers.
        if (suspended) {
            UiLog.debug(LOG_TAG, "acquireProximityLock | Suspended wake lock");
            return;
        }

        if (CallUtils.SoundUtils.isSpeakerphoneOn()) {
            UiLog.debug(LOG_TAG, "acquireProximityLock | Speakerphone is on");
            return;
        }

        HeadsetControl headset = HeadsetManager.getInstance();

        if (headset.isAnyConnected()) {
            UiLog.debug(LOG_TAG, "acquireProximityLock | Headset connected");
            return;
        }

        if (!hasOngoingCallOrConference()) {
            UiLog.debug(LOG_TAG, "acquireProximityLock | No calls available");
            return;
        }

        if (ActiveCallHelper.Companion.hasOngoingVideoCallOrConference()) {
            UiLog.debug(LOG_TAG, "acquireProximityLock | Ongoing video call or conference");
            return;
        }

        CallInfo call = callsManager.getPendingCall();
        // Comparing the possibly null direction with INCOMING covers both the no pending call case
        // and outgoing pending calls.
        if ((call != null ? call.getDirection() : null) == CallInfo.Direction.INCOMING) {
            UiLog.debug(LOG_TAG, "acquireProximityLock | Incoming pending call");
            return;
        }

        CallInfo activeCall = callsManager.getActiveCall();
        if (ContentShareUtils.hasActiveVideoShare(activeCall != null ? activeCall.getPeer() : null)) {
            UiLog.debug(LOG_TAG, "acquireProximityLock | Active video share");
            return;
        }

        EnrichedCallingSharedModuleData module = sharedSketchManager.getCurrentModuleData();
        if ((module != null ? module.getState() : null) == EnrichedCallingSharedModuleData.State.STATE_ACTIVE) {
            UiLog.debug(LOG_TAG, "acquireProximityLock | Active shared session");
            return;
        }

        // With special support, the dialog appears only while the sensor last reported near.
        // Otherwise the platform proximity lock is acquired whatever nearProximity says, since the
        // system itself blanks the screen only when the sensor reads near.
        if (isSpecialSupportActive()) {
            if (nearProximity) {
                UiLog.debug(LOG_TAG, "acquireProximityLock | Special support acquire");
                setScreenOffLock(true);
            }
        } else {
            UiLog.debug(LOG_TAG, "acquireProximityLock | Acquiring lock");
            acquireLock(proximityWakeLock);
        }
    }

    /**
     * Helper method to check if there are any ongoing calls or conferences
     *
     * @return true if there is any
     */
    private boolean hasOngoingCallOrConference() {
        return callsManager.isInCall() || conferenceManager.hasActiveConference();
    }

    /**
     * Helper method to determine if the proximities special support lock is active
     *
     * @return true if lock is active, false otherwise
     */
    private boolean isSpecialSupportActive() {
        // True only when the proximity lock is unsupported and the network reports registration,
        // so an unsupported device falls back to the plain lock path while it is unregistered.
        if (proximityWakeLockSupported) {
            return false;
        } else {
            NetworkStateProvider networkState = NetworkObserver.get();
            if (!networkState.isRegistered()) {
                return false;
            } else {
                return true;
            }
        }
    }

    /** Setup listeners to trigger screen off evaluation. */
    private void registerListeners() {
        // The casts pick the addListener overload for each listener interface, since this class
        // implements several of them.
        callsManager.addListener((CallEventListener) this);
        callsManager.addListener((CallListener) this);
        callsManager.addListener((ListenerCallbacks) this);
        conferenceManager.addConferenceListener(this);
        sharedSketchManager.addSharedModuleObserver((SharedMapListener) this);
        sharedSketchManager.addSharedSessionObserver((SharedSketchListener) this);
        CallUtils.SoundUtils.subscribeSpeakerChange(this);
        HeadsetManager.getInstance().addListener(this);
    }

    /** Remove all active listeners used to invoke screen off evaluation. */
    private void unregisterListeners() {
        callsManager.removeListener((CallEventListener) this);
        callsManager.removeListener((CallListener) this);
        callsManager.removeListener((ListenerCallbacks) this);

        conferenceManager.removeConferenceListener(this);

        sharedSketchManager.removeSharedModuleObserver((SharedMapListener) this);
        sharedSketchManager.removeSharedSessionObserver((SharedSketchListener) this);

        CallUtils.SoundUtils.unsubscribeSpeakerChange(this);
        HeadsetManager.getInstance().removeListener(this);
    }

    //endregion

    //region LIFECYCLE

    /** Suspends or resumes the proximity lock handling */
    public final void setSuspended(boolean suspend) {
        // A repeated value is ignored. Ending a suspension does not acquire the lock again; the
        // next event that calls acquireProximityLock does.
        if (suspended == suspend) return;
        UiLog.debug(LOG_TAG, "suspend=" + suspend);
        suspended = suspend;
        // Release the proximity lock while suspended
        if (suspended) releaseLock(proximityWakeLock);
    }

    /** Removes the listeners and releases all locks when the lifecycle is destroyed. */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void destroy() {
        UiLog.debug(LOG_TAG, "destroy");

        // The sensor is unregistered first so that no reading can acquire a lock while the
        // teardown runs.
        if (sensorManager != null) sensorManager.unregisterListener(this);

        // Reset lock
        setScreenOffLock(false);

        unregisterListeners();

        // Release all locks
        releaseLock(cpuWakeLock);
        releaseWifiLock(wifiLock);
        // When special support is active, this only removes the dialog again rather than releasing
        // the platform lock.
        releaseLock(proximityWakeLock);

        // Release references
        screenOffConfig = null;
        // After this, the lock helpers log these as not held, and isScreenOn receives a null
        // PowerManager; wifiLock and proximitySensor keep their references.
        cpuWakeLock = null;
        powerManager = null;
        sensorManager = null;
        proximityWakeLock = null;
    }

    @Override
    public void onUpgradeToVideoCall() {
        UiLog.debug(LOG_TAG, "onUpgradeToVideoCall");

        // Video calls keep the screen on, so the lock is dropped; onDowngradeToVoiceCall runs the
        // acquire checks again.
        releaseLock(proximityWakeLock);
    }

    @Override
    public void onDowngradeToVoiceCall() {
        UiLog.debug(LOG_TAG, "onDowngradeToVoiceCall");
        acquireProximityLock();
    }

    @Override
    public void onCallConnected() {
        UiLog.debug(LOG_TAG, "onCallConnected");
        acquireProximityLock();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        Sensor sensor = event.sensor;

        // Readings are dropped while suspended, so nearProximity keeps its value from before the
        // suspension.
        if (sensor.getType() != Sensor.TYPE_PROXIMITY || suspended) return;

        float distance = event.values[0];
        float maxRange = event.sensor.getMaximumRange();
        // Near means closer than the smaller of the sensor range and 3 cm. For a binary sensor
        // with a 1.0 range, 0 reads as near and 1.0 as far; for a 5 cm sensor, 2 is near and 4 is
        // far.
        boolean newIsNear = distance < Math.min(maxRange, CM);

        UiLog.debug(LOG_TAG, "onSensorChanged | isNear=" + nearProximity + " newIsNear=" + newIsNear);

        /*
         * Do not acquire/release wake lock again if it's already on/off
         */
        if (newIsNear == nearProximity) {
            return;
        }

        nearProximity = newIsNear;

        if (nearProximity) {
            acquireProximityLock();
        } else {
            // Going far only removes the dialog under special support. The platform lock stays
            // held for the call, because the system turns the screen back on when the sensor reads
            // far.
            if (isSpecialSupportActive()) {
                UiLog.debug(LOG_TAG, "onSensorChanged | [RELEASE] Special support release");
                releaseLock(proximityWakeLock);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public final void pause() {
        boolean screenOn = isScreenOn();
        UiLog.debug(LOG_TAG, "pause | isScreenOn=" + screenOn);
        // When the screen is already off, pause leaves the sensor listener and the proximity lock
        // as they are.
        if (!screenOn) return;

        if (sensorManager != null) sensorManager.unregisterListener(this);
        releaseLock(proximityWakeLock);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public final void resume() {
        UiLog.debug(LOG_TAG, "resume");
        // The listener is registered again on every resume and removed in pause only when the
        // screen was on.
        if (proximitySensor != null && sensorManager != null)
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void refresh() {
        // Used as the speaker change callback. speakerOn starts false, so a first refresh with the
        // speaker off does nothing.
        boolean speakerphoneOn = CallUtils.SoundUtils.isSpeakerphoneOn();

        if (speakerOn == speakerphoneOn) return;

        UiLog.debug(LOG_TAG, "onSpeakerStateChanged");
        speakerOn = speakerphoneOn;
        if (speakerOn) {
            releaseLock(proximityWakeLock);
        } else {
            acquireProximityLock();
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        UiLog.debug(LOG_TAG, "onCallTerminated");

        // The lock is kept while another call or conference is still ongoing.
        if (hasOngoingCallOrConference()) {
            UiLog.debug(LOG_TAG, "onCallTerminated | hasOngoingCallOrConference");
        } else {
            releaseLock(proximityWakeLock);
        }
    }

    //endregion

    //region WAKELOCK HELPER METHODS

    /**
     * Check whether the device screen is turned on or not
     *
     * @return true, if it is, false otherwise
     */
    public final boolean isScreenOn() {
        // After destroy this passes a null PowerManager to the compatibility helper.
        return CompatibilityUtils.isScreenOn(powerManager);
    }

    /** Release the given wake lock, or for the proximity lock remove the screen off dialog when special support is active */
    private void releaseLock(PowerManager.WakeLock wl) {
        // With special support active, the screen off dialog stands in for the proximity lock, so
        // releasing that lock only removes the dialog. Other locks are released as usual.
        if (wl == proximityWakeLock && isSpecialSupportActive()) {
            setScreenOffLock(false);
            return;
        }
        // Failures are logged and not rethrown, so the callers continue with their remaining
        // steps, for example destroy still releases the Wi-Fi lock.
        if (wl != null && wl.isHeld()) {
            try {
                wl.release();
                UiLog.info(LOG_TAG, "releaseLock | [RELEASE] Released successfully | lock=" + wl);
            } catch (Exception e) {
                UiLog.error(LOG_TAG,"releaseLock", e);
            }
        } else {
            UiLog.debug(LOG_TAG, "releaseLock | Lock not held | lock=" + wl);
        }
    }

    /** Acquire the given wake lock */
    private void acquireLock(PowerManager.WakeLock wl) {
        // acquire is called without a timeout, so the lock stays held until releaseLock runs.
        if (wl != null && !wl.isHeld()) {
            try {
                wl.acquire();
                UiLog.info(LOG_TAG, "acquireLock | [ACQUIRE] Acquired successfully | lock=" + wl);
            } catch (Exception e) {
                UiLog.error(LOG_TAG,"acquireLock", e);
            }
        } else {
            UiLog.debug(LOG_TAG, "acquireLock | Lock already held | lock=" + wl);
        }
    }

    /** Release the Wi-Fi lock */
    private void releaseWifiLock(WifiManager.WifiLock wl) {
        if (wl != null && wl.isHeld()) {
            try {
                wl.release();
                UiLog.info(LOG_TAG, "releaseWifiLock | [RELEASE] Released successfully | lock=" + wl);
            } catch (Exception e) {
                UiLog.error(LOG_TAG,"releaseWifiLock", e);
            }
        } else {
            UiLog.debug(LOG_TAG, "releaseWifiLock | Lock not held | lock=" + wl);
        }
    }

    /** Acquire the Wi-Fi lock */
    private void acquireWifiLock(WifiManager.WifiLock wl) {
        if (wl != null && !wl.isHeld()) {
            try {
                wl.acquire();
                UiLog.info(LOG_TAG, "acquireWifiLock | [ACQUIRE] Acquired successfully | lock=" + wl);
            } catch (Exception e) {
                UiLog.error(LOG_TAG,"acquireWifiLock", e);
            }
        } else {
            UiLog.debug(LOG_TAG, "acquireWifiLock | Lock already held | lock=" + wl);
        }
    }

    //endregion

    //region CALL EVENT LISTENERS

    /**
     * Acquires the proximity lock once the call is connected.
     */
    @Override
    public void onCallAdded(Call call) {
        // Calls added in any other state are left to onCallConnected.
        Call.State state = call != null ? call.getState() : null;
        if (state != Call.State.STATE_CONNECTED) return;
        UiLog.debug(LOG_TAG, "onCallEstablished");

        acquireProximityLock();
    }

    @Override
    public void onCallCleared() {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Not used
    }

    //endregion

    //region CONFERENCE EVENT LISTENERS

    /**
     * Releases the proximity lock while a headset is connected and evaluates it again when disconnected.
     */
    @Override
    public void onStateChanged(boolean isConnected, int currentRoute) {
        // Headset audio does not need the screen off, so connecting releases the lock and
        // disconnecting runs the acquire checks again.
        UiLog.debug(LOG_TAG, "onHeadsetConnectionChanged | connected=" + isConnected);
        if (isConnected) {
            releaseLock(proximityWakeLock);
        } else {
            acquireProximityLock();
        }
    }

    /**
     * Called when the conference ends. The proximity lock is released unless there is another call or conference.
     */
    @Override
    public void onConferenceEnded(ConferenceCallInfo info) {
        UiLog.debug(LOG_TAG, "onConferenceEnded");
        // Same rule as onCallRemoved: the lock is released only when nothing else is ongoing.
        if (hasOngoingCallOrConference()) {
            UiLog.debug(LOG_TAG, "onConferenceEnded | hasOngoingCallOrConference");
        } else {
            releaseLock(proximityWakeLock);
        }
    }

    /**
     * Called when the conference is established.
     */
    @Override
    public void onConferenceEstablished(ConferenceCallInfo info) {
        UiLog.debug(LOG_TAG, "onConferenceEstablished");

        acquireProximityLock();
    }

    @Override
    public void onConferenceFailed() {
        UiLog.debug(LOG_TAG, "onConferenceFailed");
        if (hasOngoingCallOrConference()) {
            UiLog.debug(LOG_TAG, "onConferenceFailed | hasOngoingCallOrConference");
        } else {
            releaseLock(proximityWakeLock);
        }
    }

    public void onEnrichedCallingSessionRequestAccepted(String s) {
    }

    //endregion

    //region SHARED MAP EVENT LISTENERS

    @Override
    public void onSharedSketchRemoved(EnrichedCallingSharedSketch sketch) {
        UiLog.debug(LOG_TAG, "onEventSharedMapStateChanged");
        EnrichedCallingSharedModuleData.State state = sketch.getState();
        refreshSharedLockByState(state);
    }

    @Override
    public void onSharedMapRemoved(EnrichedCallingSharedMap map) {
        UiLog.debug(LOG_TAG, "onEventSharedMapStateChanged");
        EnrichedCallingSharedModuleData.State state = map.getState();
        refreshSharedLockByState(state);
    }

    private void refreshSharedLockByState(EnrichedCallingSharedModuleData.State state) {
        UiLog.debug(
                LOG_TAG,
                "refreshEnrichedCallingShareLockByState | state=" + state);

        // Other states are ignored and leave the lock as it is.
        switch (state) {
            case STATE_ACTIVE:
                releaseLock(proximityWakeLock);
                break;
            case STATE_FAILED:
            case STATE_CANCELLED:
            case STATE_CLOSED:
                // After one session ends, the lock is taken again only if no other shared module
                // is still active; acquireProximityLock checks this again as well.
                EnrichedCallingSharedModuleData data = sharedSketchManager.getCurrentModuleData();
                if ((data != null ? data.getState() : null) != EnrichedCallingSharedModuleData.State.STATE_ACTIVE) {
                    acquireProximityLock();
                }
                break;
        }
    }

    @Override
    public void onSharedMapAdded(EnrichedCallingSharedMap map) {
    }

    @Override
    public void onSharedSketchAdded(EnrichedCallingSharedSketch sketch) {
    }

    @Override
    public void onParticipantChanged(URI confUri) {
        // Not used
    }

    @Override
    public void onReset() {
    }

    /**
     * These call callbacks are empty, so call media, list, update and detail changes have no
     * effect on the locks.
     */
    public void onCallMediaChanged() {
    }

    public void onCallListChanged() {
    }

    public void onCallUpdated() {
    }

    public void onCallDetailsChanged() {
    }

    //endregion
}
