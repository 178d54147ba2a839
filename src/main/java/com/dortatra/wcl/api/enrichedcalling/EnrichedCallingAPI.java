package com.dortatra.wcl.api.enrichedcalling;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashMap;
import java.util.List;

/**
 * Interface to manage and operate the EnrichedCalling API.
 *
 * <p>The API covers the following modules:</p>
 * <ul>
 *     <li>Call Composer (EnrichedCallingCallComposer)</li>
 *     <li>Post Call (EnrichedCallingPostCall)</li>
 *     <li>Shared Map (EnrichedCallingSharedMap)</li>
 *     <li>Shared Sketch (EnrichedCallingSharedSketch)</li>
 * </ul>
 *
 * <p>The following callbacks are available for each of those modules:</p>
 * <ul>
 *     <li>Incoming Event callback (e.g. EventIncomingCallComposerCallback, EventIncomingPostCallCallback,
 *     EventIncomingSharedMapCallback and EventIncomingSharedSketchCallback)</li>
 *     <li>State Change Event callback (e.g. EventCallComposerStateChangeCallback,
 *     EventPostCallStateChangeCallback, EventSharedMapStateChangeCallback and
 *     EventSharedSketchStateChangeCallback)</li>
 * </ul>
 *
 * <p>The Shared Map and Shared Sketch modules additionally work with actions
 * (EnrichedCallingSharedModuleAction):</p>
 * <ul>
 *     <li>Incoming Action Event callback (e.g. EventIncomingSharedMapActionsCallback and
 *     EventIncomingSharedSketchActionsCallback)</li>
 *     <li>State Change Action Event callback (e.g. EventSharedMapActionsStateChangeCallback and
 *     EventSharedSketchActionsStateChangeCallback)</li>
 * </ul>
 *
 * @see com.dortatra.wcl.api.enrichedcalling.callcomposer
 * @see com.dortatra.wcl.api.enrichedcalling.postcall
 * @see com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap
 * @see com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch
 */
public class EnrichedCallingAPI {

    // Subscribed callbacks mapped to their native subscriber keys
    private static final HashMap<EventCallComposerStateChangeCallback, Long>           sCallComposerStateChangedCallbacks     = new HashMap<>();
    /**
     * Each map also serves as the lock for its own subscribe and unsubscribe pair, so different
     * event types never block each other. Keys are matched with equals and hashCode, so a callback
     * that doesn't override equals, such as a lambda, is matched only by identity. Unsubscribing
     * needs the same instance that was subscribed.
     */
    private static final HashMap<EventCallComposerFileStateChangeCallback, Long>       sCallComposerFileStateChangedCallbacks = new HashMap<>();
    private static final HashMap<EventIncomingCallComposerCallback, Long>              sIncomingCallComposerCallbacks         = new HashMap<>();
    private static final HashMap<EventIncomingPostCallCallback, Long>                  sIncomingPostCallCallbacks      = new HashMap<>();
    private static final HashMap<EventPostCallStateChangeCallback, Long>               sPostCallStateChangedCallbacks  = new HashMap<>();
    private static final HashMap<EventIncomingSharedMapCallback, Long>                 sIncomingSharedMapCallbacks     = new HashMap<>();
    private static final HashMap<EventSharedMapStateChangeCallback, Long>              sSharedMapStateChangeCallbacks  = new HashMap<>();
    private static final HashMap<EventIncomingSharedMapActionsCallback, Long>          sIncomingSharedMapActionsCallbacks    = new HashMap<>();
    private static final HashMap<EventSharedMapActionsStateChangeCallback, Long>       sSharedMapActionsStateChangeCallbacks = new HashMap<>();
    private static final HashMap<EventIncomingSharedSketchCallback, Long>              sIncomingSharedSketchCallbacks        = new HashMap<>();
    private static final HashMap<EventSharedSketchStateChangeCallback, Long>           sSharedSketchStateChangeCallbacks     = new HashMap<>();
    private static final HashMap<EventIncomingSharedSketchActionsCallback, Long>       sIncomingSharedSketchActionsCallbacks    = new HashMap<>();
    private static final HashMap<EventSharedSketchActionsStateChangeCallback, Long>    sSharedSketchActionsStateChangeCallbacks = new HashMap<>();

    /**
     * Interface declaration for a callback to be invoked when the data of a startSharedMap or
     * startSharedSketch operation has been stored.
     *
     */
    public interface SharedModuleDataStoredCallback {
        /**
         * Callback method invoked when the data of a startSharedMap or startSharedSketch
         * operation has been stored.
         *
         * @param dataList the stored shared module data.
         */
        void onSharedModuleDataStored(EnrichedCallingSharedModuleData dataList);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onCallComposerStateChanged event.
     *
     */
    public interface EventCallComposerStateChangeCallback {
        /**
         * Callback method invoked when a Call Composer has changed state.
         *
         * @param callComposer the call composer that has changed state.
         * @param transferInfo the transfer information of the file
         *                           associated with the call composer.
         */
        void onCallComposerStateChanged(EnrichedCallingCallComposer callComposer,
                                        FileTransferInfo transferInfo);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onCallComposerFileStateChanged event.
     *
     */
    public interface EventCallComposerFileStateChangeCallback {
        /**
         * Callback method invoked when the state of a Call Composer's file has changed.
         *
         * @param transferInfo the file transfer information of the call composer's file
         */
        void onCallComposerFileStateChanged(FileTransferInfo transferInfo);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onIncomingCallComposer event.
     *
     */
    public interface EventIncomingCallComposerCallback {
        /**
         * Callback method invoked when an incoming Call Composer is received.
         *
         * @param callComposer the incoming call composer.
         * @param transferInfo transfer information of the file
         *                            associated with the call composer.
         */
        void onIncomingCallComposer(EnrichedCallingCallComposer callComposer,
                                    FileTransferInfo transferInfo);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a onPostCallStored
     * event.
     *
     */
    public interface PostCallStoredCallback {
        /**
         * Callback method invoked when the Post Call of a sendTextReason or sendVoiceNote
         * operation has been stored.
         *
         * @param postCall     the stored post call.
         * @param transferInfo the file transfer information of the file associated
         *                           with the post call.
         */
        void onPostCallStored(EnrichedCallingPostCall postCall,
                              FileTransferInfo transferInfo);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onIncomingPostCall event.
     *
     */
    public interface EventIncomingPostCallCallback {
        /**
         * Callback method invoked when an incoming Post Call (Text Reason or Vocal Message)
         * is received.
         *
         * @param postCall     the incoming post call.
         * @param transferInfo the file transfer information of the file associated
         *                           with the post call.
         */
        void onIncomingPostCall(EnrichedCallingPostCall postCall,
                                FileTransferInfo transferInfo);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onPostCallStateChange event.
     *
     */
    public interface EventPostCallStateChangeCallback {
        /**
         * Callback method invoked when a Post Call has changed state.
         *
         * @param postCall     the post call that has changed state.
         * @param transferInfo the file transfer information of the file associated
         *                           with the post call.
         */
        void onPostCallStateChange(EnrichedCallingPostCall postCall,
                                   FileTransferInfo transferInfo);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onIncomingSharedMap event.
     *
     */
    public interface EventIncomingSharedMapCallback {
        /**
         * Callback method invoked when a new Shared Map operation has started
         * (i.e. operation received from remote part).
         *
         * @param map the incoming shared map.
         */
        void onIncomingSharedMap(EnrichedCallingSharedMap map);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onSharedMapStateChange event.
     *
     */
    public interface EventSharedMapStateChangeCallback {
        /**
         * Callback method invoked when a Shared Map has changed state.
         *
         * @param map the shared map that has changed state.
         */
        void onSharedMapStateChanged(EnrichedCallingSharedMap map);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onIncomingSharedMapActions event.
     *
     */
    public interface EventIncomingSharedMapActionsCallback {
        /**
         * Callback method invoked when a Shared Map on-going operation is being updated,
     * i.e. operation received from the remote party.
         *
         * @param callId the call's UUID associated with the Shared Map operation
     * @param actions a list of actions received from the remote party to be used with the Shared Map operation.
     */
        public void onIncomingSharedMapActions(URI callId, List<EnrichedCallingSharedModuleAction> actions);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onSharedMapActionsStateChange event.
     *
     */
    public interface EventSharedMapActionsStateChangeCallback {
        /**
         * Callback method invoked when the actions of a Shared Map operation have changed state.
     *
         * @param callId the call's UUID associated with the Shared Map operation.
     * @param actions the list of actions to be used with the Shared Map operation.
     */
        public void onSharedMapActionsStateChanged(URI callId, List<EnrichedCallingSharedModuleAction> actions);
    }

    /**
     * Interface declaration for a callback to be invoked when the actions of a sendSharedMapActions
     * operation have been stored.
     *
     */
    public interface SendSharedMapActionsCallback {
        /**
         * Callback method invoked when the actions of a sendSharedMapActions operation have
     * been stored.
     *
         * @param actions the list of actions to be used with the Shared Map operation.
     */
        public void onSharedMapActionsStored(List<EnrichedCallingSharedModuleAction> actions);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onIncomingSharedSketch event.
     *
     */
    public interface EventIncomingSharedSketchCallback {
        /**
         * Callback method invoked when a new Shared Sketch operation has started
     * (i.e. operation received from remote part).
     *
         * @param sketch the incoming shared sketch.
     */
        public void onIncomingSharedSketch(EnrichedCallingSharedSketch sketch);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onSharedSketchStateChange event.
     *
     */
    public interface EventSharedSketchStateChangeCallback {
        /**
         * Callback method invoked when a Shared Sketch has changed state.
         *
         * @param sketch the shared sketch that has changed state.
     */
        public void onSharedSketchStateChanged(EnrichedCallingSharedSketch sketch);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onIncomingSharedSketchActions event.
     */
    public interface EventIncomingSharedSketchActionsCallback {
        /**
         * Callback method invoked when a Shared Sketch on-going operation is being updated,
     * i.e. operation received from the remote party.
     *
         * @param callId the call's UUID associated with the Shared Sketch operation
     * @param actions the list of actions to be used with the Shared Sketch operation.
     */
        public void onIncomingSharedSketchActions(URI callId, List<EnrichedCallingSharedModuleAction> actions);
    }

    /**
     * Interface declaration for a callback to be invoked when the API receive a
     * onSharedSketchActionsStateChange event.
     *
     */
    public interface EventSharedSketchActionsStateChangeCallback {
        /**
         * Callback method invoked when the actions of a Shared Sketch operation have changed state.
     *
         * @param callId the call's UUID associated with the Shared Sketch operation
     * @param actions the list of actions to be used with the Shared Sketch operation.
     */
        public void onSharedSketchActionsStateChanged(URI callId, List<EnrichedCallingSharedModuleAction> actions);
    }

    /**
     * Interface declaration for a callback to be invoked when the actions of a sendSharedSketchActions
     * operation have been stored.
     *
     */
    public interface SendSharedSketchActionsCallback {
        /**
         * Callback method invoked when the actions of a sendSharedSketchActions operation have
     * been stored.
     *
         * @param actions the list of actions to be used with the Shared Sketch operation.
     */
        public void onSharedSketchActionsStored(List<EnrichedCallingSharedModuleAction> actions);
    }

    //------------------------------------------------------------------------------
    //region < Shared Module >
    //------------------------------------------------------------------------------
    /**
     * Call when a Shared Map session should be started for the active call with the given call id.
     *
     * @param callId        the call's UUID
     * @param initialMapZoom the initial location of the map
     */
    @Deprecated
    public static void startSharedMap(URI callId, GeoURI initialMapZoom) {
        // Passes a null callback, so this path never asks for the stored notification. Callers
        // that need onSharedModuleDataStored must use the overload that takes a callback.
        startSharedMap(null, callId, initialMapZoom);
    }

    /**
     * Call when a Shared Map session should be started for the active call with the given call id.
     * On success {@link SharedModuleDataStoredCallback#onSharedModuleDataStored(EnrichedCallingSharedModuleData)}
     * is invoked.
     *
     * @param callback      callback to be invoked when the SharedMap data is stored
     * @param callId        the call's UUID
     * @param initialMapZoom the initial location of the map
     */
    public static native void startSharedMap(SharedModuleDataStoredCallback callback,
                                             URI callId,
                                             GeoURI initialMapZoom);

    /**
     * accept Shared Map session for the active call with the given call id.
     *
     * @param callId        the call id
     */
    public static native void acceptSharedMap(int callId);

    /**
     * stop Shared Map session for the active call with the given call id.
     *
     * @param callId        the call id
     */
    public static native void stopSharedMap(int callId);

    /**
     * reject Shared Map session for the active call with the given call id.
     *
     * @param callId        the call id
     */
    public static native void rejectSharedMap(int callId);

    /**
     * Used to specify the final rendered image of the Shared Map.
     *
     * @param callId        the call id
     * @param fileStorePath the path of the final snapshot
     */
    public static native void setSharedMapFinalSnapshotPath(int callId, FileStorePath fileStorePath);

    /**
     * Send Shared Map actions for the given call.
     *
     * @param callback      callback to be invoked when the actions are stored
     * @param callId        the call's UUID
     * @param actions       the actions to send
     */
    public static native void sendSharedMapActions(SendSharedMapActionsCallback callback,
                                                   URI callId,
                                                   List<EnrichedCallingSharedModuleAction> actions);

    /**
     * Call when a Shared Sketch session should be started for the active call with the given call id.
     *
     * @param callId        the call's UUID
     */
    @Deprecated
    public static void startSharedSketch(URI callId) {
        // Passes a null callback, the same as the deprecated startSharedMap. Use the two-argument
        // overload to receive onSharedModuleDataStored.
        startSharedSketch(null, callId);
    }

    /**
     * Call when a Shared Sketch session should be started for the active call with the given call id.
     * On success {@link SharedModuleDataStoredCallback#onSharedModuleDataStored(EnrichedCallingSharedModuleData)}
     * is invoked.
     *
     * @param callback      callback to be invoked when the SharedSketch data is stored
     * @param callId        the call's UUID
     */
    public static native void startSharedSketch(SharedModuleDataStoredCallback callback,
                                                URI callId);

    /**
     * accept Shared Sketch session for the active call with the given call id.
     *
     * @param callId        the call id
     */
    public static native void acceptSharedSketch(int callId);

    /**
     * stop Shared Sketch session for the active call with the given call id.
     *
     * @param callId        the call id
     */
    public static native void stopSharedSketch(int callId);

    /**
     * reject Shared Sketch session for the active call with the given call id.
     *
     * @param callId        the call id
     */
    public static native void rejectSharedSketch(int callId);

    /**
     * Used to specify the final rendered image of the Shared Sketch.
     *
     * @param callId        the call id
     * @param fileStorePath the path of the final snapshot
     */
    public static native void setSharedSketchFinalSnapshotPath(int callId, FileStorePath fileStorePath);

    /**
     * Send Shared Sketch actions for the given call.
     *
     * @param callback      callback to be invoked when the actions are stored
     * @param callId        the call's UUID
     * @param actions       the actions to send
     */
    public static native void sendSharedSketchActions(SendSharedSketchActionsCallback callback,
                                                      URI callId,
                                                      List<EnrichedCallingSharedModuleAction> actions);
    //------------------------------------------------------------------------------
    //endregion </ Shared Module >
    //------------------------------------------------------------------------------

    //------------------------------------------------------------------------------
    //region < Call Composer >
    //------------------------------------------------------------------------------
    /**
     * API to allow the application to send through the stack the info of a future Call Composer operation.
     *
     * @param callId        the call's UUID
     * @param file          the Call Composer file
     * @param overwrite     true to replace an older selected file by the current one
     * @param delayInMs     the delay; -1 when not set
     */
    public static native void sendLateCallComposerInfo(URI callId, String file, boolean overwrite, int delayInMs);

    /**
     * API to allow the application to send through the stack the info of a future Call Composer operation,
     * without a delay (-1).
     *
     * @param callId        the call's UUID.
     * @param file          the Call Composer file.
     * @param overwrite     true to replace an older selected file by the current one.
     */
    public static void sendLateCallComposerInfo(URI callId, String file, boolean overwrite) {
        // -1 is the documented "delay not set" value for delayInMs. Any other value is taken as a
        // real delay, so this sentinel must stay in step with the native overload.
        sendLateCallComposerInfo(callId, file, overwrite, -1);
    }

    /**
     * API to allow the application to send through the stack the info of a future Call Composer operation,
     * without overwriting an older selected file.
     *
     * @param callId        the call's UUID.
     * @param file          the Call Composer file.
     * @param delayInMs     the delay.
     */
    public static void sendLateCallComposerInfo(URI callId, String file, int delayInMs) {
        // overwrite is false here, so an older selected file is kept rather than replaced by this
        // one.
        sendLateCallComposerInfo(callId, file, false, delayInMs);
    }
    //------------------------------------------------------------------------------
    //endregion < Call Composer >
    //------------------------------------------------------------------------------

    /**
     * Send a text reason associated with the call id. This is an outgoing operation.
     *
     * @param callId         the call's UUID
     * @param textReason     the text reason to be sent.
     */
    @Deprecated
    public static void sendTextReason(URI callId, String textReason) {
        // The callback is null, so no PostCallStoredCallback is given for text reasons sent
        // through this overload.
        sendTextReason(null, callId, textReason);
    }

    /**
     * Send a text reason associated with the call id. This is an outgoing operation.
     * <p>
     * On success {@link PostCallStoredCallback#onPostCallStored(EnrichedCallingPostCall, FileTransferInfo)}
     * is invoked.
     *
     * @param callback       callback to be invoked when the Post Call is stored
     * @param callId         the call's UUID
     * @param textReason     the text reason to be sent.
     */
    public static native void sendTextReason(PostCallStoredCallback callback, URI callId, String textReason);

    /**
     * Send a voice note (i.e. a vocal message file) associated with the call id, without a duration (-1).
     *
     * @param callId		the call's UUID
     * @param fileId        the id of the vocal message's file.
     */
    @Deprecated
    public static void sendVoiceNote(URI callId, int fileId) {
        // -1L is the "no duration" value, the same one the callback overload uses. This call then
        // goes through the deprecated three-argument overload, which ends up with a null callback.
        sendVoiceNote(callId, fileId, -1L);
    }

    /**
     * Send a voice note (i.e. a vocal message file) associated with the call id.
     *
     * @param callId		the call's UUID
     * @param fileId        the id of the vocal message's file
     * @param duration      duration of the voice message
     */
    @Deprecated
    public static void sendVoiceNote(URI callId, int fileId, long duration) {
        // Passes a null callback to the native call, so the caller never gets onPostCallStored
        // from this path.
        sendVoiceNote(null, callId, fileId, duration);
    }

    /**
     * Send a voice note (i.e. a vocal message file) associated with the call id, without a duration (-1).
     * <p>
     * On success {@link PostCallStoredCallback#onPostCallStored(EnrichedCallingPostCall, FileTransferInfo)}
     * is invoked.
     *
     * @param callback      callback to be invoked when the Post Call is stored
     * @param callId        the call's UUID
     * @param fileId        the id of the vocal message's file.
     */
    public static void sendVoiceNote(PostCallStoredCallback callback, URI callId, int fileId) {
        // Uses the same -1L "no duration" value as the deprecated overload, but keeps the caller's
        // callback.
        sendVoiceNote(callback, callId, fileId, -1L);
    }

    /**
     * Send a voice note (i.e. a vocal message file) associated with the call id.
     * <p>
     * On success {@link PostCallStoredCallback#onPostCallStored(EnrichedCallingPostCall, FileTransferInfo)}
     * is invoked.
     *
     * @param callback      callback to be invoked when the Post Call is stored
     * @param callId        the call's UUID
     * @param fileId        the id of the vocal message's file.
     * @param duration      duration of the voice message
     */
    public static native void sendVoiceNote(PostCallStoredCallback callback, URI callId, int fileId, long duration);

    /**
     * Mark the Post Call with the given id as displayed.
     *
     * @param postCallId    the post call id.
     */
    public static native void setPostCallDisplayed(int postCallId);

    //------------------------------------------------------------------------------
    //region < Call Composer >
    //------------------------------------------------------------------------------
    /**
     * Send a call composer file for the given call id.
     *
     * @param callId        the call's UUID.
     * @param fileId        file id.
     */
    public static native void sendCallComposerFile(URI callId, int fileId);

    /**
     * Send the call composer info.
     *
     * @param callComposer info to send.
     */
    public static native void sendCallComposerInfo(EnrichedCallingCallComposer callComposer);

    /**
     * Mark the Call Composer with the given id as displayed.
     *
     * @param callComposerId the call composer id.
     */
    public static native void setCallComposerDisplayed(int callComposerId);
    //------------------------------------------------------------------------------
    //endregion < Call Composer >
    //------------------------------------------------------------------------------

    //region <Subscribers&Unsubscribers>
    /**
     * Subscribe the given callback to Call Composer state change events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventCallComposerStateChangeCallback}
     */
    public static void subscribeCallComposerStateChangedEvent(final EventCallComposerStateChangeCallback callback) {
        // The lock spans the check, the native subscribe and the put. If two threads subscribed
        // the same callback without it, both could register natively, and the second put would
        // overwrite the first key. That native subscription could then never be released.
        synchronized (sCallComposerStateChangedCallbacks) {
            // Subscribing an already present callback does nothing. It doesn't register twice
            // natively, and the stored key isn't replaced. A null callback is also accepted as a
            // HashMap key, so it passes this check the first time.
            if (!sCallComposerStateChangedCallbacks.containsKey(callback)) {
                // The native layer hands back the subscriber key. This is the only source of the
                // value that unsubscribe later passes back to it.
                final Long subscriberKey = jniSubscribeCallComposerStateChangedEvent(callback);
                // The primitive long is boxed on the way in, so a stored value is never null. A
                // null from get or remove therefore always means "not subscribed".
                sCallComposerStateChangedCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to Call Composer file state change events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventCallComposerFileStateChangeCallback}
     */
    public static void subscribeCallComposerFileStateChangedEvent(final EventCallComposerFileStateChangeCallback callback) {
        // The same pattern as Call Composer state changes: one native registration per distinct
        // callback, with its key kept for the unsubscribe call.
        synchronized (sCallComposerFileStateChangedCallbacks) {
            if (!sCallComposerFileStateChangedCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeCallComposerFileStateChangedEvent(callback);
                sCallComposerFileStateChangedCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to incoming Call Composer events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventIncomingCallComposerCallback}
     */
    public static void subscribeIncomingCallComposerEvent(final EventIncomingCallComposerCallback callback) {
        // The same subscribe pattern. A repeated subscription of an equal callback is ignored
        // while it is still in the map.
        synchronized (sIncomingCallComposerCallbacks) {
            if (!sIncomingCallComposerCallbacks.containsKey(callback)) {
                final Long subscriptionKey = jniSubscribeIncomingCallComposerEvent(callback);
                sIncomingCallComposerCallbacks.put(callback, subscriptionKey);
            }
        }
    }

    /**
     * Subscribe the given callback to incoming Post Call events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventIncomingPostCallCallback}
     */
    public static void subscribeIncomingPostCallEvent(final EventIncomingPostCallCallback callback) {
        // The same subscribe pattern for incoming Post Call events. Holding the lock while calling
        // into native code keeps the map and the native registrations matched one-to-one.
        synchronized (sIncomingPostCallCallbacks) {
            if (!sIncomingPostCallCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeIncomingPostCallEvent(callback);
                sIncomingPostCallCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to Post Call state change events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventPostCallStateChangeCallback}
     */
    public static void subscribePostCallStateChangedEvent(final EventPostCallStateChangeCallback callback) {
        // The same subscribe pattern. Each callback gets at most one native Post Call state
        // registration at a time.
        synchronized (sPostCallStateChangedCallbacks) {
            if (!sPostCallStateChangedCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribePostCallStateChangedEvent(callback);
                sPostCallStateChangedCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to incoming Shared Map events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventIncomingSharedMapCallback}
     */
    public static void subscribeIncomingSharedMapEvent(final EventIncomingSharedMapCallback callback) {
        // The same subscribe pattern for incoming Shared Map events.
        synchronized (sIncomingSharedMapCallbacks) {
            if (!sIncomingSharedMapCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeIncomingSharedMapEvent(callback);
                sIncomingSharedMapCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to Shared Map state change events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventSharedMapStateChangeCallback}
     */
    public static void subscribeSharedMapStateChangeEvent(final EventSharedMapStateChangeCallback callback) {
        // The same subscribe pattern for Shared Map state changes.
        synchronized (sSharedMapStateChangeCallbacks) {
            if (!sSharedMapStateChangeCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeSharedMapStateChangeEvent(callback);
                sSharedMapStateChangeCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to incoming Shared Map actions events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventIncomingSharedMapActionsCallback}
     */
    public static void subscribeIncomingSharedMapActionsEvent(EventIncomingSharedMapActionsCallback callback) {
        // The same subscribe pattern, although this parameter isn't final. Nothing in the method
        // reassigns it, so the behaviour matches the other subscribe methods.
        synchronized (sIncomingSharedMapActionsCallbacks) {
            if (!sIncomingSharedMapActionsCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeIncomingSharedMapActionsEvent(callback);
                sIncomingSharedMapActionsCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to Shared Map actions state change events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventSharedMapActionsStateChangeCallback}
     */
    public static void subscribeSharedMapActionsStateChangeEvent(EventSharedMapActionsStateChangeCallback callback) {
        // The same subscribe pattern for Shared Map action state changes.
        synchronized (sSharedMapActionsStateChangeCallbacks) {
            if (!sSharedMapActionsStateChangeCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeSharedMapActionsStateChangeEvent(callback);
                sSharedMapActionsStateChangeCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to incoming Shared Sketch events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventIncomingSharedSketchCallback}
     */
    public static void subscribeIncomingSharedSketchEvent(EventIncomingSharedSketchCallback callback) {
        // The same subscribe pattern for incoming Shared Sketch events.
        synchronized (sIncomingSharedSketchCallbacks) {
            if (!sIncomingSharedSketchCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeIncomingSharedSketchEvent(callback);
                sIncomingSharedSketchCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to Shared Sketch state change events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventSharedSketchStateChangeCallback}
     */
    public static void subscribeSharedSketchStateChangeEvent(EventSharedSketchStateChangeCallback callback) {
        // The same subscribe pattern for Shared Sketch state changes.
        synchronized (sSharedSketchStateChangeCallbacks) {
            if (!sSharedSketchStateChangeCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeSharedSketchStateChangeEvent(callback);
                sSharedSketchStateChangeCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to incoming Shared Sketch actions events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventIncomingSharedSketchActionsCallback}
     */
    public static void subscribeIncomingSharedSketchActionsEvent(EventIncomingSharedSketchActionsCallback callback) {
        // The same subscribe pattern for incoming Shared Sketch actions.
        synchronized (sIncomingSharedSketchActionsCallbacks) {
            if (!sIncomingSharedSketchActionsCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeIncomingSharedSketchActionsEvent(callback);
                sIncomingSharedSketchActionsCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Subscribe the given callback to Shared Sketch actions state change events.
     *
     * @param callback The callback we are subscribing to listen to the events fired by the api
     * {@link EventSharedSketchActionsStateChangeCallback}
     */
    public static void subscribeSharedSketchActionsStateChangeEvent(EventSharedSketchActionsStateChangeCallback callback) {
        // The same subscribe pattern for Shared Sketch action state changes.
        synchronized (sSharedSketchActionsStateChangeCallbacks) {
            if (!sSharedSketchActionsStateChangeCallbacks.containsKey(callback)) {
                final Long subscriberKey = jniSubscribeSharedSketchActionsStateChangeEvent(callback);
                sSharedSketchActionsStateChangeCallbacks.put(callback, subscriberKey);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onCallComposerStateChanged.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventCallComposerStateChangeCallback#onCallComposerStateChanged(EnrichedCallingCallComposer, FileTransferInfo)}
     */
    public static void unsubscribeCallComposerStateChangedEvent(EventCallComposerStateChangeCallback callback) {
        // The same lock as subscribeCallComposerStateChangedEvent. Because of it, an unsubscribe
        // can't run between that method's containsKey and put.
        synchronized (sCallComposerStateChangedCallbacks) {
            // The entry is removed before calling native code. A second or concurrent unsubscribe
            // of the same callback then gets null and never releases the key twice.
            Long key = sCallComposerStateChangedCallbacks.remove(callback);
            // An unknown callback, an already removed one or a null one that was never subscribed
            // does nothing and makes no native call.
            if (key != null) {
                // The key is the one returned by jniSubscribeCallComposerStateChangedEvent for
                // this callback. No other value is ever passed here.
                jniUnsubscribeCallComposerStateChangedEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onCallComposerFileStateChanged.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventCallComposerFileStateChangeCallback#onCallComposerFileStateChanged(FileTransferInfo)}
     */
    public static void unsubscribeCallComposerFileStateChangedEvent(EventCallComposerFileStateChangeCallback callback) {
        // The same unsubscribe pattern: remove under the lock, then release the native key only if
        // one was stored.
        synchronized (sCallComposerFileStateChangedCallbacks) {
            Long key = sCallComposerFileStateChangedCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeCallComposerFileStateChangedEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onIncomingCallComposer.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventIncomingCallComposerCallback#onIncomingCallComposer(EnrichedCallingCallComposer, FileTransferInfo)}
     */
    public static void unsubscribeIncomingCallComposerEvent(EventIncomingCallComposerCallback callback) {
        // The same unsubscribe pattern. Unsubscribing without a prior subscribe does nothing.
        synchronized (sIncomingCallComposerCallbacks) {
            Long key = sIncomingCallComposerCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeIncomingCallComposerEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onIncomingPostCall. Based on the value of the
     * param, callback can be EventIncomingPostCallCallback or null, both are fine.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventIncomingPostCallCallback#onIncomingPostCall(EnrichedCallingPostCall, FileTransferInfo)}
     */
    public static void unsubscribeIncomingPostCallEvent(EventIncomingPostCallCallback callback) {
        // With null, remove(null) finds nothing unless null itself was subscribed, so no native
        // call is made. This is what makes null an accepted argument.
        synchronized (sIncomingPostCallCallbacks) {
            Long key = sIncomingPostCallCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeIncomingPostCallEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onPostCallStateChange. Based on the value of the
     * param, callback can be EventPostCallStateChangeCallback or null, both are fine.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventPostCallStateChangeCallback#onPostCallStateChange(EnrichedCallingPostCall, FileTransferInfo)}
     */
    public static void unsubscribePostCallStateChangedEvent(EventPostCallStateChangeCallback callback) {
        // As above, null or an unknown callback leaves both the map and the native side unchanged.
        synchronized (sPostCallStateChangedCallbacks) {
            Long key = sPostCallStateChangedCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribePostCallStateChangedEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onIncomingSharedMap. Based on the
     * value of param, callback can be EventIncomingSharedMapCallback or null.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventIncomingSharedMapCallback#onIncomingSharedMap(EnrichedCallingSharedMap)}
     */
    public static void unsubscribeIncomingSharedMapEvent(EventIncomingSharedMapCallback callback) {
        // The same unsubscribe pattern. Null does nothing unless null was subscribed earlier.
        synchronized (sIncomingSharedMapCallbacks) {
            Long key = sIncomingSharedMapCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeIncomingSharedMapEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onSharedMapStateChange. Based on the value
     * of the param, callback can be EventSharedMapStateChangeCallback or null, both are fine.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventSharedMapStateChangeCallback#onSharedMapStateChanged(EnrichedCallingSharedMap)}
     */
    public static void unsubscribeSharedMapStateChangeEvent(EventSharedMapStateChangeCallback callback) {
        // The same unsubscribe pattern for Shared Map state changes. The native key is released at
        // most once.
        synchronized (sSharedMapStateChangeCallbacks) {
            Long key = sSharedMapStateChangeCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeSharedMapStateChangeEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onIncomingSharedMapActions. Based on the value
     * of the param, callback can be EventIncomingSharedMapActionsCallback or null, both are fine.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventIncomingSharedMapActionsCallback#onIncomingSharedMapActions(URI, List)}
     */
    public static void unsubscribeIncomingSharedMapActionsEvent(EventIncomingSharedMapActionsCallback callback) {
        // The same unsubscribe pattern for incoming Shared Map actions.
        synchronized (sIncomingSharedMapActionsCallbacks) {
            Long key = sIncomingSharedMapActionsCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeIncomingSharedMapActionsEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onSharedMapActionsStateChange. Based on the value
     * of the param, callback can be EventSharedMapActionsStateChangeCallback or null, both are fine.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventSharedMapActionsStateChangeCallback#onSharedMapActionsStateChanged(URI, List)}
     */
    public static void unsubscribeSharedMapActionsStateChangeEvent(EventSharedMapActionsStateChangeCallback callback) {
        // The same unsubscribe pattern for Shared Map action state changes.
        synchronized (sSharedMapActionsStateChangeCallbacks) {
            Long key = sSharedMapActionsStateChangeCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeSharedMapActionsStateChangeEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onIncomingSharedSketch. Based on the
     * value of param, callback can be EventIncomingSharedSketchCallback or null.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventIncomingSharedSketchCallback#onIncomingSharedSketch(EnrichedCallingSharedSketch)}
     */
    public static void unsubscribeIncomingSharedSketchEvent(EventIncomingSharedSketchCallback callback) {
        // The same unsubscribe pattern for incoming Shared Sketch events. Null does nothing unless
        // null was subscribed earlier.
        synchronized (sIncomingSharedSketchCallbacks) {
            Long key = sIncomingSharedSketchCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeIncomingSharedSketchEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onSharedSketchStateChange. Based on the value
     * of the param, callback can be EventSharedSketchStateChangeCallback or null, both are fine.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventSharedSketchStateChangeCallback#onSharedSketchStateChanged(EnrichedCallingSharedSketch)}
     */
    public static void unsubscribeSharedSketchStateChangeEvent(EventSharedSketchStateChangeCallback callback) {
        // The same unsubscribe pattern for Shared Sketch state changes.
        synchronized (sSharedSketchStateChangeCallbacks) {
            Long key = sSharedSketchStateChangeCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeSharedSketchStateChangeEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onIncomingSharedSketchActions. Based on the value
     * of the param, callback can be EventIncomingSharedSketchActionsCallback or null, both are fine.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventIncomingSharedSketchActionsCallback#onIncomingSharedSketchActions(URI, List)}
     */
    public static void unsubscribeIncomingSharedSketchActionsEvent(EventIncomingSharedSketchActionsCallback callback) {
        // The same unsubscribe pattern for incoming Shared Sketch actions.
        synchronized (sIncomingSharedSketchActionsCallbacks) {
            Long key = sIncomingSharedSketchActionsCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeIncomingSharedSketchActionsEvent(key);
            }
        }
    }

    /**
     * Unsubscribe the given callback from the notification onSharedSketchActionsStateChange. Based on the value
     * of the param, callback can be EventSharedSketchActionsStateChangeCallback or null, both are fine.
     *
     * @param callback The callback we are unsubscribing to fired events
     * {@link EventSharedSketchActionsStateChangeCallback#onSharedSketchActionsStateChanged(URI, List)}
     */
    public static void unsubscribeSharedSketchActionsStateChangeEvent(EventSharedSketchActionsStateChangeCallback callback) {
        // The same unsubscribe pattern for Shared Sketch action state changes.
        synchronized (sSharedSketchActionsStateChangeCallbacks) {
            Long key = sSharedSketchActionsStateChangeCallbacks.remove(callback);
            if (key != null) {
                jniUnsubscribeSharedSketchActionsStateChangeEvent(key);
            }
        }
    }
    //endregion <Subscribers&Unsubscribers>

    //region <JNISubscribers&Unsubscribers>
    private native static long jniSubscribeCallComposerStateChangedEvent(EventCallComposerStateChangeCallback callback);

    /**
     * Only called with a key taken out of sCallComposerStateChangedCallbacks, and only once per
     * subscription.
     */
    private native static void jniUnsubscribeCallComposerStateChangedEvent(long subscriberKey);

    /**
     * Returns the subscriber key that subscribeCallComposerFileStateChangedEvent stores for the
     * callback.
     */
    private native static long jniSubscribeCallComposerFileStateChangedEvent(EventCallComposerFileStateChangeCallback callback);

    /**
     * Releases a key stored by the matching subscribe. It is called at most once per key.
     */
    private native static void jniUnsubscribeCallComposerFileStateChangedEvent(long subscriberKey);

    /**
     * Returns the key stored in sIncomingCallComposerCallbacks.
     */
    private native static long jniSubscribeIncomingCallComposerEvent(EventIncomingCallComposerCallback callback);

    /**
     * Takes a key removed from sIncomingCallComposerCallbacks.
     */
    private native static void jniUnsubscribeIncomingCallComposerEvent(long subscriberKey);

    /**
     * Returns the key stored in sIncomingPostCallCallbacks.
     */
    private native static long jniSubscribeIncomingPostCallEvent(EventIncomingPostCallCallback callback);

    /**
     * Takes a key removed from sIncomingPostCallCallbacks.
     */
    private native static void jniUnsubscribeIncomingPostCallEvent(long subscriberKey);

    /**
     * Returns the key stored in sPostCallStateChangedCallbacks.
     */
    private native static long jniSubscribePostCallStateChangedEvent(EventPostCallStateChangeCallback callback);

    /**
     * Takes a key removed from sPostCallStateChangedCallbacks.
     */
    private native static void jniUnsubscribePostCallStateChangedEvent(long subscriberKey);

    /**
     * Returns the key stored in sIncomingSharedMapCallbacks.
     */
    private native static long jniSubscribeIncomingSharedMapEvent(EventIncomingSharedMapCallback callback);

    /**
     * Takes a key removed from sIncomingSharedMapCallbacks.
     */
    private native static void jniUnsubscribeIncomingSharedMapEvent(long subscriberKey);

    /**
     * Returns the key stored in sSharedMapStateChangeCallbacks.
     */
    private native static long jniSubscribeSharedMapStateChangeEvent(EventSharedMapStateChangeCallback callback);

    /**
     * Takes a key removed from sSharedMapStateChangeCallbacks.
     */
    private native static void jniUnsubscribeSharedMapStateChangeEvent(long subscriberKey);

    /**
     * Returns the key stored in sIncomingSharedMapActionsCallbacks.
     */
    private native static long jniSubscribeIncomingSharedMapActionsEvent(EventIncomingSharedMapActionsCallback callback);

    /**
     * Takes a key removed from sIncomingSharedMapActionsCallbacks.
     */
    private native static void jniUnsubscribeIncomingSharedMapActionsEvent(long subscriberKey);

    /**
     * Returns the key stored in sSharedMapActionsStateChangeCallbacks.
     */
    private native static long jniSubscribeSharedMapActionsStateChangeEvent(EventSharedMapActionsStateChangeCallback callback);

    /**
     * Takes a key removed from sSharedMapActionsStateChangeCallbacks.
     */
    private native static void jniUnsubscribeSharedMapActionsStateChangeEvent(long subscriberKey);

    /**
     * Returns the key stored in sIncomingSharedSketchCallbacks.
     */
    private native static long jniSubscribeIncomingSharedSketchEvent(EventIncomingSharedSketchCallback callback);

    /**
     * Takes a key removed from sIncomingSharedSketchCallbacks.
     */
    private native static void jniUnsubscribeIncomingSharedSketchEvent(long subscriberKey);

    /**
     * Returns the key stored in sSharedSketchStateChangeCallbacks.
     */
    private native static long jniSubscribeSharedSketchStateChangeEvent(EventSharedSketchStateChangeCallback callback);

    /**
     * Takes a key removed from sSharedSketchStateChangeCallbacks.
     */
    private native static void jniUnsubscribeSharedSketchStateChangeEvent(long subscriberKey);

    /**
     * Returns the key stored in sIncomingSharedSketchActionsCallbacks.
     */
    private native static long jniSubscribeIncomingSharedSketchActionsEvent(EventIncomingSharedSketchActionsCallback callback);

    /**
     * Takes a key removed from sIncomingSharedSketchActionsCallbacks.
     */
    private native static void jniUnsubscribeIncomingSharedSketchActionsEvent(long subscriberKey);

    /**
     * Returns the key stored in sSharedSketchActionsStateChangeCallbacks.
     */
    private native static long jniSubscribeSharedSketchActionsStateChangeEvent(EventSharedSketchActionsStateChangeCallback callback);

    /**
     * Takes a key removed from sSharedSketchActionsStateChangeCallbacks.
     */
    private native static void jniUnsubscribeSharedSketchActionsStateChangeEvent(long subscriberKey);
    //endregion <JNISubscribers&Unsubscribers>
}
