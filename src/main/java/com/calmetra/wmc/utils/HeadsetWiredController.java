package com.calmetra.wmc.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;
import android.view.KeyEvent;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.entities.WmcCall;
import com.calmetra.wmc.calls.entities.WmcConference;
import com.calmetra.wmc.calls.utils.CallUtils;
import com.calmetra.wmc.notifications.StatusNotificationCallManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppComponent;
import unnamed.UiLog;

/**
 * This {@link HeadsetWiredController} is able to detect wired headset connection changes.
 */
@AppComponent
public class HeadsetWiredController {

    /**
     * Listener that handles any state change on Headset.
     */
    public interface HeadsetStateListener {

        /**
         * Handles any stated change which is received by our Headset.
         */
        void onStateChanged();

        /**
         * Handles any headset button that was pressed.
         */
        void onMediaButtonPressed();
    }

    /**
     * Headset Media Button receiver. Intercepts every media button pressed action.
     */
    public static class HeadsetMediaButtonReceiver extends BroadcastReceiver {

        /**
         * This tag names the receiver differently from its class, so log searches should use this
         * string.
         */
        private static final String TAG = "CallsMediaButtonIntentReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            UiLog.info(TAG, "HeadsetMediaButtonReceiver");
            // Button events are ignored until COMLib is loaded, because the call managers used
            // below depend on it.
            if (COMLibApp.isCOMLibLoaded() && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // A media button broadcast without a key event carries nothing to act on.
                if (event == null) {
                    return;
                }

                int keycode = event.getKeyCode();
                int action = event.getAction();
                long eventtime = event.getEventTime();
                // Only the release is handled, so one press (a down followed by an up) triggers
                // one action rather than two.
                if (action == KeyEvent.ACTION_UP) {
                    switch (keycode) {
                        // The hook key of wired headsets and the play/pause key of other remotes
                        // do the same thing.
                        case KeyEvent.KEYCODE_HEADSETHOOK:
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            // size() also counts entries whose listeners were already collected,
                            // so the default call handling runs only while the list is truly
                            // empty.
                            if (listeners.size() == 0) {
                                // Check if we have an incoming call/conference
                                WmcCall incomingCall = CallsManager.getInstance().getPendingCall();
                                // Answering an incoming call wins over ending anything, so one
                                // press never answers and hangs up at once.
                                if (incomingCall != null && incomingCall.getDirection() == WmcCall.Direction.INCOMING) {
                                    UiLog.info(TAG, "answering incoming call from headset button action");
                                    // Answer the call through an intent shortcut
                                    Intent answerCallIntent = IntentFactory.Calls
                                            .buildAnswerCallIntent(incomingCall.getId(),
                                                    StatusNotificationCallManager.CallNotificationState.INCOMING_CALL_OR_CONFERENCE,
                                                    false);
                                    WmcApplication.getInstance().sendBroadcast(answerCallIntent);
                                } else {
                                    // Check if we have a ongoing call we can end
                                    WmcCall ongoingCall = CallsManager.getInstance().getCurrentCall();
                                    // The call check and the conference check are independent, so
                                    // a single press can end both a call and a conference.
                                    if (ongoingCall != null && CallsManager.getInstance().hasActiveCall()) {
                                        UiLog.info(TAG, "ending current call from headset button action");
                                        // End the call through an intent shortcut
                                        Intent endCallIntent = IntentFactory.Calls
                                                .buildEndCallIntent(ongoingCall.getId(),
                                                        StatusNotificationCallManager.CallNotificationState.ONGOING_CALL_OR_CONFERENCE);
                                        WmcApplication.getInstance().sendBroadcast(endCallIntent);
                                    }

                                    // Check if we have an ongoing conference we can end
                                    WmcConference ongoingConf = ConferenceManager.getInstance()
                                            .getCurrentConference();
                                    // A conference is ended only once it is established and the
                                    // manager reports it active.
                                    if (ongoingConf != null && ongoingConf.isEstablished()
                                            && ConferenceManager.getInstance().isCurrentCallActive()) {
                                        UiLog.info(TAG, "ending current ongoing conference from headset button action");
                                        // End the conference through an intent shortcut
                                        Intent endConferenceIntent = IntentFactory.Calls
                                                .buildEndConferenceIntent(ongoingConf.getId(),
                                                        StatusNotificationCallManager.CallNotificationState.ONGOING_CALL_OR_CONFERENCE);
                                        WmcApplication.getInstance().sendBroadcast(endConferenceIntent);
                                    }
                                }
                            } else {
                                // Any registered listener takes over the button entirely, and the
                                // call handling above is skipped.
                                for (WeakReference<HeadsetStateListener> weakListener : listeners) {
                                    HeadsetStateListener listener = weakListener.get();
                                    if (listener != null) {
                                        listener.onMediaButtonPressed();
                                    }
                                }
                            }
                            break;

                        // Other keys are only logged.
                        default:
                            UiLog.warn(TAG, "unhandeling media button with code: " + keycode +
                                    " action: " + action + " eventtime: " + eventtime);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Treats the system's "audio becoming noisy" signal as a headset unplug. It can only set the
     * flag to false; a later plug event sets it back.
     */
    public static class AudioBecomingNoisyReceiver extends BroadcastReceiver {

        private static final String TAG = "AudioBecomingNoisyReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                // This broadcast has no state extra, so disconnection is assumed.
                headsetConnected = false;

                UiLog.info(TAG, "Headset Connection State changed: " + headsetConnected);

                refreshCallAudio();
            }
        }
    }

    /**
     * Headset state receiver.
     */
    public static class HeadsetConnectionReceiver extends BroadcastReceiver {

        private static final String TAG = "HeadsetConnectionReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_HEADSET_PLUG carries state 1 when plugged and 0 when unplugged, and a missing
            // extra falls back to 0. The broadcast is sticky, so the last known state arrives
            // right after registration.
            headsetConnected = intent.getIntExtra(stateExtraKey, defaultState) == STATE_CONNECTED;

            UiLog.info(TAG, "Headset Connection State changed: " + headsetConnected);

            refreshCallAudio();
        }
    }

    /* Default state key */
    private static final String stateExtraKey = "state";
    /* Default state */
    private static final int defaultState = 0;
    /* Cable connection is considered a headset connection */
    private static final int STATE_CONNECTED = 1;
    /* Flag that indicates if the user has a headset connected/disconnected */
    private static boolean headsetConnected = false;
    /* List of listeners */
    private static List<WeakReference<HeadsetStateListener>> listeners = new ArrayList<>();
    /* Media button component */
    private ComponentName mediaButtonComponent;

    /**
     * Instantiates a new {@link HeadsetWiredController}.
     */
    public HeadsetWiredController() {
        // The receivers are registered on construction, and the connection flag they update is
        // static and shared by every instance.
        initialize();
    }

    /**
     * Initializes everything.
     */
    private void initialize() {
        registerReceivers();
    }

    /**
     * Registers all the necessary Receivers.
     */
    @SuppressLint("InlinedApi")
    private void registerReceivers() {
        // Headset detection
        HeadsetConnectionReceiver headReceiver = new HeadsetConnectionReceiver();
        IntentFilter headFilter;
        if (ColorUtils.isApiLevelAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            headFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        } else {
            headFilter = new IntentFilter(AudioManager.ACTION_HEADSET_PLUG);
        }
        headFilter.setPriority(Integer.MAX_VALUE); // Set the highest priority possible, just to ensure that this receiver is into use
        // Registered on the application context, so reception is not tied to the lifetime of any
        // activity.
        WmcApplication.getContext().registerReceiver(headReceiver, headFilter);

        // Audio becoming noisy (headset unplugged)
        AudioBecomingNoisyReceiver noisyReceiver = new AudioBecomingNoisyReceiver();
        // Reacts to an unplug even when the plug broadcast has not arrived yet.
        IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        noisyFilter.setPriority(Integer.MAX_VALUE); // Set the highest priority possible, just to ensure that this receiver is into use
        WmcApplication.getContext().registerReceiver(noisyReceiver, noisyFilter);
    }

    /**
     * Refreshes the audio by forcing the system to use new audio configurations.
     */
    private static void refreshCallAudio() {
        // Notify the app screen listeners if needed
        for (WeakReference<HeadsetStateListener> weakHeadsetListener : listeners) {
            // Collected listeners are skipped but stay in the list.
            final HeadsetStateListener headsetListener = weakHeadsetListener.get();
            if (headsetListener != null) {
                headsetListener.onStateChanged();
            }
        }
        // Update the call audio
        WmcCall currentCall = CallsManager.getInstance().getCurrentCall();
        // Without a current call, only the listeners are notified.
        if (currentCall != null) {
            if (headsetConnected) {
                // Force the use of no audio routing so the headset gets used
                CallUtils.Audio.setSpeakerphoneOn(false);
            } else {
                // With no headset, a call that requires the speaker forces it on, even if
                // bluetooth is connected.
                if (currentCall.requiresSpeaker()) {
                    // Force loud speaker and avoid using bluetooth
                    CallUtils.Audio.setSpeakerphoneOn(true);
                } else {
                    // Restore audio routing to default to allow the system to choose what audio output use
                    if (!CallUtils.Audio.isBluetoothActive()) {
                        // While bluetooth is active, routing is left as it is so audio stays on
                        // the bluetooth device.
                        CallUtils.Audio.setSpeakerphoneOn(false);
                    }
                }
            }
        }
    }

    /**
     * Adds a Headset state listener
     *
     * @param listener the listener to add
     */
    public void addListener(HeadsetStateListener listener) {
        // Held weakly, so registration does not keep the listener alive. Adding the same listener
        // twice creates two entries and two notifications.
        listeners.add(new WeakReference<>(listener));
    }

    /**
     * Removes a Headset state listener
     *
     * @param listener the listener to remove
     */
    public void removeListener(HeadsetStateListener listener) {
        // Only the first matching entry is removed. Passing null matches the first entry whose
        // listener was already collected.
        int listenersSize = listeners.size();
        for (int i = 0; i < listenersSize; i++) {
            if (listener == listeners.get(i).get()) {
                listeners.remove(i);
                break;
            }
        }
    }

    /**
     * Registers an Activity to receive the media buttons events.
     *
     * @param activity the activity to register
     */
    public void registerMediaButtons(Activity activity) {
        // Unregister the previous media button for this listener activity
        if (mediaButtonComponent != null) {
            // Only one media button component is registered at a time, so the previous one is
            // dropped first.
            unregisterMediaButtons();
        }
        // The component always points at HeadsetMediaButtonReceiver inside the activity's package.
        mediaButtonComponent = new ComponentName(activity, HeadsetMediaButtonReceiver.class);
        ((AudioManager) WmcApplication.getContext().getSystemService(Context.AUDIO_SERVICE))
                .registerMediaButtonEventReceiver(mediaButtonComponent);
    }

    /**
     * Registers an Service to receive the media buttons events.
     *
     * @param context the context to use
     */
    public void registerMediaButtons(Context context) {
        // Same single-registration rule as the Activity overload.
        if (mediaButtonComponent != null) {
            unregisterMediaButtons();
        }

        mediaButtonComponent = new ComponentName(context, HeadsetMediaButtonReceiver.class);
        ((AudioManager) WmcApplication.getContext().getSystemService(Context.AUDIO_SERVICE))
                .registerMediaButtonEventReceiver(mediaButtonComponent);
    }

    /**
     * Unregisters an Activity to receive the media buttons events.
     */
    public void unregisterMediaButtons() {
        ((AudioManager) COMLibApp.getContext().getSystemService(Context.AUDIO_SERVICE))
                .unregisterMediaButtonEventReceiver(mediaButtonComponent);
        // Cleared so the next registration does not try to unregister again.
        mediaButtonComponent = null;
    }

    /**
     * Checks if headset is currently connected.
     *
     * @return True if headset is connected, false otherwise.
     */
    public boolean isHeadsetConnected() {
        // This stays false until the first plug or noisy broadcast is received.
        return headsetConnected;
    }
}
