/*
 * Keeps the single shared sketch or shared map session of the current account and relays its
 * events. subscribeEvents connects this object to the enriched-calling sketch and map events, to
 * config and account changes, and to call state. The event callbacks then set or clear
 * currentModuleData, pendingActions and currentGeoUri, post or cancel notifications through
 * SharedSketchAndMapNotifications, and pass each event to the four listener lists. The public
 * start, send, accept, reject and stop methods act on currentModuleData through the
 * enriched-calling API, using result callbacks built around this instance. A config change
 * unsubscribes and resubscribes everything, and a call with the session's peer that disconnects or
 * goes on hold cancels the session.
 */
package com.calmetra.wmc.calls.sharedsketchandmap;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleClose;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.location.CurrentLocationFinder;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.EventUnsubscriber;
import com.calmetra.wmc.utils.UriUtils;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AccountListener;
import unnamed.CallInfo;
import unnamed.DialogManager;
import unnamed.EnrichedActionsListener;
import unnamed.SharedMapListener;
import unnamed.SharedModuleActionsListener;
import unnamed.SharedSketchListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * This class manages shared sketch and map sessions.
 * One session can be active at a time.
 */
public class SharedSketchAndMapManagerImpl implements SharedSketchAndMapApi, CallAPI.CallStateEventCallback, EnrichedCallingAPI.EventSharedMapStateChangeCallback,
        EnrichedCallingAPI.EventIncomingSharedMapCallback, EnrichedCallingAPI.EventSharedSketchStateChangeCallback,
        EnrichedCallingAPI.EventIncomingSharedSketchCallback, EnrichedCallingAPI.EventIncomingSharedSketchActionsCallback,
        EnrichedCallingAPI.EventIncomingSharedMapActionsCallback, EnrichedCallingAPI.EventSharedSketchActionsStateChangeCallback,
        EnrichedCallingAPI.EventSharedMapActionsStateChangeCallback, ConfigurationCache.ConfigChangedListener, AccountListener {

    private static final String TAG = "SharedSketchAndMapManager";


    /**
     * Handles for the eight enriched-calling subscriptions, in a sketch group and a map group of
     * four each. subscribeEvents treats a group whose four handles are all null as not subscribed.
     * unsubscribeEvents releases all eight handles and sets them back to null.
     */
    private EventSubscription sharedSketchStateSubscription;
    private EventSubscription incomingSharedSketchSubscription;
    private EventSubscription incomingSketchActionsSubscription;
    private EventSubscription sketchActionsStateSubscription;
    private EventSubscription sharedMapStateSubscription;
    private EventSubscription incomingSharedMapSubscription;
    private EventSubscription incomingMapActionsSubscription;
    private EventSubscription mapActionsStateSubscription;

    /* Shared sketch and shared map */
    private List<SharedSketchListener> sharedSketchListeners = new CopyOnWriteArrayList<>();
    /**
     * The listener lists are copy-on-write, so the event callbacks iterate a snapshot even while
     * observers are added or removed. The add methods skip nulls and duplicates.
     */
    private List<SharedMapListener> sharedMapListeners = new CopyOnWriteArrayList<>();
    /* Shared sketch actions */
    private List<SharedModuleActionsListener> sketchActionListeners =
            new CopyOnWriteArrayList<>();
    /* Shared map actions */
    List<EnrichedActionsListener> mapActionListeners = new CopyOnWriteArrayList<>();


    /* Current Session data instance */
    EnrichedCallingSharedModuleData currentModuleData;

    // Actions of the current session, sent or received, except version, close, unknown and redo actions
    List<EnrichedCallingSharedModuleAction> pendingActions = new CopyOnWriteArrayList<>();

    /**
     * This class only reads and clears this value, resetting it whenever the session is replaced,
     * ended or rejected. While it is null, an incoming map session that becomes active requests a
     * location update.
     */
    GeoURI currentGeoUri;


    /**
     * Because subscribing starts in the constructor, a manager created before the account is
     * loaded only registers as an account listener. It subscribes later, from onAccountChanged.
     */
    public SharedSketchAndMapManagerImpl() {
        subscribeEvents();
    }

    /**
     * A null observer is ignored. Removing an observer that is not registered leaves the list
     * unchanged.
     */
    @Override
    public void removeSharedSessionObserver(SharedSketchListener observer) {
        UiLog.debug(TAG, "unsubscribeSharedSketchEvents");
        if (observer != null) {
            sharedSketchListeners.remove(observer);
        }
    }

    @Override
    public void removeSharedModuleObserver(SharedMapListener observer) {
        UiLog.debug(TAG, "unsubscribeSharedMapEvents");
        if (observer != null) {
            sharedMapListeners.remove(observer);
        }
    }

    @Override
    public void removeSharedSessionListener(SharedModuleActionsListener action) {
        UiLog.debug(TAG, "unsubscribeSharedSketchActionsEvent");
        if (action != null) {
            sketchActionListeners.remove(action);
        }
    }

    @Override
    public void removeSharedModuleListener(EnrichedActionsListener action) {
        UiLog.debug(TAG, "unsubscribeSharedMapActionsEvent");
        if (action != null) {
            mapActionListeners.remove(action);
        }
    }

    /**
     * Adds only non-null observers that are not already present, so each listener receives each
     * event at most once. The three add methods below follow the same rule.
     */
    @Override
    public void addSharedSessionObserver(SharedSketchListener observer) {
        UiLog.debug(TAG, "subscribeSharedSketchEvents");
        if (observer != null && !sharedSketchListeners.contains(observer)) {
            sharedSketchListeners.add(observer);
        }
    }

    @Override
    public void addSharedModuleObserver(SharedMapListener observer) {
        UiLog.debug(TAG, "subscribeSharedMapEvents");
        if (observer != null && !sharedMapListeners.contains(observer)) {
            sharedMapListeners.add(observer);
        }
    }

    @Override
    public void addSharedSessionListener(SharedModuleActionsListener action) {
        UiLog.debug(TAG, "subscribeSharedSketchActionsEvent");
        if (action != null && !sketchActionListeners.contains(action)) {
            sketchActionListeners.add(action);
        }
    }

    @Override
    public void addSharedModuleListener(EnrichedActionsListener action) {
        UiLog.debug(TAG, "subscribeSharedMapActionsEvent");
        if (action != null && !mapActionListeners.contains(action)) {
            mapActionListeners.add(action);
        }
    }

    @Override
    public void startSharedMap(URI callPeer, SessionLocationCallback locationCallback, SessionDataCallback dataCallback) {
        UiLog.debug(TAG, "startSharedMapSession | uri=" + callPeer);

        // Without a peer nothing happens. Otherwise this method only connects a new
        // CurrentLocationFinder. Any further step is left to StartMapLocationListener, which
        // receives this manager, both callbacks, the finder itself and the peer.
        if (callPeer == null) {
            return;
        }
        final CurrentLocationFinder currentLocationFinder = new CurrentLocationFinder();
        currentLocationFinder.connect(new StartMapLocationListener(this, locationCallback, currentLocationFinder, dataCallback, callPeer));

    }


    @Override
    public void startSharedSketch(URI callPeer, SessionDataCallback dataCallback) {
        UiLog.debug(TAG, "startSharedSketchSession | uri=" + callPeer);

        final EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        // Both a peer and an enriched-calling API are required. If either is missing, the request
        // is dropped and dataCallback is not invoked here.
        if (callPeer != null && enrichedCallingAPI != null) {
            enrichedCallingAPI.startSharedSketch(new SketchStoredCallback(this, dataCallback), callPeer);
        }
    }

    /**
     * Sends one action to the peer of the current session and needs both a current session and an
     * API. The action is recorded before sendSharedSketchActions is called, so getActions already
     * contains it when the send starts. The outcome goes to SketchActionsStoredCallback.
     */
    @Override
    public void sendSharedSketchAction(EnrichedCallingSharedModuleAction moduleAction) {
        if (currentModuleData == null) {
            UiLog.debug(TAG, "sendSharedSketchAction | we have no current session");
            return;
        }
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }

        UiLog.debug(TAG, "sendSharedSketchAction | moduleAction=" + moduleAction);

        recordPendingAction(moduleAction);
        enrichedCallingAPI.sendSharedSketchActions(new SketchActionsStoredCallback(this), currentModuleData.getPeer(), Collections.singletonList(moduleAction));

    }

    /**
     * Map counterpart of sendSharedSketchAction, with the same preconditions and the same
     * record-then-send order.
     */
    @Override
    public void sendSharedMapAction(EnrichedCallingSharedModuleAction moduleAction) {
        if (currentModuleData == null) {
            UiLog.debug(TAG, "sendSharedMapAction | we have no current session");
            return;
        }

        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }

        UiLog.debug(TAG, "sendSharedMapAction | sendSharedMapAction. " + moduleAction);
        recordPendingAction(moduleAction);
        enrichedCallingAPI.sendSharedMapActions(new MapActionsStoredCallback(this), currentModuleData.getPeer(), Collections.singletonList(moduleAction));
    }


    /**
     * Sends a close action on both the map and the sketch channel, then rejects or stops the
     * session and clears its state. Each close does nothing when there is no current session or
     * API. Each close goes to the peer of currentModuleData, whatever the session's service type.
     */
    @Override
    public void cancelAllSessions() {
        closeSharedMapSession();
        closeSharedSketchSession();

        endCurrentSession();

    }

    /**
     * The service type and direction choose the call: incoming sessions are rejected and outgoing
     * ones are stopped. The state is cleared after the switch even when currentModuleData was null
     * or of another type. The early return for a missing API leaves the state untouched.
     */
    private void endCurrentSession() {
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }
        if (currentModuleData != null) {
            switch (currentModuleData.getServiceType()) {
                case SERVICE_TYPE_SHAREDSKETCH:
                    if (currentModuleData.isIncoming()) {
                        enrichedCallingAPI.rejectSharedSketch(currentModuleData.getId());
                    } else {
                        enrichedCallingAPI.stopSharedSketch(currentModuleData.getId());
                    }
                    break;
                case SERVICE_TYPE_SHAREDMAP:
                    if (currentModuleData.isIncoming()) {
                        enrichedCallingAPI.rejectSharedMap(currentModuleData.getId());
                    } else {
                        enrichedCallingAPI.stopSharedMap(currentModuleData.getId());
                    }
                    break;
                default:
                    // do nothing
                    break;
            }
        }
        // These three are cleared together, so pendingActions and currentGeoUri never outlive the
        // session they belong to.
        currentModuleData = null;
        pendingActions.clear();
        currentGeoUri = null;
    }

    /**
     * Goes through sendSharedMapAction, so it needs a current session. The close action is never
     * stored, because recordPendingAction skips TYPE_CLOSE.
     */
    @Override
    public void closeSharedMapSession() {
        UiLog.debug(TAG, "closeSharedMapSession");
        sendSharedMapAction(new EnrichedCallingSharedModuleClose());
    }

    @Override
    public void closeSharedSketchSession() {
        UiLog.debug(TAG, "closeSharedSketchSession");
        sendSharedSketchAction(new EnrichedCallingSharedModuleClose());
    }

    /**
     * Accepts by the id of currentModuleData without checking its service type or direction. No
     * state is changed here; currentModuleData stays until a state event replaces or clears it.
     */
    @Override
    public void acceptSharedSketch() {
        UiLog.debug(TAG, "acceptSharedSketchSession | mCurrentSharedModuleData=" + DebugStrings.enrichedCallingDataToString(currentModuleData));

        if (currentModuleData == null) {
            UiLog.debug(TAG, "acceptSharedSketchSession | we have no current session");
            return;
        }

        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }
        enrichedCallingAPI.acceptSharedSketch(currentModuleData.getId());
    }

    @Override
    public void acceptSharedMap() {
        UiLog.debug(TAG, "acceptSharedMapSession | mCurrentSharedModuleData=" + DebugStrings.enrichedCallingDataToString(currentModuleData));

        if (currentModuleData == null) {
            UiLog.debug(TAG, "acceptSharedMapSession | we have no current session");
            return;
        }
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }
        enrichedCallingAPI.acceptSharedMap(currentModuleData.getId());
    }

    /**
     * Unlike accept and stop, reject clears the session state at once instead of waiting for a
     * state event. onIncomingSharedSketch relies on this when it declines an invite during a video
     * call.
     */
    @Override
    public void rejectSharedSketch() {
        UiLog.debug(TAG, "rejectSharedSketchSession | mCurrentSharedModuleData=" + DebugStrings.enrichedCallingDataToString(currentModuleData));

        if (currentModuleData == null) {
            UiLog.debug(TAG, "rejectSharedSketchSession | we have no current session");
            return;
        }
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }
        enrichedCallingAPI.rejectSharedSketch(currentModuleData.getId());
        pendingActions.clear();
        currentModuleData = null;
        currentGeoUri = null;
    }

    /**
     * Same as rejectSharedSketch for maps, and also clears the three session fields right away.
     */
    @Override
    public void rejectSharedMap() {
        if (currentModuleData == null) {
            UiLog.debug(TAG, "rejectSharedMapSession | we have no current session");
            return;
        }
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }

        enrichedCallingAPI.rejectSharedMap(currentModuleData.getId());
        pendingActions.clear();
        currentModuleData = null;
        currentGeoUri = null;
    }

    /**
     * Stopping leaves currentModuleData, pendingActions and currentGeoUri set. They are cleared
     * when a closing, closed, cancelled or failed state event arrives for the same session.
     */
    @Override
    public void stopSharedSketch() {
        UiLog.debug(TAG, "stopSharedSketchSession | mCurrentSharedModuleData=" + DebugStrings.enrichedCallingDataToString(currentModuleData));

        if (currentModuleData == null) {
            UiLog.debug(TAG, "stopSharedSketchSession | No current session found");
            return;
        }
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }
        enrichedCallingAPI.stopSharedSketch(currentModuleData.getId());
    }

    /**
     * Map counterpart of stopSharedSketch. The only difference is that a missing session is logged
     * as an error.
     */
    @Override
    public void stopSharedMap() {
        UiLog.debug(TAG, "stopSharedMapSession | mCurrentSharedModuleData=" + DebugStrings.enrichedCallingDataToString(currentModuleData));

        if (currentModuleData == null) {
            UiLog.errorMessage(TAG, "stopSharedMapSession | No current session found");
            return;
        }

        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }
        enrichedCallingAPI.stopSharedMap(currentModuleData.getId());
    }

    /**
     * Returns the live list, not a copy. Callers iterating it see a snapshot, but any change they
     * make alters the session's own record.
     */
    @Override
    public List<EnrichedCallingSharedModuleAction> getActions() {
        return pendingActions;
    }


    @Override
    public EnrichedCallingSharedModuleData getCurrentModuleData() {
        return currentModuleData;
    }

    @Override
    public GeoURI getMyLocation() {
        return currentGeoUri;
    }

    /**
     * Returns the same object as getCurrentModuleData.
     */
    @Override
    public EnrichedCallingSharedModuleData getOtherPosition() {
        return currentModuleData;
    }

    /**
     * Returns the same value as getMyLocation.
     */
    @Override
    public GeoURI getGeoUri() {
        return currentGeoUri;
    }

    /**
     * Without a loaded account this listens for account updates and subscribes nothing. Sketch
     * events depend on isLastSeenActive and map events on isNoAuthRequired. Each group is
     * subscribed only when all four of its handles are null, so repeated calls do not subscribe it
     * twice.
     */
    public void subscribeEvents() {
        Account account2 = getCurrentAccount();
        if (account2 == null || !account2.isLoaded()) {
            AccountManager.getInstance().addAccountListener(this);
            return;
        }
        // Registering on this path too keeps the manager told about later account changes after a
        // successful subscribe.
        AccountManager.getInstance().addAccountListener(this);

        EnrichedCallingAPI enrichedCallingAPI = account2.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }

        if (AccountManager.getInstance().getConfigurationCache().isLastSeenActive()) {
            if (sharedSketchStateSubscription == null &&
                    incomingSharedSketchSubscription == null &&
                    incomingSketchActionsSubscription == null &&
                    sketchActionsStateSubscription == null) {

                sharedSketchStateSubscription = enrichedCallingAPI.subscribeSharedSketchStateChangeEvent(this);
                incomingSharedSketchSubscription = enrichedCallingAPI.subscribeIncomingSharedSketchEvent(this);
                incomingSketchActionsSubscription = enrichedCallingAPI.subscribeIncomingSharedSketchActionsEvent(this);
                sketchActionsStateSubscription = enrichedCallingAPI.subscribeSharedSketchActionsStateChangeEvent(this);

            }
        }

        if (AccountManager.getInstance().getConfigurationCache().isNoAuthRequired()) {
            if (sharedMapStateSubscription == null &&
                    incomingSharedMapSubscription == null &&
                    incomingMapActionsSubscription == null &&
                    mapActionsStateSubscription == null) {

                sharedMapStateSubscription = enrichedCallingAPI.subscribeSharedMapStateChangeEvent(this);
                incomingSharedMapSubscription = enrichedCallingAPI.subscribeIncomingSharedMapEvent(this);
                incomingMapActionsSubscription = enrichedCallingAPI.subscribeIncomingSharedMapActionsEvent(this);
                mapActionsStateSubscription = enrichedCallingAPI.subscribeSharedMapActionsStateChangeEvent(this);

            }
        }

        // The config listener and the call-state callback are registered on every call that
        // reaches this point, even when both event groups were already subscribed.
        registerConfigListener();

        // Uses the account's own CallAPI here. unsubscribeEvents gets its CallAPI through
        // AccountApiProvider instead.
        CallAPI callAPI = account2.getCallApi();
        if (callAPI != null) {
            callAPI.subscribeCallStateEvent(this);
        }
    }

    /**
     * Releases all eight handles in one call and sets them to null, so the next subscribeEvents
     * sees both groups as unsubscribed. The account listener stays registered.
     */
    public void unsubscribeEvents() {

        EventUnsubscriber.unsubscribeConversation(null, sharedSketchStateSubscription, incomingSharedSketchSubscription, incomingSketchActionsSubscription, sketchActionsStateSubscription, sharedMapStateSubscription, incomingSharedMapSubscription, incomingMapActionsSubscription, mapActionsStateSubscription);
        sharedSketchStateSubscription = null;
        incomingSharedSketchSubscription = null;
        incomingSketchActionsSubscription = null;
        sketchActionsStateSubscription = null;
        sharedMapStateSubscription = null;
        incomingSharedMapSubscription = null;
        incomingMapActionsSubscription = null;
        mapActionsStateSubscription = null;

        unregisterConfigListener();

        CallAPI callAPI = AccountApiProvider.getCallApi();
        if (callAPI != null) {
            callAPI.unsubscribeCallStateEvent(this);
        }
    }

    private void registerConfigListener() {
        AccountConfigProvider accountConfigProvider = AccountManager.getInstance().getAccountConfigProvider();
        if (accountConfigProvider != null) {
            accountConfigProvider.addConfigListener(this);
        }
    }

    private void unregisterConfigListener() {
        AccountConfigProvider accountConfigProvider = AccountManager.getInstance().getAccountConfigProvider();
        if (accountConfigProvider != null) {
            accountConfigProvider.removeConfigListener(this);
        }
    }

    @Override
    public void onCallStateEvent(Call call) {
        // Acts only while a session exists. A connected call on local or remote hold falls through
        // to the disconnected case; any other connected call is ignored.
        if (currentModuleData == null) {
            return;
        }

        switch (call.getState()) {
            case STATE_CONNECTED:
                // a connected call only ends the sessions while it is on hold
                if (call.getAudioStatus() != Call.MediaStatus.MEDIASTATUS_LOCAL_HOLD
                        && call.getAudioStatus() != Call.MediaStatus.MEDIASTATUS_REMOTE_HOLD) {
                    break;
                }
            case STATE_DISCONNECTED:
                // Only a call with the session's peer ends the session. Its notification and
                // background dialog are removed, then cancelAllSessions closes and ends it.
                // Example: with a session to peer A, a hold on a call with peer B changes nothing.
                if (UriUtils.isEqualUri(call.getPeer(), currentModuleData.getPeer())) {
                    SharedSketchAndMapNotifications.cancelSharedNotification(currentModuleData.getPeer());

                    DialogManager.get().removeDialogById("Shared Sketch Background");

                    cancelAllSessions();
                }
                break;
            default:
                //do nothing
                break;
        }
    }

    /**
     * Listeners receive onSharedMapRemoved after every state change, including the pending and
     * active states.
     */
    @Override
    public void onSharedMapStateChanged(EnrichedCallingSharedMap enrichedCallingSharedMap) {
        UiLog.debug(TAG, "onSharedMapStateChanged | enrichedCallingSharedMap=" + enrichedCallingSharedMap);

        switch (enrichedCallingSharedMap.getState()) {
            // A pending session becomes the current one, and only an incoming session gets a
            // notification.
            case STATE_PENDING_ACCEPT:
                currentModuleData = enrichedCallingSharedMap;
                if (enrichedCallingSharedMap.isIncoming()) {
                    SharedSketchAndMapNotifications.createSharedMapNotification(enrichedCallingSharedMap.getPeer());
                }
                break;
            // An active session starts with an empty action record. An incoming map with no own
            // location yet requests one through SendPositionLocationListener.
            case STATE_ACTIVE:
                currentModuleData = enrichedCallingSharedMap;
                pendingActions.clear();
                if (enrichedCallingSharedMap.isIncoming() && (currentGeoUri == null)) {
                    requestLocationUpdate();
                }
                break;
            // Every ending state loads the session's data through MapDataLoadedCallback. The
            // shared state is cleared only when the ended session equals the current one, so an
            // older session ending does not wipe a newer one. These cases then fall into default.
            case STATE_CLOSING:
            case STATE_CLOSED:
            case STATE_CANCELLED:
            case STATE_FAILED:
                EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
                enrichedCallingAPI.loadSharedMap(new MapDataLoadedCallback(this), enrichedCallingSharedMap.getId());
                if (enrichedCallingSharedMap.equals(currentModuleData)) {
                    pendingActions.clear();
                    currentModuleData = null;
                    currentGeoUri = null;
                }
            // Reached by the ending states and by every unlisted state, such as idle or
            // connecting. Each of them cancels the peer's notification.
            default:
                SharedSketchAndMapNotifications.cancelSharedNotification(enrichedCallingSharedMap.getPeer());
                break;
        }

        for (SharedMapListener observer : sharedMapListeners) {
            observer.onSharedMapRemoved(enrichedCallingSharedMap);
        }
    }

    @Override
    public void onIncomingSharedMap(EnrichedCallingSharedMap enrichedCallingSharedMap) {
        UiLog.debug(TAG, "onIncomingSharedMap | enrichedCallingSharedMap=" + DebugStrings.enrichedCallingDataToString(enrichedCallingSharedMap));

        // While an outgoing session is still idle, connecting or pending, an incoming map does not
        // replace it. Instead it is handed to CancelSessionsTask on the task executor.
        if (hasPendingOutgoingSession()) {
            UiLog.debug(TAG, "onIncomingSharedMap | pending session found, cancel all sessions");
            postSessionUpdate(enrichedCallingSharedMap);
        } else {
            // The invite becomes the current session before the video check, because
            // rejectSharedMap needs currentModuleData to find the id and then clears it again.
            currentModuleData = enrichedCallingSharedMap;
            pendingActions.clear();
            currentGeoUri = null;
            if (isVideoCallOngoing(enrichedCallingSharedMap.getPeer())) {
                UiLog.debug(TAG, "onIncomingSharedMap | Video call ongoing, rejecting shared map invite");
                rejectSharedMap();
            } else {
                for (SharedMapListener listener : sharedMapListeners) {
                    listener.onSharedMapAdded(enrichedCallingSharedMap);
                }

                SharedSketchAndMapNotifications.createSharedMapNotification(enrichedCallingSharedMap.getPeer());
            }
        }
    }

    /**
     * Passes the sending state of map actions unchanged to each map action listener's
     * onActionsAdded. pendingActions is not touched.
     */
    @Override
    public void onSharedMapActionsStateChanged(URI uri, List<EnrichedCallingSharedModuleAction> enrichedCallingSharedModuleActions) {
        UiLog.debug(TAG, "onSharedMapActionsStateChanged | uri=" + uri);
        for (EnrichedActionsListener listener : mapActionListeners) {
            listener.onActionsAdded(uri, enrichedCallingSharedModuleActions);
        }
    }

    /**
     * Received map actions are recorded with the same type filter as sent ones before listeners
     * get onActionsRemoved. Because recording comes first, a listener that calls getActions
     * already sees them.
     */
    @Override
    public void onIncomingSharedMapActions(URI uri, List<EnrichedCallingSharedModuleAction> enrichedCallingSharedModuleActions) {
        UiLog.debug(TAG, "onIncomingSharedMapActions | uri=" + uri);
        for (EnrichedCallingSharedModuleAction action : enrichedCallingSharedModuleActions) {
            recordPendingAction(action);
        }
        for (EnrichedActionsListener listener : mapActionListeners) {
            listener.onActionsRemoved(uri, enrichedCallingSharedModuleActions);
        }
    }

    @Override
    public void onSharedSketchStateChanged(EnrichedCallingSharedSketch enrichedCallingSharedSketch) {
        UiLog.debug(TAG, "onSharedSketchStateChanged | enrichedCallingSharedSketch=" + DebugStrings.enrichedCallingDataToString(enrichedCallingSharedSketch));
        switch (enrichedCallingSharedSketch.getState()) {
            case STATE_PENDING_ACCEPT:
                currentModuleData = enrichedCallingSharedSketch;
                if (enrichedCallingSharedSketch.isIncoming()) {
                    SharedSketchAndMapNotifications.createSharedSketchNotification(enrichedCallingSharedSketch.getPeer());
                }
                break;
            // Unlike the map case, an active sketch also clears currentGeoUri and requests no
            // location.
            case STATE_ACTIVE:
                currentModuleData = enrichedCallingSharedSketch;
                pendingActions.clear();
                currentGeoUri = null;
                break;
            // Handles endings like the map case, but through loadSharedSketch and
            // SketchDataLoadedCallback. The default case below also removes the background dialog.
            case STATE_CLOSING:
            case STATE_CLOSED:
            case STATE_CANCELLED:
            case STATE_FAILED:
                EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
                enrichedCallingAPI.loadSharedSketch(new SketchDataLoadedCallback(this), enrichedCallingSharedSketch.getId());
                if (enrichedCallingSharedSketch.equals(currentModuleData)) {
                    pendingActions.clear();
                    currentModuleData = null;
                    currentGeoUri = null;
                }
            default:
                SharedSketchAndMapNotifications.cancelSharedNotification(enrichedCallingSharedSketch.getPeer());
                DialogManager.get().removeDialogById("Shared Sketch Background");
                break;
        }

        for (SharedSketchListener observer : sharedSketchListeners) {
            observer.onSharedSketchRemoved(enrichedCallingSharedSketch);
        }
    }

    /**
     * Same flow as onIncomingSharedMap, for sketches. A pending outgoing session sends the invite
     * to CancelSessionsTask. Otherwise the invite becomes current and is either rejected during a
     * video call with its peer, or announced to listeners and by a notification.
     */
    @Override
    public void onIncomingSharedSketch(EnrichedCallingSharedSketch enrichedCallingSharedSketch) {
        UiLog.debug(TAG, "onIncomingSharedSketch | enrichedCallingSharedSketch=" + DebugStrings.enrichedCallingDataToString(enrichedCallingSharedSketch));

        if (hasPendingOutgoingSession()) {
            UiLog.debug(TAG, "onIncomingSharedSketch | pending session found, cancel all sessions");
            postSessionUpdate(enrichedCallingSharedSketch);
        } else {
            currentModuleData = enrichedCallingSharedSketch;
            pendingActions.clear();
            currentGeoUri = null;
            if (isVideoCallOngoing(enrichedCallingSharedSketch.getPeer())) {
                UiLog.debug(TAG, "onIncomingSharedSketch | Video call ongoing, rejecting shared sketch invite");
                rejectSharedSketch();
            } else {
                for (SharedSketchListener listener : sharedSketchListeners) {
                    listener.onSharedSketchAdded(enrichedCallingSharedSketch);
                }

                SharedSketchAndMapNotifications.createSharedSketchNotification(enrichedCallingSharedSketch.getPeer());
            }
        }
    }

    /**
     * Passes the sketch action state to each listener's onActionsLoaded without recording
     * anything.
     */
    @Override
    public void onSharedSketchActionsStateChanged(URI uri, List<EnrichedCallingSharedModuleAction> enrichedCallingSharedModuleActions) {
        UiLog.debug(TAG, "onSharedSketchActionsStateChanged | uri=" + uri);
        for (SharedModuleActionsListener listener : sketchActionListeners) {
            listener.onActionsLoaded(uri, enrichedCallingSharedModuleActions);
        }

    }

    /**
     * Each received sketch action is recorded, filtered by type, before listeners get
     * onActionsUpdated with the whole list.
     */
    @Override
    public void onIncomingSharedSketchActions(URI uri, List<EnrichedCallingSharedModuleAction> enrichedCallingSharedModuleActions) {
        UiLog.debug(TAG, "onIncomingSharedSketchActions |  uri=" + uri);
        for (EnrichedCallingSharedModuleAction sharedModuleAction : enrichedCallingSharedModuleActions) {
            recordPendingAction(sharedModuleAction);
        }

        for (SharedModuleActionsListener listener : sketchActionListeners) {
            listener.onActionsUpdated(uri, enrichedCallingSharedModuleActions);
        }
    }

    /**
     * Only an account whose type is 0 triggers a subscribe. subscribeEvents itself keeps either
     * event group from being subscribed twice.
     */
    @Override
    public void onAccountChanged(Account account) {
        if (account != null && account.getType() == 0) {
            subscribeEvents();
        }
    }

    /**
     * Resubscribes from scratch, so a group whose feature flag changed is added or dropped. The
     * configuration, error flag and account arguments are not used.
     */
    @Override
    public void onConfigChanged(Configuration configuration, boolean dataAccessError, Account account) {
        UiLog.debug(TAG, "onConfigurationUpdated | Config received");

        unsubscribeEvents();
        subscribeEvents();
    }

    /**
     * Each request uses a new finder, passed to SendPositionLocationListener together with this
     * manager.
     */
    private void requestLocationUpdate() {
        final CurrentLocationFinder currentLocationFinder = new CurrentLocationFinder();
        currentLocationFinder.connect(new SendPositionLocationListener(this, currentLocationFinder));
    }

    private Account getCurrentAccount() {
        return AccountManager.getInstance().getCurrentAccount();
    }

    /**
     * True only for an outgoing current session in the idle, connecting or pending-accept state.
     * An incoming session, a later state or no session gives false, and an unknown state is also
     * logged. Example: an outgoing sketch in STATE_CONNECTING causes an incoming map invite to be
     * deferred.
     */
    private boolean hasPendingOutgoingSession() {
        UiLog.debug(TAG, "hasPendingOutgoingSession | check for pending outgoing sessions | mCurrentSharedModuleData=" + DebugStrings.enrichedCallingDataToString(currentModuleData));

        if (currentModuleData != null && !currentModuleData.isIncoming()) {
            EnrichedCallingSharedModuleData.State moduleDataState = currentModuleData.getState();
            switch (moduleDataState) {
                case STATE_IDLE:
                case STATE_CONNECTING:
                case STATE_PENDING_ACCEPT:
                    return true;

                case STATE_CONNECTED:
                case STATE_ACTIVE:
                case STATE_CLOSING:
                case STATE_CLOSED:
                case STATE_CANCELLED:
                case STATE_FAILED:
                    break;

                default:
                    UiLog.errorMessage(TAG, "hasPendingOutgoingSession | Invalid share state found. | state=" + moduleDataState);
                    break;
            }
        }

        return false;
    }

    /**
     * Without an API, the incoming session is dropped with no further action. Otherwise
     * CancelSessionsTask receives this manager, the API and the new session, and is run through
     * TaskExecutors.launchSafelyTask.
     */
    private void postSessionUpdate(EnrichedCallingSharedModuleData sharedModuleData) {
        EnrichedCallingAPI enrichedCallingAPI = AccountApiProvider.getEnrichedCallingApi();
        if (enrichedCallingAPI == null) {
            return;
        }

        TaskExecutors.launchSafelyTask(new CancelSessionsTask(this, enrichedCallingAPI, sharedModuleData));

    }

    /**
     * Version, close, unknown and redo actions are never stored. Every other type is appended in
     * arrival order, duplicates included. A null action throws at getType.
     */
    private void recordPendingAction(EnrichedCallingSharedModuleAction sharedModuleAction) {
        if (sharedModuleAction.getType() != EnrichedCallingSharedModuleAction.Type.TYPE_VERSION
                && sharedModuleAction.getType() != EnrichedCallingSharedModuleAction.Type.TYPE_CLOSE
                && sharedModuleAction.getType() != EnrichedCallingSharedModuleAction.Type.TYPE_UNKNOWN
                && sharedModuleAction.getType() != EnrichedCallingSharedModuleAction.Type.TYPE_REDO) {
            pendingActions.add(sharedModuleAction);
        }
    }

    /**
     * A call counts only if CallsManager has one for that peer and it is a video call. No call
     * means false.
     */
    private boolean isVideoCallOngoing(URI peer) {
        final CallInfo call = CallsManager.getInstance().getCall(peer);
        return call != null && call.isVideoCall();
    }

}
