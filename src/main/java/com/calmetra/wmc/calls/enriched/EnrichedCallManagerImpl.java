/*
 * Tracks enriched-call state for the current account and passes each event on to registered
 * listeners; this covers composers sent before a call and post-call messages. The constructor
 * calls subscribe. If the account is loaded, subscribe registers this object with the account's
 * enriched-calling, file-transfer and call APIs. Otherwise it registers as an account listener and
 * retries from onAccountChanged. Incoming composers are stored per peer in enrichedCallDataMap,
 * while the composer sent by sendEnrichedCall becomes currentComposerData, whose file info and
 * progress the file-transfer callbacks keep updating. When a call disconnects, the peer's entry is
 * removed, and currentComposerData is cleared if it belongs to that peer.
 */
package com.calmetra.wmc.calls.enriched;

import android.text.TextUtils;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.UriUtils;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountListener;
import unnamed.CallComposerCallback;
import unnamed.EnrichedCallData;
import unnamed.CallComposerListener;
import unnamed.CallInfo;
import unnamed.CallNotification;
import unnamed.CallUtils;
import unnamed.EnrichedCallingPostCallListener;
import unnamed.FileTransferListener;
import unnamed.TaskExecutors;
import unnamed.TransferListener;
import unnamed.UiLog;

/**
 * Manages everything related to the CallComposer (enriched call incoming from
 * the network),
 * and the post-call. Clients should hold a reference to the instance of this
 * class in order to
 * subscribe to the events related with it, and retrieve the necessary
 * information.
 */
public class EnrichedCallManagerImpl
        implements EnrichedCallManagerInterface,
        GenericFileTransferAPI.UploadFileCallback,
        EnrichedCallingAPI.EventIncomingCallComposerCallback,
        EnrichedCallingAPI.EventCallComposerStateChangeCallback,
        CallAPI.CallStateEventCallback,
        GenericFileTransferAPI.StateChangedCallback,
        GenericFileTransferAPI.ProgressCallback,
        EnrichedCallingAPI.EventIncomingPostCallCallback,
        EnrichedCallingAPI.EventPostCallStateChangeCallback,
        AccountListener {

    private static final String TAG = "EnrichedCallManagerImpl";
    /**
     * Keyed by peer URI, so a later composer for the same peer replaces the earlier entry. The map
     * is read by getEnrichedCallData and hasEnrichedCallContent and is pruned per peer when a call
     * disconnects.
     */
    ConcurrentHashMap<URI, EnrichedCallData> enrichedCallDataMap = new ConcurrentHashMap<>();
    /**
     * The composer last sent from this side. The same object is also stored in the map under the
     * recipient, so file-transfer updates written here are visible through either path.
     */
    EnrichedCallData currentComposerData;
    /**
     * Copy-on-write lists let listeners subscribe or unsubscribe while an event loop is iterating,
     * without a ConcurrentModificationException.
     */
    List<CallComposerListener> enrichedCallListeners = new CopyOnWriteArrayList<>();
    private List<CallComposerCallback> newEnrichedCallListeners = new CopyOnWriteArrayList<>();
    /**
     * Created lazily and then reused, so unsubscribe removes the same instance that subscribe
     * registered.
     */
    private GenericFileTransferAPI.StateChangedCallback stateChangedCallback;
    private List<EnrichedCallingPostCallListener> postCallListeners = new CopyOnWriteArrayList<>();
    /**
     * Only one upload observer is held at a time. While it is null, progress and state updates for
     * the outgoing composer file are only logged.
     */
    TransferListener composerUploadCallback;
    /**
     * Per-file callback for the latest incoming composer transfer. Each new incoming composer
     * overwrites it, and unsubscribe releases only the one held here.
     */
    GenericFileTransferAPI.StateChangedCallback uploadStateCallback;
    List<FileTransferListener> postCallFileTransferListeners = new CopyOnWriteArrayList<>();
    /**
     * Id of the photo upload in progress, recorded by onUploadFileCreated. The value -1 means
     * none, and then cancelUploadPhoto only logs.
     */
    private int currentPhotoUploadId = -1;
    /**
     * The four subscription handles are set together in subscribe and nulled together in
     * unsubscribe. Any non-null handle makes subscribe skip registering them again.
     */
    private EventSubscription composerStateSubscription;
    private EventSubscription incomingComposerSubscription;
    private EventSubscription incomingPostCallSubscription;
    private EventSubscription postCallStateSubscription;

    /**
     * Subscribes right away. If the account isn't ready yet, subscription is deferred through the
     * account-listener path in subscribe.
     */
    public EnrichedCallManagerImpl() {
        subscribe();
    }

    /**
     * Caching the instance matters: if a fresh callback were passed to
     * unsubscribeStateChangedEvent, it would not match the one registered in subscribe.
     */
    private GenericFileTransferAPI.StateChangedCallback getStateChangedCallback() {
        return (stateChangedCallback != null) ? stateChangedCallback : (stateChangedCallback = new PostCallFileTransferCallback(this));
    }

    private Account getCurrentAccount() {
        return AccountManager.getInstance().getCurrentAccount();
    }

    /**
     * Null and already-present listeners are ignored, so each listener is called at most once per
     * event. The other subscribe methods below follow the same rule.
     */
    @Override
    public void subscribeEnrichedCallEvents(CallComposerListener listener) {
        UiLog.debug(TAG, "subscribeEnrichedCallEvents");
        if (listener != null && !this.enrichedCallListeners.contains(listener)) {
            enrichedCallListeners.add(listener);
        }
    }

    @Override
    public void subscribeNewEnrichedCallEvents(CallComposerCallback listener) {
        UiLog.debug(TAG, "subscribeNewEnrichedCallEvents");
        if (listener != null && !this.newEnrichedCallListeners.contains(listener)) {
            newEnrichedCallListeners.add(listener);
        }
    }

    /**
     * Removing a listener that was never added has no effect.
     */
    @Override
    public void unsubscribeEnrichedCallEvents(CallComposerListener listener) {
        UiLog.debug(TAG, "unsubscribeEnrichedCallEvents");
        if (listener != null) {
            this.enrichedCallListeners.remove(listener);
        }
    }

    @Override
    public void unsubscribeNewEnrichedCallEvents(CallComposerCallback listener) {
        UiLog.debug(TAG, "unsubscribeNewEnrichedCallEvents");
        if (listener != null) {
            this.newEnrichedCallListeners.remove(listener);
        }
    }

    @Override
    public void setComposerUploadCallback(TransferListener listener) {
        this.composerUploadCallback = listener;
    }

    @Override
    public void removeCallComposerUploadCallback() {
        this.composerUploadCallback = null;
    }

    @Override
    public EnrichedCallData getCurrentCallComposerData() {
        return this.currentComposerData;
    }

    /**
     * Returns null for a null peer or for a peer with no stored entry. The lookup depends on URI
     * equality, since URIs are the map keys.
     */
    @Override
    public EnrichedCallData getEnrichedCallData(URI peer) {
        EnrichedCallData data = null;
        if (peer != null && !this.enrichedCallDataMap.isEmpty()) {
            data = this.enrichedCallDataMap.get(peer);
        }
        UiLog.debug(TAG, "getEnrichedCallData | uri=" + peer + " | data=" + data);
        return data;
    }

    @Override
    public void subscribePostCallEvents(EnrichedCallingPostCallListener listener) {
        UiLog.debug(TAG, "subscribePostCallEvents");
        if (listener != null && !this.postCallListeners.contains(listener)) {
            this.postCallListeners.add(listener);
        }
    }

    @Override
    public void unsubscribePostCallEvents(EnrichedCallingPostCallListener listener) {
        UiLog.debug(TAG, "unsubscribePostCallEvents");
        if (listener != null) {
            this.postCallListeners.remove(listener);
        }
    }

    @Override
    public void subscribePostCallFileTransferEvents(FileTransferListener listener) {
        UiLog.debug(TAG, "subscribePostCallFileTransferEvents");
        if (listener != null && !this.postCallFileTransferListeners.contains(listener)) {
            this.postCallFileTransferListeners.add(listener);
        }
    }

    @Override
    public void unsubscribePostCallFileTransferEvents(FileTransferListener listener) {
        UiLog.debug(TAG, "unsubscribePostCallFileTransferEvents");
        if (listener != null) {
            this.postCallFileTransferListeners.remove(listener);
        }
    }

    /**
     * The rich-call capability check comes first, so without that capability nothing is subscribed
     * and no account listener is added. An unloaded account adds this object as an account
     * listener; once the account is loaded, that listener is removed before the APIs are
     * subscribed.
     */
    @Override
    public void subscribe() {
        UiLog.debug(TAG, "subscribe");
        Account account = getCurrentAccount();

        if (!AccountManager.getInstance().getSelfCapabilities().isRichCallEnabled()) {
            UiLog.debug(TAG, "subscribe | no rich selfcapabilities");
            return;
        }

        if (account == null || !account.isLoaded()) {
            UiLog.debug(TAG, "subscribe | invalid account");
            AccountManager.getInstance().addAccountListener(this);
            return;
        }
        AccountManager.getInstance().removeAccountListener(this);

        EnrichedCallingAPI enrichedCallingAPI = account.getEnrichedCallingApi();
        // The four enriched-calling subscriptions are taken only when none is held. The
        // file-transfer and call-state subscriptions below are requested on every call that gets
        // this far.
        if (enrichedCallingAPI != null && composerStateSubscription == null && incomingComposerSubscription == null
                && incomingPostCallSubscription == null && postCallStateSubscription == null) {
            composerStateSubscription = enrichedCallingAPI.subscribeCallComposerStateChangedEvent(this);
            incomingComposerSubscription = enrichedCallingAPI.subscribeIncomingCallComposerEvent(this);
            incomingPostCallSubscription = enrichedCallingAPI.subscribeIncomingPostCallEvent(this);
            postCallStateSubscription = enrichedCallingAPI.subscribePostCallStateChangedEvent(this);
        } else {
            UiLog.debug(TAG, "subscribe | Invalid enrichedCallingAPI or already subscribed.");
        }

        GenericFileTransferAPI fileTransferAPI = account.getGenericFileTransferApi();
        if (fileTransferAPI != null) {
            // Uses the cached callback so that unsubscribe can later pass the same object.
            fileTransferAPI.subscribeStateChangedEvent(getStateChangedCallback());
        } else {
            UiLog.debug(TAG, "subscribe | Invalid genericFileTransferAPI or already subscribed.");
        }

        CallAPI callAPI = account.getCallApi();
        if (callAPI != null) {
            callAPI.subscribeCallStateEvent(this);
        } else {
            UiLog.debug(TAG, "subscribe | Invalid callAPI or already subscribed.");
        }
    }

    /**
     * The account listener is removed first, so a pending deferred subscribe will not fire later.
     * With no loaded account nothing else is released, and the subscription fields keep their
     * values.
     */
    @Override
    public void unsubscribe() {
        AccountManager.getInstance().removeAccountListener(this);
        Account account = getCurrentAccount();

        if (account == null || !account.isLoaded()) {
            return;
        }

        EventUnsubscriber.unsubscribeEnrichedCalling(account, composerStateSubscription,
                incomingComposerSubscription, incomingPostCallSubscription, postCallStateSubscription);
        // Nulling the handles clears the guard in subscribe, so a later subscribe registers again.
        composerStateSubscription = null;
        incomingComposerSubscription = null;
        incomingPostCallSubscription = null;
        postCallStateSubscription = null;

        GenericFileTransferAPI fileTransferAPI = account.getGenericFileTransferApi();
        if (fileTransferAPI != null) {
            fileTransferAPI.unsubscribeStateChangedEvent(getStateChangedCallback());
            // Releases the per-file callback for the latest incoming composer transfer, if one was
            // created.
            fileTransferAPI.unsubscribeStateChangedEventById(this.uploadStateCallback);
        }

        CallAPI callAPI = account.getCallApi();
        if (callAPI != null) {
            callAPI.unsubscribeCallStateEvent(this);
        }
    }

    /**
     * The upload is handed to UploadPhotoTask. The resulting transfer id arrives in
     * onUploadFileCreated, and cancelUploadPhoto uses it.
     */
    @Override
    public void uploadPhoto(String filePath, URI to) {
        TaskExecutors.launchSafely(new UploadPhotoTask(this, filePath, to));
    }

    /**
     * Sends the composer first. It then builds a new EnrichedCallData copying composer, id and
     * file info field by field, makes it currentComposerData, and stores it under the recipient.
     * Last, it notifies the new-enriched-call listeners with the caller's original data.
     */
    @Override
    public void sendEnrichedCall(EnrichedCallData data, URI to) {
        UiLog.debug(TAG, "sendEnrichedCall | composer=" + data + " | to=" + to);
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        // Without the enriched-calling API nothing is sent or stored, and no listener is notified.
        if (enrichedCallingAPI == null) {
            return;
        }

        enrichedCallingAPI.sendCallComposerInfo(data.getComposer());
        this.currentComposerData = new EnrichedCallData();
        this.currentComposerData.setComposer(data.getComposer());
        this.currentComposerData.setId(data.getId());
        this.currentComposerData.setFileInfo(data.getFileInfo());
        this.enrichedCallDataMap.put(to, this.currentComposerData);
        onNewEnrichedCall(to, data);
    }

    /**
     * Rejects a null or empty path before any API lookup. The ORIGINAL view of the file is
     * uploaded to the recipient through an UploadVoiceNoteCallback bound to this manager, the API,
     * the recipient and the path.
     */
    @Override
    public void sendVoiceNote(URI to, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            UiLog.errorMessage(TAG, "sendVoiceNote | Error uploading invalid file.");
            return;
        }

        FileStorePath file = new FileStorePath(filePath, FileStorePath.View.ORIGINAL);
        UiLog.debug(TAG, "sendVoiceNote | Upload voice file");
        final GenericFileTransferAPI fileTransferAPI = AccountApiProvider.getGenericFileTransferApi();
        if (fileTransferAPI == null) {
            UiLog.errorMessage(TAG, "sendVoiceNote | Invalid GenericFileTransferAPI");
            return;
        }

        fileTransferAPI.uploadFile(new UploadVoiceNoteCallback(
                this, fileTransferAPI, to, filePath), to, file, null, null);
    }

    /**
     * Factory that binds a VoiceNoteStateCallback to this manager and to the recipient, path and
     * file id of one voice note.
     */
    final GenericFileTransferAPI.StateChangedCallback createVoiceNoteStateCallback(final URI to, final String filePath, final int fileId) {
        return new VoiceNoteStateCallback(this, to, filePath, fileId);
    }

    /**
     * Hands a transferred voice note, together with its state callback, to SendVoiceNoteTask.
     */
    final void onVoiceNoteTransferred(final URI to, final String filePath, final int fileId, final GenericFileTransferAPI.StateChangedCallback stateCallback) {
        TaskExecutors.launchSafely(new SendVoiceNoteTask(this, to, filePath, fileId, stateCallback));
    }

    /**
     * The CharSequence is converted to a String before sending, and the first argument is passed
     * as null. If the API is unavailable, nothing happens.
     */
    @Override
    public void sendTextReason(URI to, CharSequence text) {
        UiLog.debug(TAG, "sendTextReason | peer=" + to + " message=" + text);
        EnrichedCallingAPI callwithTextAPI = AccountApiProvider.getEnrichedCallingApi();
        if (callwithTextAPI != null) {
            callwithTextAPI.sendTextReason(null, to, text.toString());
        }
    }

    /**
     * Null data still notifies the listeners, with a null composer and null file info.
     */
    @Override
    public void onNewEnrichedCall(URI from, EnrichedCallData data) {
        EnrichedCallingCallComposer composer = null;
        FileTransferInfo ftInfo = null;
        if (data != null) {
            composer = data.getComposer();
            ftInfo = data.getFileInfo();
        }
        for (CallComposerCallback listener : this.newEnrichedCallListeners) {
            UiLog.debug(TAG, "onNewEnrichedCall | Send new enriched call. " +
                    " |  callback=" + listener);
            listener.onCallComposed(from, composer, ftInfo);
        }
    }

    /**
     * Drops the file info from the current composer before terminating, so readers of
     * currentComposerData no longer see the cancelled file. The id is reset to -1 even when the
     * file-transfer API is unavailable and nothing was terminated.
     */
    @Override
    public void cancelUploadPhoto() {
        if (this.currentPhotoUploadId != -1) {
            UiLog.debug(TAG, "cancelUploadPhoto | mCurrentPhotoUploadId=" + this.currentPhotoUploadId);
            if (this.currentComposerData != null) {
                this.currentComposerData.setFileInfo(null);
            }
            GenericFileTransferAPI fileTransferAPI;
            if ((fileTransferAPI = AccountApiProvider.getGenericFileTransferApi()) != null) {
                fileTransferAPI.terminate(this.currentPhotoUploadId);
            }
            this.currentPhotoUploadId = -1;
        } else {
            UiLog.debug(TAG, "cancelUploadPhoto | Error canceling file upload.");
        }
    }

    /**
     * Returns before storing anything when the enriched-calling API is missing. Otherwise every
     * state update is first copied into currentComposerData. Only the transferred, failed, expired
     * and cancelled states trigger further actions.
     */
    private void handleOutgoingFileTransferStateChanged(FileTransferInfo fileInfo) {
        UiLog.debug(TAG, "handleOutgoingFileTransferStateChanged | info=" + DebugStrings.fileTransferInfoToString(fileInfo));
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }

        if (this.currentComposerData != null) {
            this.currentComposerData.setFileInfo(fileInfo);
        }

        switch (fileInfo.getState()) {
            // Once the upload completes, the file id is sent to the peer of the current composer,
            // and the upload callback receives onStopped with that id.
            case FT_STATE_TRANSFERRED:
                if (this.currentComposerData != null) {
                    UiLog.debug(TAG, "handleOutgoingFileTransferStateChanged | Start send file...");
                    enrichedCallingAPI.sendCallComposerFile(this.currentComposerData.getComposer().getPeer(), fileInfo.getId());
                }
                if (this.composerUploadCallback != null) {
                    this.composerUploadCallback.onStopped(fileInfo.getId());
                } else {
                    UiLog.warnMessage(TAG, "handleOutgoingFileTransferStateChanged | Null call composer upload action callback.");
                }
                break;

            // All four failure or cancellation outcomes are handled alike: the upload callback
            // receives onStarted with the file id.
            case FT_STATE_FAILED:
            case FT_STATE_EXPIRED:
            case FT_STATE_CANCELLED_LOCALLY:
            case FT_STATE_CANCELLED_REMOTELY:
                if (this.composerUploadCallback != null) {
                    this.composerUploadCallback.onStarted(fileInfo.getId());
                } else {
                    UiLog.warnMessage(TAG, "handleOutgoingFileTransferStateChanged | Null call composer upload action callback.");
                }
                break;
        }
    }

    /**
     * Finds the stored composer whose pre-call file id equals the transfer's id and replaces that
     * entry's file info. The search stops at the first match, and a transfer that matches no entry
     * is ignored.
     */
    private void handleIncomingFileTransferStateChanged(FileTransferInfo fileInfo) {
        for (URI peer : this.enrichedCallDataMap.keySet()) {
            EnrichedCallData data = this.enrichedCallDataMap.get(peer);
            if (data == null) {
                continue;
            }

            EnrichedCallingCallComposer composer = data.getComposer();
            if (composer == null) {
                continue;
            }

            if (composer.getPreCallFileId() == fileInfo.getId()) {
                UiLog.info(TAG, "handleIncomingFileTransferStateChanged | Update call composer ft info.");
                data.setFileInfo(fileInfo);
                break;
            }
        }
    }

    /**
     * Only calls known to CallsManager with the VoIP tech get the incoming-call notification. The
     * incoming-call screen is opened as well only when the peer has enriched content, the calls
     * activity isn't shown and the location activity isn't active.
     */
    private void showIncomingCall(URI peer) {
        CallInfo callInfo = CallsManager.getInstance().getCalls().get(peer);

        if (callInfo == null) {
            return;
        }

        Call call = callInfo.getCall();
        if (call == null) {
            return;
        }

        if (call.getTech() == Call.Tech.TECH_VOIP) {
            CallUtils.CallActions.showIncomingCallNotification(peer, callInfo.getCallType(),
                    CallNotification.CallState.INGOING_CALL_OR_CONFERENCE,
                    call.getAccId());

            if (this.hasEnrichedCallContent(peer) && !CallUtils.CallActions.isCallsActivityShown()) {

                if (CallUtils.CallActions.isLocationActivityActive()) {
                    return;
                }

                CallUtils.CallActions.openIncomingCall(peer);
            }
        }
    }

    /**
     * Registers a ComposerStateCallback for this single transfer id. The callback is stored in
     * uploadStateCallback even when the file-transfer API is null, and it replaces any earlier
     * one.
     */
    private void subscribeIncomingComposerFileTransfer(FileTransferInfo fileInfo, final EnrichedCallingCallComposer composer) {
        if (fileInfo == null || composer == null) {
            return;
        }

        GenericFileTransferAPI fileTransferAPI = this.getCurrentAccount().getGenericFileTransferApi();

        this.uploadStateCallback = new ComposerStateCallback(
                this, composer, fileTransferAPI);

        if (fileTransferAPI != null) {
            fileTransferAPI.subscribeStateChangedEventById(this.uploadStateCallback, fileInfo.getId());
        }
    }

    /**
     * Records the new upload id so that cancelUploadPhoto can terminate it. If the API is missing,
     * the id isn't recorded and no subscription task starts.
     */
    @Override
    public void onUploadFileCreated(int fileId) {
        final GenericFileTransferAPI fileTransferAPI = AccountApiProvider.getGenericFileTransferApi();
        if (fileTransferAPI == null) {
            return;
        }

        UiLog.debug(TAG, "onUploadFileCreated | id=" + fileId);
        this.currentPhotoUploadId = fileId;
        TaskExecutors.launchSafely(new SubscribeUploadTask(this, fileTransferAPI, fileId));
    }

    /**
     * For the received and sent states, the composer replaces the one in currentComposerData only
     * when the peers match, so updates about other peers never overwrite the outgoing composer.
     * Every state, including ignored ones, is still forwarded to all listeners.
     */
    @Override
    public void onCallComposerStateChanged(EnrichedCallingCallComposer data,
                                           FileTransferInfo ftInfo) {
        UiLog.debug(TAG, "onCallComposerStateChanged | peer=" + data.getPeer() + " | state=" + data.getState());
        switch (data.getState()) {
            case STATE_RECEIVED:
                if (this.isCurrentComposerPeer(data.getPeer())) {
                    this.currentComposerData.setComposer(data);
                }
                break;
            case STATE_SENT:
                if (this.isCurrentComposerPeer(data.getPeer())) {
                    this.currentComposerData.setComposer(data);
                }
                break;
            default: {
                // ignore other states
                break;
            }
        }
        for (CallComposerListener listener : this.enrichedCallListeners) {
            UiLog.debug(TAG, "onCallComposerStateChanged | callback=" + listener);
            listener.onEnrichedCallStateChanged(data, ftInfo);
        }
    }

    /**
     * False when there is no current composer or it has no composer object. The peers are compared
     * with UriUtils.isEqualUri rather than URI equality.
     */
    private boolean isCurrentComposerPeer(URI peer) {
        return (this.currentComposerData != null && this.currentComposerData.getComposer() != null &&
                UriUtils.isEqualUri(this.currentComposerData.getComposer().getPeer(), peer));
    }

    /**
     * Returns false for a null or unknown peer. Otherwise EnrichedCallUtils.hasEnrichedContent
     * decides from the stored composer and file info.
     */
    @Override
    public boolean hasEnrichedCallContent(URI peer) {
        boolean hasEnrichedContent = false;
        if (peer != null && !this.enrichedCallDataMap.isEmpty()) {
            EnrichedCallData data = this.enrichedCallDataMap.get(peer);
            if (data != null &&
                    EnrichedCallUtils.hasEnrichedContent(data.getComposer(), data.getFileInfo())) {
                hasEnrichedContent = true;
            }
        }

        return hasEnrichedContent;
    }

    /**
     * Only disconnection is handled. It drops the peer's stored data, and the current composer too
     * when it belongs to that peer.
     */
    @Override
    public void onCallStateEvent(Call call) {
        switch (call.getState()) {
            case STATE_DISCONNECTED:
                clearEnrichedCallData(call.getPeer());
                break;
        }
    }

    @Override
    public void onFileTransferProgress(int fileId, long transferredBytes,
                                       long totalBytes) {
        // Gives an integer percentage. For example, 512 of 2048 bytes is 512 * 100 / 2048 = 25;
        // dividing first would give 512 / 2048 = 0 in integer arithmetic.
        long progress = transferredBytes * 100 / totalBytes;
        UiLog.debug(TAG, "onFileTransferProgress | id=" + fileId + " | transfer=" + progress + " | total=" + totalBytes);

        // Store the progress in the call composer model.
        if (this.currentComposerData != null) {
            // The percentage is kept in the composer model through setTimestamp.
            this.currentComposerData.setTimestamp(progress);
        }
        if (this.composerUploadCallback != null) {
            this.composerUploadCallback.onValueChanged(fileId, progress);
        } else {
            UiLog.warnMessage(TAG, "onFileTransferProgress | Null call composer upload action callback.");
        }
    }

    @Override
    public void onFileTransferStateChanged(FileTransferInfo fileInfo) {
        // Incoming transfers update the stored composer entries, and outgoing ones update the
        // composer sent from this side.
        UiLog.debug(TAG, "onFileTransferStateChanged | info=" + DebugStrings.fileTransferInfoToString(fileInfo));
        if (fileInfo.isIncoming()) {
            this.handleIncomingFileTransferStateChanged(fileInfo);
        } else {
            this.handleOutgoingFileTransferStateChanged(fileInfo);
        }
    }

    @Override
    public void onIncomingCallComposer(EnrichedCallingCallComposer data, FileTransferInfo ftInfo) {
        // Events without data or peer, and events from blocked peers, are dropped before anything
        // is stored or subscribed.
        if (data == null || data.getPeer() == null) {
            UiLog.errorMessage(TAG, "onIncomingCallComposer | data=null | peer=null");
            return;
        }

        final URI peer = data.getPeer();

        // Ignore call composers from blocked numbers.
        if (BlackListManager.getInstance().isBlocked(peer)) {
            UiLog.debug(TAG, "onIncomingCallComposer | Is blocked. |peer=" + peer);
            return;
        }

        // Watches the composer's attached file transfer so its later state updates are tracked.
        this.subscribeIncomingComposerFileTransfer(ftInfo, data);

        UiLog.debug(TAG, "onIncomingCallComposer | data=" + data + " | peer=" + peer + " | size=" + enrichedCallDataMap.size());
        // Replaces any earlier entry for this peer. This must happen before showIncomingCall,
        // which checks hasEnrichedCallContent for the peer.
        this.enrichedCallDataMap.put(data.getPeer(), new EnrichedCallData(data, ftInfo));
        for (CallComposerListener listener : this.enrichedCallListeners) {
            UiLog.debug(TAG, "onIncomingCallComposer | Send incoming enriched call. | callback=" + listener);
            listener.onEnrichedCallAdded(data, ftInfo);
        }
        this.showIncomingCall(peer);
    }

    /**
     * Every non-blocked post-call with a peer reaches the listeners as onPostCallStarted. A
     * notification is shown only when the post-call is incoming.
     */
    @Override
    public void onIncomingPostCall(final EnrichedCallingPostCall data, FileTransferInfo ftInfo) {
        if (data == null || data.getPeer() == null) {
            UiLog.errorMessage(TAG, "onIncomingPostCall | data=null | peer=null");
            return;
        }

        final URI peer = data.getPeer();
        UiLog.debug(TAG, "onIncomingPostCall | peer=" + peer + " | state=" + data.getState());

        if (BlackListManager.getInstance().isBlocked(peer)) {
            UiLog.debug(TAG, "onIncomingPostCall | Is blocked. | peer=" + peer);
            return;
        }

        for (EnrichedCallingPostCallListener postCallListener : this.postCallListeners) {
            UiLog.debug(TAG, "onIncomingPostCall | callback=" + postCallListener);
            postCallListener.onPostCallStarted(data, ftInfo);
        }

        if (data.isIncoming()) {
            EnrichedCallNotificationsProvider.showPostCallNotification(data);
        }
    }

    /**
     * Every state change that has a peer is forwarded to the listeners as onPostCallFinished.
     */
    @Override
    public void onPostCallStateChange(EnrichedCallingPostCall data,
                                      FileTransferInfo ftInfo) {
        if (data == null || data.getPeer() == null) {
            UiLog.errorMessage(TAG, "onPostCallStateChange | data=null | peer=null");
            return;
        }

        final URI peer = data.getPeer();
        UiLog.debug(TAG, "onPostCallStateChange | peer=" + peer + " | state=" + data.getState());
        for (EnrichedCallingPostCallListener postCallListener : this.postCallListeners) {
            UiLog.debug(TAG, "onPostCallStateChange | callback=" + postCallListener);
            postCallListener.onPostCallFinished(data, ftInfo);
        }
    }

    /**
     * Runs while this object is registered after a deferred subscribe. Only account type 0
     * triggers a retry, and subscribe removes the listener once the account is loaded.
     */
    @Override
    public void onAccountChanged(Account acc) {
        if (acc != null && acc.getType() == 0) {
            subscribe();
        }
    }

    /**
     * Replaces any existing entry for the peer.
     */
    @Override
    public void setEnrichedCallData(EnrichedCallData data, URI peer) {
        // A null peer or null data is ignored.
        if (peer == null || data == null) {
            return;
        }
        this.enrichedCallDataMap.put(peer, data);
    }

    /**
     * The map entry is removed by URI equality. The current composer is cleared only when its peer
     * matches under UriUtils.isEqualUri.
     */
    @Override
    public void clearEnrichedCallData(URI peer) {
        if (peer == null) {
            return;
        }
        this.enrichedCallDataMap.remove(peer);
        if (isCurrentComposerPeer(peer)) {
            this.currentComposerData = null;
        }
    }
}
