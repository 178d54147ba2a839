package com.calmetra.wmc.calls;


import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;
import com.calmetra.wmc.uri.UriManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CallStateListener;
import unnamed.CallEventListener;
import unnamed.CallInfo;
import unnamed.CallListener;
import unnamed.CallLifecycleListener;
import unnamed.CallNotification;
import unnamed.CallResultListener;
import unnamed.CallUtils;
import unnamed.CallActionListener;
import unnamed.CallsController;
import unnamed.Dismissible;
import unnamed.ListItemConfig;
import unnamed.ListenerCallbacks;
import unnamed.DialogManager;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * The VoIP calls module. It subscribes to the call events of each account's CallAPI, keeps a
 * {@link CallInfo} per peer, places and drives the calls through the CallAPI and tells the
 * registered listeners (the call screens, the chat and location screens, the headset modules)
 * what happened.
 */
public class CallsManagerImpl implements CallsController, CallAPI.CallStateEventCallback,
        CallAPI.IncomingCallCallback, CallAPI.ModifyCallTypeStateEventCallback,
        HistoryAPI.EventEntriesChangedCallback {

    private static final String TAG = "CallsManager";

    /**
     * Calls that are not cleared yet, by peer.
     */
    final ConcurrentHashMap<URI, CallInfo> ongoingCalls = new ConcurrentHashMap<>();
    private final List<Object> listeners = new CopyOnWriteArrayList<>();
    private final Map<URI, CallUtils.OnOffState> speakerStates = new ConcurrentHashMap<>();
    private final Set<URI> pendingPostCalls = new HashSet<>();
    private final Set<Integer> subscribedAccounts = new HashSet<>();

    /**
     * The call in the foreground of the call screen.
     */
    volatile CallInfo currentCall;
    EventSubscription historySubscription;
    volatile boolean holdInProgress;
    volatile URI pendingAnswerUri;
    volatile URI pendingRejectUri;

    private volatile boolean modifyInProgress;
    private volatile boolean callOnForeground;
    private volatile boolean active;
    private volatile boolean swapping;
    private volatile URI lastCalledUri;

    CallsManagerImpl() {
        subscribeHistoryAndAccounts();
    }

    // ---- listeners

    @Override
    public void addListener(Object listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @Override
    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    private void notifyCallAdded(Call call) {
        for (Object listener : listeners) {
            if (listener instanceof CallListener) {
                ((CallListener) listener).onCallAdded(call);
            }
        }
    }

    private void notifyCallRemoved(Call call) {
        for (Object listener : listeners) {
            if (listener instanceof CallListener) {
                ((CallListener) listener).onCallTerminated(call);
                ((CallListener) listener).onCallRemoved(call);
            }
            if (listener instanceof ListenerCallbacks) {
                notifyEndReason((ListenerCallbacks) listener, call.getStateDisconnectedReason());
            }
            if (listener instanceof CallLifecycleListener) {
                ((CallLifecycleListener) listener).onCallEnded(call);
            }
        }
        if (ongoingCalls.isEmpty()) {
            for (Object listener : listeners) {
                if (listener instanceof Dismissible) {
                    ((Dismissible) listener).dismiss();
                }
            }
        }
    }

    private void notifyCallStarted(Call call) {
        for (Object listener : listeners) {
            if (listener instanceof CallLifecycleListener) {
                ((CallLifecycleListener) listener).onCallStarted(call);
            }
            if (listener instanceof CallListener) {
                ((CallListener) listener).onCallEstablished(call);
            }
            if (listener instanceof ListenerCallbacks) {
                ((ListenerCallbacks) listener).onCallConnected();
            }
        }
    }

    /**
     * A call that was cancelled tells so; one that ended for any other reason than a normal
     * hang-up failed.
     */
    private static void notifyEndReason(ListenerCallbacks listener, Call.DisconnectedStateReason reason) {
        if (reason == null) {
            return;
        }
        switch (reason) {
            case REASON_TERMINATED:
            case REASON_CLEANUP:
                break;
            case REASON_CANCELED:
            case REASON_CANCELED_PICKED_UP_SOMEWHERE_ELSE:
            case REASON_CANCELED_DECLINED_SOMEWHERE_ELSE:
                listener.onCallCancelled();
                break;
            default:
                listener.onCallFailed();
                break;
        }
    }

    /**
     * A second call while one is in progress.
     */
    private void notifyMultiCall(Call call) {
        for (Object listener : listeners) {
            if (listener instanceof CallLifecycleListener) {
                ((CallLifecycleListener) listener).onMultiCallEvent(call);
            }
        }
    }

    private void notifyCallUpdate() {
        for (Object listener : listeners) {
            if (listener instanceof CallLifecycleListener) {
                ((CallLifecycleListener) listener).onCallUpdate();
            }
            if (listener instanceof CallEventListener) {
                ((CallEventListener) listener).onUpdateCall();
            }
        }
    }

    /**
     * Tells the listeners that a call type change started or ended.
     */
    final void notifyModifyListenersStarted() {
        notifyCallUpdate();
    }

    /**
     * A swap or hold failed: the screens show the calls as they are again.
     */
    final void notifyCallActionsReset() {
        setModifyInProgress(false);
        notifyCallUpdate();
    }

    final void notifyAudioStateChanged() {
        CallUtils.SoundUtils.notifySpeakerChangeAsync();
        notifyCallUpdate();
    }

    @Override
    public void notifyCallUpdated(int reason) {
        UiLog.debug(TAG, "notifyCallUpdated | reason=" + reason);
        notifyCallUpdate();
    }

    // ---- subscriptions

    @Override
    public void subscribeEvents(Account account) {
        if (account == null) {
            UiLog.debug(TAG, "subscribeEvents | invalid account");
            return;
        }
        if (!account.getCallCapabilities().isVoipCallEnabled()) {
            UiLog.warnMessage(TAG, "subscribeEvents | voip call not available");
            return;
        }
        synchronized (subscribedAccounts) {
            if (!subscribedAccounts.add(account.getAccountId())) {
                return;
            }
        }
        UiLog.info(TAG, "subscribeEvents | account=" + DebugStrings.accountToString(account));
        CallAPI callAPI = account.getCallApi();
        callAPI.subscribeCallStateFilterTech(this, Call.Tech.TECH_VOIP);
        callAPI.subscribeIncomingCall(this);
        callAPI.subscribeModifyCallTypeStateFilterTech(this, Call.Tech.TECH_VOIP);
    }

    /**
     * Subscribes to the history and follows the account list, so that a later history API
     * subscribes again.
     */
    final void subscribeHistoryAndAccounts() {
        if (CoreApiProvider.getHistoryApi() != null) {
            subscribeHistoryEvents();
        }
        AccountManager.getInstance().addListener(new AccountChangeListener(this));
    }

    /**
     * Follows the history entries to know the last called peer, and loads the last call group
     * once.
     */
    final void subscribeHistoryEvents() {
        HistoryAPI api = CoreApiProvider.getHistoryApi();
        if (api == null || historySubscription != null) {
            return;
        }
        historySubscription = api.subscribeEventEntriesChanged(this);

        HistoryFilter filter = new HistoryFilter();
        filter.setOffset(0);
        filter.setCount(1);
        api.loadCallGroups(new CallGroupHistoryCallback(this), HistoryDefinitions.CallsFilter.NONE, filter);
    }

    @Override
    public void onEventEntriesChanged(List<HistoryEntry> entriesAdded, List<HistoryEntry> entriesUpdated,
                                      List<HistoryID> entriesDeleted) {
        if (entriesAdded == null || entriesAdded.isEmpty()) {
            return;
        }
        TaskExecutors.launchSafely(new HistoryEntryProcessor(this, new ArrayList<>(entriesAdded)));
    }

    /**
     * Takes the peer of the newest call entry as the last called number.
     */
    final void updateLastHistoryEntry(HistoryEntry entry) {
        if (entry != null && entry.getURI() != null) {
            lastCalledUri = entry.getURI();
        }
    }

    // ---- SDK events

    @Override
    public void onIncomingCall(Call call, CallDefinitions.CallType type) {
        UiLog.debug(TAG, "onIncomingCall | call=" + DebugStrings.callToString(call) + " | type=" + type);
        URI peer = call.getPeer();
        if (peer == null) {
            return;
        }
        CallInfo info = new CallInfo(call, call.getTimestamp(), type);
        boolean otherCall = currentCall != null && currentCall.isOngoing();
        ongoingCalls.put(peer, info);
        if (!otherCall) {
            currentCall = info;
        }
        notifyCallAdded(call);
        if (otherCall) {
            notifyMultiCall(call);
        }
        postIncomingCall(call);
    }

    /**
     * Opens the incoming call screen and notification for a call.
     */
    final void postIncomingCall(Call call) {
        CallInfo info = ongoingCalls.get(call.getPeer());
        CallDefinitions.CallType type = info != null ? info.getCallType() : CallDefinitions.CallType.CALLTYPE_VOICE;
        CallUtils.CallActions.handleIncomingCall(call.getPeer(), type, call.getAccId());
    }

    @Override
    public void onCallStateEvent(Call call) {
        TaskExecutors.launchSafely(new CallCheckRunnable(this, call));
    }

    /**
     * Applies the state of a VoIP call event to its record and tells the listeners.
     */
    final void onVoipCallStateChanged(Call call) {
        URI peer = call.getPeer();
        if (peer == null) {
            return;
        }
        UiLog.debug(TAG, "onVoipCallStateChanged | call=" + DebugStrings.callToString(call));
        CallInfo info = ongoingCalls.get(peer);
        boolean added = false;
        if (info == null) {
            if (call.getState() == Call.State.STATE_DISCONNECTED || call.getState() == Call.State.STATE_NULL) {
                return;
            }
            info = new CallInfo(call, call.getTimestamp());
            ongoingCalls.put(peer, info);
            added = true;
        } else {
            info.update(call, (CallDefinitions.CallType) null);
        }
        if (added) {
            notifyCallAdded(call);
        }
        for (Object listener : listeners) {
            if (listener instanceof CallStateListener) {
                ((CallStateListener) listener).onCallStateChanged(call.getState());
            }
        }

        switch (call.getState()) {
            case STATE_CONNECTED:
                if (info.getStartTimestamp() == null || info.getStartTimestamp().equals(call.getTimestamp())) {
                    info.update(call, new java.util.Date());
                }
                currentCall = info;
                if (UriUtils.isEqualUri(peer, pendingAnswerUri)) {
                    pendingAnswerUri = null;
                }
                CallUtils.SoundUtils.setInCallAudioMode();
                CallUtils.CallActions.showIncomingCallNotification(peer, info.getCallType(),
                        CallNotification.CallState.ONGOING_CALL_OR_CONFERENCE, call.getAccId());
                notifyCallStarted(call);
                break;
            case STATE_DISCONNECTED:
                removeCall(info);
                return;
            default:
                if (currentCall == null) {
                    currentCall = info;
                }
                break;
        }
        notifyCallUpdate();
    }

    private void removeCall(CallInfo info) {
        URI peer = info.getUri();
        ongoingCalls.remove(peer);
        speakerStates.remove(peer);
        if (UriUtils.isEqualUri(peer, pendingRejectUri)) {
            pendingRejectUri = null;
        }
        if (currentCall == info) {
            currentCall = ongoingCalls.isEmpty() ? null : ongoingCalls.values().iterator().next();
        }
        if (ongoingCalls.isEmpty() && !ConferenceManager.getInstance().hasConferences()) {
            NotificationHelper.getManager().cancel(3, "notification_call_or_conference".hashCode());
            CallUtils.SoundUtils.setNormalAudioMode();
            CallUtils.SoundUtils.abandonAudioFocus();
        }
        notifyCallRemoved(info.getCall());
        notifyCallUpdate();
    }

    @Override
    public void onModifyCallTypeStateEvent(Call call, CallDefinitions.CallType newCallType,
                                           CallDefinitions.ModifyCallTypeState status,
                                           CallDefinitions.ModifyCallTypeStateReason reason, boolean remoteAction) {
        UiLog.debug(TAG, "onModifyCallTypeStateEvent | call=" + DebugStrings.callToString(call)
                + " | newCallType=" + newCallType + " | status=" + status + " | reason=" + reason);
        TaskExecutors.getUiHandler().post(new ModifyCallTypeRunnable(this, call, newCallType, reason));
    }

    /**
     * Applies a call type change: the record takes the new type and the listeners hear of the
     * upgrade or downgrade.
     */
    final void modifyCallStateInProgress(Call call, CallDefinitions.CallType callType,
                                         CallDefinitions.ModifyCallTypeStateReason reason) {
        CallInfo info = call != null ? ongoingCalls.get(call.getPeer()) : null;
        if (info == null || callType == null) {
            return;
        }
        boolean wasVideo = info.isVideoCall();
        info.update(call, callType);
        boolean isVideo = info.isVideoCall();
        updateModifyInProgress(false);
        for (Object listener : listeners) {
            if (!(listener instanceof CallEventListener)) {
                continue;
            }
            CallEventListener eventListener = (CallEventListener) listener;
            if (!wasVideo && isVideo) {
                eventListener.onUpgradeToVideoCall();
            } else if (wasVideo && !isVideo) {
                eventListener.onDowngradeToVoiceCall();
            } else {
                eventListener.onUpdateCall();
            }
        }
    }

    // ---- call APIs

    final CallAPI getCallApi(Call call) {
        if (call == null) {
            return null;
        }
        Account account = AccountManager.getInstance().getAccount(call.getAccId());
        return account != null ? account.getCallApi() : null;
    }

    final CallAPI getCallApiForUri(URI uri) {
        CallInfo info = uri != null ? ongoingCalls.get(uri) : null;
        return info != null ? getCallApi(info.getCall()) : null;
    }

    final ConferenceCallAPI getConferenceCallApi(URI uri) {
        CallInfo info = uri != null ? ongoingCalls.get(uri) : null;
        Account account = info != null ? AccountManager.getInstance().getAccount(info.getAccId()) : null;
        return account != null ? account.getConferenceCallApi() : null;
    }

    // ---- queries

    @Override
    public ConcurrentHashMap<URI, CallInfo> getCalls() {
        return ongoingCalls;
    }

    @Override
    public Map<URI, CallInfo> getOngoingCalls() {
        Map<URI, CallInfo> calls = new HashMap<>();
        for (Map.Entry<URI, CallInfo> entry : ongoingCalls.entrySet()) {
            if (entry.getValue().isOngoing()) {
                calls.put(entry.getKey(), entry.getValue());
            }
        }
        return calls;
    }

    @Override
    public CallInfo getCall(URI uri) {
        return uri != null ? ongoingCalls.get(uri) : null;
    }

    @Override
    public CallInfo getCurrentCall() {
        return currentCall;
    }

    @Override
    public CallInfo getActiveCall() {
        CallInfo call = currentCall;
        if (call != null && call.isConnected()) {
            return call;
        }
        for (CallInfo info : ongoingCalls.values()) {
            if (info.isConnected() && info.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_ACTIVE) {
                return info;
            }
        }
        return null;
    }

    @Override
    public CallInfo getPendingCall() {
        CallInfo call = currentCall;
        if (call != null && isPendingState(call)) {
            return call;
        }
        for (CallInfo info : ongoingCalls.values()) {
            if (isPendingState(info)) {
                return info;
            }
        }
        return null;
    }

    private static boolean isPendingState(CallInfo info) {
        switch (info.getState()) {
            case STATE_CALLING:
            case STATE_RINGING:
            case STATE_CONNECTING:
                return true;
            default:
                return false;
        }
    }

    @Override
    public CallInfo getHeldCall() {
        for (CallInfo info : ongoingCalls.values()) {
            if (info != currentCall && info.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD) {
                return info;
            }
        }
        return null;
    }

    @Override
    public Account getAccount() {
        CallInfo call = currentCall;
        return call != null ? AccountManager.getInstance().getAccount(call.getAccId()) : null;
    }

    @Override
    public Account getAccountForCall(URI uri) {
        CallInfo call = getCall(uri);
        return call != null ? AccountManager.getInstance().getAccount(call.getAccId()) : null;
    }

    @Override
    public Account getPendingAccount() {
        CallInfo call = getPendingCall();
        return call != null ? AccountManager.getInstance().getAccount(call.getAccId()) : null;
    }

    @Override
    public URI getLastCalledUri() {
        return lastCalledUri;
    }

    @Override
    public Map<URI, CallUtils.OnOffState> getSpeakerStates() {
        return speakerStates;
    }

    @Override
    public boolean hasCalls() {
        return !ongoingCalls.isEmpty();
    }

    @Override
    public boolean hasCallWith(URI uri) {
        for (URI peer : ongoingCalls.keySet()) {
            if (UriUtils.isEqualUri(peer, uri)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasCallsForAccount(Account account) {
        if (account == null) {
            return false;
        }
        for (CallInfo info : ongoingCalls.values()) {
            if (info.getAccId() == account.getAccountId()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean hasActiveCall() {
        return getActiveCall() != null;
    }

    @Override
    public boolean hasHeldCall() {
        return getHeldCall() != null;
    }

    @Override
    public boolean hasVideoCall() {
        for (CallInfo info : ongoingCalls.values()) {
            if (info.isOngoing() && info.isVideoCall()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isInCall() {
        for (CallInfo info : ongoingCalls.values()) {
            if (info.isOngoing()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isCurrentOnHold() {
        CallInfo call = currentCall;
        return call != null && (call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD
                || call.getAudioStatus() == Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD);
    }

    @Override
    public boolean isCallOnForeground() {
        return callOnForeground;
    }

    @Override
    public void setCallOnForeground(boolean onForeground) {
        callOnForeground = onForeground;
    }

    @Override
    public boolean isCallOperationInProgress() {
        return modifyInProgress || holdInProgress || swapping;
    }

    /**
     * A held call can be resumed while no other call is connected.
     */
    @Override
    public boolean isResumeAllowed() {
        return hasHeldCall() && getActiveCall() == null && !isCallOperationInProgress();
    }

    @Override
    public boolean isVideoCallAllowed() {
        Account account = getAccount();
        return account != null && CallUtils.DeviceCamera.hasCamera()
                && CallUtils.isVideoCallType(CallUtils.CallActions.getVideoCallType(account));
    }

    /**
     * Two or more calls can be merged into a conference.
     */
    @Override
    public boolean canMerge() {
        return getOngoingCalls().size() > 1 && !isCallOperationInProgress();
    }

    @Override
    public boolean isPending(URI uri) {
        synchronized (pendingPostCalls) {
            return uri != null && pendingPostCalls.contains(uri);
        }
    }

    @Override
    public void setPending(URI uri, boolean pending) {
        if (uri == null) {
            return;
        }
        synchronized (pendingPostCalls) {
            if (pending) {
                pendingPostCalls.add(uri);
            } else {
                pendingPostCalls.remove(uri);
            }
        }
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
        setCallOnForeground(active);
    }

    @Override
    public void setSwapping(boolean swapping) {
        this.swapping = swapping;
    }

    final void setModifyInProgress(boolean inProgress) {
        modifyInProgress = inProgress;
    }

    /**
     * Sets the flag and lets the screens show the new state.
     */
    final void updateModifyInProgress(boolean inProgress) {
        setModifyInProgress(inProgress);
        notifyCallUpdate();
    }

    final void resetPendingCallState() {
        setModifyInProgress(false);
        CallInfo call = currentCall;
        if (call != null) {
            call.setUndoState(call.isVideoCall() ? CallUtils.OnOffState.ON : CallUtils.OnOffState.OFF);
        }
        notifyCallUpdate();
    }

    @Override
    public void setMuted(boolean muted) {
        CallInfo call = currentCall;
        CallAPI api = call != null ? getCallApi(call.getCall()) : null;
        if (api == null) {
            return;
        }
        call.setMuted(muted);
        // Muting sets the microphone volume to 0; unmuting restores full volume.
        api.setMicVolume((uri, success) -> UiLog.debug(TAG, "setMuted | uri=" + uri + " | success=" + success),
                call.getUri(), muted ? 0 : 100);
    }

    /**
     * Queries whether the microphone of a call is muted.
     */
    public void isMuted(URI uri, CallActionListener callback) {
        TaskExecutors.launchSafely(new MuteCheckRunnable(this, uri, callback));
    }

    @Override
    public void setCameraId(int cameraId) {
        CallInfo call = currentCall;
        if (call != null) {
            call.setCameraId(cameraId);
        }
    }

    @Override
    public void setHold(int callId, boolean hold) {
        for (CallInfo info : ongoingCalls.values()) {
            if (info.getCallId() == callId) {
                if (hold) {
                    hold(info.getUri(), null);
                } else {
                    unhold(info.getUri(), null);
                }
                return;
            }
        }
    }

    @Override
    public void updateCallState() {
        notifyCallUpdate();
    }

    @Override
    public void markVideoShareActive(URI uri) {
        CallInfo call = getCall(uri);
        if (call != null && !call.isVideoShareActive()) {
            call.setVideoShareActive(true);
            notifyCallUpdate();
        }
    }

    @Override
    public void onScreenEvent() {
        CallInfo call = getPendingCall();
        if (call != null && call.getDirection() == CallInfo.Direction.INCOMING) {
            muteRinging();
        }
    }

    @Override
    public void muteRinging() {
        CallInfo call = getPendingCall();
        CallAPI api = call != null ? getCallApi(call.getCall()) : null;
        if (api != null) {
            api.muteRingtone(new MuteRingtoneCallActionCallback(this), call.getUri());
        }
    }

    @Override
    public void showSmartCallingSettingNotification(String number) {
        CallUtils.SmartCallingNotifier.showSmartCallingUpdateNotification();
    }

    // ---- placing calls

    @Override
    public void startVoiceCall(URI uri, boolean flag, Account account) {
        makeCall(uri, CallUtils.CallActions.getVoiceCallType(account), false, flag, account);
    }

    @Override
    public void startVideoCall(URI uri, boolean flag, Account account) {
        makeCall(uri, CallUtils.CallActions.getVideoCallType(account), true, flag, account);
    }

    @Override
    public void makeCall(URI uri, CallDefinitions.CallType callType, boolean video, boolean flag, Account account) {
        UiLog.info(TAG, "makeCall | uri=" + uri + " | callType=" + callType + " | account=" + account);
        if (account == null || !UriUtils.isValidUri(uri)) {
            onMakeCall(uri, false);
            return;
        }
        // A call in progress is held first; the new call is placed once the hold succeeds.
        CallInfo active = getActiveCall();
        if (active != null && !UriUtils.isEqualUri(active.getUri(), uri)) {
            CallAPI api = getCallApi(active.getCall());
            if (api != null) {
                setModifyInProgress(true);
                lastCalledUri = uri;
                api.holdCall(new OutgoingMultiCallActionCallback(this, active.getUri(), account, callType), active.getUri());
                pendingOutgoing = new Object[]{uri, callType, video, flag, account};
                return;
            }
        }
        makeIpCall(uri, callType, video, flag, account);
    }

    /**
     * The outgoing call that waits for the current call to be held.
     */
    private volatile Object[] pendingOutgoing;

    /**
     * The call in progress was held: the waiting outgoing call is placed now.
     */
    final void handleOutgoingMultiConferenceSupport(Account account, URI heldUri, CallDefinitions.CallType callType) {
        Object[] outgoing = pendingOutgoing;
        pendingOutgoing = null;
        if (outgoing == null) {
            return;
        }
        makeIpCall((URI) outgoing[0], (CallDefinitions.CallType) outgoing[1], (Boolean) outgoing[2],
                (Boolean) outgoing[3], (Account) outgoing[4]);
    }

    /**
     * Places an IP call after the device checks: a video call needs a camera.
     */
    final void makeIpCall(URI uri, CallDefinitions.CallType callType, boolean video, boolean flag, Account account) {
        new CallStartListener(this, uri, callType, video, account).handleUiEvent(null);
    }

    final void makeCallOnAccount(URI uri, CallDefinitions.CallType callType, Account account) {
        CallAPI api = account != null ? account.getCallApi() : null;
        if (api == null) {
            onMakeCall(uri, false);
            return;
        }
        lastCalledUri = uri;
        CallUtils.SoundUtils.requestAudioFocus();
        api.makeCall(this::onMakeCall, uri, callType);
        COMLibApp.getContext().startActivity(IntentCreator.CallIntents.backgroundCallScreen(uri));
    }

    /**
     * Result of placing a call.
     */
    final void onMakeCall(URI uri, boolean success) {
        UiLog.debug(TAG, "onMakeCall | uri=" + uri + " | success=" + success);
        updateModifyInProgress(false);
        if (!success) {
            ToastUtils.showShortToastResId(R.string.call_not_established_simple);
        }
        for (Object listener : listeners) {
            if (listener instanceof CallResultListener) {
                ((CallResultListener) listener).onMakeCallResult(success);
            }
        }
    }

    final void showCameraUnavailableDialog(URI uri, boolean video, Account account) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setDialogId("Camera Unavailable");
        builder.setTitle(COMLibApp.getContext().getString(R.string.dialog_cant_use_camera_title));
        builder.setMessage(COMLibApp.getContext().getString(R.string.dialog_cant_use_camera_during_call_text));
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_ok), 2,
                new VoiceOnlyCallListener(this, uri, video, account));
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_cancel), 0, new ClearFlagListener(this));
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    final void showLowBatteryDialog(URI uri, CallDefinitions.CallType callType, boolean flag, Account account) {
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setDialogId("Low Battery");
        builder.setTitle(COMLibApp.getContext().getString(R.string.dialog_title_warning));
        builder.setMessage(COMLibApp.getContext().getString(R.string.dialog_title_video_call));
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_continue), 2,
                new CallStartListener(this, uri, callType, flag, account));
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_cancel), 0, new ClearFlagListener(this));
        DialogManager.get().createDialogFromRequest(builder.build());
    }

    @Override
    public void dial(Account account, String number) {
        if (number == null || number.isEmpty()) {
            return;
        }
        Account callAccount = account != null ? account : AccountManager.getInstance().getDefaultAccount();
        startVoiceCall(UriManager.getInstance().parseUri(number), false, callAccount);
    }

    @Override
    public void sendDtmf(URI uri, String digits) {
        URI callUri = uri;
        if (callUri == null) {
            CallInfo call = currentCall;
            callUri = call != null ? call.getUri() : null;
        }
        CallAPI api = getCallApiForUri(callUri);
        if (api == null || digits == null) {
            return;
        }
        api.dialDTMF(new DtmfCallActionCallback(this), callUri, digits);
    }

    // ---- answering and ending

    /**
     * Answers a call. A connected call is held first, then the new one is answered.
     */
    @Override
    public void answer(Call call) {
        answerWithHold(call, false);
    }

    @Override
    public void answerAsAudio(Call call) {
        answerWithHold(call, true);
    }

    private void answerWithHold(Call call, boolean asAudio) {
        if (call == null) {
            return;
        }
        CallInfo active = getActiveCall();
        if (active != null && !UriUtils.isEqualUri(active.getUri(), call.getPeer())) {
            CallAPI api = getCallApi(active.getCall());
            if (api != null) {
                setModifyInProgress(true);
                api.holdCall(new HoldCallActionCallback(this, asAudio, call), active.getUri());
                return;
            }
        }
        if (ConferenceManager.getInstance().hasActiveConference()) {
            URI confUri = ConferenceManager.getInstance().getCurrentConference().getUri();
            setModifyInProgress(true);
            ConferenceManager.getInstance().setModifyInProgress(true);
            ConferenceManager.getInstance().holdConferenceCall(confUri, new HoldConferenceActionCallback(this, asAudio, call));
            return;
        }
        if (asAudio) {
            answerCallAsAudio(call);
        } else {
            answerCall(call);
        }
    }

    final void answerCall(Call call) {
        CallAPI api = getCallApi(call);
        if (api == null) {
            return;
        }
        pendingAnswerUri = call.getPeer();
        api.answerCall(new AnswerCallActionCallback(this), call.getPeer());
    }

    final void answerCallAsAudio(Call call) {
        CallAPI api = getCallApi(call);
        if (api == null) {
            return;
        }
        pendingAnswerUri = call.getPeer();
        api.answerCall(new AnswerAudioUriActionCallback(this), call.getPeer(), CallDefinitions.AnswerCallType.ANSWER_CALL_TYPE_AUDIO);
    }

    /**
     * The answer failed: the call is dropped so that it doesn't stay ringing.
     */
    final void handleFailedAnswer(URI uri) {
        terminateCallByUri(uri);
    }

    @Override
    public void reject(Call call) {
        if (call == null) {
            return;
        }
        CallAPI api = getCallApi(call);
        if (api == null) {
            return;
        }
        pendingRejectUri = call.getPeer();
        api.rejectCall(new RejectCallCallback(this), call.getPeer());
    }

    @Override
    public void rejectOnAllExtensions(Call call) {
        if (call == null) {
            return;
        }
        TaskExecutors.launchSafely(new RejectCallRunnable(this, call));
    }

    @Override
    public void terminate(URI uri) {
        CallInfo call = getCall(uri);
        if (call == null) {
            return;
        }
        CallAPI api = getCallApi(call.getCall());
        if (api == null) {
            return;
        }
        api.hangupCall(new TerminateCallCallback(this, call), call.getUri());
    }

    /**
     * Hangs up a call again, from a task.
     */
    final void terminateCallByUri(URI uri) {
        if (uri != null) {
            TaskExecutors.launchSafely(new TerminateCallRunnable(this, uri));
        }
    }

    /**
     * Re-reads the record of a call after an action on it.
     */
    final void updateCallForUri(URI uri) {
        CallInfo call = getCall(uri);
        if (call != null) {
            notifyCallUpdate();
        }
    }

    // ---- hold, swap, split, attach

    @Override
    public void hold() {
        CallInfo call = currentCall;
        if (call != null) {
            hold(call.getUri(), null);
        }
    }

    @Override
    public void hold(URI uri, CallAPI.CallActionCallback callback) {
        CallAPI api = getCallApiForUri(uri);
        if (api == null) {
            if (callback != null) {
                callback.onCallAction(uri, false);
            }
            return;
        }
        holdInProgress = true;
        api.holdCall(new DelegatingCallActionCallback(this, callback), uri);
    }

    @Override
    public void unhold(CallAPI.CallActionCallback callback) {
        CallInfo call = currentCall;
        if (call != null) {
            unhold(call.getUri(), callback);
        }
    }

    @Override
    public void unhold(URI uri, CallAPI.CallActionCallback callback) {
        unholdCall(uri, callback);
    }

    final void unholdCall(URI uri, CallAPI.CallActionCallback callback) {
        CallAPI api = getCallApiForUri(uri);
        if (api == null) {
            if (callback != null) {
                callback.onCallAction(uri, false);
            }
            return;
        }
        holdInProgress = true;
        CallInfo call = getCall(uri);
        if (call != null) {
            currentCall = call;
        }
        api.unholdCall(new ClearRetryCallback(this, new DelegatingCallActionCallback(this, callback)), uri);
    }

    @Override
    public void performCallAction(URI uri, boolean hold, CallActionListener listener) {
        CallAPI.CallActionCallback callback = listener != null ? listener::onCallAction : null;
        if (hold) {
            hold(uri, callback);
        } else {
            unhold(uri, callback);
        }
    }

    /**
     * Holds the current call and resumes the given one.
     */
    @Override
    public void swap(URI uri) {
        CallInfo call = getCall(uri);
        CallInfo current = currentCall;
        if (call == null || current == null || current == call) {
            return;
        }
        CallAPI api = getCallApi(current.getCall());
        if (api == null) {
            return;
        }
        setModifyInProgress(true);
        api.holdCall(new SwapHoldCallback(this, call.getUri(), new SwapUnholdCallback(this)), current.getUri());
    }

    @Override
    public void downgradeToVoiceCall(CallAPI.CallActionCallback callback) {
        CallInfo call = currentCall;
        CallAPI api = call != null ? getCallApi(call.getCall()) : null;
        if (api == null) {
            if (callback != null) {
                callback.onCallAction(call != null ? call.getUri() : null, false);
            }
            return;
        }
        setModifyInProgress(true);
        api.modifyCall(new ModifyCallTypeCallback(this, callback), call.getUri(),
                CallDefinitions.ModifyCallType.MODIFY_CALLTYPE_VOICE);
    }

    /**
     * Takes a call out of its conference: the call becomes a call of its own.
     */
    @Override
    public boolean split(CallInfo call) {
        if (call == null || !call.isInConference()) {
            return false;
        }
        call.setInConference(false);
        currentCall = call;
        notifyCallUpdate();
        return true;
    }

    /**
     * Attaches a call to the current conference.
     */
    @Override
    public boolean attach(CallInfo call) {
        if (call == null || ConferenceManager.getInstance().getCurrentConference() == null) {
            return false;
        }
        CallAPI api = getCallApi(call.getCall());
        if (api == null) {
            return false;
        }
        api.attachCall((uri, success) -> {
            call.setInConference(success);
            notifyCallUpdate();
        }, call.getUri());
        return true;
    }

    @Override
    public String toString() {
        return "CallsManager{calls=" + ongoingCalls.keySet() + ", current=" + currentCall + '}';
    }
}
