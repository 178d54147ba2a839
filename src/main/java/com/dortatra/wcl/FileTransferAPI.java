package com.dortatra.wcl;

import android.util.Pair;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Static facade over the native file transfer layer. Each event type has its own registry that
 * maps Java callbacks to the handles returned by native subscribe calls. The unsubscribe methods
 * hand those same handles back to native code.
 */
public class FileTransferAPI {

    /**
     * Each element pairs a file path (first) with its thumbnail path (second). No media types are
     * carried, so the bundle overload that reads this list sets paths only.
     */
    @Deprecated
    public interface ListDeprecated extends List<Pair<FileStorePath/*file*/, FileStorePath/*thumb*/>> {
    }

    /**
     * Starts a new one to one file transfer.
     *
     * @param callback          The completion callback
     * @param interacted        URI of the destination party
     * @param fileName          Path of the file to send
     * @param thumbnail         Path of the thumbnail to send
     * @param fileMediaType     Media type of the file; a default one is used when null
     */
    @Deprecated
    public static void startFileTransfer(SendFileTransferCallback callback, URI interacted, FileStorePath fileName, FileStorePath thumbnail, MediaType fileMediaType) {
        // A null file media type is replaced by a new MediaType before delegating. The thumbnail
        // always gets a new MediaType because this signature has no parameter for it.
        startFileTransfer(callback, interacted,
                Pair.create(fileName, fileMediaType != null ? fileMediaType : new MediaType()),
                Pair.create(thumbnail, new MediaType()));
    }

    @Deprecated
    public static void startFileTransfer(SendFileTransferCallback callback, URI interacted, Pair<FileStorePath, MediaType> file, Pair<FileStorePath, MediaType> thumbnail) {
        // Without an explicit technology argument, FT_TECH_NONE is passed through to the native
        // call.
        startFileTransfer(callback, interacted, file, thumbnail, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    @Deprecated
    public static void startFileTransfer(SendFileTransferCallback callback, URI interacted, Pair<FileStorePath, MediaType> file, Pair<FileStorePath, MediaType> thumbnail, FileTransferInfo.Tech technologies) {
        // Copies each pair into a FileData, with first as the path and second as the media type. A
        // null file or thumbnail pair throws a NullPointerException here, before anything reaches
        // native code.
        FileData fileData = new FileData();
        fileData.setFilePath(file.first);
        fileData.setFileMediaType(file.second);
        fileData.setThumbPath(thumbnail.first);
        fileData.setThumbMediaType(thumbnail.second);
        startFileTransfer(callback, interacted, fileData, technologies);
    }

    public static void startFileTransfer(SendFileTransferCallback callback, URI interacted, FileData fileData) {
        // Uses the same default technology as the deprecated overloads, FT_TECH_NONE.
        startFileTransfer(callback, interacted, fileData, FileTransferInfo.Tech.FT_TECH_NONE);
    }

    /**
     * Starts a new one to many file transfer. All files will be sent as a single bundle.
     *
     * @param cb                The completion callback
     * @param interacted        URI of the destination party
     * @param with              List of file and thumbnail path pairs to send
     */
    @Deprecated
    public static void startFileTransfer(final SendFileTransferBundleCallback cb, URI interacted, ListDeprecated with) {
        // The list is sized to the input so it never grows while copying, and a null input throws
        // here. Pair order is kept, so files are handed to the bundle call in list order. An empty
        // input produces an empty FileData list, which is still passed to the native call.
        List<FileData> list = new ArrayList<FileData>(with.size());
        for (Pair<FileStorePath, FileStorePath> pair : with) {
            // Only the paths are set. Media types stay at whatever a new FileData holds, unlike
            // the single-file overload, which always fills both types.
            FileData fileData = new FileData();
            fileData.setFilePath(pair.first);
            fileData.setThumbPath(pair.second);
            list.add(fileData);
        }
        startFileTransfer(cb, interacted, list);
    }

  /**
   * The IncomingFileTransfer Event callback interface.
   */
    @Deprecated
    public interface EventFileTransferIncomingCallback {
        void onEventIncomingFileTransfer(FileTransferInfo fileTransferInfo, int subscription);
    }

    /**
     * Unfiltered registry for the deprecated incoming event. Callbacks are matched by their equals
     * and hashCode, and each value is the native subscription handle. HashMap is not thread safe,
     * so every access below sits inside a block synchronized on this map.
     */
    @Deprecated
    private static HashMap<EventFileTransferIncomingCallback, Long> incomingFileTransferEventSubscriptions =
            new HashMap<EventFileTransferIncomingCallback, Long>();

    /**
     * Filtered registry for the same callback type, kept separate from the unfiltered map.
     * Subscribing one callback both ways creates two native subscriptions, and each unsubscribe
     * method clears only its own registry.
     */
    @Deprecated
    private static FilteredEventCallbackCollection<EventFileTransferIncomingCallback, URI, Void> filteredIncomingFileTransferEventSubscriptions =
            new FilteredEventCallbackCollection<EventFileTransferIncomingCallback, URI, Void>();


    /**
     * The Completion callback for the Send FileTransfer command
     */
    public interface SendFileTransferCallback {
        /**
         * Invoked when the FileTransfer is sent.
         * <p>This callback is invoked when the result of the
         * startFileTransfer command is available.</p>
         *
         * @param info The metadata structure for the outgoing FileTransfer
         */
        void onFileTransferSent(FileTransferInfo info);
    }

    /**
     * The Completion callback for the Send FileTransferBundle command
     */
    public interface SendFileTransferBundleCallback {
        /**
         * Invoked when the FileTransferBundle is sent.
         * <p>This callback is invoked when the result of the
         * startFileTransfer command is available.</p>
         *
         * @param fileTransferBundle The FileTransferBundle that was sent
         */
        void onFileTransferBundleSent(FileTransferBundle fileTransferBundle);
    }

    /**
     * The FileTransferProgress Event callback interface.
     */
    public interface EventFileTransferProgressCallback {
        /**
         * Invoked as the status of the FileTransfer progresses.
         *
         * @param id               The id of the fileTransfer.
         * @param transferredBytes The number of bytes transferred.
         * @param totalBytes       The total number of bytes of the file.
         * @param fileTransferProgressStep       The progression step (started, finished...).
         * @param speed            The sending speed.
         */
        void onEventFileTransferProgress(int id, long transferredBytes, long totalBytes, FileTransferDefinitions.FileTransferProgressStep fileTransferProgressStep, Pair<Long,Long> speed);
    }

    private static HashMap<EventFileTransferProgressCallback, Long> fileTransferProgressEventSubscriptions =
            new HashMap<EventFileTransferProgressCallback, Long>();

    /**
     * The filter is an int id boxed to Integer, so two subscriptions with the same id compare
     * equal by value.
     */
    private static FilteredEventCallbackCollection<EventFileTransferProgressCallback, Integer, Void> filteredFileTransferProgressEventSubscriptions =
            new FilteredEventCallbackCollection<EventFileTransferProgressCallback, Integer, Void>();


    /**
     * The IncomingFileTransferBundle Event callback interface.
     */
    public interface EventFileTransferBundleIncomingCallback {
        /**
         * Invoked when receiving an new FileTransferBundle event
         *
         * @param fileTransferBundle The metadata structure of the FileTransferBundle
         * @param subscription       The subscription id.
         */
        void onEventIncomingFileTransferBundle(FileTransferBundle fileTransferBundle, int subscription);
    }

    private static HashMap<EventFileTransferBundleIncomingCallback, Long> incomingFileTransferBundleEventSubscriptions =
            new HashMap<EventFileTransferBundleIncomingCallback, Long>();

    private static FilteredEventCallbackCollection<EventFileTransferBundleIncomingCallback, URI, Void> filteredIncomingFileTransferBundleEventSubscriptions =
            new FilteredEventCallbackCollection<EventFileTransferBundleIncomingCallback, URI, Void>();


    /**
     * The FileTransferBundleProgress Event callback interface.
     */
    public interface EventFileTransferBundleProgressCallback {
        /**
         * Invoked as the status of the FileTransferBundle progresses.
         *
         * @param subscription     The subscription id.
         * @param transferredBytes The number of bytes transferred.
         * @param totalBytes       The total number of bytes of the bundle.
         */
        void onEventFileTransferBundleProgress(int subscription, long transferredBytes, long totalBytes);
    }

    private static HashMap<EventFileTransferBundleProgressCallback, Long> fileTransferBundleProgressEventSubscriptions =
            new HashMap<EventFileTransferBundleProgressCallback, Long>();

    private static FilteredEventCallbackCollection<EventFileTransferBundleProgressCallback, Integer, Void> filteredFileTransferBundleProgressEventSubscriptions =
            new FilteredEventCallbackCollection<EventFileTransferBundleProgressCallback, Integer, Void>();


  /**
   * The FileTransferBundle State Changed Event callback interface.
   */
  public interface EventFileTransferBundleStateChangedCallback {
    /**
     * Invoked when receiving an FileTransferBundle state changed event
     *
     * @param fileTransferBundle The FileTransferBundle.
     */
    void onEventFileTransferBundleStateChanged(FileTransferBundle fileTransferBundle);
  }

    private static HashMap<EventFileTransferBundleStateChangedCallback, Long> fileTransferBundleStateChangedEventSubscriptions =
            new HashMap<EventFileTransferBundleStateChangedCallback, Long>();

    private static FilteredEventCallbackCollection<EventFileTransferBundleStateChangedCallback, URI, Void> filteredFileTransferBundleStateChangedEventSubscriptions =
            new FilteredEventCallbackCollection<EventFileTransferBundleStateChangedCallback, URI, Void>();


    /**
     * The FileTransferParticipantStateUpdated Event callback interface.
     */
    public interface EventFileTransferParticipantStateUpdatedCallback {
        /**
         * Invoked when the state of a participant of a FileTransfer is updated.
         *
         * @param peer           The peer URI.
         * @param fileTransferId The id of the FileTransfer.
         * @param participant    The participant URI.
         * @param state          The new state of the participant.
         * @param timestamp      The time of the update.
         */
        void onEventFileTransferParticipantStateUpdated(URI peer, int fileTransferId, URI participant, FileTransferInfo.State state, Date timestamp);
    }

    /**
     * The only registry keyed by two filter values: peer URI plus an Integer group chat id. It has
     * no unfiltered counterpart.
     */
    private static FilteredEventCallbackCollection<EventFileTransferParticipantStateUpdatedCallback, URI, Integer> filteredFileTransferParticipantStateUpdatedEventSubscriptions =
            new FilteredEventCallbackCollection<EventFileTransferParticipantStateUpdatedCallback, URI, Integer>();


    /**
     * The FileTransferAdded Event callback interface.
     */
    public interface EventFileTransferAddedCallback {
    /**
     * Invoked when receiving an FileTransfer added event
     *
     * @param fileTransferInfo The fileTransfer that has been added.
     */
        void onEventFileTransferAdded(FileTransferInfo fileTransferInfo);
    }

    private static HashMap<EventFileTransferAddedCallback, Long> fileTransferAddedEventSubscriptions =
            new HashMap<EventFileTransferAddedCallback, Long>();

    private static FilteredEventCallbackCollection<EventFileTransferAddedCallback, URI, Void> filteredFileTransferAddedEventSubscriptions =
            new FilteredEventCallbackCollection<EventFileTransferAddedCallback, URI, Void>();


    /**
     * The FileTransferStateChanged Event callback interface.
     */
    public interface EventFileTransferStateChangedCallback {
    /**
     * Invoked when receiving an FileTransfer state changed event
     *
     * @param fileTransferInfo The fileTransfer that has changed.
     */
        void onEventFileTransferStateChanged(FileTransferInfo fileTransferInfo);
    }

    private static HashMap<EventFileTransferStateChangedCallback, Long> fileTransferStateChangedEventSubscriptions =
            new HashMap<EventFileTransferStateChangedCallback, Long>();

    private static FilteredEventCallbackCollection<EventFileTransferStateChangedCallback, URI, Void> filteredFileTransferStateChangedEventSubscriptions =
            new FilteredEventCallbackCollection<EventFileTransferStateChangedCallback, URI, Void>();


    /**
     * Starts a new one to one file transfer.
     *
     * @param cb           The completion callback
     * @param interacted   The URI of the destination party
     * @param fileDataInfo Holds path and mediatype of file to send
     * @param techs        Indicates techno to use to send
     */
    public static native void startFileTransfer(SendFileTransferCallback cb, URI interacted, FileData fileDataInfo, FileTransferInfo.Tech techs);

    /**
     * Starts a new one to many file transfer. All files will be sent as a single bundle.
     *
     * @param cb           The completion callback
     * @param interacted   The URI of the destination party
     * @param fileDataList List of FileData holding path, thumbnail and mediatype of files to send
     */
    public static native void startFileTransfer(SendFileTransferBundleCallback cb, URI interacted, List<FileData> fileDataList);

    /**
     * Accepts an incoming file transfer.
     *
     * @param fileTransferId  The ID of the file transfer.
     * @param toPath          The path to write the file to.
     */
    public static native void acceptFileTransfer(int fileTransferId, FileStorePath toPath);

    /**
     * Rejects an incoming file transfer.
     *
     * @param fileTransferId  The ID of the file transfer.
     */
    public static native void rejectFileTransfer(int fileTransferId);

    /**
     * Terminate ongoing file transfer (sending or receiving).
     *
     * @param fileTransferId  The ID of the file.
     */
    public static native void terminateFileTransfer(int fileTransferId);

    /**
     * Resume ongoing file transfer (sending or receiving).
     *
     * @param fileTransferId  The ID of the file.
     */
    public static native void resumeFileTransfer(int fileTransferId);

    /**
     * Get a specific FileTransfer.
     *
     * @param cb              The completion callback.<br/>
     *                        The FileTransfer is passed to this callback.
     * @param fileTransferId  The ID of the file.
     */
    public static native void getFileTransferInfo(FileTransferInfoCallback cb, int fileTransferId);

    /**
     * The Completion callback for the getFileTransferInfo command
     */
    public interface FileTransferInfoCallback {
        /**
         * Invoked when the FileTransfer is retrieved.
         *
         * @param fileTransferInfo The metadata structure for the retrieved FileTransfer
         */
        void onFileTransferInfo(FileTransferInfo fileTransferInfo);
    }

    /**
     * Sets a FileTransfer as displayed.
     *
     * @param fileTransferId  The ID of the FileTransfer.
     */
    public static native void setFileTransferDisplayed(int fileTransferId);

    /**
     * Sets a FileTransferBundle as displayed.
     *
     * @param fileTransferBundleId  The ID of the FileTransferBundle.
     */
    public static native void setFileTransferBundleDisplayed(int fileTransferBundleId);

  /**
   * FileTransferBundle State Changed Event subscription.
   *
   * @param callback Callback will be invoked when the specified event occurs.
   */
    public static void subscribeFileTransferBundleStateChangedEvent(EventFileTransferBundleStateChangedCallback callback) {
        // The map is also the lock, so the containsKey check, the native subscribe and the put
        // happen as one step for this event. Without the lock, two threads could both miss the key
        // and create two native subscriptions. Only one handle would then stay in the map, and the
        // other could never be unsubscribed.
        synchronized (fileTransferBundleStateChangedEventSubscriptions) {
            // Subscribing a callback that is already registered does nothing: the first handle is
            // kept and no second native subscription is made.
            if (!fileTransferBundleStateChangedEventSubscriptions.containsKey(callback)) {
                long subscription = jniSubscribeFileTransferBundleStateChangedEvent(callback);
                // The handle is stored only after the native call returns. If that call throws,
                // nothing is recorded and a later subscribe will try again.
                fileTransferBundleStateChangedEventSubscriptions.put(callback, Long.valueOf(subscription));
            }
        }
    }

    /**
     * Returns the handle that is later passed to
     * jniUnsubscribeFileTransferBundleStateChangedEvent. Every other jniSubscribe method here
     * pairs with its jniUnsubscribe counterpart in the same way.
     */
    private static native long jniSubscribeFileTransferBundleStateChangedEvent(EventFileTransferBundleStateChangedCallback callback);

    /**
     * FileTransferAdded Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     */
    public static void subscribeFileTransferAddedEvent(EventFileTransferAddedCallback callback) {
        // Same check, subscribe, store sequence under the map's own lock. Repeated calls with an
        // equal callback are ignored.
        synchronized (fileTransferAddedEventSubscriptions) {
            if (!fileTransferAddedEventSubscriptions.containsKey(callback)) {
                long subscription = jniSubscribeFileTransferAddedEvent(callback);
                fileTransferAddedEventSubscriptions.put(callback, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFileTransferAddedEvent(EventFileTransferAddedCallback callback);

    /**
     * FileTransferStateChanged Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     */
    public static void subscribeFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback) {
        // Same check, subscribe, store sequence as above. Callbacks registered on the filtered
        // collection for this event are not seen by this check.
        synchronized (fileTransferStateChangedEventSubscriptions) {
            if (!fileTransferStateChangedEventSubscriptions.containsKey(callback)) {
                long subscription = jniSubscribeFileTransferStateChangedEvent(callback);
                fileTransferStateChangedEventSubscriptions.put(callback, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback);

    /**
     * FileTransferBundleProgress Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     */
    public static void subscribeFileTransferBundleProgressEvent(EventFileTransferBundleProgressCallback callback) {
        // Same sequence as above. A callback registered here receives bundle progress for every
        // bundle, independent of any filtered registration.
        synchronized (fileTransferBundleProgressEventSubscriptions) {
            if (!fileTransferBundleProgressEventSubscriptions.containsKey(callback)) {
                long subscription = jniSubscribeFileTransferBundleProgressEvent(callback);
                fileTransferBundleProgressEventSubscriptions.put(callback, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFileTransferBundleProgressEvent(EventFileTransferBundleProgressCallback callback);

    /**
     * FileTransferProgress Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     */
    public static void subscribeFileTransferProgressEvent(EventFileTransferProgressCallback callback) {
        // Same sequence as above, guarding against a second native progress subscription for an
        // equal callback.
        synchronized (fileTransferProgressEventSubscriptions) {
            if (!fileTransferProgressEventSubscriptions.containsKey(callback)) {
                long subscription = jniSubscribeFileTransferProgressEvent(callback);
                fileTransferProgressEventSubscriptions.put(callback, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFileTransferProgressEvent(EventFileTransferProgressCallback callback);

    /**
     * IncomingFileTransferBundle Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     */
    public static void subscribeIncomingFileTransferBundleEvent(EventFileTransferBundleIncomingCallback callback) {
        // Same sequence as above for incoming bundle events.
        synchronized (incomingFileTransferBundleEventSubscriptions) {
            if (!incomingFileTransferBundleEventSubscriptions.containsKey(callback)) {
                long subscription = jniSubscribeIncomingFileTransferBundleEvent(callback);
                incomingFileTransferBundleEventSubscriptions.put(callback, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeIncomingFileTransferBundleEvent(EventFileTransferBundleIncomingCallback callback);

    /**
     * Incoming File Transfer event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     */
    @Deprecated
    public static void subscribeIncomingFileTransferEvent(EventFileTransferIncomingCallback callback) {
        // Same sequence as above for the deprecated incoming event. It uses the HashMap, not the
        // filtered collection, as the lock.
        synchronized (incomingFileTransferEventSubscriptions) {
            if (!incomingFileTransferEventSubscriptions.containsKey(callback)) {
                long subscription = jniSubscribeIncomingFileTransferEvent(callback);
                incomingFileTransferEventSubscriptions.put(callback, Long.valueOf(subscription));
            }
        }
    }

    @Deprecated
    private static native long jniSubscribeIncomingFileTransferEvent(EventFileTransferIncomingCallback callback);

    /**
     * FilteredFileTransferBundleStateChanged Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     * @param filter   Callback will only be invoked for FileTransferBundle with a peer Uri matching this filter.
     */
    public static void subscribeFilteredFileTransferBundleStateChangedEvent(EventFileTransferBundleStateChangedCallback callback, URI filter) {
        // The lock is the filtered collection itself, so the contains check and the put cannot
        // interleave with another subscribe or unsubscribe on this event.
        synchronized (filteredFileTransferBundleStateChangedEventSubscriptions) {
            // Duplicates are detected per callback and filter pair. The same callback with a
            // different peer URI gets its own native subscription and its own handle.
            if (!filteredFileTransferBundleStateChangedEventSubscriptions.contains(callback, filter)) {
                long subscription = jniSubscribeFilteredFileTransferBundleStateChangedEvent(callback, filter);
                filteredFileTransferBundleStateChangedEventSubscriptions.put(callback, filter, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFilteredFileTransferBundleStateChangedEvent(EventFileTransferBundleStateChangedCallback callback, URI filter);

    /**
     * FilteredFileTransferAdded Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     * @param filter   Callback will only be invoked for file transfer with a peer Uri matching this filter.
     */
    public static void subscribeFilteredFileTransferAddedEvent(EventFileTransferAddedCallback callback, URI filter) {
        synchronized (filteredFileTransferAddedEventSubscriptions) {
            // Per-pair duplicate check, as for the bundle state filter. The same callback may be
            // registered for many peers at once.
            if (!filteredFileTransferAddedEventSubscriptions.contains(callback, filter)) {
                long subscription = jniSubscribeFilteredFileTransferAddedEvent(callback, filter);
                filteredFileTransferAddedEventSubscriptions.put(callback, filter, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFilteredFileTransferAddedEvent(EventFileTransferAddedCallback callback, URI filter);

    /**
     * FilteredFileTransferStateChangedEvent Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     * @param filter   Callback will only be invoked for a FileTransfer with a peer Uri matching this filter.
     */
    public static void subscribeFilteredFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback, URI filter) {
        synchronized (filteredFileTransferStateChangedEventSubscriptions) {
            // Per-pair duplicate check. Each distinct peer URI for one callback costs one native
            // subscription.
            if (!filteredFileTransferStateChangedEventSubscriptions.contains(callback, filter)) {
                long subscription = jniSubscribeFilteredFileTransferStateChangedEvent(callback, filter);
                filteredFileTransferStateChangedEventSubscriptions.put(callback, filter, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFilteredFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback, URI filter);

    private static native long jniSubscribeFilteredFileTransferParticipantStateEvent(EventFileTransferParticipantStateUpdatedCallback callback, URI filter, int groupChatId);

    /**
     * FilteredFileTransferBundleProgress Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     * @param filter   Callback will only be invoked for a FileTransferBundle with a id matching this filter.
     */
    public static void subscribeFilteredFileTransferBundleProgressEvent(EventFileTransferBundleProgressCallback callback, int filter) {
        synchronized (filteredFileTransferBundleProgressEventSubscriptions) {
            // The int filter is boxed when it goes into the collection, so a repeat with the same
            // bundle id is skipped.
            if (!filteredFileTransferBundleProgressEventSubscriptions.contains(callback, filter)) {
                long subscription = jniSubscribeFilteredFileTransferBundleProgressEvent(callback, filter);
                filteredFileTransferBundleProgressEventSubscriptions.put(callback, filter, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFilteredFileTransferBundleProgressEvent(EventFileTransferBundleProgressCallback callback, int filter);

    /**
     * FilteredFileTransferProgress Event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     * @param filter   Callback will only be invoked for a FileTransfer with a id matching this filter.
     */
    public static void subscribeFilteredFileTransferProgressEvent(EventFileTransferProgressCallback callback, int filter) {
        synchronized (filteredFileTransferProgressEventSubscriptions) {
            // The int transfer id is boxed for the lookup and the put. A repeat with the same
            // callback and id makes no new native subscription.
            if (!filteredFileTransferProgressEventSubscriptions.contains(callback, filter)) {
                long subscription = jniSubscribeFilteredFileTransferProgressEvent(callback, filter);
                filteredFileTransferProgressEventSubscriptions.put(callback, filter, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFilteredFileTransferProgressEvent(EventFileTransferProgressCallback callback, int filter);

    /**
     * Incoming File Transfer Bundle event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     * @param filter   Callback will only be invoked for an IncomingFileTransferBundle with a peer URI matching this filter.
     */
    public static void subscribeFilteredIncomingFileTransferBundleEvent(EventFileTransferBundleIncomingCallback callback, URI filter) {
        synchronized (filteredIncomingFileTransferBundleEventSubscriptions) {
            // Per-pair duplicate check on callback and peer URI for incoming bundle events.
            if (!filteredIncomingFileTransferBundleEventSubscriptions.contains(callback, filter)) {
                long subscription = jniSubscribeFilteredIncomingFileTransferBundleEvent(callback, filter);
                filteredIncomingFileTransferBundleEventSubscriptions.put(callback, filter, Long.valueOf(subscription));
            }
        }
    }

    private static native long jniSubscribeFilteredIncomingFileTransferBundleEvent(EventFileTransferBundleIncomingCallback callback, URI filter);

    /**
     * FilteredFileTransferParticipantState Event subscription.
     *
     * @param callback    Callback will be invoked when the specified event occurs.
     * @param filter      Callback will only be invoked for updates related to the provided peer.
     * @param groupChatId Second filter value of the subscription.
     */
    public static void subscribeFilteredFileTransferParticipantStateEvent(EventFileTransferParticipantStateUpdatedCallback callback, URI filter, int groupChatId) {
        synchronized (filteredFileTransferParticipantStateUpdatedEventSubscriptions) {
            // Both filter values are part of the key. The same callback and peer with a different
            // groupChatId counts as a separate subscription with its own handle.
            if (!filteredFileTransferParticipantStateUpdatedEventSubscriptions.contains(callback, filter, Integer.valueOf(groupChatId))) {
                long subscription = jniSubscribeFilteredFileTransferParticipantStateEvent(callback, filter, groupChatId);
                // The groupChatId is boxed again here and stored next to the handle, matching the
                // key used in the contains check.
                filteredFileTransferParticipantStateUpdatedEventSubscriptions.put(callback, filter, Integer.valueOf(groupChatId), Long.valueOf(subscription));
            }
        }
    }

    /**
     * Filtered Incoming event subscription.
     *
     * @param callback Callback will be invoked when the specified event occurs.
     * @param filter   Callback will only be invoked for a FileTransfer with a peer Uri matching this filter.
     */
    @Deprecated
    public static void subscribeFilteredIncomingFileTransferEvent(EventFileTransferIncomingCallback callback, URI filter) {
        synchronized (filteredIncomingFileTransferEventSubscriptions) {
            // Per-pair duplicate check for the deprecated filtered incoming event. This collection
            // is separate from the unfiltered deprecated map.
            if (!filteredIncomingFileTransferEventSubscriptions.contains(callback, filter)) {
                long subscription = jniSubscribeFilteredIncomingFileTransferEvent(callback, filter);
                filteredIncomingFileTransferEventSubscriptions.put(callback, filter, Long.valueOf(subscription));
            }
        }
    }

    @Deprecated
    private static native long jniSubscribeFilteredIncomingFileTransferEvent(EventFileTransferIncomingCallback callback, URI filter);

    /**
     * Unsubscribe the FileTransferBundleStateChanged Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFileTransferBundleStateChangedEvent(EventFileTransferBundleStateChangedCallback callback) {
        synchronized (fileTransferBundleStateChangedEventSubscriptions) {
            // The entry is removed before the handle is released. A second unsubscribe for the
            // same callback finds nothing and makes no second native call. An unknown callback is
            // a no-op.
            Long subscription = fileTransferBundleStateChangedEventSubscriptions.remove(callback);
            if (subscription != null) {
                // The stored Long is unboxed here. The null check above keeps a missing entry from
                // being unboxed.
                jniUnsubscribeFileTransferBundleStateChangedEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFileTransferBundleStateChangedEvent(long subscription);

    /**
     * Unsubscribe the onFileTransferAdded Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFileTransferAddedEvent(EventFileTransferAddedCallback callback) {
        synchronized (fileTransferAddedEventSubscriptions) {
            // Remove-then-release under the same lock used by subscribe, so a concurrent subscribe
            // cannot see a half-removed entry.
            Long subscription = fileTransferAddedEventSubscriptions.remove(callback);
            if (subscription != null) {
                jniUnsubscribeFileTransferAddedEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFileTransferAddedEvent(long subscription);

    /**
     * Unsubscribe the onFileTransferStateChanged Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback) {
        synchronized (fileTransferStateChangedEventSubscriptions) {
            // Remove-then-release, as above. The filtered registry for this event is not touched.
            Long subscription = fileTransferStateChangedEventSubscriptions.remove(callback);
            if (subscription != null) {
                jniUnsubscribeFileTransferStateChangedEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFileTransferStateChangedEvent(long subscription);

    /**
     * Unsubscribe the onFileTransferBundleProgress Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFileTransferBundleProgressEvent(EventFileTransferBundleProgressCallback callback) {
        synchronized (fileTransferBundleProgressEventSubscriptions) {
            // Remove-then-release, as above. Handles from the filtered bundle progress registry
            // stay active.
            Long subscription = fileTransferBundleProgressEventSubscriptions.remove(callback);
            if (subscription != null) {
                jniUnsubscribeFileTransferBundleProgressEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFileTransferBundleProgressEvent(long subscription);

    /**
     * Unsubscribe the fileTransferProgress Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFileTransferProgressEvent(EventFileTransferProgressCallback callback) {
        synchronized (fileTransferProgressEventSubscriptions) {
            // Remove-then-release, as above, for the unfiltered progress subscription only.
            Long subscription = fileTransferProgressEventSubscriptions.remove(callback);
            if (subscription != null) {
                jniUnsubscribeFileTransferProgressEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFileTransferProgressEvent(long subscription);

  /**
   * Unsubscribe the onIncomingFileTransferBundle Event callback.
   * @param callback The event to unsubscribe from; callbacks will no longer be issued.
   */
    public static void unsubscribeIncomingFileTransferBundleEvent(EventFileTransferBundleIncomingCallback callback) {
        synchronized (incomingFileTransferBundleEventSubscriptions) {
            // Remove-then-release, as above, for unfiltered incoming bundle events.
            Long subscription = incomingFileTransferBundleEventSubscriptions.remove(callback);
            if (subscription != null) {
                jniUnsubscribeIncomingFileTransferBundleEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeIncomingFileTransferBundleEvent(long subscription);

  /**
   * Unsubscribe the onIncomingFileTransfer Event callback.
   * @param callback The event to unsubscribe from; callbacks will no longer be issued.
   */
    @Deprecated
    public static void unsubscribeIncomingFileTransferEvent(EventFileTransferIncomingCallback callback) {
        synchronized (incomingFileTransferEventSubscriptions) {
            // Remove-then-release, as above, for the deprecated unfiltered incoming event.
            Long subscription = incomingFileTransferEventSubscriptions.remove(callback);
            if (subscription != null) {
                jniUnsubscribeIncomingFileTransferEvent(subscription);
            }
        }
    }

    @Deprecated
    private static native void jniUnsubscribeIncomingFileTransferEvent(long subscription);

    /**
     * Unsubscribe the FilteredFileTransferBundleStateChanged Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFilteredFileTransferBundleStateChangedEvent(EventFileTransferBundleStateChangedCallback callback) {
        synchronized (filteredFileTransferBundleStateChangedEventSubscriptions) {
            // Removing by callback alone drops every filter registered with that callback, and
            // each returned handle is released in turn. The native calls run inside the lock, so a
            // subscribe for the same callback cannot interleave.
            for (Long subscription :  filteredFileTransferBundleStateChangedEventSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredFileTransferBundleStateChangedEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFilteredFileTransferBundleStateChangedEvent(long subscription);

    /**
     * Unsubscribe the FilteredFileTransferAdded Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFilteredFileTransferAddedEvent(EventFileTransferAddedCallback callback) {
        synchronized (filteredFileTransferAddedEventSubscriptions) {
            // Releases every per-peer handle registered for this callback. No single-filter
            // removal is offered.
            for (Long subscription :  filteredFileTransferAddedEventSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredFileTransferAddedEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFilteredFileTransferAddedEvent(long subscription);

    /**
     * Unsubscribe the FilteredFileTransferStateChanged Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFilteredFileTransferStateChangedEvent(EventFileTransferStateChangedCallback callback) {
        synchronized (filteredFileTransferStateChangedEventSubscriptions) {
            // Releases all handles for this callback, whatever peer URI each was registered with.
            for (Long subscription :  filteredFileTransferStateChangedEventSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredFileTransferStateChangedEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFilteredFileTransferStateChangedEvent(long subscription);

    private static native void jniUnsubscribeFilteredFileTransferParticipantStateEvent(long subscription);

    /**
     * Unsubscribe the FilteredFileTransferBundleProgress Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFilteredFileTransferBundleProgressEvent(EventFileTransferBundleProgressCallback callback) {
        synchronized (filteredFileTransferBundleProgressEventSubscriptions) {
            // Releases the handles for every bundle id this callback was subscribed to.
            for (Long subscription :  filteredFileTransferBundleProgressEventSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredFileTransferBundleProgressEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFilteredFileTransferBundleProgressEvent(long subscription);

    /**
     * Unsubscribe the FilteredFileTransferProgress Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFilteredFileTransferProgressEvent(EventFileTransferProgressCallback callback) {
        synchronized (filteredFileTransferProgressEventSubscriptions) {
            // Releases the handles for every transfer id this callback was subscribed to.
            for (Long subscription :  filteredFileTransferProgressEventSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredFileTransferProgressEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFilteredFileTransferProgressEvent(long subscription);

    /**
     * Unsubscribe the Filtered Incoming FileTransferBundle Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFilteredIncomingFileTransferBundleEvent(EventFileTransferBundleIncomingCallback callback) {
        synchronized (filteredIncomingFileTransferBundleEventSubscriptions) {
            // Releases all per-peer handles of this callback for incoming bundle events.
            for (Long subscription :  filteredIncomingFileTransferBundleEventSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredIncomingFileTransferBundleEvent(subscription);
            }
        }
    }

    private static native void jniUnsubscribeFilteredIncomingFileTransferBundleEvent(long subscription);

    /**
     * Unsubscribe the FilteredFileTransferParticipantState Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    public static void unsubscribeFilteredFileTransferParticipantStateEvent(EventFileTransferParticipantStateUpdatedCallback callback) {
        synchronized (filteredFileTransferParticipantStateUpdatedEventSubscriptions) {
            // Drops every peer and groupChatId combination registered for this callback and
            // releases each handle.
            for (Long subscription :  filteredFileTransferParticipantStateUpdatedEventSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredFileTransferParticipantStateEvent(subscription);
            }
        }
    }

    /**
     * Unsubscribe the Filtered Incoming FileTransfer Event callback.
     * @param callback The event to unsubscribe from; callbacks will no longer be issued.
     */
    @Deprecated
    public static void unsubscribeFilteredIncomingFileTransferEvent(EventFileTransferIncomingCallback callback) {
        synchronized (filteredIncomingFileTransferEventSubscriptions) {
            // Releases all per-peer handles of this callback on the deprecated filtered incoming
            // event. The unfiltered deprecated map is left untouched.
            for (Long subscription :  filteredIncomingFileTransferEventSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredIncomingFileTransferEvent(subscription);
            }
        }
    }

    @Deprecated
    private static native void jniUnsubscribeFilteredIncomingFileTransferEvent(long subscription);
}
