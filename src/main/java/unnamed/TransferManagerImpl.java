package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.FileData;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

public class TransferManagerImpl implements ContentShareListener {

    /**
     * volatile ensures another thread never sees a half-built instance through the unsynchronized
     * first check.
     */
    private static volatile ContentShareListener instance;
    /**
     * Separate locks let file, location and chat sends run in parallel. The two chat entry points
     * share chatLock, so they run one after the other.
     */
    private static final Object fileTransferLock = new Object();
    private static final Object locationLock     = new Object();
    private static final Object chatLock         = new Object();

    @RetainedFragmentMarker
    public static ContentShareListener getInstance() {
        // Double-checked: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (TransferManagerImpl.class) {
                if (instance == null) {
                    instance = new TransferManagerImpl();
                }
            }
        }

        return instance;
    }

    @Override
    public void onHistoryUrisShared(@NonNull List<HistoryID> text, @NonNull List<URI> ids) {
        // The work runs through TaskExecutors instead of on the caller's thread.
        TaskExecutors.launchSafely(new ForwardHistoryEntriesWork(text, ids));
    }

    @Override
    public void onAndroidUriArrayShared(List<Uri> uriArray, URI[] ids) {
        // Converts the URI array to a list and sends through the same path as sendFiles.
        sendFiles(uriArray, CollectionUtils.newArrayList(ids));
    }

    public void sendTexts(@NonNull List<String> text, @NonNull List<URI> ids) {
        TaskExecutors.launchSafely(new ForwardExternalFilesWork(text, ids));
    }

    /**
     * Sends a list files to the given list of URIs
     *
     * @param paths The list of file paths
     * @param ids   The list of URIs
     */
    public void sendFiles(@NonNull List<Uri> paths,
                          @NonNull List<URI> ids) {
        TaskExecutors.launchSafely(new ShareHelper(paths, ids));
    }

    public void sendShares(@NonNull List<Sticker> shares, @NonNull List<URI> ids) {
        TaskExecutors.launchSafely(new SendStickerWork(shares, ids));
    }

    /**
     * Sends a list of texts to the given list of URIs
     * @param ids   The list of URIs
     * @param texts The list of text
     */
    public void sendTextsToUris(@NonNull List<URI> ids, @NonNull List<String> texts) {
        TaskExecutors.launchSafely(new ForwardHistoryWork(ids, texts));
    }

    /**
     * Sends the given Android URIs to the provided IDs.
     *
     * @param paths   The list of Android URIs
     * @param ids     The array of IDs
     */
    @Override
    public void onAndroidUrisShared(@NonNull List<Uri> paths, @NonNull URI[] ids) {
        TaskExecutors.launchSafely(
            new ForwardExternalVCardsWork(paths, CollectionUtils.newArrayList(ids)));
    }

    /**
     * Sends an associate list of messages and its lists of URIs to send
     *
     * @param messages The user content messages
     */
    @Override
    public void onChatMessagesShared(Map<URI, List<ChatMessage>> messages) {
        synchronized (chatLock) {
            // A null or empty map only logs and sends nothing.
            if (messages == null || messages.isEmpty()) {
                UiLog.debug("TransferManager", "sendChatMessage | Empty filesList to send");
                return;
            }
            final ChatAPI chatAPI = AccountApiProvider.getChatApi();
            final GroupChatAPI groupChatApi = AccountApiProvider.getGroupChatApi();
            // Both APIs are required even if every URI is of one kind, because one map can mix
            // group and one-to-one URIs.
            if (chatAPI == null || groupChatApi == null) {
                UiLog.debug("TransferManager", "sendChatMessage | Invalid ChatAPI and GroupChatAPI");
                return;
            }

            // Keys whose list is null or empty are skipped without a log.
            for (URI uri : messages.keySet()) {
                final List<ChatMessage> list = messages.get(uri);
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (ChatMessage message : list) {
                    final String content = message.getContent();
                    if (GroupChatUtils.isGroupChatURI(uri)) {
                        // Content is encoded with the platform default charset. A null content
                        // throws here.
                        groupChatApi.sendMessage(null, uri, content.getBytes(),
                            message.getContenttype());
                    } else {
                        chatAPI.sendMessage(null, uri, content.getBytes(), message.getContenttype());
                    }
                }
            }
        }
    }

    /**
     * Sends an associate list of locations and its lists of URIs to send
     *
     * @param filesList The locations to share per URI
     */
    @Override
    public void onLocationsShared(Map<URI, List<Location>> filesList) {
        // Uses its own lock, so location sends never wait on chat or file sends.
        synchronized (locationLock) {
            if (filesList == null || filesList.isEmpty()) {
                UiLog.debug("TransferManager", "sendLocation | Empty filesList to send");
                return;
            }
            final GeolocationAPI geolocationAPI = AccountApiProvider.getGeolocationApi();
            if (geolocationAPI == null) {
                UiLog.debug("TransferManager", "sendLocation | Invalid GeolocationAPI");
                return;
            }

            for (URI uri : filesList.keySet()) {
                final List<Location> list = filesList.get(uri);
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (Location location : list) {
                    // Only an outgoing own location starts a live location share. Every other
                    // type, including incoming own locations, is sent as a place.
                    switch (location.getLocationType()) {
                        case LOC_OWN_LOCATION:
                            if (!location.isIncoming()) {
                                geolocationAPI.startMyLocationShare(null, uri,
                                    ShareUtils.copyLocation(location), 1);
                                break;
                            }
                            // incoming own locations are shared as places
                        default:
                            geolocationAPI.startPlaceShare(null, uri, ShareUtils.toPlace(location), 1,
                                null);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sends a text to the given list of URIs
     *
     * @param text The text message
     * @param ids  The list of URIs
     */
    @Override
    public void onUrisShared(String text, List<URI> ids) {
        sendTexts(CollectionUtils.newArrayList(new String[]{text}), ids);
    }


    /**
     * Sends a list of texts to the given list of URIs
     *
     * @param ids The list of URIs
     * @param text      The text message
     */
    @Override
    public void onUriArrayShared(URI[] ids, List<String> text) {
        sendTextsToUris(CollectionUtils.newArrayList(ids), text);
    }

    /**
     * Sends a share to the given URI
     *
     * @param sticker the sticker to send
     * @param uri     the URI to send to
     */
    @Override
    public void onTransferInfoUpdated(Sticker sticker, URI uri) {
        // Wraps the one sticker and one URI into single-item lists for sendShares.
        sendShares(CollectionUtils.newArrayList(new Sticker[]{sticker}), CollectionUtils.newArrayList(new URI[]{uri}));
    }

    /**
     * Sends a text to the given uri
     *
     * @param text The text message
     * @param id   The URI
     */
    @Override
    public void onUriShared(String text, URI id) {
        // No caption is sent with a plain text share.
        onUriSharedWithText(text, id, null);
    }

    @Override
    public void onUriSharedWithText(String text, URI id,
        String caption) {
        // Wraps the single text and URI into one-item lists so the batch path can be reused.
        sendTextsWithExtra(CollectionUtils.newArrayList(new String[]{text}), CollectionUtils.newArrayList(new URI[]{id}),
            caption);
    }

    public void sendTextsWithExtra(
        @NonNull List<String> text,
        @NonNull List<URI> ids,
        String extras) {
        TaskExecutors.launchSafely(new UrlShareWork(text, ids, extras));
    }

    /**
     * Sends an associate list of files and its lists of URIs to send
     *
     * @param filesList The users fileDatas
     */
    @Override
    public void onFileDataShared(Map<URI, List<FileData>> filesList) {
        // Same shape as the chat path: empty input or a missing API ends the call with a log only.
        synchronized (fileTransferLock) {
            if (filesList == null || filesList.isEmpty()) {
                UiLog.debug("TransferManager", "sendFileTransfer | Empty filesList to send");
                return;
            }
            final FileTransferAPI fileTransferAPI = AccountApiProvider.getFileTransferApi();
            if (fileTransferAPI == null) {
                UiLog.debug("TransferManager", "sendFileTransfer | Invalid FileTransferAPI");
                return;
            }

            for (URI uri : filesList.keySet()) {
                final List<FileData> list = filesList.get(uri);
                if (list == null || list.isEmpty()) {
                    continue;
                }
                for (FileData fileData : list) {
                    // Each file starts its own transfer, so a list of three files gives three
                    // transfers to that URI.
                    fileTransferAPI.startFileTransfer(null, uri, fileData);
                }
            }
        }
    }

    /**
     * Sends a list of texts to the given list of URIs.
     *
     * @param ids  The list of URIs
     * @param text The list of text
     */
    @Override
    public void onUrisSharedWithNames(List<URI> ids, List<String> text) {
        // This method sends message to a normal chat or group chat.
        synchronized (chatLock) {
            // Empty URIs or empty texts end the call before any API is fetched.
            if (ids == null || ids.isEmpty()) {
                UiLog.debug("TransferManager", "sendChatMessageToMultipleUris | Empty numbers to send");
                return;
            }
            if (text == null || text.isEmpty()) {
                UiLog.debug("TransferManager", "sendChatMessageToMultipleUris | Empty messages to send");
                return;
            }
            final ChatAPI chatApi = AccountApiProvider.getChatApi();
            final GroupChatAPI groupChatApi = AccountApiProvider.getGroupChatApi();
            if (chatApi == null || groupChatApi == null) {
                UiLog.debug("TransferManager", "sendChatMessageToMultipleUris | Invalid ChatAPI and GroupChatAPI");
                return;
            }
            // Every text goes to every URI, so 2 URIs and 3 texts make 6 sends.
            for (URI uri : ids) {
                for (String message : text) {
                    // Empty or null texts are skipped, not sent as blank messages.
                    if (TextUtils.isEmpty(message)) {
                        continue;
                    }
                    if (GroupChatUtils.isGroupChatURI(uri)) {
                        groupChatApi.sendMessage(null, uri, message.getBytes(), ChatController.createTextMediaType());
                    } else {
                        chatApi.sendMessage(null, uri, message.getBytes(), ChatController.createTextMediaType());
                    }
                }
            }
        }
    }
}
