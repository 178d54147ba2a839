/*
 * Routes the call screen's actions and events between its views and three singleton managers:
 * CallsManager for VoIP calls, ConferenceManager for conferences and CallHandlerHolder for CS
 * calls. Most actions first find the selected item by comparing URIs with getForegroundCallUri,
 * which prefers an active CS call, then a foreground conference, then the current VoIP call, and
 * then call the manager that owns that item. The class also implements the managers' listener
 * interfaces and passes each event to the view stored for it. Views must be set before
 * registerListeners. Merges and swaps chain asynchronous hold callbacks through the managers'
 * merging, swapping, foreground and active flags.
 */
package com.calmetra.wmc.calls.controllers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.BaseConferenceItem;
import unnamed.CallActionListener;
import unnamed.CallEventListener;
import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.CallLifecycleListener;
import unnamed.CallResultListener;
import unnamed.CallUtils;
import unnamed.ConferenceCallData;
import unnamed.ConferenceCallListener;
import unnamed.ConferenceParticipantEntry;
import unnamed.Dismissible;
import unnamed.ListenerCallbacks;
import unnamed.PlaybackControls;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import unnamed.CallTransferCallback;
import unnamed.VideoDeviceManager;

/**
 * This instance plays two roles. It is what registerListeners hands to the managers, and each
 * interface method passes the event on to the view field of the same type.
 */
public class CallsController
        implements CallResultListener, CallListener, ListenerCallbacks, Dismissible, CallEventListener, CallLifecycleListener,
                   ConferenceCallListener, PlaybackControls, CallHandlerHolder.EventCallback {
    /**
     * Log tag passed to every UiLog call in the class.
     */
    private static String TAG = "CallsController";
    /**
     * One view per listener interface. A null field means there is no view, and the matching
     * callback then only logs. registerListeners subscribes this controller only for the
     * interfaces whose field is set when it runs.
     */
    private CallEventListener callUpdateEventsView;
    private CallResultListener callStateResultView;
    private CallListener callOngoingEventsView;
    private ListenerCallbacks callStateEventsView;
    private CallLifecycleListener callWaitingEventsView;
    private Dismissible callStateAudioEventsView;
    private PlaybackControls conferenceUpdateEventsView;
    private ConferenceCallListener conferenceOngoingEventsView;
    private CallHandlerHolder.EventCallback csCallUpdateEventsView;
    private boolean switchingCamera;
    /**
     * Last id passed to setCameraId, returned by getCameraSettings; it is 0 until the first call,
     * as for any int field.
     */
    private int cameraId;

    /**
     * Leaves every view null. Until views are set through registerConferenceViews,
     * registerCsCallView or setCallEventsView, registerListeners subscribes nothing and every
     * forwarding callback only logs.
     */
    public CallsController() {
    }

    /**
     * Sets the six VoIP call views. Conference and CS views come from registerConferenceViews and
     * registerCsCallView.
     */
    public CallsController(CallEventListener callUpdateEventsView, CallResultListener callStateResultView,
                           CallListener callOngoingEventsView, ListenerCallbacks callStateEventsView,
                           CallLifecycleListener callWaitingEventsView, Dismissible callStateAudioEventsView) {
        this.callUpdateEventsView = callUpdateEventsView;
        this.callStateResultView = callStateResultView;
        this.callOngoingEventsView = callOngoingEventsView;
        this.callStateEventsView = callStateEventsView;
        this.callWaitingEventsView = callWaitingEventsView;
        this.callStateAudioEventsView = callStateAudioEventsView;
    }

    /**
     * Must run before registerListeners, which reads these two fields to decide whether to
     * subscribe to ConferenceManager's conference and call-state listeners.
     */
    public void registerConferenceViews(ConferenceCallListener conferenceOngoingEventsView,
                                        PlaybackControls conferenceUpdateEventsView) {
        this.conferenceUpdateEventsView = conferenceUpdateEventsView;
        this.conferenceOngoingEventsView = conferenceOngoingEventsView;
    }

    /**
     * Acts on CallsManager's pending call, the same one the public answer, reject and
     * pending-video helpers read. With no pending call it logs and answers nothing.
     */
    private void answerCall() {
        CallInfo pendingCall = CallsManager.getInstance().getPendingCall();
        if (pendingCall == null) {
            UiLog.errorMessage(TAG, "answerCall | Unable to answer call. Pending call is null.");
            return;
        }

        CallsManager.getInstance().answer(pendingCall.getCall());
    }

    private void answerCallAsAudio() {
        CallInfo pendingCall = CallsManager.getInstance().getPendingCall();
        if (pendingCall == null) {
            UiLog.errorMessage(TAG, "answerCallAsAudio | Unable to answer call as audio. Pending call is null.");
            return;
        }

        CallsManager.getInstance().answerAsAudio(pendingCall.getCall());
    }

    /**
     * ConferenceManager's ongoing conference stands for the pending one here, and it is answered
     * by its URI.
     */
    private void answerConference() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getOngoingConference();
        if (conferenceCallItem == null) {
            UiLog.errorMessage(TAG, "answerConference | Unable to answer conference call. Pending conference is null.");
            return;
        }

        ConferenceManager.getInstance().answerConferenceCall(conferenceCallItem.getUri());
    }

    private void answerConferenceAsAudio() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getOngoingConference();
        if (conferenceCallItem == null) {
            UiLog.errorMessage(TAG,
                    "answerConferenceAsAudio | Unable to answer conference call as audio. Pending conference is null.");
            return;
        }

        ConferenceManager.getInstance().answerConferenceCallAsAudio(conferenceCallItem.getUri());
    }

    /**
     * Attaches the call at uri to the current conference by one of two routes. If the call's
     * account has isLocalFlagRr set, or the call is missing or not video, the work goes to
     * runDeferredCallSwap. Otherwise CallsManager.attach joins the video call directly and a
     * CallUpdateTask follows on success. With no current conference it only logs.
     */
    private void attachCallToConference(URI uri) {
        if (ConferenceManager.getInstance().getCurrentConference() == null) {
            UiLog.errorMessage(TAG, "attachCallToConference | Unable to attach call to conference. Selected call is null.");
            return;
        }

        // Set by either branch that hands the join to ConferenceJoinTask, and read once both
        // branches are done.
        boolean deferMerge = false;

        Account account = CallUtils.findAccountForUri(uri, true);
        // A null account also leaves the config null, which sends the call down the branch without
        // the flag.
        AccountConfigProvider account2Cfg = account != null ? account.getConfigManager() : null;

        if (account2Cfg != null && account2Cfg.isLocalFlagRr()) {
            deferMerge = true;
            // Shows the maximum-video-participants toast when the limit is met, but the merge is
            // still deferred.
            checkConferenceCallMaximumVideoParticipantsReached();
        } else {

            // The call is looked up in CallsManager's calls map by the given URI. A URI that is
            // not in the map gives null and falls to the deferred route.
            CallInfo remoteVoipCall = CallsManager.getInstance().getCalls().get(uri);
            if (remoteVoipCall != null && CallUtils.isVideoCallType(remoteVoipCall.getCallType())) {
                if (!CallsManager.getInstance().attach(remoteVoipCall)) {
                    // attach returned false, so the call stays outside the conference and the user
                    // is told.
                    ToastUtils.showShortToastResId(R.string.conference_unable_attach);
                } else {
                    // Runs off the calling thread through TaskExecutors.submitContacts, only after
                    // a successful attach.
                    TaskExecutors.submitContacts(new CallUpdateTask(this));
                }

            } else {
                deferMerge = true;
            }

        }

        if (deferMerge) {
            // The source is getCurrentConferenceUri, which is null unless the conference is on
            // foreground, so a background conference passes null as from.
            runDeferredCallSwap(getCurrentConferenceUri(), uri);
        }
    }

    /**
     * Entry point for adding the current VoIP call to the active conference. It does nothing when
     * there is no current call URI or ConferenceManager reports no active conference. A call
     * already held locally or with media status none is attached at once. Any other call is held
     * first and attached in the hold callback.
     */
    public void attachCurrentCallToConference() {
        URI uri = getCurrentCallUri();
        if (uri != null && hasActiveConference()) {
            // Both flags come from the current call's media status: LOCAL_HOLD for the first and
            // NONE for the second.
            boolean isLocalCallOnHold = isCallLocalHold();
            boolean areBothCallOnHold = isCallMediaStatusNone();

            UiLog.debug(TAG,
                    "attachCurrentCallToConference | currentCallUri=" + uri + " | isLocalCallOnHold=" +
                            isLocalCallOnHold + " | areBothCallOnHold=" + areBothCallOnHold);

            // The merging flag goes up before any hold, so canMergeSelected and the hold callbacks
            // see a merge in progress. The failure branch below lowers it again.
            ConferenceManager.getInstance().setMerging(true);
            if (isLocalCallOnHold || areBothCallOnHold) {
                attachCallToConference(uri);
            } else {
                // holdCurrentCall holds the URI from getForegroundCallUri, and the callback
                // receives the held URI as hUri, which is the one attached.
                holdCurrentCall((URI hUri, boolean success) -> {
                    UiLog.debug(TAG, "attachCall | holdCall | onCallAction = " + success);

                    // Swapping is cleared on both outcomes, before either branch runs.
                    CallsManager.getInstance().setSwapping(false);
                    if (success) {
                        attachCallToConference(hUri);
                    } else {
                        ConferenceManager.getInstance().setMerging(false);
                        ToastUtils.showShortToastResId(R.string.call_unable_hold);
                        CallsManager.getInstance().updateCallState();
                    }
                });
            }
        }
    }

    /**
     * Merging needs both the account's merge capability and room in the current conference.
     * Without a CallsManager account it logs and returns false.
     */
    public boolean canMergeToConferenceCall() {
        Account accountFromMergingCall = CallsManager.getInstance().getAccount();
        if (accountFromMergingCall == null) {
            UiLog.errorMessage(TAG, "canMergeToConferenceCall | Could not find account");
            return false;
        }
        // isMaximumParticipantReached is false when there is no current conference, so a plain
        // call on an account with merge support passes.
        return accountFromMergingCall.getCapabilitiesHelper().isMergeSupported() && !isMaximumParticipantReached();
    }

    /**
     * Only warns and never blocks the merge. It returns early, logging at debug level only, when
     * there is no current conference, the conference is not video, or its account is missing or
     * not loaded.
     */
    private void checkConferenceCallMaximumVideoParticipantsReached() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getCurrentConference();
        if (conferenceCallItem == null) {
            UiLog.debug(TAG,
                    "checkConferenceCallMaximumVideoParticipantsReached | Unable to find current conference.");
            return;
        }

        if (!conferenceCallItem.isVideoCall()) {
            UiLog.debug(TAG,
                    "checkConferenceCallMaximumVideoParticipantsReached | Current conference is not video");
            return;
        }

        Account account2 = ConferenceManager.getInstance().getAccountForConference(conferenceCallItem.getUri());
        if (account2 == null || !account2.isLoaded()) {
            UiLog.debug(TAG,
                    "checkConferenceCallMaximumVideoParticipantsReached | Unable to find current conference account");
            return;
        }

        // One is added to the participant list size before comparing; for example, three listed
        // participants give 4.
        int confParticipantsSize = conferenceCallItem.getParticipantsList().size() + 1;
        int maxConfVideoParticipantSize = account2.getConfigManager().getPortB();

        UiLog.debug(TAG,
                "checkConferenceCallMaximumVideoParticipantsReached | confParticipantsSize=" +
                        confParticipantsSize + " maxConfVideoParticipantSize=" + maxConfVideoParticipantSize);

        // Only exact equality with getPortB shows the toast. With getPortB at 4, a list of 3 (4
        // after the +1) shows it, and a list of 4 (5 after the +1) does not.
        if (confParticipantsSize == maxConfVideoParticipantSize) {
            ToastUtils.showLongToastResId(R.string.conference_maximum_video_participants_reached);
        }
    }

    /**
     * Zero when CallsManager has no current call.
     */
    private int getCurrentCallParticipantCount() {
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo == null) {
            return 0;
        }

        return callInfo.getParticipantCount();
    }

    /**
     * Counts only the listed participants, without the +1 used by the limit checks; zero without a
     * current conference.
     */
    private int getConferenceParticipantCount() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getCurrentConference();
        if (conferenceCallItem == null) {
            return 0;
        }

        return conferenceCallItem.getParticipantsList().size();
    }

    /**
     * Plain reject of the pending call. rejectCallOnAllExtensions below uses CallsManager's
     * all-extensions variant instead.
     */
    private void rejectCall() {
        CallInfo pendingCall = CallsManager.getInstance().getPendingCall();
        if (pendingCall == null) {
            UiLog.errorMessage(TAG, "rejectCall | Unable to reject call. Pending call is null.");
            return;
        }
        CallsManager.getInstance().reject(pendingCall.getCall());
    }

    private void rejectCallOnAllExtensions() {
        CallInfo pendingCall = CallsManager.getInstance().getPendingCall();
        if (pendingCall == null) {
            UiLog.errorMessage(TAG, "rejectCallOnAllExtensions | Unable to reject call. Pending call is null.");
            return;
        }
        CallsManager.getInstance().rejectOnAllExtensions(pendingCall.getCall());
    }

    /**
     * Shared by both public reject paths, since conferences have no all-extensions variant here.
     */
    private void rejectConference() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getOngoingConference();
        if (conferenceCallItem == null) {
            UiLog.errorMessage(TAG, "rejectConference | Unable to reject conference. Pending conference is null.");
            return;
        }

        ConferenceManager.getInstance().rejectConferenceCall(conferenceCallItem.getUri());
    }

    /**
     * Ends CallsManager's current call by its URI, not the pending call.
     * terminatePendingCallOrConference goes through this method as well.
     */
    private void terminateCall() {
        CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
        if (currentCall == null) {
            UiLog.errorMessage(TAG, " terminateCall | Unable to answer call as audio. Current call is null.");
            return;
        }

        CallsManager.getInstance().terminate(currentCall.getUri());
    }

    /**
     * Uses the current conference, not the ongoing one that answerConference and rejectConference
     * use.
     */
    private void terminateConference() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getCurrentConference();
        if (conferenceCallItem == null) {
            UiLog.errorMessage(TAG, "terminateConference | Unable to terminate conference. Pending conference is null.");
            return;
        }

        ConferenceManager.getInstance().terminateConferenceCall(conferenceCallItem.getUri());
    }

    /**
     * These three read the current VoIP call's media status and return false when there is no
     * current call. Together they make up isCurrentCallOnHold.
     */
    private boolean isCallRemoteHold() {
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo == null) {
            return false;
        }
        return callInfo.getMediaStatus() == Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD;
    }

    private boolean isCallLocalHold() {
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo == null) {
            return false;
        }
        return callInfo.getMediaStatus() == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD;
    }

    private boolean isCallMediaStatusNone() {
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo == null) {
            return false;
        }
        return callInfo.getMediaStatus() == Call.MediaStatus.MEDIASTATUS_NONE;
    }

    /**
     * Conference counterparts of the call checks, read from the audio state of the current
     * conference's info; false without a conference.
     */
    private boolean isConferenceRemoteHold() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getCurrentConference();
        if (conferenceCallItem == null) {
            return false;
        }
        return conferenceCallItem.getConferenceInfo().getAudioState() ==
                ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_REMOTE_HOLD;
    }

    private boolean isConferenceLocalHold() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getCurrentConference();
        if (conferenceCallItem == null) {
            return false;
        }
        return conferenceCallItem.getConferenceInfo().getAudioState() ==
                ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_LOCAL_HOLD;
    }

    private boolean isConferenceAudioInactive() {
        ConferenceCallData currentConference = ConferenceManager.getInstance().getCurrentConference();
        if (currentConference == null) {
            return false;
        }
        return currentConference.getConferenceInfo().getAudioState() ==
                ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_INACTIVE;
    }

    /**
     * Accepts the same states as isConferenceActive below plus CC_STATE_NONE. isSelectedOnHold
     * uses this wider set.
     */
    private boolean isConferenceStateActiveOrNone() {
        ConferenceCallData currentConference = ConferenceManager.getInstance().getCurrentConference();
        if (currentConference == null) {
            return false;
        }
        switch (currentConference.getConferenceInfo().getState()) {
            case CC_STATE_NONE:
            case CC_STATE_INVITED:
            case CC_STATE_INVITING:
            case CC_STATE_CONNECTING:
            case CC_STATE_CONNECTED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Asks CallHandlerHolder, so it covers only CS calls; false when there is none.
     */
    private boolean isCsCallVideo() {
        CallInfo callInfo = CallHandlerHolder.getInstance().getCurrentCall();
        if (callInfo == null) {
            return false;
        }
        return callInfo.isVideoCall();
    }

    private boolean isCallVideo() {
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo == null) {
            return false;
        }
        return callInfo.isVideoCall();
    }

    public boolean isConferenceVideo() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getCurrentConference();
        if (conferenceCallItem == null) {
            return false;
        }
        return conferenceCallItem.isVideoCall();
    }

    /**
     * True for an invited, inviting, connecting or connected conference. The failure toasts in the
     * conference hold callbacks show only in these states.
     */
    private boolean isConferenceActive() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getCurrentConference();
        if (conferenceCallItem == null) {
            return false;
        }
        switch (conferenceCallItem.getConferenceInfo().getState()) {
            case CC_STATE_INVITED:
            case CC_STATE_INVITING:
            case CC_STATE_CONNECTING:
            case CC_STATE_CONNECTED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Counts STATE_NULL as active too, so a call that has not reached a later state still passes.
     */
    private boolean isCallActive() {
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo == null) {
            return false;
        }
        switch (callInfo.getState()) {
            case STATE_NULL:
            case STATE_RINGING:
            case STATE_CALLING:
            case STATE_CONNECTING:
            case STATE_CONNECTED:
                return true;
            default:
                return false;
        }
    }

    /**
     * Remote hold, local hold or media status none each count as held. startCallTransfer and the
     * swap logs use this.
     */
    private boolean isCurrentCallOnHold() {
        return isCallRemoteHold() || isCallLocalHold() || isCallMediaStatusNone();
    }

    private boolean isConferenceAudioOnHold() {
        return isConferenceRemoteHold() || isConferenceLocalHold() || isConferenceAudioInactive();
    }

    /**
     * Completion for the current call's hold in swapCallToConference. On success the conference
     * takes the foreground, CallsManager goes inactive and holdUnholdConference toggles the
     * conference by its audio state. On failure the call keeps the foreground. Both outcomes
     * refresh the call state and clear both swapping flags.
     */
    private CallAPI.CallActionCallback getHoldUnholdCallSwapCallback(final URI uri) {
        return (URI callUri, boolean success) -> {
            UiLog.debug(TAG,
                    "getHoldUnholdCallSwapCallback | onCallAction | uri=" + callUri + " | success=" +
                            success);

            // Cleared first, so the flag is already down when the follow-up conference action
            // starts.
            ConferenceManager.getInstance().setSwapping(false);

            if (!success) {
                ConferenceManager.getInstance().setConferenceOnForeground(false);
                CallsManager.getInstance().setActive(true);
                // The toast shows only when isSelectedOnHold holds. It picks the unhold text when
                // the selected item is locally held.
                if (isSelectedOnHold()) {
                    ToastUtils.showShortToastResId(
                            isSelectedLocalHold()
                                    ? R.string.call_unable_unhold
                                    : R.string.call_unable_hold);
                }
            } else {
                ConferenceManager.getInstance().setConferenceOnForeground(true);
                CallsManager.getInstance().setActive(false);

                holdUnholdConference(uri);
            }
            CallsManager.getInstance().updateCallState();
            CallsManager.getInstance().setSwapping(false);
        };
    }

    /**
     * Completion for holdUnholdCall. On failure it may show a toast. On success the VoIP call
     * takes the foreground from the conference.
     */
    private CallAPI.CallActionCallback getHoldUnholdCallCallback(final boolean hold) {
        return (URI uri, boolean success) -> {
            UiLog.debug(TAG,
                    "getHoldUnholdCallCallback | onCallAction | uri=" + uri + " | hold=" + hold +
                            " | success=" +
                            success);

            if (!success) {
                if (isSelectedOnHold()) {
                    ToastUtils.showShortToastResId(
                            isSelectedLocalHold()
                                    ? R.string.call_unable_unhold
                                    : R.string.call_unable_hold);
                }
            } else {
                ConferenceManager.getInstance().setConferenceOnForeground(false);
                CallsManager.getInstance().setActive(true);
            }

            // The call-state refresh and the clearing of ConferenceManager's swapping flag happen
            // only while canMergeSelected is true.
            if (canMergeSelected()) {
                CallsManager.getInstance().updateCallState();
                ConferenceManager.getInstance().setSwapping(false);
            }
        };
    }

    /**
     * Completion for holdUnholdConference, which runs from holdSelectedCallOrConference and after
     * a successful swap hold. Swapping is cleared at once. Failure shows a toast only for an
     * active conference and refreshes the call state. Success brings the conference to the
     * foreground. Both outcomes dismiss the audio-events view when one is set.
     */
    private ConferenceCallAPI.ConferenceCallActionCallback getHoldUnholdConferenceCallback(final boolean hold) {
        return (uri, success) -> {
            UiLog.debug(TAG,
                    "getHoldUnholdConferenceCallback | onConferenceCallAction | uri=" + uri +
                            " | success=" + success);

            ConferenceManager.getInstance().setSwapping(false);
            if (!success) {
                UiLog.errorMessage(TAG,
                        "getHoldUnholdConferenceCallback | onConferenceCallAction | Unable to hold/unhold conference.");
                if (isConferenceActive()) {
                    ToastUtils.showShortToastResId(isSelectedLocalHold()
                            ? R.string.conference_unable_unhold
                            : R.string.conference_unable_hold);
                }
                CallsManager.getInstance().updateCallState();
            } else {
                ConferenceManager.getInstance().setConferenceOnForeground(true);
                CallsManager.getInstance().setActive(false);
            }

            // Read into a local once, so the null check and the dismiss use the same reference.
            Dismissible audioEventsView = callStateAudioEventsView;
            if (audioEventsView != null) {
                audioEventsView.dismiss();
            } else {
                UiLog.errorMessage(TAG,
                        "getHoldUnholdConferenceCallback | onConferenceCallAction | There's no active view for call state audio events");
            }
        };
    }

    /**
     * Toggles by media status. An active or remotely held call is held, a locally held or
     * media-none call is resumed, and any other status only logs. Both paths complete in
     * getHoldUnholdCallCallback.
     */
    private void holdUnholdCall(final URI uri) {
        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo == null) {
            UiLog.errorMessage(TAG, "holdUnholdCall | Unable to get current call");
            return;
        }
        switch (callInfo.getMediaStatus()) {
            case MEDIASTATUS_ACTIVE:
            case MEDIASTATUS_REMOTE_HOLD:
                CallsManager.getInstance().hold(uri, getHoldUnholdCallCallback(true));
                break;
            case MEDIASTATUS_LOCAL_HOLD:
            case MEDIASTATUS_NONE:
                CallsManager.getInstance()
                        .unhold(
                                uri, getHoldUnholdCallCallback(false));
                break;
            default:
                UiLog.errorMessage(TAG, "holdUnholdCall | Unable change call hold/unhold state at the moment.");
                break;
        }
    }

    /**
     * The same toggle for the current conference, by audio state: ACTIVE or REMOTE_HOLD is held,
     * LOCAL_HOLD or INACTIVE is resumed. It expects a current conference, because the chain reads
     * its info directly.
     */
    private void holdUnholdConference(URI uri) {
        switch (ConferenceManager.getInstance()
                .getCurrentConference()
                .getConferenceInfo()
                .getAudioState()) {
            case CC_MEDIA_STATE_ACTIVE:
            case CC_MEDIA_STATE_REMOTE_HOLD:
                ConferenceManager.getInstance()
                        .holdConferenceCall(uri, getHoldUnholdConferenceCallback(true));
                break;
            case CC_MEDIA_STATE_LOCAL_HOLD:
            case CC_MEDIA_STATE_INACTIVE:
                ConferenceManager.getInstance()
                        .unholdConferenceCall(uri, getHoldUnholdConferenceCallback(false));
                break;
            default:
                UiLog.errorMessage(TAG, "holdUnholdConference | Unable change conference hold/unhold state at the moment");
                break;
        }
    }

    /**
     * Holds whatever getForegroundCallUri names, which may be a CS call or a conference URI as
     * well as a VoIP call. With no foreground URI it logs and returns without calling the
     * callback.
     */
    private void holdCurrentCall(CallAPI.CallActionCallback callback) {
        if (getForegroundCallUri() == null) {
            UiLog.errorMessage(TAG, "holdCurrentCall | Unable to hold current call to upgrade to conference.");
            return;
        }
        CallsManager.getInstance().hold(getForegroundCallUri(), callback);
    }

    @NonNull
    public List<ConferenceParticipantEntry> getConferenceParticipants(URI uri) {
        return ConferenceManager.getInstance().getConferenceParticipants(uri);
    }

    /**
     * Queued on TaskExecutors.submitContacts with this controller and both URIs. It runs later,
     * after attachCallToConference has returned.
     */
    private void runDeferredCallSwap(URI from, URI to) {
        TaskExecutors.submitContacts(new ConferenceJoinTask(this, from, to));
    }

    /**
     * Needs three things: the active account supports call on hold, hasIngoingPendingCall sees a
     * pending call (so no CS call is active), and that call's own isOnHoldAllowed is true.
     */
    public boolean isIncomingCallOnHoldAllowed() {
        boolean conferenceOnHold = AccountManager.getInstance().getActiveAccount().supportsCallOnHold();

        if (conferenceOnHold && hasIngoingPendingCall()) {
            CallInfo pendingCall = CallsManager.getInstance().getPendingCall();
            return pendingCall != null && pendingCall.isOnHoldAllowed();
        }

        return false;
    }

    /**
     * Uses CallUtils.isVideoCallType on the call type, whereas isCallVideo asks the call itself.
     */
    public boolean isCurrentCallTypeVideo() {
        CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
        return currentCall != null &&
                CallUtils.isVideoCallType(currentCall.getCallType());
    }

    /**
     * Builds the status line for CallsManager's pending call. It returns null when there is no
     * pending call, when the call has no URI, and for states that have no text. Incoming calls get
     * the incoming text, video or voice according to isCurrentVideo. Outgoing calls are mapped by
     * the state of the underlying Call.
     */
    public String getCallStateText() {
        CallInfo pendingCall = CallsManager.getInstance().getPendingCall();

        if(pendingCall == null || pendingCall.getUri() == null) {
            UiLog.errorMessage(TAG, "callStateUpdate | View no longer visible.");
            return null;
        }

        String callState = null;
        // isCurrentVideo checks the pending call first, so with a pending call present the
        // decision rests on that call.
        if (pendingCall.getDirection() == CallInfo.Direction.INCOMING) {
            callState = isCurrentVideo() ? COMLibApp.getContext().getString(R.string.call_incoming_call_video_string)
                    : COMLibApp.getContext().getString(R.string.call_incoming_call);
        } else {
            switch (pendingCall.getCall().getState()) {
                case STATE_RINGING:
                    // Ringing shows the waiting-reason text only when the call has a waiting
                    // reason.
                    callState =
                            pendingCall.hasWaitingReason() ? COMLibApp.getContext().getString(R.string.call_ringing_with_waiting_reason)
                                    : COMLibApp.getContext().getString(R.string.call_calling);
                    break;
                case STATE_CALLING:
                    callState = COMLibApp.getContext().getString(R.string.call_dialling);
                    break;
                case STATE_CONNECTED:
                case STATE_CONNECTING:
                    callState = COMLibApp.getContext().getString(R.string.call_established);
                    break;
                // A disconnected call gets text only when it was declined and the active account
                // has not-answering enabled or getVideoShareApi set. Otherwise the result stays
                // null.
                case STATE_DISCONNECTED:
                    if (pendingCall.getCall().getStateDisconnectedReason() ==
                            Call.DisconnectedStateReason.REASON_DECLINED &&
                            (AccountManager.getInstance().getActiveAccount().isNotAnsweringEnabled() ||
                            AccountManager.getInstance().getActiveAccount().getConfigManager().getVideoShareApi())) {
                        callState = COMLibApp.getContext().getString(R.string.call_not_answering);
                    }
                    break;
                default:
                    break;
            }
        }
        return callState;
    }

    /**
     * Conference version of getCallStateText, for the ongoing conference; it also returns null
     * when callStateEventsView is unset. Incoming conferences get the incoming text. Outgoing ones
     * map NONE, INVITED and INVITING to dialling and CONNECTING and CONNECTED to established.
     * Other states give null.
     */
    public String getConferenceStateText() {
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getOngoingConference();

        if(callStateEventsView == null || pendingConference == null
                || pendingConference.getConferenceInfo().getUri() == null) {
            UiLog.errorMessage(TAG, "callStateUpdate | View no longer visible.");
            return null;
        }

        String callState = null;
        if (pendingConference.getConferenceInfo().getIncoming()) {
            callState = isCurrentVideo() ? COMLibApp.getContext().getResources().getString(R.string.call_incoming_call_video_string)
                    : COMLibApp.getContext().getResources().getString(R.string.call_incoming_call);
        } else {
            switch (pendingConference.getConferenceInfo().getState()) {
                case CC_STATE_NONE:
                case CC_STATE_INVITED:
                case CC_STATE_INVITING:
                    callState = COMLibApp.getContext().getResources().getString(R.string.call_dialling);
                    break;
                case CC_STATE_CONNECTED:
                case CC_STATE_CONNECTING:
                    callState = COMLibApp.getContext().getResources().getString(R.string.call_established);
                    break;
                default:
                    break;
            }
        }
        return callState;
    }

    /**
     * Whether the call was placed through a calling plug-in for another number; this version has
     * no calling plug-in, so never
     */
    public boolean isPluginCall() {
        return false;
    }

    @Nullable
    public String getPluginCalledName() {
        return null;
    }

    /**
     * The user part of the URI; null for a null URI.
     */
    @Nullable
    public String getDisplayNumber(URI uri) {
        return uri == null ? null : uri.getUsername();
    }

    /**
     * Non-null only when a current conference with a URI exists and is on foreground. setMuted,
     * holdSelectedCallOrConference and the hold toggles pass this value straight on.
     */
    @Nullable
    public URI getCurrentConferenceUri() {
        ConferenceCallData currentConference = ConferenceManager.getInstance().getCurrentConference();
        if (currentConference == null) {
            return null;
        }

        URI currentConferenceUri = currentConference.getUri();
        if (currentConferenceUri != null && ConferenceManager.getInstance().isConferenceOnForeground()) {
            return currentConferenceUri;
        }

        return null;
    }

    /**
     * The PlaybackControls callbacks from ConferenceManager go to the conference update view. Each
     * of these four logs when that view is missing.
     */
    @Override
    public void destroy() {
        if (conferenceUpdateEventsView != null) {
            UiLog.debug(TAG, "onConferenceInProgress | mConferenceUpdateEventsView=" + conferenceUpdateEventsView);
            conferenceUpdateEventsView.destroy();
        } else {
            UiLog.errorMessage(TAG, "onConferenceInProgress | View no longer visible.");
        }
    }

    @Override
    public void play() {
        if (conferenceUpdateEventsView != null) {
            UiLog.debug(TAG, "onUpgradeToVideoConference | mConferenceUpdateEventsView=" + conferenceUpdateEventsView);
            conferenceUpdateEventsView.play();
        } else {
            UiLog.errorMessage(TAG, "onUpgradeToVideoConference | View no longer visible.");
        }
    }

    @Override
    public void stop() {
        if (conferenceUpdateEventsView != null) {
            UiLog.debug(TAG, "onDowngradeToVoiceConference | mConferenceUpdateEventsView=" + conferenceUpdateEventsView);
            conferenceUpdateEventsView.stop();
        } else {
            UiLog.errorMessage(TAG, "onDowngradeToVoiceConference | View no longer visible.");
        }
    }

    @Override
    public void pause() {
        if (conferenceUpdateEventsView != null) {
            UiLog.debug(TAG, "onUpdateConference | mConferenceUpdateEventsView=" + conferenceUpdateEventsView);
            conferenceUpdateEventsView.pause();
        } else {
            UiLog.errorMessage(TAG, "onUpdateConference | View no longer visible.");
        }
    }

    /**
     * The Dismissible event goes to the audio-events view, the same view the conference hold
     * callbacks dismiss directly.
     */
    @Override
    public void dismiss() {
        if (callStateAudioEventsView != null) {
            UiLog.debug(TAG, "onCallAudioStateChanged | mCallStateAudioEventsView=" + callStateAudioEventsView);
            callStateAudioEventsView.dismiss();
        } else {
            UiLog.errorMessage(TAG, "onCallStateChanged | View no longer visible.");
        }
    }

    /**
     * Mutes through whichever manager owns the selected item, and does nothing when nothing is
     * selected. The conference path passes a null callback.
     */
    public void setMuted(boolean muted) {
        if (isCallSelected()) {
            CallsManager.getInstance().setMuted(muted);
        }

        if (isConferenceSelected()) {
            ConferenceManager.getInstance().toggleMute(getCurrentConferenceUri(), muted, null);
        }
    }

    /**
     * The mute button's form: mutes the selected call or conference (the item is the one the
     * button shows) and then answers the listener, which refreshes the button.
     */
    public void setMuted(BaseConferenceItem item, boolean muted, @NonNull CallActionListener listener) {
        // The listener is answered at once with success true and the URI from
        // getActiveCallOrConferenceUri; the item argument is not read.
        setMuted(muted);
        listener.onCallAction(getActiveCallOrConferenceUri(), true);
    }

    /**
     * Stores the id first, so getCameraSettings returns it even when no call takes it.
     */
    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
        // A CS call wins when it is active on a CS-enabled active account, matching the order of
        // getForegroundCallUri. Otherwise the selected VoIP call or conference gets the id.
        if (CallHandlerHolder.getInstance().isCsCallActive() &&
                AccountManager.getInstance().getActiveAccount().isCsEnabled()) {
            UiLog.debug(TAG, "setCameraId | Changing camera for CS call. | cameraId=" + cameraId);
            CallHandlerHolder.getInstance().setCameraId(cameraId);
        } else if (isCallSelected()) {
            UiLog.debug(TAG, "setCameraId | Changing camera for call. | cameraId=" + cameraId);
            CallsManager.getInstance().setCameraId(cameraId);
        } else if (isConferenceSelected()) {
            UiLog.debug(TAG, "setCameraId | Changing camera for conference. | cameraId=" + cameraId);
            ConferenceManager.getInstance().setCameraId(cameraId);
        }
    }

    /**
     * Prefers the ongoing conference. When one is present, the pending call is not attached, even
     * if merge returns false.
     */
    public boolean mergePending() {
        ConferenceCallData pendingConference = ConferenceManager.getInstance().getOngoingConference();
        if (pendingConference != null) {
            return ConferenceManager.getInstance().merge(pendingConference);
        }

        CallInfo pendingCall = CallsManager.getInstance().getPendingCall();
        if (pendingCall != null) {
            return CallsManager.getInstance().attach(pendingCall);
        }

        return false;
    }

    /**
     * For a selected call, CallsManager alone decides. Otherwise the answer is true only for a
     * selected conference that ConferenceManager can merge and that is not already merging. With
     * nothing selected it is false.
     */
    public boolean canMergeSelected() {
        if (isCallSelected()) {
            return CallsManager.getInstance().canMerge();
        } else {
            return isConferenceSelected()
                    && ConferenceManager.getInstance().canMerge()
                    && !ConferenceManager.getInstance().isMerging();
        }
    }

    /**
     * CS calls cannot be merged, so a selected CS call returns false before the VoIP and
     * conference checks.
     */
    public boolean mergeSelected() {
        if (isCsCallSelected()) {
            return false;
        }

        if (isCallSelected()) {
            CallInfo call = CallsManager.getInstance().getCurrentCall();
            return CallsManager.getInstance().attach(call);
        } else if (isConferenceSelected()) {
            ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
            return ConferenceManager.getInstance().merge(conference);
        }

        return false;

    }

    /**
     * The two checks run independently, so a pending call and a pending conference are both
     * answered when both exist. Each check is false while a CS call is active.
     */
    public void answerPendingCallOrConference() {
        if (hasIngoingPendingCall()) {
            answerCall();
        }

        if (hasPendingConference()) {
            answerConference();
        }
    }

    public void answerPendingAsAudio() {
        if (hasIngoingPendingCall()) {
            answerCallAsAudio();
        }

        if (hasPendingConference()) {
            answerConferenceAsAudio();
        }
    }

    /**
     * Same pattern as answering, but the call branch ends CallsManager's current call through
     * terminateCall.
     */
    public void terminatePendingCallOrConference() {
        if (hasIngoingPendingCall()) {
            terminateCall();
        }

        if (hasPendingConference()) {
            terminateConference();
        }
    }

    public void terminateSelected() {
        if (isCallSelected()) {
            terminateCall();
        }

        if (isConferenceSelected()) {
            terminateConference();
        }
    }

    public void rejectPendingCallOrConference() {
        if (hasIngoingPendingCall()) {
            rejectCall();
        }

        if (hasPendingConference()) {
            rejectConference();
        }
    }

    /**
     * The conference branch falls back to the plain reject.
     */
    public void rejectPendingCallOnAllExtensions() {
        if (hasIngoingPendingCall()) {
            rejectCallOnAllExtensions();
        }

        if (hasPendingConference()) {
            rejectConference();
        }
    }

    /**
     * Toggles hold on the selected item by its media or audio state, through holdUnholdCall or
     * holdUnholdConference, whose callbacks update the foreground state.
     */
    public void holdSelectedCallOrConference() {
        if (isCallSelected()) {
            holdUnholdCall(getCurrentCallUri());
        }

        if (isConferenceSelected()) {
            holdUnholdConference(getCurrentConferenceUri());
        }
    }

    /**
     * Decides on the selected item's own flags instead. A locally held or media-none item is
     * resumed; anything else, active or remotely held, is held. No callbacks are passed, so no
     * foreground or swap flags change here.
     */
    public void toggleCallOrConferenceHold() {
        if (isCallSelected()) {
            if(isSelectedLocalHold() || isSelectedMediaNone()){
                CallsManager.getInstance().unhold((CallAPI.CallActionCallback) null);
            }else {
                CallsManager.getInstance().hold();
            }
        }

        if (isConferenceSelected()) {
            if(isSelectedLocalHold() || isSelectedMediaNone()){
                ConferenceManager.getInstance().unholdConferenceCall(getCurrentConferenceUri(), null);
            }else {
                ConferenceManager.getInstance().holdConferenceCall(getCurrentConferenceUri(), null);
            }
        }
    }

    /**
     * Brings the conference at uri forward from whatever is selected; the loop only logs every
     * call's media status and marks the foreground one. When no conference is on foreground, the
     * current call is held first through swapCallToConference. Otherwise ConferenceManager swaps
     * between conferences.
     */
    private void swapConference(URI uri) {
        URI foregroundCallUri = getForegroundCallUri();

        UiLog.debug(TAG,
                "swapConference | from:" + foregroundCallUri
                        + " is already on hold="
                        + isCurrentCallOnHold()
                        + " to:"
                        + uri);

        for (Map.Entry<URI, CallInfo> v : CallsManager.getInstance().getCalls().entrySet()) {
            if (!v.getKey().equals(foregroundCallUri)) {
                UiLog.debug(TAG,
                        "swapConference | peer=" + v.getValue().getUri() +
                                " | audioStatus=" + v.getValue().getMediaStatus());
            } else {
                UiLog.debug(TAG,
                        "swapConference | peer[current call]=" + v.getValue().getUri() +
                                " | audioStatus=" + v.getValue().getMediaStatus());
            }
        }

        if (!ConferenceManager.getInstance().isConferenceOnForeground()) {
            UiLog.debug(TAG, "swapConference | Swap conference | not on foreground conference.");
            swapCallToConference(uri);
        } else {
            UiLog.debug(TAG, "swapConference | Swap conference | on foreground conference.");
            ConferenceManager.getInstance().swapConference(uri);
        }
    }

    /**
     * Holds the current VoIP call and lets getHoldUnholdCallSwapCallback switch to the conference.
     * ConferenceManager's swapping flag stays up until that callback clears it.
     */
    private void swapCallToConference(final URI uri) {
        CallInfo call = CallsManager.getInstance().getCurrentCall();
        if (call == null) {
            UiLog.errorMessage(TAG, "swapCallToConference | Unable to swap call to conference. Selected call is null.");
            return;
        }

        ConferenceManager.getInstance().setSwapping(true);

        CallsManager.getInstance().hold(call.getUri(), getHoldUnholdCallSwapCallback(uri));
    }

    /**
     * The reverse of swapCallToConference. It raises CallsManager's swapping flag, holds the
     * current conference by its info URI, and lets the swap callback toggle the call at call.
     */
    private void swapConferenceToCall(URI call) {
        ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
        if (conference == null) {
            UiLog.errorMessage(TAG, "swapConferenceToCall | Unable to swap conference to call. Selected call is null.");
            return;
        }

        CallsManager.getInstance().setSwapping(true);

        ConferenceManager.getInstance()
                .holdConferenceCall(conference.getConferenceInfo().getUri(),getHoldUnholdConferenceSwapCallback(call));
    }

    /**
     * Completion for the conference hold in swapConferenceToCall. On failure both swapping flags
     * drop, the conference keeps the foreground, the audio-events view is dismissed, and an active
     * conference gets a toast. On success holdUnholdCall toggles the target call; it reads the
     * current call's media status but acts on uri.
     */
    private ConferenceCallAPI.ConferenceCallActionCallback getHoldUnholdConferenceSwapCallback(URI uri) {
        return (conferenceUri, success) -> {
            UiLog.debug(TAG,
                    "getHoldUnholdConferenceSwapCallback | onConferenceCallAction | uri=" +
                            conferenceUri + " | success=" + success);

            if (!success) {
                UiLog.debug(TAG,
                        "getHoldUnholdConferenceSwapCallback | onConferenceCallAction | Unable to hold/unhold conference.");

                ConferenceManager.getInstance().setSwapping(false);

                ConferenceManager.getInstance().setConferenceOnForeground(true);
                CallsManager.getInstance().setActive(false);
                CallsManager.getInstance().setSwapping(false);

                if (isConferenceActive()) {
                    ToastUtils.showShortToastResId(isSelectedLocalHold()
                            ? R.string.conference_unable_unhold
                            : R.string.conference_unable_hold);
                }

                Dismissible audioEventsView = callStateAudioEventsView;
                if (audioEventsView != null) {
                    audioEventsView.dismiss();
                }
            } else {
                UiLog.info(TAG, "getHoldUnholdConferenceSwapCallback | onConferenceCallAction | Going to unhold current call.");
                holdUnholdCall(uri);
            }
        };
    }

    /**
     * Switches from the foreground item to the VoIP call at call; the loop only logs each call's
     * media status. With no conference on foreground, CallsManager swaps the calls directly.
     * Otherwise the conference is held first through swapConferenceToCall.
     */
    private void swapVoip(URI call) {
        UiLog.debug(TAG, "---------------------SWAP_CALL---------------------");
        UiLog.debug(TAG,
                "swapVoip | from:" + getForegroundCallUri()
                        + " is already on hold="
                        + isCurrentCallOnHold()
                        + " to:"
                        + call
                        + " which is on hold(?)="
                        + isConferenceAudioOnHold());
        List<CallInfo> callsOnHold = new LinkedList<>();
        for (Map.Entry<URI, CallInfo> v : CallsManager.getInstance().getCalls().entrySet()) {
            if (!v.getKey().equals(getForegroundCallUri())) {
                UiLog.debug(TAG,
                        "swapVoip | uri=" + v.getValue().getUri() +
                                " | audioStatus=" + v.getValue().getMediaStatus());
                callsOnHold.add(v.getValue());
            } else {
                UiLog.debug(TAG,
                        "uri[current call]=" + v.getValue().getUri() +
                                " | audioStatus=" + v.getValue().getMediaStatus());
            }
        }

        if (!ConferenceManager.getInstance().isConferenceOnForeground()) {
            UiLog.debug(TAG, "swapVoip | Swap call | Not on foreground conference.");

            CallsManager.getInstance().swap(call);
        } else {
            UiLog.debug(TAG, "swapVoip | Swap call | On foreground conference.");

            swapConferenceToCall(call);
        }
    }

    /**
     * Entry point for swapping. The target may be a call or a conference URI, found by membership
     * in the managers' maps. Before swapping, the foreground and active flags are set from whether
     * a conference is selected, so the helpers' isConferenceOnForeground checks describe the side
     * being left. A URI present in both maps goes through both branches.
     */
    public void swapCall(URI call) {
        if (CallsManager.getInstance().getCalls().containsKey(call)) {
            boolean isOnActiveConference = isConferenceSelected();
            UiLog.debug(TAG,
                    "swapCall | Going to swap from call | isOnActiveConference=" + isOnActiveConference);

            // If a conference is selected it stays on foreground and calls go inactive; if a call
            // is selected, the reverse.
            ConferenceManager.getInstance().setConferenceOnForeground(isOnActiveConference);
            CallsManager.getInstance().setActive(!isOnActiveConference);

            swapVoip(call);
        }

        if (ConferenceManager.getInstance().getConferencesMap().containsKey(call)) {
            boolean isOnActiveConference = isConferenceSelected();
            UiLog.debug(TAG,
                    "swapCall | Going to swap from conference | isOnActiveConference=" + isOnActiveConference);

            ConferenceManager.getInstance().setConferenceOnForeground(isOnActiveConference);
            CallsManager.getInstance().setActive(!isOnActiveConference);

            swapConference(call);
        }
    }

    /**
     * Delegates to ConferenceManager.isCurrentCallActive.
     */
    public boolean hasActiveConference() {
        return ConferenceManager.getInstance().isCurrentCallActive();
    }

    /**
     * Counts calls and conferences together: one call plus one conference gives 2, so the result
     * is true.
     */
    public boolean hasMultipleCallsOrConferences() {
        return CallsManager.getInstance().getCalls().size()
                + ConferenceManager.getInstance().getConferencesMap().size() > 1;
    }

    /**
     * Pushes getCallStateText to the state view. A missing view or a null text sends nothing.
     */
    public void updateCallStateText() {
        if (callStateEventsView == null) {
            UiLog.errorMessage(TAG, "callStateUpdate | View no longer visible.");
            return;
        }

        String callstateText = getCallStateText();
        if (callstateText == null) {
            return;
        }

        callStateEventsView.onCallInfoUpdate(callstateText);
    }

    public void updateConferenceState() {
        if (callStateEventsView == null) {
            UiLog.errorMessage(TAG, "conferenceStateUpdate | View no longer visible.");
            return;
        }

        String conferenceStateText = getConferenceStateText();
        if (conferenceStateText == null) {
            return;
        }

        callStateEventsView.onCallInfoUpdate(conferenceStateText);
    }

    public URI getCurrentCallUri() {
        CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
        return currentCall != null ? currentCall.getUri() : null;
    }

    /**
     * Cancels the notification tied to the current call, identified by the URI's hash code.
     * Nothing happens when there is no current call.
     */
    public void cancelCallNotification() {
        URI uri = getCurrentCallUri();
        if (uri == null) {
            return;
        }

        NotificationHelper.getManager().cancel(6, uri.hashCode());
    }

    /**
     * Collects each participant's URI in the order of ConferenceManager's list.
     */
    public List<URI> getParticipantUris(URI conferenceUri) {
        List<URI> participantUris = new ArrayList<>();
        for (ConferenceParticipantEntry participant : getConferenceParticipants(conferenceUri)) {
            URI participantUri = participant.getParticipant().getUri();
            participantUris.add(participantUri);
        }

        return participantUris;
    }

    /**
     * Empty string when there is no current conference; otherwise the subject as the conference
     * info holds it.
     */
    public String getConferenceSubject() {
        ConferenceCallData conferenceCallItem = ConferenceManager.getInstance().getCurrentConference();
        if (conferenceCallItem == null) {
            return "";
        }

        return conferenceCallItem.getConferenceInfo().getSubject();
    }

    /**
     * Merges the given calls with the selected item. With a conference selected, each URI is
     * attached to it. Otherwise the calls plus the current call start a new conference through
     * mergeCallToConference. In both cases a call that is not already locally held or media-none
     * is held first, and the merge continues in the hold callback. It returns false only when the
     * accounts differ; true means the merge has started, not finished.
     */
    public boolean mergeCalls(List<URI> callUris, Account account) {
        // Read before either branch; both flags refer to the current VoIP call.
        boolean isLocalCallOnHold = isCallLocalHold();
        boolean areBothCallOnHold = isCallMediaStatusNone();

        if (isConferenceSelected()) {
            UiLog.debug(TAG,
                    "mergeCalls | callUris=" + callUris + " | isLocalCallOnHold=" +
                            isLocalCallOnHold + " | areBothCallOnHold=" + areBothCallOnHold);

            ConferenceManager.getInstance().setMerging(true);
            if (isLocalCallOnHold || areBothCallOnHold) {
                for (URI uri : callUris) {
                    attachCallToConference(uri);
                }
            } else {
                holdCurrentCall((uri, success) -> {
                    UiLog.debug(TAG, "mergeCalls | onCallAction | success=" + success);

                    CallsManager.getInstance().setSwapping(false);
                    if (success) {
                        for (URI uri2 : callUris) {
                            attachCallToConference(uri2);
                        }
                    } else {
                        ConferenceManager.getInstance().setMerging(false);
                        ToastUtils.showShortToastResId(R.string.call_unable_hold);
                        CallsManager.getInstance().updateCallState();
                    }
                });
            }
        } else {
            UiLog.debug(TAG,
                    "onCallAction | callUris=" + callUris + " | isLocalCallOnHold=" +
                            isLocalCallOnHold + " | areBothCallOnHold=" + areBothCallOnHold);

            // A new conference can be built only from calls on the same account as CallsManager's
            // account.
            if (CallsManager.getInstance().getAccount().getAccountId() !=
                    account.getAccountId()) {
                ToastUtils.showShortToastResId(R.string.merge_calls_different_accounts);
                return false;
            }

            // Set only after the account check, so a refused merge leaves the flag down.
            ConferenceManager.getInstance().setMerging(true);
            if (isLocalCallOnHold || areBothCallOnHold) {
                mergeCallToConference(callUris);
            } else {
                holdCurrentCall((uri, success) -> {
                    UiLog.debug(TAG, "onCallAction | onCallAction | success=" + success);

                    CallsManager.getInstance().setSwapping(false);
                    if (success) {
                        mergeCallToConference(callUris);
                    } else {
                        ConferenceManager.getInstance().setMerging(false);
                        ToastUtils.showShortToastResId(R.string.call_unable_hold);
                        CallsManager.getInstance().updateCallState();
                    }
                });
            }
        }

        return true;
    }

    // Adds the current call to the given calls and starts a conference with them
    private void mergeCallToConference(List<URI> callUris) {
        // callUris gets the current call's URI added, so the caller's list must be mutable and is
        // changed by this method.
        CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
        Account account = CallsManager.getInstance().getAccount();
        boolean hasAtLeastOneVideoCall = false;
        // A missing current call ends the merge and lowers ConferenceManager's merging and
        // swapping flags.
        if (currentCall == null) {
            ConferenceManager.getInstance().setMerging(false);
            ConferenceManager.getInstance().setSwapping(false);
            UiLog.errorMessage(TAG, "mergeCallToConference | Unable to merge call to conference. Current call is null.");
            return;
        }

        callUris.add(currentCall.getUri());
        // Stops at the first video call. URIs that are not in the calls map count as voice.
        for (URI uri : callUris) {
            CallInfo call = CallsManager.getInstance().getCalls().get(uri);
            if (call != null && CallUtils.isVideoCallType(call.getCallType())) {
                hasAtLeastOneVideoCall = true;
                break;
            }
        }

        UiLog.debug(TAG, "mergeCallToConference | hasAtLeastOneVideoCall=" + hasAtLeastOneVideoCall);
        // The capability checks use the default account, but the merge itself passes
        // CallsManager's account.
        Account conferenceAccount = CallUtils.getDefaultAccount(true);
        if (conferenceAccount == null) {
            UiLog.debug(TAG, "mergeCallToConference | No account found.");
            ConferenceManager.getInstance().setMerging(false);
            return;
        }

        // Choice of conference type: with any video call, video if video conferences are
        // supported, else voice; with only voice calls, voice if voice conferences are supported,
        // else video as the fallback.
        if (hasAtLeastOneVideoCall) {
            if (conferenceAccount.getCapabilitiesHelper().isVideoConferenceSupported()) {
                // The HashSet drops duplicate URIs, for example when the current call's URI was
                // already in the list.
                ConferenceManager.getInstance().mergeCallToVideoConference(new HashSet(callUris), account);
            } else {
                ConferenceManager.getInstance().mergeCallToVoiceConference(new HashSet(callUris), account);
            }
        } else if (conferenceAccount.getCapabilitiesHelper().isVoiceConferenceSupported()) {
            ConferenceManager.getInstance().mergeCallToVoiceConference(new HashSet(callUris), account);
        } else {
            ConferenceManager.getInstance().mergeCallToVideoConference(new HashSet(callUris), account);
        }
    }

    /**
     * False for a null URI, without asking ConferenceManager.
     */
    public boolean hasConferenceParticipants(URI conferenceUri) {
        if (conferenceUri == null) {
            return false;
        }

        return !getConferenceParticipants(conferenceUri).isEmpty();
    }

    /**
     * Copies both managers' maps into new ConcurrentHashMaps before reading their values. Calls
     * come before conferences, each in its map's iteration order.
     */
    public List<BaseConferenceItem> getAllCalls() {
        List<BaseConferenceItem> allCalls = new ArrayList<>();
        ConcurrentHashMap<URI, CallInfo> calls =
                new ConcurrentHashMap(CallsManager.getInstance().getCalls());
        ConcurrentHashMap<URI, ConferenceCallData> conferences =
                new ConcurrentHashMap(ConferenceManager.getInstance().getConferencesMap());

        allCalls.addAll(calls.values());
        allCalls.addAll(conferences.values());
        return allCalls;
    }

    /**
     * Returns everything except the item in front. The current call is dropped when CallsManager
     * says it is not on hold, and the current conference is dropped when it is on foreground.
     * Removals touch only the copies, leaving the managers' maps intact.
     */
    public List<BaseConferenceItem> getAllCallsOnHold() {
        List<BaseConferenceItem> callsOnHold = new LinkedList<>();
        ConcurrentHashMap<URI, CallInfo> calls =
                new ConcurrentHashMap(CallsManager.getInstance().getCalls());
        ConcurrentHashMap<URI, ConferenceCallData> conferences =
                new ConcurrentHashMap(ConferenceManager.getInstance().getConferencesMap());

        CallInfo callInfo = CallsManager.getInstance().getCurrentCall();
        if (callInfo != null && !CallsManager.getInstance().isCurrentOnHold()) {
            calls.remove(callInfo.getUri());
        }

        ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
        if (conference != null && ConferenceManager.getInstance().isConferenceOnForeground()) {
            conferences.remove(conference.getUri());
        }

        callsOnHold.addAll(calls.values());
        callsOnHold.addAll(conferences.values());
        UiLog.debug(TAG, "getAllCallsOnHold | callsOnHold=" + callsOnHold);
        return callsOnHold;
    }

    /**
     * True unless a selected conference has a participant in CCP_STATE_INVITED. With no conference
     * selected it is true.
     */
    public boolean hasNoInvitedParticipants() {
        if (isConferenceSelected()) {
            URI uri = getCurrentConferenceUri();
            List<ConferenceParticipantEntry> participants =
                    ConferenceManager.getInstance().getConferenceParticipants(uri);
            for (ConferenceParticipantEntry participant : participants) {
                switch (participant.getParticipant().getState()) {
                    case CCP_STATE_INVITED:
                        return false;
                    default:
                        break;
                }
            }
        }

        return true;
    }

    /**
     * Calls are keyed by their peer URI and conferences by their own URI, so a later entry with
     * the same key replaces an earlier one. Null items, calls without an underlying Call and
     * conferences without info are skipped.
     */
    public Map<URI, BaseConferenceItem> getCallsByAccountId(int accountId,
                                                            boolean shouldIncludeConferences) {
        Map<URI, BaseConferenceItem> callsByAccountId = new HashMap<>();

        final Collection<CallInfo> calls = CallsManager.getInstance().getCalls().values();
        for (CallInfo callInfo : calls) {
            if (callInfo == null) {
                continue;
            }

            Call call = callInfo.getCall();
            if (call != null) {
                if (call.getAccId() == accountId) {
                    URI peer = call.getPeer();
                    callsByAccountId.put(peer, callInfo);
                }
            }
        }

        if (shouldIncludeConferences) {
            final Collection<ConferenceCallData> conferenceCallItems = ConferenceManager.getInstance().getConferencesMap().values();

            for (ConferenceCallData conferenceCallItem : conferenceCallItems) {
                if (conferenceCallItem == null) {
                    continue;
                }

                ConferenceCallInfo conferenceCallInfo = conferenceCallItem.getConferenceInfo();
                if (conferenceCallInfo != null) {
                    if (conferenceCallInfo.getAccId() == accountId) {
                        URI conferenceUri = conferenceCallItem.getUri();
                        callsByAccountId.put(conferenceUri, conferenceCallItem);
                    }
                }
            }
        }

        return callsByAccountId;
    }

    /**
     * Returns the selected item's undo state, which holds the pending video change, or NONE when
     * nothing is selected.
     */
    public CallUtils.OnOffState getVideoStatus() {
        if (isCallSelected()) {
            CallInfo info = CallsManager.getInstance().getCurrentCall();
            if (info != null) {
                return info.getUndoState();
            }
        }

        if (isConferenceSelected()) {
            ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
            if (conference != null) {
                return conference.getUndoState();
            }
        }
        return CallUtils.OnOffState.NONE;
    }

    /**
     * Writes to the selected call or conference; nothing is written when neither is selected.
     */
    public void setVideoStatus(CallUtils.OnOffState state) {
        if (isCallSelected()) {
            CallInfo info = CallsManager.getInstance().getCurrentCall();
            if (info != null) {
                info.setUndoState(state);
            }
        }
        if (isConferenceSelected()) {
            ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
            if (conference != null) {
                conference.setUndoState(state);
            }
        }
    }

    private boolean speakerOn;

    /**
     * Syncs the controller's speaker flag with the actual speakerphone state.
     */
    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
    }

    /**
     * Records the requested video change relative to the item's current type. For a video call,
     * video true gives NONE and false gives OFF. For a voice call, true gives ON and false gives
     * NONE. Only a real change is stored.
     */
    public void setSelectedVideo(boolean video) {
        if (isCallSelected()) {
            CallInfo info = CallsManager.getInstance().getCurrentCall();
            if (info != null) {
                if (video) {
                    info.setUndoState(info.isVideoCall()
                            ? CallUtils.OnOffState.NONE
                            : CallUtils.OnOffState.ON);
                } else {
                    info.setUndoState(info.isVideoCall()
                            ? CallUtils.OnOffState.OFF
                            : CallUtils.OnOffState.NONE);
                }
            }
        }
        if (isConferenceSelected()) {
            ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
            if (conference != null) {
                if (video) {
                    conference.setUndoState(conference.isVideoCall()
                            ? CallUtils.OnOffState.NONE
                            : CallUtils.OnOffState.ON);
                } else {
                    conference.setUndoState(conference.isVideoCall()
                            ? CallUtils.OnOffState.OFF
                            : CallUtils.OnOffState.NONE);
                }
            }
        }
    }

    /**
     * Pending items get the request directly as ON or OFF, without comparing it to their current
     * type. A pending call and a pending conference can both be written.
     */
    public void setPendingVideoStatus(boolean video) {
        if (hasIngoingPendingCall()) {
            CallInfo info = CallsManager.getInstance().getPendingCall();
            if (info != null) {
                info.setUndoState(video ? CallUtils.OnOffState.ON : CallUtils.OnOffState.OFF);
            }
        }
        if (hasPendingConference()) {
            ConferenceCallData info = ConferenceManager.getInstance().getOngoingConference();
            if (info != null) {
                info.setUndoState(video ? CallUtils.OnOffState.ON : CallUtils.OnOffState.OFF);
            }
        }
    }

    /**
     * Same routing as mergeSelected: false for a CS call, otherwise the split result of the
     * manager that owns the selected item.
     */
    public boolean splitSelected() {
        if (isCsCallSelected()) {
            return false;
        }

        if (isCallSelected()) {
            CallInfo call = CallsManager.getInstance().getCurrentCall();
            return CallsManager.getInstance().split(call);
        } else if (isConferenceSelected()) {
            ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
            return ConferenceManager.getInstance().split(conference);
        }

        return false;
    }

    /**
     * All four conditions must hold: the selected item is video, it is not incoming-waiting, the
     * device has at least two cameras, and isCallAddable is true. A device with one camera, for
     * example, gets false.
     */
    public boolean canAttachCall() {
        if (!isSelectedVideo()) {
            return false;
        }

        if(isCallSelectedIncomingWaiting()){
            return false;
        }

        if (VideoDeviceManager.getInstance().getCameraCount() < 2) {
            return false;
        }

        return isCallAddable();
    }

    /**
     * False while a conference is selected or while the pending call may be put on hold.
     */
    public boolean isCallAddable() {
        return !isConferenceSelected() && !isIncomingCallOnHoldAllowed();
    }

    // Counts VoIP calls plus either conferences or their participants, depending on multi-call support
    public int getTotalParticipantCount() {

        // extraCells is what conferences add. With multi-call support on the primary or secondary
        // account, each conference counts once; otherwise every participant counts. For example, 2
        // calls with conferences of 3 and 2 participants give 4 in the first case and 7 in the
        // second.
        int extraCells = 0;

        ConcurrentHashMap<URI, ConferenceCallData> conferences =
                ConferenceManager.getInstance().getConferencesMap();

        if (AccountManager.getInstance().getPrimaryAccount().supportsMultiCalls() ||
                (AccountManager.getInstance().getSecondaryAccount() != null &&
                        AccountManager.getInstance()
                                .getSecondaryAccount()
                                .supportsMultiCalls())) {

            extraCells = conferences.size();
        } else {
            for (Map.Entry<URI, ConferenceCallData> conference : conferences.entrySet()) {
                extraCells += conference.getValue().getParticipantsList().size();
            }
        }
        return CallsManager.getInstance().getCalls().size() + extraCells;
    }

    public boolean hasAnyCall() {
        return CallsManager.getInstance().hasCalls() ||
                ConferenceManager.getInstance().hasConferences();
    }

    /**
     * A call is selected when CallsManager's current call holds the foreground URI. An active CS
     * call or a foreground conference takes that URI, which makes this false.
     */
    public boolean isCallSelected() {
        CallInfo currentCall = CallsManager.getInstance().getCurrentCall();

        if (currentCall == null) {
            return false;
        }

        URI foregroundCallUri = getForegroundCallUri();
        return UriUtils.isEqualUri(foregroundCallUri, currentCall.getUri());
    }

    /**
     * Same test for the CallHandlerHolder call. getForegroundCallUri returns that call only on a
     * CS-enabled active account.
     */
    public boolean isCsCallSelected() {
        CallInfo csCall = CallHandlerHolder.getInstance().getCurrentCall();

        if (csCall == null) {
            return false;
        }

        URI foregroundCallUri = getForegroundCallUri();
        return UriUtils.isEqualUri(foregroundCallUri, csCall.getUri());
    }

    /**
     * Compares with the conference info URI, while getForegroundCallUri returns the item's getUri.
     */
    public boolean isConferenceSelected() {
        ConferenceCallData currentConference = ConferenceManager.getInstance().getCurrentConference();

        if (currentConference == null) {
            return false;
        }

        URI foregroundCallUri = getForegroundCallUri();
        return UriUtils.isEqualUri(foregroundCallUri, currentConference.getConferenceInfo().getUri());
    }

    public boolean hasMultipleVoipCalls() {
        return CallsManager.getInstance().getCalls().size() > 1;
    }

    /**
     * For a selected call this is isCallActive. Otherwise it is isConferenceStateActiveOrNone for
     * the current conference, whether or not that conference is on foreground. The hold callbacks
     * use it to decide whether to show a toast.
     */
    public boolean isSelectedOnHold() {
        return isCallSelected()
                ? isCallActive()
                : isConferenceStateActiveOrNone();
    }

    /**
     * The call side reads the current call. The conference side needs the conference on foreground
     * with its audio INACTIVE.
     */
    public boolean isSelectedMediaNone() {
        if (isCallSelected()) {
            return isCallMediaStatusNone();
        }

        return ConferenceManager.getInstance().isConferenceOnForeground() && isConferenceAudioInactive();
    }

    /**
     * Checks call, conference, then CS; the first one that is selected decides.
     */
    public boolean isSelectedVideo() {
        if (isCallSelected()) {
            return isCallVideo();
        }

        if (isConferenceSelected()) {
            return isConferenceVideo();
        }

        if (isCsCallSelected()) {
            return isCsCallVideo();
        }

        return false;
    }

    public boolean isSelectedRemoteHold() {
        if (isCallSelected()) {
            return isCallRemoteHold();
        }

        if (isConferenceSelected()) {
            return isConferenceRemoteHold();
        }

        return false;
    }

    /**
     * The conference side checks the foreground flag rather than isConferenceSelected, so a
     * foreground conference still answers while a CS call is in front.
     */
    public boolean isSelectedLocalHold() {
        if (isCallSelected()) {
            return isCallLocalHold();
        }

        if (ConferenceManager.getInstance().isConferenceOnForeground()) {
            return isConferenceLocalHold();
        }

        return false;
    }

    public boolean isSelectedHeldOrInactive() {
        return isSelectedRemoteHold() || isSelectedLocalHold() || isSelectedMediaNone();
    }

    /**
     * Passes the hold request to the manager that owns the selected item, adapting the listener by
     * method reference. With nothing selected the listener is never called.
     */
    public void performCallAction(URI uri, boolean hold, @NonNull CallActionListener listener) {
        if (isCallSelected()) {
            CallsManager.getInstance().performCallAction(uri, hold, listener::onCallAction);
        } else if (isConferenceSelected()) {
            ConferenceManager.getInstance().performCallAction(uri, hold, listener::onCallAction);
        }
    }

    /**
     * Asks whether the selected call or conference is muted; the listener gets the answer.
     */
    public void performCallAction(URI uri, @NonNull CallActionListener listener) {
        // Queries the mute state without changing it. With nothing selected the listener is never
        // called.
        if (isCallSelected()) {
            CallsManager.getInstance().isMuted(uri, listener);
        } else if (isConferenceSelected()) {
            ConferenceManager.getInstance().queryMute(uri, listener);
        }
    }

    /**
     * Unlike the two methods above, this always answers the listener: with nothing selected it
     * reports false at once with the given URI.
     */
    public void unholdSelected(URI uri, @NonNull CallActionListener listener) {
        if (isCallSelected()) {
            CallsManager.getInstance().unhold(uri, listener::onCallAction);
        } else if (isConferenceSelected()) {
            ConferenceManager.getInstance().performCallAction(uri, false, listener);
        } else {
            listener.onCallAction(uri, false);
        }
    }

    /**
     * Transfers the current call to uri. With no current call the callback receives null and
     * false.
     */
    public void startCallTransfer(CallTransferCallback callback, URI uri) {
        CallInfo currentCall = CallsManager.getInstance().getCurrentCall();
        if (currentCall == null) {
            UiLog.errorMessage(TAG, "startCallTransfer | Unable to start Call Transfer. Current call is null.");
            if (callback != null) {
                callback.onUriUpdated(null, false);
            }
            return;
        }

        // isCurrentCallOnHold also counts remote hold and media status none as held.
        if (!isCurrentCallOnHold()) {
            // The current call is held before it is transferred
            holdCurrentCall((hUri, success) -> {
                UiLog.debug(TAG, "startCallTransfer | holdCurrentCall | onCallAction| success=" + success);
                // The transfer goes ahead whatever the hold result; success is only logged.
                transferCall(callback, hUri, uri);
            });
        } else {
            transferCall(callback, currentCall.getUri(), uri);
        }
    }

    /**
     * Same call, conference, CS order as isSelectedVideo; CALLTYPE_UNKNOWN when nothing is
     * selected.
     */
    public CallDefinitions.CallType getSelectedCallType() {
        if (isCallSelected()) {
            CallInfo call = CallsManager.getInstance().getCurrentCall();
            if (call != null) {
                return call.getCallType();
            }
        }

        if (isConferenceSelected()) {
            ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
            if (conference != null) {
                return conference.getCallType();
            }
        }
        if (isCsCallSelected()) {
            CallInfo call = CallHandlerHolder.getInstance().getCurrentCall();
            if (call != null) {
                return call.getCallType();
            }
        }

        return CallDefinitions.CallType.CALLTYPE_UNKNOWN;
    }

    /**
     * Sends the transfer through the account's CallAPI and relays the result to callback when one
     * is given. Without a CallAPI it logs and returns without calling callback.
     */
    private void transferCall(CallTransferCallback callback, URI fromUri, URI toUri) {
        CallAPI callApi = AccountApiProvider.getCallApi();
        if (callApi == null) {
            UiLog.debug(TAG, "transferCall | Call API is null, unable to transfer call");
            return;
        }

        callApi.transferCall((uri, success) -> {
            UiLog.debug(TAG,
                    "transferCall | uri=" + uri + " | success=" + success);
            if (callback != null) {
                callback.onUriUpdated(uri, success);
            }
        }, fromUri, toUri);
    }

    /**
     * The call side uses the call's own count. The conference side counts only the listed
     * participants.
     */
    public int getCurrentParticipantCount(){

        if(isCallSelected()) {
            return getCurrentCallParticipantCount();
        } else if(isConferenceSelected()){
            return getConferenceParticipantCount();
        }

        return 0;
    }

    /**
     * Adds one to the participant list size and compares it with getPortA using >=; for example, 4
     * participants with getPortA at 5 give true. No conference, or no account for it, gives false.
     */
    public boolean isMaximumParticipantReached() {
        ConferenceCallData currentConference = ConferenceManager.getInstance().getCurrentConference();

        if (currentConference == null) {
            UiLog.debug(TAG, "isMaximumParticipantReached | Current conference does not exist");
            return false;
        }

        Account account = CallUtils.findAccountForUri(currentConference.getUri(), true);
        if (account == null) {
            UiLog.debug(TAG, "isMaximumParticipantReached | Conference account does not exist");
            return false;
        }
        UiLog.debug(TAG, "isMaximumParticipantReached | sizeLimit=" + account.getConfigManager().getPortA());

        return currentConference.getParticipantsList().size() + 1 >= account.getConfigManager().getPortA();
    }

    /**
     * Returns the other visible calls and connected conferences, excluding the foreground one.
     */
    public HashMap<URI, BaseConferenceItem> getOtherCallsAndConferences() {
        // The managers' live maps. They are copied into a new HashMap below, so removals do not
        // reach them.
        ConcurrentHashMap<URI, CallInfo> calls =
                CallsManager.getInstance().getCalls();
        ConcurrentHashMap<URI, ConferenceCallData> conferences =
                ConferenceManager.getInstance().getConferencesMap();

        HashMap<URI, BaseConferenceItem> map = new HashMap<>(calls);
        // A conference whose URI matches a call's replaces that call in the copy.
        map.putAll(conferences);

        URI uriToIgnore = getForegroundCallUri();
        // Entries are removed through the iterator, which drops them while iterating the HashMap
        // without a ConcurrentModificationException.
        Iterator<URI> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            URI key = iterator.next();
            BaseConferenceItem info = map.get(key);
            if (key.equals(uriToIgnore)) {
                iterator.remove();
                continue;
            }
            // Besides the foreground item, calls that are not visible and conferences that are not
            // connected are removed. Items of other types are kept.
            if (info instanceof CallInfo) {
                if (!((CallInfo) info).isVisible()) {
                    iterator.remove();
                }
            } else if (info instanceof ConferenceCallData) {
                if (!((ConferenceCallData) info).isConnected()) {
                    iterator.remove();
                }
            }
        }
        return map;
    }

    /**
     * Does nothing; state text reaches the view through updateCallStateText and
     * updateConferenceState.
     */
    @Override
    public void onCallInfoUpdate(String info) {
    }

    /**
     * The CallEventListener events go to callUpdateEventsView.
     */
    @Override
    public void onUpdateCall() {
        if (callUpdateEventsView != null) {
            UiLog.debug(TAG, "onUpdateCall | mCallUpdateEventsView=" + callUpdateEventsView);
            callUpdateEventsView.onUpdateCall();
        } else {
            UiLog.errorMessage(TAG, "onUpdateCall | View no longer visible.");
        }
    }

    @Override
    public void onUpgradeToVideoCall() {
        if (callUpdateEventsView != null) {
            UiLog.debug(TAG, "onMultiCallEventFailed | mCallUpdateEventsView=" + callUpdateEventsView);
            callUpdateEventsView.onUpgradeToVideoCall();
        } else {
            UiLog.errorMessage(TAG, "onUpgradeToVideoCall | View no longer visible.");
        }
    }

    @Override
    public void onDowngradeToVoiceCall() {
        if (callUpdateEventsView != null) {
            UiLog.debug(TAG, "onDowngradeToVoiceCall | mCallUpdateEventsView=" + callUpdateEventsView);
            callUpdateEventsView.onDowngradeToVoiceCall();
        } else {
            UiLog.errorMessage(TAG, "onDowngradeToVoiceCall | View no longer visible.");
        }
    }

    @Override
    public void onUpdateCallFailed() {
        if (callUpdateEventsView != null) {
            UiLog.debug(TAG, "onUpdateCallFailed | mCallUpdateEventsView=" + callUpdateEventsView);
            callUpdateEventsView.onUpdateCallFailed();
        } else {
            UiLog.errorMessage(TAG, "onUpdateCallFailed | View no longer visible.");
        }
    }

    /**
     * Relays the make-call result to callStateResultView.
     */
    @Override
    public void onMakeCallResult(boolean success) {
        if (callStateResultView != null) {
            UiLog.debug(TAG, "onMakeCallResult | success=" + success + " | mCallStateResultView=" + callStateResultView);
            callStateResultView.onMakeCallResult(success);
        } else {
            UiLog.errorMessage(TAG, "onMakeCallResult | Unable to make call. View no longer visible.");
        }
    }

    /**
     * CS events from CallHandlerHolder go to the view set by registerCsCallView.
     */
    @Override
    public void onEvent(CallInfo callInfo) {
        if (csCallUpdateEventsView != null) {
            UiLog.debug(TAG, "onCallStateUpdate | mCSCallUpdateEventsView=" + csCallUpdateEventsView);
            csCallUpdateEventsView.onEvent(callInfo);
        } else {
            UiLog.errorMessage(TAG, "onParticipantUpdate | View no longer visible.");
        }
    }

    /**
     * ListenerCallbacks events go to callStateEventsView.
     */
    @Override
    public void onCallCancelled() {
        if (callStateEventsView != null) {
            UiLog.debug(TAG, "onCallCancelled | mCallStateEventsView=" + callStateEventsView);
            callStateEventsView.onCallCancelled();
        } else {
            UiLog.errorMessage(TAG, "onCallCancelled | View no longer visible.");
        }
    }

    @Override
    public void onCallConnected() {
        if (callStateEventsView != null) {
            UiLog.debug(TAG, "onCallConnected | mCallStateEventsView=" + callStateEventsView);
            callStateEventsView.onCallConnected();
        } else {
            UiLog.errorMessage(TAG, "onCallConnected | View no longer visible.");
        }
    }

    @Override
    public void onCallFailed() {
        if (callStateEventsView != null) {
            UiLog.debug(TAG, "onCallFailed | mCallStateEventsView=" + callStateEventsView);
            callStateEventsView.onCallFailed();
        } else {
            UiLog.errorMessage(TAG, "onCallFailed | View no longer visible.");
        }
    }

    /**
     * CallLifecycleListener events go to callWaitingEventsView.
     */
    @Override
    public void onMultiCallEvent(Call call) {
        if (callWaitingEventsView != null) {
            UiLog.debug(TAG, "onMultiCallEvent | call=" + call + " | mCallWaitingEventsView=" + callWaitingEventsView);
            callWaitingEventsView.onMultiCallEvent(call);
        } else {
            UiLog.errorMessage(TAG, "onMultiCallEvent | View no longer visible.");
        }
    }

    @Override
    public void onMultiCallEventSuccess(Call call) {
        if (callWaitingEventsView != null) {
            UiLog.debug(TAG, "onMultiCallEventSuccess | call=" + call + " | mCallWaitingEventsView=" + callWaitingEventsView);
            callWaitingEventsView.onMultiCallEventSuccess(call);
        } else {
            UiLog.errorMessage(TAG, "onMultiCallEventSuccess | View no longer visible.");
        }
    }

    @Override
    public void onMultiCallEventFailed() {
        if (callWaitingEventsView != null) {
            UiLog.debug(TAG, "onMultiCallEventFailed | mCallWaitingEventsView=" + callWaitingEventsView);
            callWaitingEventsView.onMultiCallEventFailed();
        } else {
            UiLog.errorMessage(TAG, "onMultiCallEventFailed | View no longer visible.");
        }
    }

    @Override
    public void onCallEstablished(Call call) {
        if (callOngoingEventsView != null) {
            UiLog.debug(TAG, "onCallEstablished | call=" + call + " | mCallStateEventsView=" + callOngoingEventsView);
            // The state text is pushed before the event is forwarded, so the view already has it
            // when the event arrives.
            updateCallStateText();
            callOngoingEventsView.onCallEstablished(call);
        } else {
            UiLog.errorMessage(TAG, "onCallEstablished | Unable to establish call. View no longer visible.");
        }
    }

    @Override
    public void onCallTerminated(Call call) {
        if (callOngoingEventsView != null) {
            UiLog.debug(TAG, "onCallTerminated | call=" + call + " | mCallOngoingEventsView=" + callOngoingEventsView);
            updateCallStateText();
            callOngoingEventsView.onCallTerminated(call);
        } else {
            UiLog.errorMessage(TAG, "onCallTerminated | View no longer visible.");
        }

    }

    /**
     * Same order for conferences: updateConferenceState runs before the event is forwarded.
     */
    @Override
    public void onConferenceEstablished(ConferenceCallInfo conferenceCallInfo) {
        if (conferenceOngoingEventsView != null) {
            UiLog.debug(TAG, "onConferenceEstablished | conferenceCallInfo=" + conferenceCallInfo + " | mConferenceOngoingEventsView=" + conferenceOngoingEventsView);
            updateConferenceState();
            conferenceOngoingEventsView.onConferenceEstablished(conferenceCallInfo);
        } else {
            UiLog.errorMessage(TAG, "onConferenceEstablished | View no longer visible.");
        }

    }

    @Override
    public void onConferenceEnded(ConferenceCallInfo conferenceCallInfo) {
        if (conferenceOngoingEventsView != null) {
            UiLog.debug(TAG, "onConferenceEnded | conferenceCallInfo=" + conferenceCallInfo + " | mConferenceOngoingEventsView=" + conferenceOngoingEventsView);
            updateConferenceState();
            conferenceOngoingEventsView.onConferenceEnded(conferenceCallInfo);
        } else {
            UiLog.errorMessage(TAG, "onConferenceEnded | View no longer visible.");
        }

    }

    /**
     * Failure, audio-state changes and participant updates skip the state-text refresh and pass
     * the event straight through.
     */
    @Override
    public void onConferenceFailed() {
        if (conferenceOngoingEventsView != null) {
            UiLog.debug(TAG, "onConferenceFailed | mConferenceOngoingEventsView=" + conferenceOngoingEventsView);
            conferenceOngoingEventsView.onConferenceFailed();
        } else {
            UiLog.errorMessage(TAG, "onConferenceFailed | View no longer visible.");
        }
    }

    @Override
    public void onConferenceAudioStateChanged() {
        if (conferenceOngoingEventsView != null) {
            UiLog.debug(TAG, "onConferenceAudioStateChanged | mConferenceOngoingEventsView=" + conferenceOngoingEventsView);
            conferenceOngoingEventsView.onConferenceAudioStateChanged();
        } else {
            UiLog.errorMessage(TAG, "onConferenceAudioStateChanged | View no longer visible.");
        }
    }

    @Override
    public void onParticipantUpdate(@NonNull URI uri) {
        if (conferenceOngoingEventsView != null) {
            UiLog.debug(TAG, "onParticipantUpdate | mConferenceOngoingEventsView=" + conferenceOngoingEventsView);
            conferenceOngoingEventsView.onParticipantUpdate(uri);
        } else {
            UiLog.errorMessage(TAG, "onParticipantUpdate | View no longer visible.");
        }
    }

    /**
     * @return account id of the foreground CS call, conference or call; -1 if it has none.
     */
    public int getAccountId() {
        // Same order as getForegroundCallUri: CS call, foreground conference, then current call. A
        // CS call without an underlying Call returns -1 at once instead of falling through.
        if (CallHandlerHolder.getInstance().isCsCallActive() &&
                AccountManager.getInstance().getActiveAccount().isCsEnabled()) {
            CallInfo csCall = CallHandlerHolder.getInstance().getCurrentCall();
            if (csCall != null) {
                return csCall.getCall() != null ? csCall.getCall().getAccId() : -1;
            }
        }

        ConferenceCallData currentConference = ConferenceManager.getInstance().getCurrentConference();
        if (currentConference != null && ConferenceManager.getInstance().isConferenceOnForeground()) {
            return currentConference.getConferenceInfo().getAccId();
        }
        CallInfo call = CallsManager.getInstance().getCurrentCall();
        return call != null && call.getCall() != null ? call.getCall().getAccId() : -1;
    }

    /**
     * @return true if a CS call is active.
     */
    public boolean isCsCallReady() {
        return CallHandlerHolder.getInstance().isCsCallActive();
    }

    /**
     * @return true if a CS call is active on a CS enabled account and has a current call.
     */
    public boolean isCsCallConnected() {
        return CallHandlerHolder.getInstance().isCsCallActive() &&
                AccountManager.getInstance().getActiveAccount().isCsEnabled() &&
                CallHandlerHolder.getInstance().getCurrentCall() != null;
    }

    /**
     * @return URI of selected call. Either cs call, ims call or conference.
     * Querying order is cs, conference, ims call.
     */
    public URI getForegroundCallUri() {
        // The CS branch falls through when CallHandlerHolder has no current call.
        if (CallHandlerHolder.getInstance().isCsCallActive() &&
                AccountManager.getInstance().getActiveAccount().isCsEnabled()) {
            CallInfo csCall = CallHandlerHolder.getInstance().getCurrentCall();
            if (csCall != null) {
                return csCall.getUri();
            }
        }

        // A current conference that is not on foreground is skipped, which leaves the VoIP current
        // call.
        ConferenceCallData currentConference = ConferenceManager.getInstance().getCurrentConference();
        if (currentConference != null && ConferenceManager.getInstance().isConferenceOnForeground()) {
            return currentConference.getUri();
        }

        CallInfo call = CallsManager.getInstance().getCurrentCall();
        return call != null ? call.getUri() : null;
    }

    /**
     * Retrieves the foreground item: CS call, conference or current call, in that order.
     */
    public BaseConferenceItem getActiveCallOrConference() {
        if (CallHandlerHolder.getInstance().isCsCallActive() &&
                AccountManager.getInstance().getActiveAccount().isCsEnabled()) {
            CallInfo csCall = CallHandlerHolder.getInstance().getCurrentCall();
            if (csCall != null) {
                return csCall;
            }
        }

        ConferenceCallData currentConference = ConferenceManager.getInstance().getCurrentConference();
        if (currentConference != null && ConferenceManager.getInstance().isConferenceOnForeground()) {
            return currentConference;
        }

        return CallsManager.getInstance().getCurrentCall();
    }

    /**
     * Retrieves the URI of the CS call, the pending conference or the pending call, in that order.
     */
    public URI getActiveCallOrConferenceUri() {
        // After the CS check, this looks at pending items, unlike getForegroundCallUri. It takes
        // the ongoing conference when ConferenceManager reports an active current call, and then
        // the pending VoIP call.
        if (CallHandlerHolder.getInstance().isCsCallActive() &&
                AccountManager.getInstance().getActiveAccount().isCsEnabled()) {
            CallInfo csCall = CallHandlerHolder.getInstance().getCurrentCall();
            if (csCall != null) {
                return csCall.getUri();
            }
        }

        ConferenceCallData pendingConference = ConferenceManager.getInstance().getOngoingConference();
        if (ConferenceManager.getInstance().isCurrentCallActive() && pendingConference != null) {
            return pendingConference.getConferenceInfo().getUri();
        }

        CallInfo call = CallsManager.getInstance().getPendingCall();
        return call != null ? call.getUri() : null;
    }

    /**
     * A pending conference takes precedence, and either text may be null.
     */
    public String getPendingCallStateText() {
        return hasPendingConference() ? getConferenceStateText() : getCallStateText();
    }

    /**
     * @return true if the pending call is incoming and ringing, calling or connecting.
     */
    public boolean isIncomingRinging() {
        CallInfo call = CallsManager.getInstance().getPendingCall();
        if (call == null) {
            return false;
        } else if (call.getDirection() == CallInfo.Direction.INCOMING) {
            // Outgoing calls always give false.
            switch (call.getState()) {
                case STATE_RINGING:
                case STATE_CALLING:
                case STATE_CONNECTING:
                    return true;
                default:
                    break;
            }
        }

        return false;
    }

    /**
     * @return true if a pending call exists and no CS call is active.
     */
    public boolean hasIngoingPendingCall() {
        // Uses isCsCallReady, which checks only CallHandlerHolder and not the account's CS flag
        // that getForegroundCallUri also checks.
        if (isCsCallReady()) {
            UiLog.debug(TAG, "hasIngoingPendingCall | Active Cs call");
            return false;
        }

        return CallsManager.getInstance().getPendingCall() != null;
    }

    public boolean hasPendingConference() {
        if (isCsCallReady()) {
            return false;
        }

        return ConferenceManager.getInstance().getOngoingConference() != null;
    }

    public boolean hasPendingCallOrConference() {
        if (isCsCallReady()) {
            return false;
        }

        return hasIngoingPendingCall() || hasPendingConference();
    }

    /**
     * Unlike the has-pending checks, this ignores CS calls.
     */
    public boolean isPendingIncoming() {
        CallInfo pendingCall = CallsManager.getInstance().getPendingCall();
        if (pendingCall != null && pendingCall.getDirection() == CallInfo.Direction.INCOMING) {
            return true;
        }

        ConferenceCallData pendingConference = ConferenceManager.getInstance().getOngoingConference();
        return pendingConference != null && pendingConference.getConferenceInfo().getIncoming();
    }

    public boolean hasCallsInProgress() {
        return CallsManager.getInstance().isInCall()
                || ConferenceManager.getInstance().isConferenceInProgress();
    }

    /**
     * New calls are allowed when there is no current call, or when it is outside a conference and
     * in a state other than ringing, calling, connecting or connected.
     */
    public boolean canMakeNewCall() {
        CallInfo call = CallsManager.getInstance().getCurrentCall();

        if (call == null) {
            return true;
        }

        if (call.isInConference()) {
            return false;
        }

        switch (call.getState()) {
            case STATE_RINGING:
            case STATE_CALLING:
            case STATE_CONNECTING:
            case STATE_CONNECTED:
                return false;
            default:
                return true;
        }
    }

    /**
     * For a conference, its held flag takes the place of incoming-waiting.
     */
    public boolean isCallSelectedIncomingWaiting() {
        if (isCallSelected()) {
            CallInfo selectedCall = CallsManager.getInstance().getCurrentCall();
            return selectedCall != null && selectedCall.isIncomingWaiting();
        } else if (isConferenceSelected()) {
            ConferenceCallData selectedConference = ConferenceManager.getInstance().getCurrentConference();
            return selectedConference != null && selectedConference.isHeld();
        }

        return false;
    }

    /**
     * Subscribes this controller once for each interface whose view is set at this moment. Views
     * assigned later are not subscribed unless this runs again. The casts fix which interface each
     * registration uses.
     */
    public void registerListeners() {
        if (callUpdateEventsView != null) {
            CallsManager.getInstance().addListener((CallEventListener) this);
        }
        if (callStateResultView != null) {
            CallsManager.getInstance().addListener((CallResultListener) this);
        }
        if (callOngoingEventsView != null) {
            CallsManager.getInstance().addListener((CallListener) this);
        }
        if (callStateEventsView != null) {
            CallsManager.getInstance().addListener((ListenerCallbacks) this);
        }
        if (callWaitingEventsView != null) {
            CallsManager.getInstance().addListener((CallLifecycleListener) this);
        }
        if (callStateAudioEventsView != null) {
            CallsManager.getInstance().addListener((Dismissible) this);
        }
        if (conferenceOngoingEventsView != null) {
            ConferenceManager.getInstance().addConferenceListener((ConferenceCallListener) this);
        }
        if (conferenceUpdateEventsView != null) {
            ConferenceManager.getInstance().addCallStateListener((PlaybackControls) this);
        }
        if (csCallUpdateEventsView != null) {
            CallHandlerHolder.getInstance().subscribeCallCSStateChanged(this);
        }
    }

    /**
     * Removes every registration unconditionally, including ones that were never added.
     */
    public void unregisterListeners() {
        CallsManager.getInstance().removeListener((CallEventListener) this);
        CallsManager.getInstance().removeListener((CallResultListener) this);
        CallsManager.getInstance().removeListener((CallListener) this);
        CallsManager.getInstance().removeListener((ListenerCallbacks) this);
        CallsManager.getInstance().removeListener((CallLifecycleListener) this);
        CallsManager.getInstance().removeListener((Dismissible) this);
        ConferenceManager.getInstance().removeCallStateListener((PlaybackControls) this);
        ConferenceManager.getInstance().removeConferenceListener((ConferenceCallListener) this);
        CallHandlerHolder.getInstance().unsubscribeCallCSStateChanged(this);
    }

    /**
     * Size of the foreground item, or 0 when there is none.
     */
    public int getSelectedCallSize() {
        BaseConferenceItem activeCall = getActiveCallOrConference();

        return activeCall == null ? 0 : activeCall.getSize();
    }

    /**
     * Looks at pending items, the pending call first and then the ongoing conference; false with
     * neither.
     */
    public boolean isCurrentVideo() {
        CallInfo call = CallsManager.getInstance().getPendingCall();
        if (call != null) {
            return call.isVideoCall();
        }

        ConferenceCallData conference = ConferenceManager.getInstance().getOngoingConference();
        if (conference != null) {
            return conference.isVideoCall();
        }

        return false;
    }

    /**
     * @return true if video calls are allowed or a CS call is active on a CS enabled account.
     */
    public boolean isVideoCallAvailable() {
        // Allowed video calls return true at once. Otherwise a CS call on a CS-enabled account
        // that has a current call also counts.
        boolean isAvailable = CallsManager.getInstance().isVideoCallAllowed();

        if (isAvailable) {
            return true;
        }

        return CallHandlerHolder.getInstance().isCsCallActive()
                && AccountManager.getInstance().getActiveAccount().isCsEnabled()
                && CallHandlerHolder.getInstance().getCurrentCall() != null;
    }

    /**
     * The CS account while a CS call is active, else CallsManager's account, else
     * ConferenceManager's; the result may be null.
     */
    public Account getSelectedAccount() {
        if (isCsCallReady()) {
            return AccountManager.getInstance().getCsAccount();
        }

        Account callsAccount = CallsManager.getInstance().getAccount();
        if (callsAccount != null) {
            return callsAccount;
        }

        return ConferenceManager.getInstance().getCurrentAccount();
    }

    /**
     * The pending call's account first, then the ongoing conference's account; null with neither.
     */
    public Account getPendingAccount() {
        if (CallsManager.getInstance().getPendingCall() != null) {
            return CallsManager.getInstance().getPendingAccount();
        }

        ConferenceCallData pendingConference = ConferenceManager.getInstance()
                .getOngoingConference();

        if (pendingConference != null) {
            return ConferenceManager.getInstance().getAccountForConference(pendingConference.getUri());
        }

        return null;
    }

    /**
     * Must run before registerListeners for CS events to be subscribed.
     */
    public void registerCsCallView(CallHandlerHolder.EventCallback listener) {
        this.csCallUpdateEventsView = listener;
    }


    /**
     * Sets the view that shows the call updates (upgrade, downgrade and update results).
     */
    public void setCallEventsView(CallEventListener callUpdateEventsView) {
        this.callUpdateEventsView = callUpdateEventsView;
    }

    /**
     * @return true while a VoIP call is dialling, ringing or connected.
     */
    public boolean hasOngoingCall() {
        return CallsManager.getInstance().isInCall();
    }

    /**
     * The call screen stands alone when it shows the only call or conference.
     */
    public boolean isCallScreenStandalone() {
        return !hasMultipleCallsOrConferences();
    }

    /**
     * @return true when the current call is gone or ended and nothing is pending.
     */
    public boolean isCallTerminated() {
        CallInfo call = CallsManager.getInstance().getCurrentCall();
        // A pending call or conference keeps this false even when the current call has ended.
        return (call == null || call.isEnded()) && !hasPendingCallOrConference();
    }

    /**
     * The caller information gives way to the remote video of a connected video call.
     */
    public boolean isCallerInfoHidden() {
        CallInfo call = CallsManager.getInstance().getCurrentCall();
        // A video call whose pending video change is OFF keeps the caller information shown.
        return isCallSelected() && call != null && call.isConnected() && call.isVideoCall()
                && call.getUndoState() != CallUtils.OnOffState.OFF;
    }

    /**
     * The local camera preview shows for a video call or conference on a device with a camera.
     */
    public boolean isCameraPreviewAvailable() {
        // isCurrentVideo covers pending items and isSelectedVideo covers the foreground one.
        return CallUtils.DeviceCamera.hasCamera() && (isCurrentVideo() || isSelectedVideo());
    }

    /**
     * Reads the current conference whether or not it is on foreground.
     */
    public boolean isVideoConference() {
        ConferenceCallData conference = ConferenceManager.getInstance().getCurrentConference();
        return conference != null && conference.isVideoCall();
    }

    /**
     * Compares with getCurrentConferenceUri, which is null unless the conference is on foreground.
     */
    public boolean isCurrentConference(URI uri) {
        return UriUtils.isEqualUri(getCurrentConferenceUri(), uri);
    }

    /**
     * @return true for an incoming video call that waits to be answered.
     */
    public boolean isIngoingVideoCall() {
        CallInfo call = CallsManager.getInstance().getPendingCall();
        return call != null && call.getDirection() == CallInfo.Direction.INCOMING && call.isVideoCall();
    }

    /**
     * An outgoing video call shows the peer's early media while it rings with active video.
     */
    public boolean isVideoEarlyMediaAvailable() {
        CallInfo call = CallsManager.getInstance().getPendingCall();
        return call != null && call.getCall() != null && call.isVideoCall()
                && call.getDirection() == CallInfo.Direction.OUTGOING
                && call.getState() == Call.State.STATE_RINGING
                && call.getCall().getVideoStatus() == Call.MediaStatus.MEDIASTATUS_ACTIVE;
    }

    /**
     * @return true when the peer of the foreground call is a contact.
     */
    public boolean hasContactDetails() {
        URI uri = getForegroundCallUri();
        return uri != null && ContactUtils.getContactByUri(uri) != null;
    }

    /**
     * Reads the call and conference state again and hands the texts to the views.
     */
    public void refresh() {
        // Call text first, then conference text. Each is skipped when there is no view or no text,
        // and the second may overwrite the first on the same view.
        updateCallStateText();
        updateConferenceState();
    }

    /**
     * @return true when the foreground call or conference is established.
     */
    public boolean isCallEstablished() {
        // item.isEstablished decides; false when there is no foreground item.
        BaseConferenceItem item = getActiveCallOrConference();
        return item != null && item.isEstablished();
    }

    /**
     * isConnected, isActive, isOnHold and isEnded are aliases for the methods they call.
     */
    public boolean isConnected() {
        return isCallEstablished();
    }

    public boolean isActive() {
        return hasCallsInProgress();
    }

    public boolean isOnHold() {
        return isSelectedOnHold();
    }

    public boolean isEnded() {
        return isCallTerminated();
    }

    /**
     * @return the seconds since the foreground call or conference started.
     */
    public int getCallDuration() {
        // Conferences report their own seconds. Calls are measured from their start date and
        // truncated to whole seconds; for example, a call started 90,500 ms ago gives 90. No item,
        // an item of another type, or no start date gives 0.
        BaseConferenceItem item = getActiveCallOrConference();
        if (item instanceof ConferenceCallData) {
            return ((ConferenceCallData) item).getDurationSeconds();
        }
        if (item instanceof CallInfo) {
            java.util.Date start = ((CallInfo) item).getStartDate();
            return start == null ? 0 : (int) ((System.currentTimeMillis() - start.getTime()) / 1000);
        }
        return 0;
    }

    public int getDuration() {
        return getCallDuration();
    }

    /**
     * The foreground call or conference, as a list.
     */
    public List<BaseConferenceItem> getSelectedCalls() {
        // Holds at most one item.
        List<BaseConferenceItem> selected = new ArrayList<>();
        BaseConferenceItem item = getActiveCallOrConference();
        if (item != null) {
            selected.add(item);
        }
        return selected;
    }

    /**
     * @return true when more than one call or conference could join a conference.
     */
    public boolean hasMergeableCalls() {
        // True when there is more than one call or conference in total and no CS call is in front.
        return getAllCalls().size() > 1 && !isCsCallSelected();
    }

    /**
     * Hold works on a connected foreground call or conference while no hold is running.
     */
    public boolean canHoldSelected() {
        return isCallEstablished() && !isSelectedHoldInProgress();
    }

    /**
     * For a selected call, CallsManager's operation flag. Otherwise ConferenceManager's
     * hold-pending flag, even when no conference is selected.
     */
    public boolean isSelectedHoldInProgress() {
        return isCallSelected() ? CallsManager.getInstance().isCallOperationInProgress()
                : ConferenceManager.getInstance().isHoldPending();
    }

    /**
     * A connected voice call can become a video call on a device with a camera.
     */
    public boolean canUpgradeToVideoCall() {
        // Needs an established foreground item that is not video and
        // CallsManager.isVideoCallAllowed.
        return isCallEstablished() && !isSelectedVideo() && CallsManager.getInstance().isVideoCallAllowed();
    }

    public boolean canDowngradeToVoiceCall() {
        return isCallEstablished() && isSelectedVideo();
    }

    /**
     * Same split as isSelectedHoldInProgress, with ConferenceManager's modify flag on the
     * conference side.
     */
    public boolean isModifyCallTypeInProgress() {
        return isCallSelected() ? CallsManager.getInstance().isCallOperationInProgress()
                : ConferenceManager.getInstance().isModifyInProgress();
    }

    /**
     * The front camera can be swapped for the back one in a video call on a device with cameras.
     */
    public boolean isSwitchCameraAvailable() {
        return isSelectedVideo() && CallUtils.DeviceCamera.hasCamera();
    }

    /**
     * The camera last chosen for the calls of this screen.
     */
    public int getCameraSettings() {
        // Returns the stored id, not a value read from any manager.
        return cameraId;
    }

    public boolean isSwitchingCamera() {
        return switchingCamera;
    }

    /**
     * Read from ConferenceManager whatever item is in front.
     */
    public boolean isVideoHidden() {
        return ConferenceManager.getInstance().isVideoHidden();
    }

    /**
     * @return the id of the foreground call or conference; -1 without one.
     */
    public int getCallId() {
        // -1 when there is no foreground item.
        BaseConferenceItem item = getActiveCallOrConference();
        return item != null ? item.getId() : -1;
    }

    @Override
    public String toString() {
        // Lists every view field for logs; views that are not set print as null.
        return "CallsController [mCallUpdateEventsView=" + callUpdateEventsView + ", " +
                "mCallStateResultView=" + callStateResultView + ", " +
                "mCallOngoingEventsView=" + callOngoingEventsView + ", " +
                "mCallStateEventsView=" + callStateEventsView + ", " +
                "mCallWaitingEventsView=" + callWaitingEventsView + ", " +
                "mCallStateAudioEventsView=" + callStateAudioEventsView + ", " +
                "mConferenceUpdateEventsView=" + conferenceUpdateEventsView + ", " +
                "mConferenceOngoingEventsView=" + conferenceOngoingEventsView + ", " +
                "mCSCallUpdateEventsView=" + csCallUpdateEventsView + "]";
    }
}
