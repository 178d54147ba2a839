/*
 * Tracks the one circuit-switched call that the account's call API reports, and drives overlays,
 * notifications and listeners from its state changes. onCallStateEvent drops some events: those
 * that arrive while tracking is stopped, non-CS calls, USSD numbers and calls from a peer other
 * than the tracked call. It passes the rest to a CallStateTask. onCSCallStateEvent then updates
 * the shared currentCall under callLock and switches on its state. Dialog state 0 may show an
 * overlay after permission, registration and peer-capability checks, and state 1 hides it;
 * permission callbacks replay these states. When the call ends, currentCall is cleared, listeners
 * are removed, and a VoIP call or conference left on local hold is resumed.
 */
package com.calmetra.wmc.calls;

import android.content.Intent;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.postcall.PostCallUtils;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.capabilities.PeerCapabilities;
import com.calmetra.wmc.contentshare.ContentShareManager;
import com.calmetra.wmc.contentshare.ContentShareNotifications;
import com.calmetra.wmc.notifications.NotificationConstants;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.overlayengine.OverlayService;
import com.calmetra.wmc.overlayengine.OverlayUtils;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.utils.UriUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.CallInfo;
import unnamed.CallNotification;
import unnamed.CallNotificationItem;
import unnamed.CallUtils;
import unnamed.ConferenceCallData;
import unnamed.CsCallsApi;
import unnamed.ImageShareItem;
import unnamed.ShareItem;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import unnamed.VideoShareItem;

/**
 * CSCallsApi implementation.
 */

public class CsCallsManager implements CsCallsApi, CallAPI.CallStateEventCallback,
        ContentShareManager.ShareStateListener, PermissionUtils.PermissionListener,
        PermissionUtils.OverlayPermissionListener {

    private static final String TAG = "CallsCSManager";

    /**
     * Listeners told of every dialog-state change and call update. The list is copy-on-write, so
     * it can be iterated while others subscribe or unsubscribe.
     */
    private List<CallHandlerHolder.EventCallback> stateListeners = new CopyOnWriteArrayList<>();
    // Peers of CS calls whose post call is pending.
    private final java.util.Set<URI> pendingPostCalls = new java.util.HashSet<>();
    // Current active call.
    private CallInfo currentCall;
    // Used to check if a new call notification is pending, or if an update should be performed.
    private AtomicBoolean newCallPending = new AtomicBoolean(true);
    // Current displayed dialog's state.
    private int dialogState;
    // Pending smart dialer settings update.
    private URI smartDialerPendingUri;
    // Used to check if we have any pending overlay to show after permissions update.
    private boolean overlayPending;
    // Used to check if overlay is shown.
    private boolean overlayShown;

    /**
     * Set by stopTracking and read without a lock in onCallStateEvent. While it is true, every
     * incoming state event is dropped, and volatile makes the change visible across threads.
     */
    private volatile boolean trackingStopped;

    /**
     * Read through isHandlingEvent. It is volatile, so a value written on another thread is seen
     * without locking.
     */
    volatile boolean handlingEvent;
    // Used to synchronize critical access and/or modification of the currentCall.
    private final Object callLock = new Object();

    CsCallsManager() {}

    /**
     * Opens the incoming call on the call screens, once per new call.
     *
     * @param uri URI
     */
    private void notifyCallStarted(URI uri) {
        // Only the first call after newCallPending is re-armed gets through. For example, three
        // RINGING events for one call open the call screen once, because the flag stays false
        // until a new CallInfo is created or the call is cleared.
        if (!newCallPending.get()) {
            return;
        }
        newCallPending.set(false);
        // The flag is consumed even when neither screen is showing, so the same call is not opened
        // later.
        if (CallUtils.CallActions.isCallsActivityShown()
                || CallUtils.CallActions.isLocationActivityActive()) {
            CallUtils.CallActions.openIncomingCall(uri);
        }
    }

    /**
     * Update the current call or create it if one doesn't exist.
     *
     * @param call The call to update.
     */
    private void updateCurrentCall(Call call) {
        // A new CallInfo takes this event's timestamp as its start and re-arms newCallPending.
        // Later events keep the original start timestamp.
        synchronized (callLock) {
            if (currentCall == null) {
                currentCall = new CallInfo(call, call.getTimestamp());
                newCallPending.set(true);
            } else {
                currentCall.update(call, currentCall.getStartTimestamp());
            }
        }
        // Resetting to -1 means the next processDialogState call is never discarded as a
        // duplicate, whatever state it carries.
        dialogState = -1;
    }

    /**
     * Hide the overlay depending on the {@link WmcApplication#isFeatureEnabled()}
     */
    private void showOverlayView() {
        // This stops whichever overlay type the feature flag selects, then records that no overlay
        // is shown.
        if (WmcApplication.getInstance().isFeatureEnabled()) {
            OverlayUtils.CallHeadOverlay.stopCallHeadOverlay();
        } else {
            OverlayUtils.CallCSOverlay.stopCallCSOverlay();
        }
        // Update overlay state
        overlayShown = false;
    }

    /**
     * Computes whether the CS call just terminated left a call on hold & performs
     * unholding, if necessary.
     */
    private void handleCsCallTerminated() {
        Map<URI, CallInfo> ongoingVoipCalls = CallsManager.getInstance().getOngoingCalls();
        Map<URI, ConferenceCallData> ongoingConferenceCall =
                ConferenceManager.getInstance().getConferencesMap();

        // Null maps count as zero calls or conferences.
        int numberOfOngoingCalls = ongoingVoipCalls != null ? ongoingVoipCalls.size() : 0;
        int numberOfOngoingConferences = ongoingConferenceCall != null ? ongoingConferenceCall
                .size() : 0;
        UiLog.debug(TAG, "handleCsCallTerminated | Ongoing VoIP calls=" + numberOfOngoingCalls
                + " Number of ongoing Conferences=" + numberOfOngoingConferences);
        // A resume happens only when exactly one VoIP call or exactly one conference remains. Zero
        // of both returns, and so does any total above 1, so with one call and one conference
        // nothing is resumed.
        if ((numberOfOngoingCalls == 0 && numberOfOngoingConferences == 0)
                || (numberOfOngoingCalls + numberOfOngoingConferences > 1)) {
            return;
        }

        if (numberOfOngoingCalls == 1) {
            Map.Entry<URI, CallInfo> entry = ongoingVoipCalls.entrySet().iterator().next();
            URI ongoingCallUri = entry.getKey();
            CallInfo ongoingCall = entry.getValue();
            Call.MediaStatus mediaStatus = ongoingCall.getAudioStatus();
            UiLog.debug(TAG, "handleCsCallTerminated | Ongoing VoIP Call | ongoingCallUri"
                    + ongoingCallUri + " ongoingCall=" + ongoingCall +
                    " audioStatus=" + mediaStatus);
            // Only a call on local hold is resumed, and no result callback is passed.
            if (mediaStatus == Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD) {
                CallsManager.getInstance().unhold(ongoingCallUri,
                        (CallAPI.CallActionCallback) null);
            }
        } else if (numberOfOngoingConferences == 1) {
            Map.Entry<URI, ConferenceCallData> entry = ongoingConferenceCall.entrySet().iterator()
                    .next();
            URI ongoingConferenceUri = entry.getKey();
            ConferenceCallData ongoingConference = entry.getValue();
            ConferenceCallInfo.ConferenceCallMediaState audioStatus =
                    ongoingConference.getConferenceInfo().getAudioState();
            UiLog.debug(TAG, "handleCsCallTerminated | Ongoing Conference | ongoingConferenceUri"
                    + ongoingConferenceUri + " ongoingConference=" + ongoingConference +
                    " audioStatus=" + audioStatus);
            // The same rule applies to a lone conference: only a local hold is lifted.
            if (audioStatus == ConferenceCallInfo.ConferenceCallMediaState.CC_MEDIA_STATE_LOCAL_HOLD) {
                ConferenceManager.getInstance().unholdConferenceCall(ongoingConferenceUri,
                        (ConferenceCallAPI.ConferenceCallActionCallback) null);
            }
        }
    }

    /**
     * Shows the overlay for the current call. Before showing the overlay, a check is performed to
     * verify that the app has the permission to draw over other apps.
     */
    private void showOverlayForCall() {
        // Without the draw-over-apps permission, a notification asks for it and overlayShown is
        // left unchanged.
        if (!PermissionUtils.canDrawOverlays()) {
            PermissionUtils.showPermissionNeededNotification(COMLibApp.getContext());
            return;
        }

        if (currentCall == null) {
            return;
        }
        // The feature flag chooses between the call-head overlay and the CS-call overlay, matching
        // the pair that showOverlayView stops.
        if (WmcApplication.getInstance().isFeatureEnabled()) {
            OverlayUtils.CallHeadOverlay.startCallHeadOverlay(currentCall.getUri());
            OverlayUtils.CallHeadOverlay.showCallHeadOverlay();
        } else {
            OverlayUtils.CallCSOverlay.startCallCSOverlay(currentCall.getUri());
            OverlayUtils.CallCSOverlay.showCallCSOverlay();
        }
        // Update overlay state.
        overlayShown = true;
    }

    @Override
    public void unsubscribeCallCSStateChanged(CallHandlerHolder.EventCallback cb) {
        UiLog.debug(TAG, "unSubscribeCallCSStateChangedEvent | cb=" + cb);
        // Null callbacks are ignored.
        if (cb != null) {
            stateListeners.remove(cb);
        }
    }

    @Override
    public synchronized boolean isCsCallActive() {
        // If call is null, no call is active!
        if (currentCall == null) {
            return false;
        }

        // A tracked call of another tech never counts as an active CS call.
        if (currentCall.getTech() != Call.Tech.TECH_CS) {
            return false;
        }

        // Compute call active state based on current call state.
        switch (currentCall.getState()) {
            // Ringing, calling, connecting and connected count as active. Disconnected, null and
            // any other state do not.
            case STATE_RINGING:
            case STATE_CALLING:
            case STATE_CONNECTED:
            case STATE_CONNECTING:
                return true;
            case STATE_DISCONNECTED:
            case STATE_NULL:
            default:
                return false;
        }
    }

    @Override
    public boolean isCallOngoing(URI uri) {
        // currentCall is read once into a local, so the null check and both uses see the same
        // object even if another thread clears the field.
        CallInfo call = currentCall;
        return call != null && UriUtils.isEqualUri(call.getUri(), uri) && call.isOngoing();
    }

    @Override
    public void answerRingingCall() {
        // Does nothing when no Call is tracked or when it is not ringing.
        if (currentCall == null || currentCall.getCall() == null) {
            return;
        }

        if (currentCall.getCall().getState() == Call.State.STATE_RINGING) {
            // The overlay is stopped, the state is changed on the local Call object, and the
            // connected handling runs directly without waiting for a new state event.
            showOverlayView();
            currentCall.getCall().setState(Call.State.STATE_CONNECTED);
            onCallConnected(currentCall.getCall());
        }
    }

    @Override
    public synchronized CallInfo getCurrentCall() {
        return currentCall;
    }

    @Override
    public void onCallStateEvent(Call call) {
        UiLog.debug(TAG, "onCallStateEvent | call=" + DebugStrings.callToString(call));
        // Drops events while tracking is stopped, for non-CS calls and for USSD numbers.
        if (trackingStopped || !CallUtils.isCsTech(call) || isUssdCall(call)) {
            return;
        }
        // Under callLock, an event whose peer differs from the tracked call's URI is a second CS
        // call and is discarded. A null URI or a null peer lets the event through.
        synchronized (callLock) {
            if (currentCall != null) {
                URI currentCallUri = currentCall.getUri();
                URI peer = call.getPeer();
                if (currentCallUri != null
                        && peer != null
                        && !UriUtils.isEqualUri(currentCallUri, peer)) {
                    UiLog.warnMessage(TAG, "onCallStateEvent | New cs call detected, discarding " +
                            "event. | mCurrentCall= " + DebugStrings.callToString(currentCall.getCall())
                            + " | call= " + DebugStrings.callToString(call));
                    return;
                }
            }
        }
        // Accepted events are handed to a CallStateTask launched through TaskExecutors.
        TaskExecutors.launchSafelyTask(new CallStateTask(this, call));
    }

    @Override
    public synchronized boolean isTracking() {
        // Tracking here means a call is held. It does not depend on the trackingStopped flag.
        return currentCall != null;
    }

    @Override
    public synchronized void startTracking() {
        trackingStopped = false;
    }

    @Override
    public synchronized void stopTracking() {
        trackingStopped = true;
    }

    @Override
    public boolean isHandlingEvent() {
        return handlingEvent;
    }

    @Override
    public boolean isEnrichedCallSupported() {
        return AccountManager.getInstance().getConfig().isEnrichedCallSupported();
    }

    /**
     * Notifies the connected state and registers for content share events of the peer.
     *
     * @param call The call.
     */
    private void onCallConnected(Call call) {
        // State 0 may bring up the overlay. The share listener is registered for the peer only
        // when video or image share is enabled in the account config.
        notifyDialogState(0);
        if (AccountManager.getInstance().getConfig().isVideoShareEnabled()
                || AccountManager.getInstance().getConfig().isImageShareEnabled()) {
            ContentShareManager.getInstance().addShareListener(call.getPeer(), this);
        }
    }

    /**
     * Fetches the capabilities of the connected call's peer, once per current call.
     */
    private void unholdCall(Call call) {
        // Capabilities are requested at most once per CallInfo, and only when the peer matches the
        // tracked call. The flag is set right after the request is made.
        if (call == null) {
            return;
        }
        URI uri = call.getPeer();
        if (currentCall != null && UriUtils.isEqualUri(currentCall.getUri(), uri)
                && !currentCall.isCapabilitiesFetched()) {
            CallUtils.CallActions.fetchOngoingCallCapabilities(
                    AccountManager.getInstance().getDefaultAccount(), uri);
            currentCall.setCapabilitiesFetched(true);
        }
    }

    @Override
    public void subscribeEvents(Account account) {
        // When CS calls are missing from the account's capabilities, nothing is subscribed, so
        // this manager receives no state events.
        if (!account.getCapabilitiesHelper().isCsCallsEnabled()) {
            UiLog.warnMessage(TAG, "subscribeEvents | CS Calls not available on configuration file.");
            return;
        }
        UiLog.info(TAG, "subscribeEvents | account=" + DebugStrings.accountToString(account));
        account.getCallApi().subscribeCallStateEvent(this);
    }

    @Override
    public void setSmartDialerPendingUri(URI uri) {
        UiLog.debug(TAG, "setSmartDialerSettingUpdatePhoneNumber | peer=" + uri);
        // The URI is held until a CS call with this peer disconnects (see
        // handleSmartCallSettingUpdate).
        this.smartDialerPendingUri = uri;
    }

    /**
     * Notify state listeners that the state of Call has changed.
     *
     * @param state The current displayed dialog's state.
     */
    private void notifyDialogState(int state) {
        UiLog.debug(TAG, "onCsCallStateChanged | dialogState=" + state);
        // The overlay decision runs before listeners are told. Every listener receives
        // currentCall, which may be null.
        processDialogState(state);
        for (CallHandlerHolder.EventCallback cb : stateListeners) {
            cb.onEvent(currentCall);
        }
    }

    /**
     * Handles the call terminated event by identifying the termination reason.
     *
     * @param call The call data for reference
     */
    private void handleCallDisconnectReason(Call call) {
        UiLog.debug(TAG, "onCallTerminatedReason | stateRingingReason="
                + call.getStateRingingReason()
                + "| stateDisconnectedReason=" + call.getStateDisconnectedReason());
        // Only the disconnect reason is switched on; the ringing reason is just logged.
        switch (call.getStateDisconnectedReason()) {
            case REASON_TERMINATED:
                // The "call ended" toast is skipped when the calls screen is active or the app is
                // not in the foreground.
                if (AppUtils.isActivityActive(CallsActivity.class)
                        || !AppStateManager.getInstance().isInForeground()) {
                    break;
                }
                ToastUtils.showShortToastResId(R.string.call_ended);
                break;
            case REASON_CONNECTION_ERROR:
            case REASON_CANCELED:
            case REASON_CONNECTION_LOST:
            case REASON_TIMEOUT:
                // An incoming call that ends this way with no duration counts as missed. For
                // example, an incoming call timing out with duration 0 gets a notification, while
                // an outgoing one does not.
                if (call.getIncoming() && call.getDuration() <= 0) {
                    launchMissedCallNotification(currentCall);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void subscribeCallCSStateChanged(CallHandlerHolder.EventCallback cb) {
        UiLog.debug(TAG, "subscribeCallCSStateChangedEvent | cb=" + cb);
        // A callback already in the list is not added again, so each one is notified once per
        // event.
        if (cb != null && !stateListeners.contains(cb)) {
            stateListeners.add(cb);
        }
    }

    @Override
    public boolean isCurrentCallPeer(URI uri) {
        CallInfo call = currentCall;
        // Matches on the peer only, whatever state the call is in.
        return call != null && UriUtils.isEqualUri(call.getUri(), uri);
    }

    /**
     * Handles the notification to update the smartCallSetting.
     */
    private synchronized void handleSmartCallSettingUpdate(Call call) {
        URI callUri = call.getPeer();
        UiLog.debug(TAG, "handleSmartCallSettingNotificationUpdate | callUri=" + callUri +
                " | mSmartDialerPendingUri=" + smartDialerPendingUri);
        // Nothing happens unless setSmartDialerPendingUri was called. A match clears the URI, so
        // the notification is shown once.
        if (smartDialerPendingUri == null) {
            return;
        }

        if (callUri != null) {
            if (UriUtils.isEqualUri(callUri, smartDialerPendingUri)) {
                UiLog.info(TAG, "handleSmartCallSettingNotificationUpdate | Create smart call " +
                        "notification setting update for number. | mSmartDialerPendingUri=" +
                        smartDialerPendingUri);
                notifySmartCallSettingUpdate();
                smartDialerPendingUri = null;
            }
        }
    }

    /**
     * Decides if a new state should be displayed to the user. State 0 may show the overlay,
     * state 1 hides it.
     * When the overlay should be shown or hidden to the user, this method takes record of that
     * information so that we avoid showing the overlay a second time after permissions have been
     * updated.
     *
     * @param state The state to process.
     */
    private void processDialogState(int state) {
        // Check for duplicate state.
        if (dialogState == state && (state != 0 || overlayShown)) {
            UiLog.debug(TAG, "processDialogState | Discarding duplicate state." +
                    " |  dialogState=" + state);
            return;
        }
        // This point is reached when the state is new, or when it is 0 and no overlay is shown.
        // For example, a stored 1 with a new 1 returns early, while a stored 0 with overlayShown
        // false and a new 0 continues so the overlay can be retried.
        dialogState = state;

        // For calls excluded from overlays, the state is still recorded but nothing is shown or
        // hidden.
        if (CallInfo.isOverlayExcluded(currentCall.getUri())) {
            return;
        }

        // Only 0 and 1 act: 1 stops the overlay, 0 continues to the checks below, and any other
        // value returns.
        switch (state) {
            default:
                return;
            case 1:
                showOverlayView();
                return;
            case 0:
                break;
        }

        //
        // State 0: show the overlay once the peer is known to be rcs.
        //
        if (PermissionUtils.isPermissionsUpdating()) {
            UiLog.debug(TAG, "processDialogState | App is asking for permissions! " +
                    "Returning without showing OverlayView.");
            return;
        }

        // Check if the account is registered.
        if (!AccountManager.getInstance().isRegistered()) {
            UiLog.debug(TAG, "processDialogState | Ignoring overlay. Not registered");
            return;
        }

        // Lacking the overlay permission posts a notification asking for it instead of showing
        // anything.
        if (!PermissionUtils.canDrawOverlays()) {
            PermissionUtils.showPermissionNeededNotification(COMLibApp.getContext());
            return;
        }

        // With neither video nor image share enabled for CS calls, the peer's capabilities are not
        // queried at all.
        if (!AccountManager.getInstance().getConfig().isVideoShareOnCsEnabled() &&
                !AccountManager.getInstance().getConfig().isImageShareOnCsEnabled()) {
            UiLog.debug(TAG, "processDialogState | Ignoring overlay. No share " +
                    "capabilities on CS.");
            return;
        }

        // Capabilities arrive asynchronously, so the callback checks the default account's
        // registration again before acting.
        CapabilitiesManager.getDefault().requestCapabilities(
                currentCall.getUri(),
                contact -> {
                    Account defaultAccount = AccountManager.getInstance().getDefaultAccount();
                    if (defaultAccount.getSessionApi().getSessionState()
                            != Session.SessionState.REG_STATE_REGISTERED) {
                        UiLog.debug(TAG, "processDialogState | onCapabilitiesUpdate| " +
                                "Ignoring overlay. Not registered.");
                        return;
                    }
                    PeerCapabilities capabilities = CapabilitiesManager.getDefault()
                            .getCapabilities(contact);
                    // A missing capabilities entry counts as not RCS, so no overlay action is
                    // taken.
                    boolean isRcs = capabilities != null && capabilities.getIsRcs();
                    UiLog.debug(TAG, "processDialogState | onCapabilitiesUpdate| " +
                            "Other peer is rcs? | isRcs=" + isRcs);
                    if (isRcs) {
                        // currentCall is read again here and may have changed in the meantime. If
                        // the call is connected or the peer has no enriched call content, overlays
                        // are reset and stopped. Otherwise the overlay is started if none is
                        // shown; a null call takes that path, where showOverlayForCall returns
                        // early.
                        if (currentCall != null && (currentCall
                                .getState() == Call.State.STATE_CONNECTED
                                || !EnrichedCallManagerHolder.getInstance()
                                .hasEnrichedCallContent(currentCall.getUri()))) {
                            CallUtils.resetOverlays();
                            showOverlayView();
                        } else if (!overlayShown) {
                            showOverlayForCall();
                        }
                    }
                },
                true
        );
    }

    /**
     * Notifies the user that the smart calling setting has been updated.
     */
    private void notifySmartCallSettingUpdate() {
        CallUtils.SmartCallingNotifier.showSmartCallingUpdateNotification();
    }

    @Override
    public boolean isPending(URI uri) {
        // The set is guarded by its own monitor, and a null URI is never pending.
        synchronized (pendingPostCalls) {
            return uri != null && pendingPostCalls.contains(uri);
        }
    }

    @Override
    public void setPending(URI uri, boolean pending) {
        // Null URIs are ignored rather than stored.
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
    public void showSmartCallingSettingNotification(String number) {
        notifySmartCallSettingUpdate();
    }

    @Override
    public void setCurrentCallMuteState(URI remoteUri, boolean muted) {
        // The mute state is applied to the tracked call whatever remoteUri is; with no call this
        // does nothing.
        CallInfo call = currentCall;
        if (call != null) {
            call.setMuted(muted);
        }
    }

    @Override
    public void setCameraId(int cameraId) {
        CallInfo call = currentCall;
        if (call == null) {
            UiLog.warnMessage(TAG, "setCameraId | No call available at the moment.");
            return;
        }
        call.setCameraId(cameraId);
    }

    /**
     * Sets an outgoing call reported as CONNECTED back to RINGING.
     *
     * @param call The call to check.
     * @return The resulting call state.
     */
    private Call.State ensureRingingState(Call call) {
        // Because an outgoing CONNECTED is rewritten to RINGING here, onCSCallStateEvent reaches
        // its STATE_CONNECTED branch only for incoming calls.
        if (!call.getIncoming()
                && call.getState() == Call.State.STATE_CONNECTED) {
            call.setState(Call.State.STATE_RINGING);
        }
        return call.getState();
    }

    /**
     * Handles a CS call state event.
     *
     * @param call The Call data.
     */
    final void onCSCallStateEvent(Call call) {
        UiLog.debug(TAG, "onCSCallStateEvent | call=" + DebugStrings.callToString(call));
        // The tracked call is updated first, so the branches below, including the missed-call
        // notification, see currentCall for this event.
        updateCurrentCall(call);
        PostCallUtils.handleCallReason(call, true);
        switch (ensureRingingState(call)) {
            case STATE_RINGING:
                // Ringing registers for permission and overlay-permission changes, clears earlier
                // call notifications, opens the call screen once and asks for the overlay.
                PermissionUtils.addPermissionListener(this);
                PermissionUtils.addOverlayListener(this);
                NotificationHelper.clearCallNotifications();
                notifyCallStarted(call.getPeer());
                notifyDialogState(0);
                break;
            case STATE_DISCONNECTED:
                // There is no break here: after the reason and smart-dialer handling, a disconnect
                // falls through to the same cleanup as NULL and UNKNOWN.
                handleCallDisconnectReason(call);
                handleSmartCallSettingUpdate(call);
            case STATE_NULL:
            case STATE_UNKNOWN:
                PermissionUtils.removePermissionListener(this);
                PermissionUtils.removeOverlayListener(this);
                // State 1 is sent while currentCall is still set, because processDialogState reads
                // its URI; the field is cleared only afterwards.
                notifyDialogState(1);
                ContentShareNotifications.dismissNotification(call.getPeer());
                ContentShareManager.getInstance().removeShareListener(this);
                // Clearing the call under callLock and re-arming newCallPending lets the next CS
                // event start a fresh CallInfo and call screen.
                synchronized (callLock) {
                    currentCall = null;
                    newCallPending.set(true);
                }
                // Runs last, once the CS call is gone, to resume a VoIP call or conference left on
                // local hold.
                handleCsCallTerminated();
                break;
            case STATE_CALLING:
            case STATE_CONNECTING:
                NotificationHelper.clearCallNotifications();
                break;
            case STATE_CONNECTED:
                // For a connected call, this sends overlay state 0 and registers the share
                // listener, then fetches the peer's capabilities once.
                onCallConnected(call);
                unholdCall(call);
                break;
            default:
        }
    }

    /**
     * Launch missed call notification when a call is terminated.
     *
     * @param callInfo {@link CallInfo} showing calls info details
     */
    private void launchMissedCallNotification(CallInfo callInfo) {
        // A null CallInfo means the call was already cleared, so no notification is created.
        if (callInfo == null) {
            UiLog.debug(TAG, "launchMissedCallNotification | Missed call notification already " +
                    "created. Discarding additional events.");
            return;
        }
        int missedIcon = ThemeAttributes.INSTANCE.getResourceId(
                R.attr.applicationNotificationCallMissedIcon);
        // Create missed call notification.
        CallNotificationItem toast = new CallNotificationItem(
                4,
                callInfo.getUri().hashCode(),
                callInfo.getUri(),
                callInfo.getCall().getAccId());
        // The notification id is the peer URI's hash code. The notification is marked handled when
        // the call was busy or declined, and it carries a count of 1.
        toast.setDefaults(0);
        toast.updateCallState(CallNotification.CallState.MISSED_CS_CALL);
        toast.setIconRes(missedIcon);
        toast.setClickIntent(NotificationUtils.getCallIntent(CallNotification.CallState.MISSED_CS_CALL,
                callInfo.getUri()));
        toast.setHandled(CallUtils.isBusyOrDeclined(callInfo.getCall()));
        toast.setTimeOut(NotificationConstants.mediumAnimTime);
        toast.setNumber(1);
        // Launch missed call notification.
        NotificationHelper.showCallNotification(toast);
    }

    @Override
    public void onPermissionsUpdating() {
        // Only a visible overlay is hidden and remembered; if none is showing, nothing is redrawn
        // later.
        if (!OverlayService.isAnyOverlayVisible())
            return;

        // We should show the overlays again once permissions get updated.
        overlayPending = true;
        // This will also hide the current overlay.
        processDialogState(1);
    }

    @Override
    public void onOverlayPermissionChanged(boolean enabled) {
        // If the permission is granted during a permission update, showing waits for
        // onPermissionsChanged through overlayPending; otherwise state 0 is replayed at once.
        // Revoking the permission hides the overlay.
        if (enabled) {
            if (PermissionUtils.isPermissionsUpdating()) {
                overlayPending = true;
            } else {
                processDialogState(0);
            }
        } else {
            processDialogState(1);
        }
    }

    /**
     * Checks if the call is ussd.
     *
     * @param call The call to be checked.
     * @return True if the call is ussd, false otherwise.
     */
    private boolean isUssdCall(Call call) {
        // A call without a peer is never treated as USSD.
        return call != null && call.getPeer() != null
                && PhoneNumberUtils.isUSSD(call.getPeer().getUsername(false));
    }

    @Override
    public void onShareEvent(ShareItem<?> shareItem) {
        // Opens the calls screen while an overlay is shown, for a pending image accept (in a new
        // task) or a ringing video share. Other states of these two types just return, and any
        // other type logs a warning.
        switch (shareItem.getShareType()) {
            case IMAGE_SHARE:
                ImageShareItem imageShareItem = (ImageShareItem) shareItem;
                switch (imageShareItem.getFileTransferInfo().getState()) {
                    case FT_STATE_PENDING_ACCEPT:
                        if (overlayShown) {
                            Intent intent = IntentCreator.CallIntents.callsScreenNewTask(
                                    COMLibApp.getContext(),
                                    getCurrentCall().getUri());
                            COMLibApp.getContext().startActivity(intent);
                        }
                        break;
                }
                return;
            case VIDEO_SHARE:
                VideoShareItem videoShareItem = (VideoShareItem) shareItem;
                switch (videoShareItem.getVideoShare().getState()) {
                    case STATE_RINGING:
                        if (overlayShown) {
                            Intent intent = IntentCreator.CallIntents.callsScreen(
                                    COMLibApp.getContext(),
                                    getCurrentCall().getUri());
                            COMLibApp.getContext().startActivity(intent);
                        }
                        break;
                }
                return;
        }
        UiLog.warnMessage(TAG, "onContentShareStateChanged | Unexpected type: " +
                shareItem.getShareType());
    }

    @Override
    public void onPermissionsChanged() {
        // Consumes the flag set by onPermissionsUpdating or onOverlayPermissionChanged and replays
        // state 0 once.
        if (!overlayPending) return;
        // Will be overlay redrawn again.
        overlayPending = false;
        processDialogState(0);
    }

    @Override
    public void onShareEvent(ImageShareItem shareItem) {

    }

    public void onContentShareStopped() {

    }

    @Override
    public void onOverlayClosed() {

    }

    @Override
    public void notifyCallUpdated(int reason) {
        UiLog.debug(TAG, "notifyCallUpdated | reason=" + reason);
        // Same fan-out as notifyDialogState, but the overlay is not touched; listeners may receive
        // null.
        for (CallHandlerHolder.EventCallback cb : stateListeners) {
            cb.onEvent(currentCall);
        }
    }

    @Override
    public Account getAccountForUri(URI uri) {
        // Returns null for a null URI, for a URI other than the tracked call's, or when the
        // CallInfo has no Call. Otherwise it returns the account with the call's account id.
        if (uri == null) {
            return null;
        }
        synchronized (callLock) {
            if (currentCall != null
                    && UriUtils.isEqualUri(uri, currentCall.getUri())) {
                Call call = currentCall.getCall();
                if (call == null) {
                    return null;
                }
                return AccountManager.getInstance()
                        .getAccount(call.getAccId());
            }
        }
        return null;
    }
}
