package com.calmetra.wmc.calls.enriched;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.utils.AccountApiProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.CallComposerCallback;
import unnamed.CallComposerData;
import unnamed.CallComposerListener;
import unnamed.ConnectionState;
import unnamed.EnrichedCallBinder;
import unnamed.IEnrichedCallUpdateCallback;
import unnamed.IncomingEnrichedCallCallback;
import unnamed.NewCallComposerCallback;
import unnamed.SessionStateCallback;
import unnamed.UiLog;

/**
 * Enriched Call related service.
 */

public class EnrichedCallService extends Service
        implements CallComposerCallback, CallComposerListener,
        SessionAPI.EventRegistrationCallback {

    private final String tag = "EnrichedCallService";
    /**
     * Updates callback's collection.
     */
    protected Map<String, IEnrichedCallUpdateCallback> updateCallbacks;

    /**
     * Incoming call callback's collection.
     */
    protected Map<String, IncomingEnrichedCallCallback> incomingCallbacks;

    /**
     * Session state update callback's collection.
     */
    protected Map<String, SessionStateCallback> sessionStateCallbacks;

    /**
     * New call composer callbacks.
     */
    protected Map<URI, NewCallComposerCallback> callComposerCallbacks;


    /**
     * Null means no registration event has been seen yet, so the first event always notifies.
     * Guarded by lock.
     */
    protected Boolean registered = null;
    final Object lock = new Object();

    public EnrichedCallService() {
    }

    /**
     * Handles a new enriched call session initiation.
     *
     * @param peer     The peer.
     * @param composer The call composer.
     */
    private void processNewEnrichedCallSession(final URI peer, final EnrichedCallingCallComposer composer,
                                               final FileTransferInfo tranfer) {
        // Composer callbacks are one-shot per peer. The entry is removed after this call even if
        // the callback threw.
        if (callComposerCallbacks.containsKey(peer)) {
            NewCallComposerCallback callback = callComposerCallbacks.get(peer);

            try {
                // convertCallComposerData returns null for a null composer, and the callback then
                // receives null.
                callback.onNewCallComposer(convertCallComposerData(peer, composer, tranfer, false));
            } catch (Exception e) {
                UiLog.error("EnrichedCallService",
                        "processNewEnrichedCallSession | Remote INewCallComposerCallback not reachable.",
                        e);
            }
        }

        callComposerCallbacks.remove(peer);
    }

    // region CallComposerCallback

    @Override
    public void onCallComposed(URI peer, EnrichedCallingCallComposer composer, FileTransferInfo tranfer) {
        processNewEnrichedCallSession(peer, composer, tranfer);
    }

    /**
     * Returns null for a null composer, and peer must be non-null. Location is copied only when
     * valid, and the image uri only when a transfer id other than -1 exists.
     */
    private CallComposerData convertCallComposerData(URI peer, EnrichedCallingCallComposer composer, FileTransferInfo info, boolean incoming) {
        if (composer == null) {
            UiLog.debug("EnrichedCallService",
                    "convertCallComposerData | Call composer data is null.");
            return null;
        }

        // Start to fill the composer data
        CallComposerData data = new CallComposerData(peer.getUsernameOriginal());

        data.setSubject(composer.getSubject());

        if (composer.getLocation() != null && composer.getLocation().isValid()) {
            data.setLocationLatitude(composer.getLocation().getLatitude());
            data.setLocationLongitude(composer.getLocation().getLongitude());
        }

        data.setPriority(
                composer.isImportant() ? CallComposerData.Priority.HIGH : CallComposerData.Priority.NORMAL);

        // Check if it has a file transfer
        if (info == null || info.getId() == -1) {
            return data;
        }

        // Outgoing photos are used straight away without waiting for a transfer state.
        if (!incoming) { // Try to set the photo uri for the captured image
            data.setImageUri(getPhotoUri(info));
            return data;
        }

        // Check if incoming file transfer is already transferred
        if (info.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED) {

            data.setImageUri(getPhotoUri(info));
        } else { // Otherwise subscribe to state change event

            // The returned data has no image. The uri arrives later through
            // CallComposerConversionCallback.
            GenericFileTransferAPI api = AccountApiProvider.getGenericFileTransferApi();

            // Check if it's fully initialized
            if (api == null) {
                UiLog.debug("EnrichedCallService", "convertCallComposerData | Invalid api.");
                return data;
            }

            // Enriched call photo file transfer not available yet
            api.subscribeStateChangedEventById(
                    new CallComposerConversionCallback(this, api, peer, composer), info.getId());
        }

        return data;
    }

    /**
     * Obtain a {@link Uri} from a local transferred photo path.
     *
     * @param info The file transfer information.
     * @return The converted uri or null if fails.
     */
    private Uri getPhotoUri(FileTransferInfo info) {
        // A null or empty path gives null.
        if (info == null || info.getFilePath() == null || TextUtils.isEmpty(info.getFilePath().getPath())) {
            return null;
        }

        try {
            // The path is parsed as it is, with no scheme added.
            return Uri.parse(info.getFilePath().getPath());
        } catch (Exception e) {
            UiLog.error("EnrichedCallService", "getPhotoUri | Error converting photoPath to Uri | photoPath=" + info.getFilePath().getPath(), e);
        }

        return null;
    }
    // endregion

    @Override
    public void onEnrichedCallStateChanged(EnrichedCallingCallComposer call, FileTransferInfo fileInfo) {
        if (call == null) {
            return;
        }

        UiLog.debug("EnrichedCallService",
                "onEventEnrichedCallStateChanged | peer="
                        + call.getPeer() + " | state=" + call.getState());
        // Idle, pending and transferring map to WAITING, sent to ESTABLISHED and failed to FAILED.
        // Any other state is ignored without notifying anyone.
        ConnectionState connectionState;

        // Map API states into Service states
        switch (call.getState()) {
            case STATE_IDLE:
            case STATE_PENDING:
            case STATE_TRANSFERRING:
                connectionState = ConnectionState.WAITING;
                break;
            case STATE_SENT:
                connectionState = ConnectionState.ESTABLISHED;
                break;
            case STATE_FAILED:
                connectionState = ConnectionState.FAILED;
                break;
            default:
                return;
        }

        // Iterate over callbacks and notify them.
        for (IEnrichedCallUpdateCallback callback : updateCallbacks.values()) {
            try {
                // Receivers get the ordinal, so reordering ConnectionState changes what they see.
                callback.onUpdate(call.getPeer().getUsernameOriginal(), connectionState.ordinal());
            } catch (Exception e) {
                UiLog.error("EnrichedCallService",
                        "onEventEnrichedCallStateChanged | Remote IEnrichedCallUpdateCallback not reachable.",
                        e);
            }
        }
    }

    // region Incoming Contact events

    @Override
    public void onEnrichedCallAdded(EnrichedCallingCallComposer callComposer, FileTransferInfo tranfer) {
        // Only inbound composers are forwarded.
        if (callComposer == null || !callComposer.isIncoming()) {
            // Nothing to do here! Enriched call is not in inbound state.
            return;
        }

        processIncomingEnrichedCall(callComposer.getPeer(), callComposer, tranfer);
    }

    // endregion

    // region Session events

    /**
     * Provides the Enriched Call registration events.
     */
    @Override
    public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error,
                                    int kind, int defaultCapabilitiesHashList) {


        synchronized (lock) {
            // Every state except REG_STATE_REGISTERED counts as unregistered.
            boolean isRegistered = state == Session.SessionState.REG_STATE_REGISTERED ? Boolean.TRUE : Boolean.FALSE;

            // Repeated states are not re-sent. Callbacks run while the lock is held.
            if (registered == null || registered != isRegistered) {
                registered = isRegistered;

                // Iterate over callbacks and notify them.
                for (Map.Entry<String, SessionStateCallback> entry : sessionStateCallbacks.entrySet()) {
                    try {
                        entry.getValue().onStateChanged(registered);
                    } catch (Exception e) {
                        UiLog.error("EnrichedCallService",
                                "onEventRegistration | Remote ISessionStateUpdateCallback not reachable.",
                                e);
                    }
                }
            }
        }
    }

    // endregion

    // region Service Events

    @Override
    public IBinder onBind(Intent intent) {
        UiLog.debug("EnrichedCallService", "onBind");
        // Clients get a null binder until COMLib is loaded.
        return COMLibApp.isCOMLibLoaded() ? binder : null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The maps are created before the COMLib check, so onDestroy and onUnbind can clear them
        // even after stopSelf.
        UiLog.debug("EnrichedCallService", "onCreate");

        // Create callbacks collections.
        callComposerCallbacks = new ConcurrentHashMap<>();
        updateCallbacks = new ConcurrentHashMap<>();
        incomingCallbacks = new ConcurrentHashMap<>();
        sessionStateCallbacks = new ConcurrentHashMap<>();

        // Check if COMLib is ready for usage
        if (!COMLibApp.isCOMLibLoaded()) {
            // COMLib isn't loaded yet, stop the service immediately.
            stopSelf();
            return;
        }

        // COMLib is ready for usage.
        EnrichedCallManagerInterface focusHolder = EnrichedCallManagerHolder.getInstance();

        // Only registered when COMLib is loaded, and onDestroy removes them under the same check.
        focusHolder.subscribeEnrichedCallEvents(this);
        focusHolder.subscribeNewEnrichedCallEvents(this);

        // With no valid default account yet, session registration is left to
        // EnrichedCallAccountListener.
        Account account = AccountManager.getInstance().getDefaultAccount();
        if (account != null && account.isValid()) {

            // Register events listeners for Session API
            AccountManager.getInstance().getDefaultAccount().getSessionApi().subscribeRegistrationEvent(this);
        } else {

            // Account not yet ready, register a new account observer
            AccountManager.getInstance().addAccountListener(new EnrichedCallAccountListener(this));
        }
    }

    @Override
    public void onDestroy() {
        UiLog.debug("EnrichedCallService", "onDestroy");

        // Clear callbacks.
        callComposerCallbacks.clear();
        updateCallbacks.clear();
        incomingCallbacks.clear();
        sessionStateCallbacks.clear();
        if (COMLibApp.isCOMLibLoaded()) {
            EnrichedCallManagerInterface focusHolder = EnrichedCallManagerHolder.getInstance();
            focusHolder.unsubscribeEnrichedCallEvents(this);
            focusHolder.unsubscribeNewEnrichedCallEvents(this);
        }

        Account account = AccountManager.getInstance().getDefaultAccount();
        // Unsubscribes only if the default account is valid at destroy time.
        if (account != null && account.isValid()) {

            // Unsubscribe Session API event listeners
            account.getSessionApi().unsubscribeRegistrationEvent(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        UiLog.debug("EnrichedCallService", "onUnbind");

        // Clear callbacks.
        callComposerCallbacks.clear();
        // Every callback map is emptied, so callbacks registered before the unbind get no further
        // events.
        updateCallbacks.clear();
        incomingCallbacks.clear();
        sessionStateCallbacks.clear();

        return super.onUnbind(intent);
    }

    // endregion

    // region Interface Implementation

    /**
     * Binder stub interface extension.
     */
    private final EnrichedCallBinder.Stub binder = new EnrichedCallServiceStub(this);

    /**
     * A session reset triggers no action.
     */
    @Override
    public void onSessionReset() {
    }

    // endregion

    /**
     * Incoming enriched call processor. Iterate all available callbacks notifying them about the new
     * call.
     */
    final void processIncomingEnrichedCall(final URI peer, final EnrichedCallingCallComposer composer,
                                           final FileTransferInfo info) {
        // Data is converted once per callback. For a pending incoming transfer, that means one
        // state subscription per callback, and none when no callbacks exist.
        for (Map.Entry<String, IncomingEnrichedCallCallback> entry : incomingCallbacks.entrySet()) {
            try {
                entry.getValue().onIncomingCall(convertCallComposerData(peer, composer, info, true));
            } catch (Exception e) {
                UiLog.error("EnrichedCallService",
                        "processIncomingEnrichedCall | Remote IIncomingEnrichedCallCallback not reachable.",
                        e);
            }
        }
    }
}
