package com.dortatra.wcl.api;

import android.util.Pair;

import com.dortatra.wcl.ChatDefinitions;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EntryId;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.FileTransferBundle;
import com.dortatra.wcl.FileTransferDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.Date;
import java.util.List;

/**
 * The Conversation API allows clients to send and receive conversations.
 *
 * @see URI
 */
public class ConversationAPI {

    // ---- Attributes ----

    private COMLib m_comlib;

    // ---- Constructors ----

    /**
     * Creates a new instance.
     *
     * @param comlib Linked {@link COMLib} class instance.
     */
    ConversationAPI(COMLib comlib) {
        // Package-private, so only classes in com.dortatra.wcl.api can create this API. The reference
        // is set once here and never reassigned in this class.
        m_comlib = comlib;
    }

    // ---- Callback interfaces ----

    /**
     * Callback used to notify a new revoked entry.
     */
    public interface RevokeCallback {
        /**
         * Called upon deletion completion.
         *
         * @param deleted {@code true} if the requested data has been deleted, {@code false} otherwise.
         */
        void onRevoke(boolean deleted);
    }

    /**
     * Callback used to notify a new chat message.
     */
    public interface MessageCallback {
        /**
         * Called when a chat message is stored.
         *
         * @param message The chat message that has been stored.
         */
        void onMessage(ChatMessage message);
    }

    /**
     * Callback used to notify a new location share.
     */
    public interface LocationCallback {
        /**
         * Called when a location share is stored in local repository.
         *
         * @param location Stored location share.
         */
        void onLocation(Location location);
    }

    /**
     * Callback used to notify a new file transfer.
     */
    public interface FileCallback {
        /**
         * Called when a file transfer is stored in local repository.
         *
         * @param fileTransfer Stored file transfer.
         */
        void onFile(FileTransferInfo fileTransfer);
    }

    /**
     * Callback used to notify a new file transfer bundle.
     */
    public interface BundleCallback {
        /**
         * Called when a file transfer bundle is stored in local repository.
         *
         * @param bundle Stored file transfer bundle.
         */
        void onFileBundle(FileTransferBundle bundle);
    }

    /**
     * Callback used to notify when the remote user starts or stops composing.
     */
    public interface EventUserIsTypingCallback {
        /**
         * Called when the user is composing a message.
         *
         * @param uri          {@link URI} of the conversation with another.
         * @param isComposing  {@code true} when is composing, {@code false} otherwise.
         */
        void onEventUserIsTyping(URI uri, boolean isComposing);
    }

    /**
     * Callback used to notify when self starts or stops composing.
     */
    public interface EventSelfIsTypingCallback {
        /**
         * Called when self is composing a message.
         *
         * @param uri          {@link URI} of the conversation with another.
         * @param isComposing  {@code true} when is composing, {@code false} otherwise.
         */
        void onEventSelfIsTyping(URI uri, boolean isComposing);
    }

    /**
     * Callback used to notify new message added.
     */
    public interface EventMessageAddedCallback {
        /**
         * Called when an message is stored.
         *
         * @param message The message that has been added.
         */
        void onEventMessageAdded(ChatMessage message);
    }

    /**
     * Callback used to notify a message update.
     */
    public interface EventMessageUpdatedCallback {
        /**
         * Called when an message is updated.
         *
         * @param message The message that has been updated.
         */
        void onEventMessageUpdated(ChatMessage message);
    }

    /**
     * Callback used to notify an incoming chatbot message.
     */
    public interface EventChatbotMessageCallback {
        /**
         * Called when a chatbot message is received.
         *
         * @param message The chatbot message that has been received
         */
        void onEventChatbotMessage(ChatbotMessage message);
    }

    /**
     * Callback used to notify a chat state update.
     */
    public interface EventChatStateChangedCallback {
        /**
         * Called when an chat state is updated.
         *
         * @param uri        {@link URI} of the conversation with another.
         * @param chatState  The state of the chat.
         */
        void onEventChatStateChanged(URI uri, ChatDefinitions.ChatState chatState);
    }

    /**
     * Callback used to notify an incoming file transfer.
     */
    public interface EventFileTransferIncomingCallback {
        /**
         * Called when an file is being transferred.
         *
         * @param fileTransferInfo Stored info file transfer.
         * @param bytesCount       Number of bytes.
         */
        void onEventIncomingFileTransfer(FileTransferInfo fileTransferInfo, int bytesCount);
    }

    /**
     * Callback used to notify incoming file transfer bundle.
     */
    public interface EventFileTransferBundleIncomingCallback {
        /**
         * Called when an file is being transferred.
         *
         * @param bundle     File transfer bundle.
         * @param bytesCount Number of bytes.
         */
        void onEventIncomingFileTransferBundle(FileTransferBundle bundle, int bytesCount);
    }

    /**
     * Callback used to notify a transfer on progress.
     */
    public interface EventFileTransferProgressCallback {
        /**
         * Called when an file transfer is in progress.
         *
         * @param id        Id of the transfer.
         * @param current   Current number of bytes.
         * @param total     Total number of bytes.
         * @param type     Type of progress step.
         * @param percent   Percent progress of the file processed.
         */
        void onEventFileTransferProgress(int id, long current, long total,
                                         FileTransferDefinitions.FileTransferProgressStep type,
                                         Pair<Long, Long> percent);
    }

    /**
     * Callback used to notify transfer bundle on progress.
     */
    public interface EventFileTransferBundleProgressCallback {
        /**
         * Called when an file transfer is in progress.
         *
         * @param id        Id of the transfer.
         * @param current   Current number of bytes.
         * @param total     Total number of bytes.
         */
        void onEventFileTransferBundleProgress(int id, long current, long total);
    }

    /**
     * Callback used to notify file transfer state changes.
     */
    public interface EventFileTransferStateChangedCallback {
        /**
         * Called when an file transfer state has changed.
         *
         * @param fileTransferInfo File transfer state.
         */
        void onEventFileTransferStateChanged(FileTransferInfo fileTransferInfo);
    }

    /**
     * Callback used to notify files transfer added.
     */
    public interface EventFileTransferAddedCallback {
        /**
         * Called when an {@link FileTransferInfo} is added to the repository.
         *
         * @param file The entity {@link FileTransferInfo} added to the repository.
         */
        void onEventFileTransferAdded(FileTransferInfo file);
    }

    /**
     * Callback used to notify file transfer bundle state changes.
     */
    public interface EventFileTransferBundleStateChangedCallback {
        /**
         * Called when an file transfer bundle state has changed.
         *
         * @param file The entity {@link FileTransferBundle} that has been updated.
         */
        void onEventFileTransferBundleStateChanged(FileTransferBundle file);
    }

    /**
     * Callback used to notify incoming live location updates.
     */
    public interface EventIncomingLocationCallback {
        /**
         * Called when location data is being updated.
         *
         * @param eventType    Location event type.
         * @param locationData Location data of entity.
         * @param id           Location ID.
         */
        void onEventIncomingLocation(int eventType, Location locationData, int id);
    }

    /**
     * Callback used to notify live location state updates.
     */
    public interface EventLocationStateChangedCallback {
        /**
         * Called when location data is being updated.
         *
         * @param id           Location ID.
         * @param locationData Location data of entity.
         */
        void onEventLocationStateChanged(int id, Location locationData);
    }

    /**
     * Callback used to notify live location progress updates.
     */
    public interface EventLocationProgressCallback {
        /**
         * Called when location data is being updated.
         *
         * @param eventType    Location event type.
         * @param id           Location ID.
         * @param current      Current progress.
         * @param total        Total progress.
         */
        void onEventLocationProgress(int eventType, int id, long current, long total);
    }

    /**
     * Callback used to notify file transfer participant states.
     */
    public interface EventFileTransferParticipantStateUpdatedCallback {
        /**
         * Called when the file transfer participant state has been updated.
         *
         * @param chatId Chat identifier.
         * @param id ID of the file transfer entity.
         * @param participantUri {@link URI} of the participant.
         * @param state The {@link FileTransferInfo.DispositionState} of the message.
         * @param timestamp The time of the state change.
         */
        void onEventFileTransferParticipantStateUpdated(URI chatId, int id, URI participantUri,
                                                        FileTransferInfo.DispositionState state, Date timestamp);
    }

    /**
     * Callback used to notify location share participant states.
     */
    public interface EventLocationParticipantStateUpdatedCallback {
        /**
         * Called when the location share participant state has been updated.
         *
         * @param eventType      Location event type.
         * @param chatId         Chat identifier.
         * @param id             Location id.
         * @param participantUri {@link URI} of the participant.
         * @param state          The {@link FileTransferInfo.DispositionState} of the location.
         * @param timestamp      The time of the state change.
         */
        void onEventLocationParticipantStateUpdated(int eventType, URI chatId, int id, URI participantUri,
                                                    FileTransferInfo.DispositionState state, Date timestamp);
    }

    // ---- API methods ----

    /**
     * Sends a file to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param fileArgs         {@link FileData} with file data.
     */
    void sendFile(final FileCallback callback, final URI uri, final FileData fileArgs) {
        // This overload is package-private, so callers outside com.dortatra.wcl.api must use the
        // four-argument form and choose a tech themselves. Here the tech defaults to FT_TECH_NONE.
        sendFile(callback, uri, fileArgs, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Sends a file to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param fileArgs         {@link FileData} with file data.
     * @param tech             technology used to transfer the file
     */
    public native void sendFile(final FileCallback callback, final URI uri, final FileData fileArgs, final FileTransferInfo.Tech tech);

    /**
     * Sends a geolocation to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param location         {@link Location} to send message.
     */
    public void sendLocation(final LocationCallback callback, final URI uri, final Location location) {
        // Shortcut for the native overload with tech FT_TECH_NONE. The two send paths for a
        // location differ only in that argument.
        sendLocation(callback, uri, location, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Sends a geolocation to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param location         {@link Location} to send message.
     * @param tech             technology used to transfer the file
     */
    public native void sendLocation(final LocationCallback callback, final URI uri, final Location location,
                                    final FileTransferInfo.Tech tech);

    /**
     * Sends a place geolocation to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param place            {@link Place} to send message.
     */
    public void sendPlace(final LocationCallback callback, final URI uri, final Place place) {
        // Passes null for groupChatId and FT_TECH_NONE for tech. Any meaning given to a null group
        // id is decided by the native overload, not here.
        sendPlace(callback, uri, place, null, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Sends a place geolocation to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param place            {@link Place} to send message.
     * @param groupChatId      Group chat ID.
     * @param tech             technology used to transfer the file
     */
    public native void sendPlace(final LocationCallback callback, final URI uri, final Place place,
                                 final String groupChatId, final FileTransferInfo.Tech tech);

    /**
     * Gets location based on the ID of the location share.
     *
     * @param callback   The asynchronous response handler that needs to handle the response
     *                   received during the internal asynchronous operation.
     * @param locationId The ID of the location share.
     */
    public native void getLocationShare(LocationCallback callback, int locationId);

    /**
     * Gets the file transfer information of the given file transfer.
     *
     * @param callback       The asynchronous response handler that needs to handle the response
     *                       received during the internal asynchronous operation.
     * @param fileTransferId Id of the file transfer.
     */
    public native void getFileTransferInfo(final FileCallback callback, final int fileTransferId);

    /**
     * Sends a message to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param message          {@link String} with the message text.
     * @param mimeType         {@link MediaType} of the message text.
     */
    public void sendMessage(final MessageCallback callback, final URI uri, final String message, final MediaType mimeType) {
        // Calls the six-argument form directly rather than the five-argument one, so it must
        // repeat that form's empty remoteUri default. If one default changes, the other shortcut
        // has to change with it.
        sendMessage(callback, uri, message, mimeType, ChatMessage.Tech.TECH_NONE, "");
    }

    /**
     * Sends a message to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param message          {@link String} with the message text.
     * @param mimeType         {@link MediaType} of the message text.
     * @param tech             technology used to transfer the message
     */
    public void sendMessage(final MessageCallback callback, final URI uri, final String message, final MediaType mimeType, final ChatMessage.Tech tech) {
        // Same empty remoteUri default as the four-argument form. From here the call continues
        // through the six-argument form, which adds encryptOTR false.
        sendMessage(callback, uri, message, mimeType, tech, "");
    }

    /**
     * Sends a message to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param message          {@link String} with the message text.
     * @param mimeType         {@link MediaType} of the message text.
     * @param tech             Technology used to transfer the message.
     * @param remoteUri        Remote URI to send the message.
     */
    public void sendMessage(final MessageCallback callback, final URI uri, final String message,
                            final MediaType mimeType, final ChatMessage.Tech tech, final String remoteUri) {
        // Every non-native sendMessage overload ends here, so OTR encryption is off unless the
        // seven-argument native form is called directly.
        sendMessage(callback, uri, message, mimeType, tech, remoteUri, false);
    }

    /**
     * Sends a message to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param message          {@link String} with the message text.
     * @param mimeType         {@link MediaType} of the message text.
     * @param tech             technology used to transfer the message.
     * @param remoteUri        Remote URI to send the message.
     * @param encryptOTR       Flag to encrypt the OTR message
     */
    public native void sendMessage(final MessageCallback callback, final URI uri, final String message,
                            final MediaType mimeType, final ChatMessage.Tech tech, final String remoteUri,
                            final boolean encryptOTR);

    /**
     * Sends a bundle to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param files            List of {@link FileData} to be sent to the contact.
     */
    void sendBundle(final BundleCallback callback, final URI uri, final List<FileData> files) {
        // Package-private like the three-argument sendFile. Outside this package a bundle can only
        // be sent through the overload that takes a tech.
        sendBundle(callback, uri, files, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Sends a bundle to a contact.
     *
     * @param callback         The asynchronous response handler that needs to handle the response
     *                         received during the internal asynchronous operation.
     * @param uri              {@link URI} to send message.
     * @param files            List of {@link FileData} to be sent to the contact.
     * @param tech             technology used to transfer the bundle
     */
    public native void sendBundle(final BundleCallback callback, final URI uri, final List<FileData> files, final FileTransferInfo.Tech tech);


    /**
     * This method can be used to resend a message that has encountered an error.
     *
     * @param messageId Unique identifier of the {@link ChatMessage}.
     */
    public void resendMessage(final int messageId) {
        // Default tech is TECH_NONE, the same default the sendMessage shortcuts use.
        resendMessage(messageId, ChatMessage.Tech.TECH_NONE);
    }

    /**
     * This method can be used to resend a message that has encountered an error.
     *
     * @param messageId Unique identifier of the {@link ChatMessage}.
     * @param tech      technology used to transfer the messge
     */
    public native void resendMessage(final int messageId, final ChatMessage.Tech tech);

    /**
     * This method can be used to accept a file transfer.
     * FileStorePath assumes all defaults
     *
     * @param fileTransferId Unique identifier of the {@link FileTransferInfo}.
     */
    public void acceptFile(final int fileTransferId) {
        // The null path passed here is the "all defaults" case that the method comment describes.
        acceptFile(fileTransferId, null);
    }

    /**
     * This method can be used to accept a file transfer.
     *
     * @param fileTransferId Unique identifier of the {@link FileTransferInfo}.
     * @param fileStorePath  {@link FileStorePath} the file path
     */
    public native void acceptFile(final int fileTransferId, final FileStorePath fileStorePath);

    /**
     * This method can be used to reject a file transfer.
     *
     * @param fileTransferId Unique identifier of the {@link FileTransferInfo}.
     */
    public native void rejectFile(final int fileTransferId);

    /**
     * This method can be used to cancel a on progress transfer.
     *
     * @param fileTransferId Unique identifier of the {@link FileTransferInfo}.
     */
    public native void cancelFile(final int fileTransferId);

    /**
     * This method can be used to resume a on progress transfer.
     *
     * @param fileTransferId Unique identifier of the {@link FileTransferInfo}.
     */
    public native void resumeFile(final int fileTransferId);

    /**
     * This method can be used to ignore a SIP warning.
     *
     * @param uri {@link URI} to ignore warning.
     */
    public native void ignoreWarning(final URI uri);

    /**
     * This method can be used to defer a message.
     *
     * @param callback       The asynchronous response handler that needs to handle the response
     *                       received during the internal asynchronous operation.
     * @param uri            {@link URI} to defer message.
     * @param eventId        Event id of the last message.
     * @param timestamp      Timestamp of the last message.
     */
    public void deferMessage(final MessageCallback callback, final URI uri, final String eventId,
                             final Date timestamp) {
        // Defaults to a text/plain media type and an empty customEntryId. A new MediaType is built
        // on every call, so no instance is shared between calls.
        deferMessage(callback, uri, eventId, timestamp, new MediaType("text/plain"), "");
    }

    /**
     * This method can be used to defer a message.
     *
     * @param callback       The asynchronous response handler that needs to handle the response
     *                       received during the internal asynchronous operation.
     * @param uri            {@link URI} to defer message.
     * @param eventId        Event id of the last message.
     * @param timestamp      Timestamp of the last message.
     * @param mime           {@link com.dortatra.wcl.MediaType} of the defer type.
     * @param customEntryId  Custom field for the entry created.
     */
    public native void deferMessage(final MessageCallback callback, final URI uri, final String eventId,
                                    final Date timestamp, final MediaType mime, final String customEntryId);

    /**
     * This method can be used to revoke a file transfer, message location shares (live
     * or placed) that are currently NOT in progress. The entry to be revoked should be
     * a valid identifiable chat message.
     *
     * @param callback The asynchronous response handler that needs to handle the response
     *                 received during the internal asynchronous operation.
     * @param entryId  Entry ID to delete.
     */
    public native void revokeEntry(final RevokeCallback callback, final EntryId entryId);

    /**
     * This method can be used to send a is typing notification.
     *
     * @param uri      {@link URI} to send is typing to.
     * @param isTyping to set {@code true} when user is typing, {@code false} otherwise.
     */
    public native void sendIsTyping(final URI uri, final boolean isTyping);

    /**
     * This method can be used to mark a message as displayed/read.
     *
     * @param entryId {@link EntryId} maps each message.
     */
    public native void setDisplayed(final EntryId entryId);

    // ---- API EventSubscription methods ----

    /**
     * Subscribe to an event when a message is added to the chat.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeEventMessageAdded(
            final EventMessageAddedCallback callback);

    /**
     * Subscribe to an event when a filtered message is added to the chat.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      URI to filter with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredEventMessageAdded(
            final EventMessageAddedCallback callback, final URI uri);


    /**
     * Subscribe to an event when a message is updated to the chat.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeEventMessageUpdated(
            final EventMessageUpdatedCallback callback);

    /**
     * Subscribe to an event when a filtered message is updated to the chat.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      URI to filter with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredEventMessageUpdated(
            final EventMessageUpdatedCallback callback, final URI uri);

    /**
     * Subscribe to event when an new chat is being updated.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeEventChatStateChanged(
            final EventChatStateChangedCallback callback);

    /**
     * Subscribe to event when an new chat is being updated, filtered by URI.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      The {@link URI} to filter the events with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredEventChatStateChanged(
            final EventChatStateChangedCallback callback, final URI uri);

    /**
     * Subscribe to event when an incoming chatbot message it's received.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingChatbotMessageEvent(
            final EventChatbotMessageCallback callback);

    /**
     * Unsubscribes from an event.
     *
     * @param eventSubscription Event subscription to unsubscribe.
     */
    public native void unsubscribe(EventSubscription eventSubscription);

    /**
     * Subscribe to event when an incoming chatbot message it's received.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      URI to filter data with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredIncomingChatbotMessageEvent(final EventChatbotMessageCallback callback,
                                                                                 final URI uri);

    /**
     * Subscribe to event for state updates for file transfers.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFileTransferStateChangedEvent(
            final EventFileTransferStateChangedCallback callback);

    /**
     * Subscribe to event for state updates for file transfers.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      URI to filter data with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredFileTransferStateChangedEvent(
            final EventFileTransferStateChangedCallback callback, final URI uri);

    /**
     * Subscribe to progress state updates for file transfers.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFileTransferProgressEvent(
            final EventFileTransferProgressCallback callback);

    /**
     * Subscribe to progress state updates for file transfers.
     * If {@code fileTransferId} is the same used on transfer creation, much more status data is
     * available to the callback.
     *
     * @param callback       Callback provided to subscribe to the event.
     * @param fileTransferId The ID to use on event filter.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredFileTransferProgressEvent(
            final EventFileTransferProgressCallback callback, final int fileTransferId);

    /**
     * Subscribe to bundle state updates for file transfers.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFileTransferBundleStateChangedEvent(
            final EventFileTransferBundleStateChangedCallback callback);

    /**
     * Subscribe to bundle state updates for file transfers, for a specific {@link URI}.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      {@link URI} to filter data with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredFileTransferBundleStateChangedEvent(
            final EventFileTransferBundleStateChangedCallback callback, final URI uri);

    /**
     * Subscribe to progress to file transfer bundle progress.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFileTransferBundleProgressEvent(
            final EventFileTransferBundleProgressCallback callback);

    /**
     * Subscribe to progress to file transfer bundle progress of a specified bundle ID.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param bundleId The bundle ID of the file bundle for the filter.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredFileTransferBundleProgressEvent(
            final EventFileTransferBundleProgressCallback callback, int bundleId);

    /**
     * Subscribe to event when a new file transfer has been added.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFileTransferAddedEvent(
            final EventFileTransferAddedCallback callback);

    /**
     * Subscribe to event when a new file transfer has been added, filter by {@link URI}.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      URI to filter data with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredFileTransferAddedEvent(
            final EventFileTransferAddedCallback callback, final URI uri);

    /**
     * Subscribe to event when a new file transfer is incoming.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingFileTransferEvent(
            final EventFileTransferIncomingCallback callback);

    /**
     * Filter events when a new file transfer is incoming.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      URI to filter data with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredIncomingFileTransferEvent(
            final EventFileTransferIncomingCallback callback, final URI uri);

    /**
     * Subscribe to event when a new file transfer bundle is incoming.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingFileTransferBundleEvent(
            final EventFileTransferBundleIncomingCallback callback);

    /**
     * Subscribe to event when a new file transfer bundle is incoming.
     *
     * @param callback Callback provided to subscribe to the event.
     * @param uri      URI to filter data with.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredIncomingFileTransferBundleEvent(
            final EventFileTransferBundleIncomingCallback callback, final URI uri);

    /**
     * Subscribe to event when receives a composition indicator, that the user is typing...
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeEventUserIsTyping(
            final EventUserIsTypingCallback callback);

    /**
     * Subscribe to event when receives a composition indicator, that the user is typing...
     *
     * @param callback       Callback provided to subscribe to the event.
     * @param conversationId The ID to use on event filter.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredEventUserIsTyping(
            final EventUserIsTypingCallback callback, final URI conversationId);

    /**
     * Subscribe to event when the user is composing.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeEventSelfIsTyping(
            final EventSelfIsTypingCallback callback);

    /**
     * Subscribe to event when the user is composing.
     *
     * @param callback       Callback provided to subscribe to the event.
     * @param conversationId The ID to use on event filter.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredEventSelfIsTyping(
            final EventSelfIsTypingCallback callback, final URI conversationId);

    /**
     * Subscribe to event when an incoming location is received.
     *
     * @param callback  Callback provided to subscribe to the event.
     * @param eventType Location event type.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingLocationEvent(
            final EventIncomingLocationCallback callback,
            final int eventType);

    /**
     * Subscribe to event when an incoming location is received, filtered by {@link URI}.
     *
     * @param callback       Callback provided to subscribe to the event.
     * @param eventType      Location event type.
     * @param conversationId The ID to use on event filter.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeIncomingLocationEventByURI(
            final EventIncomingLocationCallback callback,
            final int eventType,
            final URI conversationId);

    /**
     * Subscribe to event for location state updates.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeLocationStateChangedEvent(
            final EventLocationStateChangedCallback callback, final int locationId);

    /**
     * Subscribe to event for location state updates, filtered by {@link URI}.
     *
     * @param callback       Callback provided to subscribe to the event.
     * @param conversationId The ID to use on event filter.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeLocationStateChangedEventByURI(
            final EventLocationStateChangedCallback callback, final int locationId, final URI conversationId);

    /**
     * Subscribe to event for location progress updates.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeLocationProgressEvent(
            final EventLocationProgressCallback callback,
            final int locationId);

    /**
     * Subscribe to event for location progress updates, filtered by ID.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeLocationProgressEventById(
            final EventLocationProgressCallback callback,
            final int locationId,
            final int progressId);

    /**
     * Subscribe to event for location share participant state updates.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredLocationParticipantStateEvent(
            final EventLocationParticipantStateUpdatedCallback callback,
            final int locationId,
            final URI conversationId,
            final int participantId);

    /**
     * Subscribe to event for file transfer participant state updates.
     *
     * @param callback Callback provided to subscribe to the event.
     * @return An instance of the {@link EventSubscription} class.
     */
    public native EventSubscription subscribeFilteredFileTransferParticipantStateEvent(
            final EventFileTransferParticipantStateUpdatedCallback callback,
            final URI conversationId,
            final int participantId);
}
