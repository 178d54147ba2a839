/*
 * Answers or ends calls from a headset or media key. Only key-up events for the hook, play/pause,
 * play and pause codes are handled. If another component has registered for media buttons, the
 * press is passed to it as a reset. Otherwise a pending incoming call is answered. Failing that,
 * the current call and the active conference are each ended by broadcasting an intent from
 * IntentCreator through the application instance.
 */
package com.calmetra.wmc.media.headset;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import androidx.media.session.MediaButtonReceiver;

import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.CallInfo;
import unnamed.CallNotification;
import unnamed.ConferenceCallData;
import unnamed.UiLog;

/**
 * This class is responsible for receiving the key headset events and forwarding them to the registered observers
 *
 */
public class HeadsetMediaButtonReceiver extends MediaButtonReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UiLog.debug("HeadsetMediaButtonReceiver", "HeadsetMediaButtonReceiver");

        // Nothing is handled until the call library is loaded, because the managers queried below
        // depend on it.
        if (!COMLibApp.isCOMLibLoaded()) {
            return;
        }

        if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // A media-button intent without a key event carries nothing to act on, so it is
            // dropped.
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            if (event == null) {
                return;
            }
            final int keycode = event.getKeyCode();
            final int action = event.getAction();
            final long eventTime = event.getEventTime();

            // Each press produces a down and an up event; acting only on ACTION_UP makes one press
            // trigger one action.
            if (action != KeyEvent.ACTION_UP) {
                return;
            }

            // Any other key code falls through to the warning at the end, so only these four keys
            // ever change call state.
            if (keycode == KeyEvent.KEYCODE_HEADSETHOOK
                    || keycode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                    || keycode == KeyEvent.KEYCODE_MEDIA_PLAY
                    || keycode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
                // The cast requires the manager singleton to implement HeadsetSessionControl;
                // otherwise it throws ClassCastException.
                final HeadsetSessionControl headsetSessionControl =
                        (HeadsetSessionControl) HeadsetManager.getInstance();

                // A registered media-button owner takes priority over call handling: its listeners
                // are reset and no call is answered or ended.
                if (headsetSessionControl.isMediaButtonRegistered()) {
                    headsetSessionControl.notifyListenersReset();
                    return;
                }

                // Try to answer any incoming call
                final CallInfo incomingCall = CallsManager.getInstance().getPendingCall();
                // A pending call counts only when its direction is INCOMING, so a pending outgoing
                // call falls through to the end-call checks.
                if (incomingCall != null && incomingCall.getDirection() == CallInfo.Direction.INCOMING) {
                    UiLog.debug("HeadsetMediaButtonReceiver", "answering incoming call from headset button action");
                    // The answer intent is built from the call's URI and account id and is
                    // broadcast rather than handled here, so the answer follows the same path as
                    // the notification action.
                    Intent answerIntent = IntentCreator.VoipNotificationIntents.answerCallAction(incomingCall.getUri(),
                            CallNotification.CallState.INCOMING_CALL_OR_CONFERENCE, false,
                            incomingCall.getAccId());
                    WmcApplication.getInstance().sendBroadcast(answerIntent);
                    return;
                }

                // Try to end any pending ongoing call
                final CallInfo ongoingCall = CallsManager.getInstance().getCurrentCall();
                // This branch has no return, so one press can end the current call and then also
                // end a connected active conference below.
                if (ongoingCall != null && CallsManager.getInstance().hasActiveCall()) {
                    UiLog.debug("HeadsetMediaButtonReceiver", "ending current call from headset button action");
                    Intent endCallIntent = IntentCreator.VoipNotificationIntents.endCallAction(ongoingCall.getUri(),
                            CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE,
                            ongoingCall.getAccId());
                    WmcApplication.getInstance().sendBroadcast(endCallIntent);
                }

                // Try to end any pending ongoing conference
                final ConferenceCallData ongoingConference = ConferenceManager.getInstance().getActiveConference();
                // A conference is ended only when it exists, reports itself connected and the
                // manager also reports an active conference.
                if (ongoingConference != null && ongoingConference.isConnected()
                        && ConferenceManager.getInstance().hasActiveConference()) {
                    UiLog.debug("HeadsetMediaButtonReceiver", "ending current ongoing conference from headset button action");
                    Intent endConferenceIntent = IntentCreator.VoipNotificationIntents.endConferenceAction(ongoingConference.getUri(),
                            CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE,
                            ongoingConference.getConferenceInfo().getAccId());
                    WmcApplication.getInstance().sendBroadcast(endConferenceIntent);
                    return;
                }
                // A handled key returns here whether or not any call action was taken, so it never
                // reaches the warning.
                return;
            }

            // Only key-up events whose code is outside the four handled keys reach this warning.
            UiLog.warnMessage("HeadsetMediaButtonReceiver", "HeadsetMediaButtonReceiver | onReceive | Unhandeling media"
                    + " button with code. | keycode=" + keycode + " | action=" + action + " | eventtime=" + eventTime);
        }
    }
}
