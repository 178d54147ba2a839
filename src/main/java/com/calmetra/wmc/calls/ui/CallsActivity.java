/*
 * Hosts CallFragment in the content area and forwards activity-level events to it. onCreate reuses
 * the fragment found by its tag or creates one from the intent, adds it on first launch or
 * replaces it after recreation, and chooses which stream the volume keys control. onNewIntent
 * passes new intents to that fragment, and onKeyUp offers key releases to the nested call actions
 * fragment first. A successful result for request 44 either adds the picked numbers to the running
 * conference or starts a new conference that includes the active call.
 */
package com.calmetra.wmc.calls.ui;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.controllers.CallsController;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.media.headset.HeadsetManager;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.UriUtils;

import java.util.HashSet;
import java.util.Set;

import unnamed.CallInfo;
import unnamed.CallNotification;
import unnamed.CallNotificationItem;
import unnamed.CallUtils;
import unnamed.ConferenceCallData;
import unnamed.DialogManager;
import unnamed.UiLog;

/**
 * The call activity is responsible for launching the CallFragment
 */
public class CallsActivity extends BaseCallActivity {
    {
        // Instance initializer that sets the TAG used by every log call. It runs before the
        // constructor body.
        TAG = CallsActivity.class.getSimpleName();
    }

    /**
     * The actions fragment is nested: it lives in the child fragment manager of the fragment in
     * android.R.id.content, under call_actions_container. The method returns null when the outer
     * fragment is absent.
     */
    private BaseFragment getCallActionsFragment() {
        Fragment callFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (callFragment == null) {
            return null;
        }

        return (BaseFragment) callFragment.getChildFragmentManager().findFragmentById(R.id.call_actions_container);
    }

    /**
     * Returns current call URI.
     */
    private URI getCurrentCallUri() {
        // A controller is built on each call just to read the foreground call URI.
        CallsController callPresenter = new CallsController();
        return callPresenter.getForegroundCallUri();
    }

    /**
     * Start group call with the existing call and regular phones contacts.
     */
    private void startConferenceCallWithExistingCall(Intent data) {
        UiLog.debug(TAG, "startConferenceCallWithExistingCall | Start conference call with call");
        CallInfo cInfo = CallsManager.getInstance().getActiveCall();

        // The active call may have ended before the picker returned. In that case the conference
        // is not started and only a warning is logged.
        if (cInfo == null) {
            UiLog.warnMessage(TAG, "startConferenceCallWithExistingCall | Call disconnected. Unable to start conference call");
            return;
        }

        String groupCallSubject = data.getStringExtra("com.galsavik.join.intent.extra.SUBJECT");

        // The picked numbers become a set of URIs. The current peer is added after conversion for
        // its own account, so the conference includes the existing party and duplicates collapse
        // into one entry.
        Set<URI> peers = ChatUtils.toUriSet(data.getParcelableArrayListExtra(
                "com.galsavik.join.intent.extra.PHONE_NUMBERS"));
        URI currentPeer = cInfo.getPeer();
        URI currentPeerSip = UriManager.getInstance().convertUri(
                AccountManager.getInstance().getAccount(cInfo.getCall().getAccId()), currentPeer);
        peers.add(currentPeerSip);

        UiLog.debug(TAG, "startConferenceCallWithExistingCall | Creating group call. | peers=" + peers
                + " | groupCallSubject=" + groupCallSubject);

        // The controller's selected-video setting chooses between a video and a voice conference.
        // Both are given the unconverted currentPeer to identify the existing call.
        if (new CallsController().isSelectedVideo()) {
            ConferenceManager.getInstance().startVideoConferenceCallWithExistingCall(peers, currentPeer, groupCallSubject);
        } else {
            ConferenceManager.getInstance().startVoiceConferenceCallWithExistingCall(
                    peers, currentPeer, groupCallSubject);
        }
    }

    /**
     * This activity handles a single notification type, 5.
     */
    public Integer[] getHandledNotificationTypes() {
        return new Integer[]{5};
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than OK is logged and dropped before the request code is examined, so
        // cancelled pickers change nothing.
        if (resultCode != RESULT_OK) {
            UiLog.warnMessage(TAG, "onActivityResult | resultCode= " + resultCode);
            return;
        }
        switch (requestCode) {
            case 44:
                // Participants are added only when the foreground call is the current conference,
                // compared by URI. In every other case, including when there is no conference, a
                // new conference is started with the existing call.
                URI currentCallUri = getCurrentCallUri();
                ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
                if (conference != null && UriUtils.isEqualUri(currentCallUri, conference.getUri())) {
                    addParticipantsToConferenceCall(data);
                } else {
                    startConferenceCallWithExistingCall(data);
                }
                break;
            default:
                UiLog.warnMessage(TAG, "onActivityResult | Unhandled action");
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // When this activity is the root of its task, back moves the task to the background
        // instead of finishing, so the call screen stays alive.
        if (isTaskRoot()) {
            moveTaskToBack(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looking up the fragment by its tag first means a fragment restored by the system is
        // reused rather than duplicated.
        CallFragment callFragment = (CallFragment) getSupportFragmentManager()
                .findFragmentByTag(CallFragment.class.getName());

        if (callFragment == null) {
            callFragment = CallFragment.newInstance(getIntent());
        }

        // When the fragment is dismissed, the activity registers its background data receiver.
        callFragment.setDismissAction(
                v -> registerBackgroundDataReceiver());

        // On a first launch the fragment is added. After recreation it is replaced, so the
        // container holds exactly one CallFragment. commitAllowingStateLoss lets the commit
        // proceed even if state was already saved.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, callFragment, CallFragment.class.getName());
            transaction.commitAllowingStateLoss();
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(android.R.id.content, callFragment, CallFragment.class.getName());
            transaction.commitAllowingStateLoss();
        }

        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        // For an incoming call, ringing is muted on a silent device. The volume keys control the
        // call stream while headset 1 is connected and the ring stream otherwise. With no call, or
        // with an outgoing call, they always control the call stream.
        if (callInfo != null && callInfo.getDirection() == CallInfo.Direction.INCOMING) {
            if (CallUtils.SoundUtils.isDeviceSilent()) {
                CallsManager.getInstance().muteRinging();
            }

            if (HeadsetManager.getInstance().isConnected(1)) {
                setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            } else {
                setVolumeControlStream(AudioManager.STREAM_RING);
            }

        } else {
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
        }

        DialogManager.get().removeDialogById("Call not answering");
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        BaseFragment actionsFragment = getCallActionsFragment();
        // The actions fragment gets the first chance at the key. Returning true stops any further
        // handling.
        if (actionsFragment != null && actionsFragment.consumeMenuEvent(keyCode)) {
            return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        UiLog.debug(TAG, "onNewIntent | intent=" + DebugStrings.intentToString(intent));
        // setIntent runs first, so later getIntent() calls return the new intent. The intent is
        // then forwarded to the existing fragment, if there is one.
        setIntent(intent);
        CallFragment callFragment = (CallFragment) getSupportFragmentManager().findFragmentByTag(CallFragment.class.getName());
        if (callFragment != null) {
            callFragment.processNewIntent(intent);
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        // For an incoming call, each resume shows an ongoing, non-high-priority call notification.
        // Its id is the hash code of a fixed string, so every resume uses the same id.
        if (callInfo != null && callInfo.getDirection() == CallInfo.Direction.INCOMING) {
            CallNotificationItem notification = new CallNotificationItem(3, "notification_call_or_conference".hashCode(),
                    callInfo.getPeer(), callInfo.getCall().getAccId());
            notification.setHighPriority(false);
            notification.updateCallState(CallNotification.CallState.INGOING_CALL_OR_CONFERENCE);
            notification.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationCallIcon));
            notification.setClickIntent(NotificationUtils.getCallIntent(
                    CallNotification.CallState.INGOING_CALL_OR_CONFERENCE, callInfo.getPeer()));
            notification.setVideo(CallUtils.isVideoCallType(callInfo.getCallType()));
            notification.setOngoing(true);
            NotificationHelper.getManager().show(notification);
        }

        DialogManager.get().removeDialogById("dialog_call_with_another_account");
    }

    private void addParticipantsToConferenceCall(Intent data) {
        UiLog.debug(TAG, "addParticipantsToConferenceCall | Add participants to conference");
        ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();

        // The conference may have ended before the picker returned. In that case nothing is added
        // and only a warning is logged.
        if (conference == null) {
            UiLog.warnMessage(TAG, "addParticipantsToConferenceCall | Conference disconnected. Unable to add participants to conference");
            return;
        }

        HashSet<URI> contacts = ChatUtils.toUriSet(data.getParcelableArrayListExtra(
                "com.galsavik.join.intent.extra.PHONE_NUMBERS"));

        ConferenceManager.getInstance().addParticipantsToConference(conference.getUri(), contacts);
    }

}
