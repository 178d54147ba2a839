package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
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

import java.util.List;

/**
 * The Enriched Calling API allows clients to send and receive call composer information, post call
 * data, shared sketches and shared maps.
 */
public class EnrichedCallingAPI {
    private COMLib m_comlib;

    /**
     * Package-private, so only classes in com.dortatra.wcl.api create this API.
     */
    EnrichedCallingAPI(final COMLib comlibcore) {
        m_comlib = comlibcore;
    }

    /**
     * Triggered when a {@link EnrichedCallingCallComposer} has details like location info.
     */
    public interface EventIncomingCallComposerCallback {
        /**
         * A new {@link EnrichedCallingCallComposer} has been received from the network.
         *
         * @param callComposer  {@link EnrichedCallingCallComposer} instance.
         * @param fileTransfer  Attached file {@link FileTransferInfo} instance.
         */
        void onIncomingCallComposer(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransfer);
    }

    /**
     * Triggered when state has changed for a file associated to a {@link EnrichedCallingCallComposer}.
     */
    public interface EventCallComposerFileStateChangeCallback {
        /**
         * The stored file in local repository state has been updated.
         *
         * @param fileTransfer  Associated file {@link FileTransferInfo} to the updated {@link EnrichedCallingCallComposer}.
         */
        void onCallComposerFileStateChanged(FileTransferInfo fileTransfer);
    }

    /**
     * Triggered state has changed for a {@link EnrichedCallingCallComposer}.
     */
    public interface EventCallComposerStateChangeCallback {
        /**
         * The stored call composer in local repository state has been updated.
         *
         * @param callComposer  Updated {@link EnrichedCallingCallComposer} instance.
         * @param fileTransfer  Associated file {@link FileTransferInfo} to the updated {@link EnrichedCallingCallComposer}.
         */
        void onCallComposerStateChanged(EnrichedCallingCallComposer callComposer, FileTransferInfo fileTransfer);
    }

    /**
     * Triggered when an incoming {@link EnrichedCallingPostCall} is received.
     */

    public interface EventIncomingPostCallCallback {
        /**
         * A new {@link EnrichedCallingPostCall} has been received from the network
         *
         * @param postCall      {@link EnrichedCallingPostCall} instance.
         * @param fileTransfer  Attached file {@link FileTransferInfo} instance.
         */
        void onIncomingPostCall(EnrichedCallingPostCall postCall, FileTransferInfo fileTransfer);
    }

    /**
     * Triggered when a {@link EnrichedCallingPostCall} is stored.
     */

    public interface PostCallStoredCallback {
        /**
         * A {@link EnrichedCallingPostCall} has been stored in local repository.
         *
         * @param postCall      {@link EnrichedCallingPostCall} instance.
         * @param fileTransfer  Attached file {@link FileTransferInfo} instance.
         */
        void onPostCallStored(EnrichedCallingPostCall postCall, FileTransferInfo fileTransfer);

    }

    /**
     * Triggered when the state of a {@link EnrichedCallingPostCall} has changed.
     */
    public interface EventPostCallStateChangeCallback {
        /**
         * The post call has been updated.
         *
         * @param callComposer       {@link EnrichedCallingPostCall} instance.
         * @param fileTransfer       Attached file {@link FileTransferInfo} instance.
         */
        void onPostCallStateChange(EnrichedCallingPostCall callComposer, FileTransferInfo fileTransfer);
    }

    /**
     * Triggered when an incoming {@link EnrichedCallingSharedSketch} is received.
     */
    public interface EventIncomingSharedSketchCallback {
        /**
         * A new {@link EnrichedCallingSharedSketch} has been received from the network.
         *
         * @param sharedSketch      {@link EnrichedCallingSharedSketch} instance.
         */
        void onIncomingSharedSketch(EnrichedCallingSharedSketch sharedSketch);
    }

    /**
     * Triggered when the state of a {@link EnrichedCallingSharedSketch} has changed
     */
    public interface EventSharedSketchStateChangeCallback {
        /**
         * The shared sketch has been updated
         *
         * @param sharedSketch      {@link EnrichedCallingSharedSketch} instance.
         */
        void onSharedSketchStateChanged(EnrichedCallingSharedSketch sharedSketch);
    }

    /**
     * Triggered when a {@link EnrichedCallingSharedModuleAction} is received.
     */
    public interface EventIncomingSharedSketchActionsCallback {
        /**
         * A new {@link EnrichedCallingSharedModuleAction} has been received.
         *
         * @param uri           {@link URI} To send action to.
         * @param sketchActions List of {@link EnrichedCallingSharedModuleAction} which have been received.
         */
        void onIncomingSharedSketchActions(URI uri, List<EnrichedCallingSharedModuleAction> sketchActions);
    }

    /**
     * Triggered when new shared sketch actions has changed
     */
    public interface EventSharedSketchActionsStateChangeCallback {
        /**
         * The shared sketch actions have been updated
         *
         * @param uri           {@link URI} To send action to.
         * @param moduleAction List of {@link EnrichedCallingSharedModuleAction} which have changed state.
         */
        void onSharedSketchActionsStateChanged(URI uri, List<EnrichedCallingSharedModuleAction> moduleAction);
    }

    /**
     * Triggered when shared sketch actions are stored
     */
    public interface SendSharedSketchActionsCallback {
        /**
         * Called when a {@link EnrichedCallingSharedModuleAction} is stored in local repository
         *
         * @param moduleActionsList  Stored {@link EnrichedCallingSharedModuleAction}.
         */
        void onSharedSketchActionsStored(List<EnrichedCallingSharedModuleAction> moduleActionsList);
    }

    /**
     * Triggered when an incoming {@link EnrichedCallingSharedMap} is received.
     */
    public interface EventIncomingSharedMapCallback {
        /**
         * A new {@link EnrichedCallingSharedMap} has been received from the network.
         *
         * @param sharedMap      {@link EnrichedCallingSharedMap} instance.
         */
        void onIncomingSharedMap(EnrichedCallingSharedMap sharedMap);
    }

    /**
     * Triggered when the state of a {@link EnrichedCallingSharedMap} has changed
     */
    public interface EventSharedMapStateChangeCallback {
        /**
         * The shared map has been updated
         *
         * @param sharedMap      {@link EnrichedCallingSharedMap} instance.
         */
        void onSharedMapStateChanged(EnrichedCallingSharedMap sharedMap);
    }

    /**
     * Triggered when a {@link EnrichedCallingSharedModuleAction} is received.
     */
    public interface EventIncomingSharedMapActionsCallback {
        /**
         * A new {@link EnrichedCallingSharedModuleAction} has been received.
         *
         * @param uri           {@link URI} To send action to.
         * @param mapActions List of {@link EnrichedCallingSharedModuleAction} which have been received.
         */
        void onIncomingSharedMapActions(URI uri, List<EnrichedCallingSharedModuleAction> mapActions);
    }

    /**
     * Triggered when new shared map actions has changed
     */
    public interface EventSharedMapActionsStateChangeCallback {
        /**
         * The shared map actions have been updated
         *
         * @param uri           {@link URI} To send action to.
         * @param moduleAction List of {@link EnrichedCallingSharedModuleAction} which have changed state.
         */
        void onSharedMapActionsStateChanged(URI uri, List<EnrichedCallingSharedModuleAction> moduleAction);
    }

    /**
     * Triggered when shared map actions are stored
     */
    public interface SendSharedMapActionsCallback {
        /**
         * Called when a {@link EnrichedCallingSharedModuleAction} is stored in local repository
         *
         * @param moduleActionsList  Stored {@link EnrichedCallingSharedModuleAction}.
         */
        void onSharedMapActionsStored(List<EnrichedCallingSharedModuleAction> moduleActionsList);
    }

    /**
     * Triggered when a {@link EnrichedCallingSharedModuleData} is loaded
     */
    public interface LoadSharedModuleDataCallback {
        /**
         * Called when a {@link EnrichedCallingSharedModuleData} is loaded
         *
         * @param moduleData  Loaded {@link EnrichedCallingSharedModuleData}.
         */
        void onSharedModuleDataLoaded(EnrichedCallingSharedModuleData moduleData);
    }

    /**
     * Triggered when a {@link EnrichedCallingSharedModuleData} is stored
     */
    public interface SharedModuleDataStoredCallback {
        /**
         * Called when a {@link EnrichedCallingSharedModuleData} is stored in local repository
         *
         * @param moduleData  Stored {@link EnrichedCallingSharedModuleData}.
         */
        void onSharedModuleDataStored(EnrichedCallingSharedModuleData moduleData);
    }

    /**
     * Sends call composer information to the given {@link URI}.
     *
     * @param callComposer {@link EnrichedCallingCallComposer} to send.
     */
    public native void sendCallComposerInfo(final EnrichedCallingCallComposer callComposer);

    /**
     * Sends a call composer file to the given {@link URI}.
     *
     * @param uri            {@link URI} To send the file to.
     * @param fileTransferId Id of the file transfer.
     */
    public native void sendCallComposerFile(final URI uri, final int fileTransferId);

    /**
     * Triggers when a {@link EnrichedCallingCallComposer} with one media {@link EnrichedCallingCallComposer} should be send next call.
     *
     * @param uri               {@link URI} To send Call Composer information to.
     * @param locationName      The name of the location information.
     * @param isLiveLocation    Flag that defines the type of location information.
     */
    public void sendLateCallComposerInfo(final URI uri, final String locationName, final boolean isLiveLocation) {
        // Passes -1 as an int, which the overload's comment defines as providing no expiry
        // timestamp.
        sendLateCallComposerInfo(uri, locationName, isLiveLocation, -1);
    }

    /**
     * Triggers when a {@link EnrichedCallingCallComposer} with one media {@link EnrichedCallingCallComposer} should be send next call.
     *
     * @param uri               {@link URI} To send Call Composer information to.
     * @param locationName      The name of the location information.
     * @param isLiveLocation    Flag that defines the type of location information.
     * @param expiryTimeStamp   Requesting timestamp in a POSIX timestamp (seconds). You can provide –1 if you don't want to provide any timestamp.
     */
    public native void sendLateCallComposerInfo(final URI uri, final String locationName, final boolean isLiveLocation,
                                                final int expiryTimeStamp);

    /**
     * Triggers for a late send of a call composer to the callee party with a short reason text.
     *
     * @param uri         {@link URI} To send Call Composer information to.
     * @param reasonText  The text of the reason.
     */
    public native void sendTextReason(final PostCallStoredCallback callback, final URI uri, final String reasonText);

    /**
     * Triggers for a late send of a call composer to the callee party with a short audio recording as reason.
     *
     * @param uri                 {@link URI} To send Call Composer information to.
     * @param pttLength           Length of the audio message that is set to the callee along the postcall data. Send -1 if the field should be ignored.
     */
    public void sendVoiceNote(final PostCallStoredCallback callback, final URI uri, final int pttLength) {
        // The expiry here is a long, so the "no timestamp" value is -1L. The late call composer
        // info uses an int for the same field, so a type change on one overload does not carry
        // over to the other.
        sendVoiceNote(callback, uri, pttLength, -1L);
    }

    /**
     * Triggers for a late send of a call composer to the callee party with a short audio recording as reason.
     *
     * @param uri                 {@link URI} To send Call Composer information to.
     * @param pttLength           Length of the audio message that is set to the callee along the postcall data. Send -1 if the field should be ignored.
     * @param expiryTimeStamp     Requesting timestamp in a POSIX timestamp (seconds). You can provide –1 if you don't want to provide any timestamp.
     */
    public native void sendVoiceNote(final PostCallStoredCallback callback, final URI uri, final int pttLength,
                                     final long expiryTimeStamp);


    /**
     * Triggers for a late sending of a file that is attached in the call composer information.
     *
     * @param uri            {@link URI} To send Call Composer information to.
     * @param callId         Id of the call.
     * @param fileTransferId Id of the file transfer to attach.
     */
    public native void sendLateCallComposerInfoFile(final URI uri, final String callId, final int fileTransferId);

    /**
     * This method can be used to set the call composer displayed.
     *
     * @param callComposerId Id of the call composer.
     */
    public native void setCallComposerDisplayed(final int callComposerId);

    /**
     * Starts a shared sketch with the given {@link URI}.
     *
     * @param callback Handler notified when the shared sketch is stored.
     * @param uri      {@link URI} To start the shared sketch with.
     */
    public native void startSharedSketch(final SharedModuleDataStoredCallback callback, final URI uri);

    /**
     * Triggers to accept a shared sketch to after reception.
     *
     * @param sharedSketchId Id of the shared sketch.
     */
    public native void acceptSharedSketch(final int sharedSketchId);

    /**
     * Triggers to reject a shared sketch after reception.
     *
     * @param sharedSketchId Id of the shared sketch.
     */
    public native void rejectSharedSketch(final int sharedSketchId);

    /**
     * Triggers to stop the shared sketch before it is finished.
     *
     * @param sharedSketchId Id of the shared sketch.
     */
    public native void stopSharedSketch(final int sharedSketchId);

    /**
     * Specifies the location where the final snapshot of the shared sketch has been stored after session completion.
     *
     * @param sharedSketchId Id of the shared sketch.
     * @param filePath       Path to the stored file, null when operation fails
     */
    public native void setSharedSketchFinalSnapshotPath(final int sharedSketchId, final FileStorePath filePath);

    /**
     * Send user actions for the shared sketch.
     *
     * @param moduleActionsList Valid list of event data.
     */
    public native void sendSharedSketchActions(SendSharedSketchActionsCallback callback, final URI uri,
                                               final List<EnrichedCallingSharedModuleAction> moduleActionsList);

    /**
     * Starts a shared map with the given {@link URI}.
     *
     * @param callback Handler notified when the shared map is stored.
     * @param uri      {@link URI} To start the shared map with.
     * @param geoUri   {@link GeoURI} of the shared map.
     */
    public native void startSharedMap(final SharedModuleDataStoredCallback callback, final URI uri,
                                      final GeoURI geoUri);

    /**
     * Triggers to accept a shared map after reception.
     *
     * @param sharedMapId Id of the shared map.
     */
    public native void acceptSharedMap(final int sharedMapId);

    /**
     * Triggers to reject a shared map after reception.
     *
     * @param sharedMapId Id of the shared map.
     */
    public native void rejectSharedMap(final int sharedMapId);

    /**
     * Triggers to stop the shared map before it is finished.
     *
     * @param sharedMapId Id of the shared map.
     */
    public native void stopSharedMap(final int sharedMapId);

    /**
     * Specifies the location where the final snapshot of the shared map has been stored after session completion.
     *
     * @param sharedMapId Id of the shared map.
     * @param filePath    Path to the stored file, null when operation fails
     */
    public native void setSharedMapFinalSnapshotPath(final int sharedMapId, final FileStorePath filePath);

    /**
     * Send user actions for the shared map.
     *
     * @param moduleActionsList Valid list of event data.
     */
    public native void sendSharedMapActions(SendSharedMapActionsCallback callback, final URI uri,
                                            final List<EnrichedCallingSharedModuleAction> moduleActionsList);

    /**
     * Accesses the repository for shared module data information.
     *
     * @param moduleId ID of the shared module data element.
     */
    public native void loadSharedMap(LoadSharedModuleDataCallback callback, final int moduleId);

    /**
     * Accesses the repository for shared module data information.
     *
     * @param moduleId ID of the shared module data element.
     */
    public native void loadSharedSketch(LoadSharedModuleDataCallback callback, final int moduleId);

    /**
     * This method can be used to set the call composer post call displayed.
     *
     * @param postCallsId The post call id entry.
     */
    public native void setPostCallDisplayed(final int postCallsId);

    // ---- API EventSubscription methods ----

    /**
     * Subscribe to event when an incoming call composer it's received.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingCallComposerEvent(
            final EventIncomingCallComposerCallback callback);

    /**
     * Subscribe to event for state updates for call composer file transfer.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeCallComposerFileStateChangedEvent(
            final EventCallComposerFileStateChangeCallback callback);

    /**
     * Subscribe to event for state updates for a call composer.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeCallComposerStateChangedEvent(
            final EventCallComposerStateChangeCallback callback);

    /**
     * Subscribe to event when an incoming post call it's received.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingPostCallEvent(
            final EventIncomingPostCallCallback callback);

    /**
     * Subscribe to event for state updates for a post call.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribePostCallStateChangedEvent(
            final EventPostCallStateChangeCallback callback);

    /**
     * Subscribe to event when an incoming shared sketch it's received.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingSharedSketchEvent(
            final EventIncomingSharedSketchCallback callback);

    /**
     * Subscribe to event for state updates for a shared sketch.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeSharedSketchStateChangeEvent(
            final EventSharedSketchStateChangeCallback callback);

    /**
     * Subscribe to event when an incoming shared sketch actions are received.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingSharedSketchActionsEvent(
            final EventIncomingSharedSketchActionsCallback callback);

    /**
     * Subscribe to event for state updates for shared sketch actions.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeSharedSketchActionsStateChangeEvent(
            final EventSharedSketchActionsStateChangeCallback callback);


    /**
     * Subscribe to event when an incoming shared map it's received.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingSharedMapEvent(
            final EventIncomingSharedMapCallback callback);

    /**
     * Subscribe to event for state updates for a shared map.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeSharedMapStateChangeEvent(
            final EventSharedMapStateChangeCallback callback);

    /**
     * Subscribe to event when an incoming shared map actions are received.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingSharedMapActionsEvent(
            final EventIncomingSharedMapActionsCallback callback);

    /**
     * Subscribe to event for state updates for shared map actions.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeSharedMapActionsStateChangeEvent(
            final EventSharedMapActionsStateChangeCallback callback);

    /**
     * Unsubscribes from an event.
     *
     * @param subscription {@link EventSubscription} to unsubscribe.
     */
    public native void unsubscribe(EventSubscription subscription);
}
