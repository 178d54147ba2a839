package com.calmetra.wmc.filetransfer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.ChatManager;
import com.calmetra.wmc.chats.GroupChatInfoCache;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.notifications.NotificationConstants;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.notifications.NotificationUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.MediaTypeUtils;

import unnamed.AccountListener;
import unnamed.CallerNameFormatter;
import unnamed.ChatNotification;
import unnamed.FileTransferNotificationItem;
import unnamed.FileTransferNotification;
import android.util.SparseArray;
import unnamed.RetainedFragmentMarker;
import unnamed.StickerTransferNotification;
import unnamed.UiLog;
import unnamed.VCardTransferNotification;

/**
 * A public accessor of the providing file transfer implementation
 *
 */
@RetainedFragmentMarker
public class FileTransferManager {

    private static final String TAG = "FileTransferManager";

    /**
     * The file transfer API implementation
     */
    private static volatile FileTransferService instance;
    /**
     * Read and written only inside the class-locked subscribeNotifications; it is set once an API
     * is available and never reset here.
     */
    private static boolean subscribed = false;
    /**
     * Keyed by transfer id and holding the last accepted event for that id, so isDuplicateEvent
     * can compare states across callbacks.
     */
    private static SparseArray<FileTransferInfo> pendingTransfers =
            new SparseArray<>();
    private static AccountListener accountListener;

    /**
     * Create a new file transfer implementation if method was never called before or return
     * the same instance
     *
     * @return New or existent implementation of FileTransferService
     */
    @RetainedFragmentMarker
    public static FileTransferService getInstance() {
        // Double-checked locking: the volatile field lets other threads see a fully built instance
        // without taking the lock on every call.
        if (instance == null) {
            synchronized (FileTransferManager.class) {
                if (instance == null) {
                    // Initialize default implementation
                    instance = new FileTransferManagerImpl();
                    // Runs inside the class lock, so only the first creation subscribes;
                    // subscribeNotifications locks the same class monitor, and Java monitors are
                    // reentrant, so this cannot deadlock.
                    subscribeNotifications();
                }
            }
        }
        return instance;
    }

    /**
     * Subscribe to the incoming file transfer events
     */
    @RetainedFragmentMarker
    public synchronized static void subscribeNotifications() {
        // The account listener is registered once, even when the API is not yet available, so that
        // a later ready account retries the subscription.
        if (accountListener == null) {
            accountListener = new AccountReadyListener();
            AccountManager.getInstance().addAccountListener(accountListener);
        }

        // Prevents registering the incoming and state-changed callbacks twice, which would deliver
        // every event twice.
        if (subscribed) {
            // If we are already subscribed than don't subscribe again
            return;
        }

        FileTransferAPI api = AccountApiProvider.getFileTransferApi();
        // The flag stays false, so the next call from AccountReadyListener can subscribe.
        if (api == null) {
            // Cannot subscribe just return
            return;
        }
        // Set before subscribing so a reentrant call during subscription returns early.
        subscribed = true;

        UiLog.debug(TAG,
                "subscribeNotifications | subscribeIncomingFileTransferEvent");
        api.subscribeIncomingFileTransferEvent(new IncomingTransferCallback());
        UiLog.debug(TAG,
                "subscribeNotifications | subscribeFileTransferStateChangedEvent");
        api.subscribeFileTransferStateChangedEvent(new StateChangedCallback());
    }

    /**
     * Handles incoming file transfer event
     *
     * @param fileInfo {@link FileTransferInfo} of the given transfer
     * @param update   Flag shows if event is notifying transfer state or not
     */
    static void handleFileTransferEvent(final FileTransferInfo fileInfo, final boolean update) {
        UiLog.debug(TAG, "handleFileTransferEvent | " +
                "fileTransfer=" + DebugStrings.fileTransferInfoToString(fileInfo) +
                " | isUpdate=" + update);

        // Runs before the blocked-peer check, so files transferred from blocked peers are still
        // added to storage.
        if (fileInfo.isIncoming()) {
            if (fileInfo.getState() == FileTransferInfo.State.FT_STATE_TRANSFERRED) {
                StorageManager.getInstance().addFile(FileStore.fullpath(fileInfo.getFilePath()));
            }
        }

        // Blocked peers never get a notification; only new events are logged, so repeated state
        // updates do not flood the log.
        if (BlackListManager.getInstance().isBlocked(fileInfo.getPeer())) {
            if (!update) {
                UiLog.debug(TAG, "handleFileTransferEvent | Blocked peer= "
                        + fileInfo.getPeer());
            }
            return;
        }

        // Only incoming transfers that are not yet displayed reach the notification path.
        if (fileInfo.isIncoming() && !fileInfo.isDisplayed()) {
            // Handle chat active event
            if (ChatManager.getInstance().getOpenChatUri() != null
                    && ChatManager.getInstance().getOpenChatUri().hashCode()
                    == fileInfo.getPeer().hashCode()) {
                // Chat is active and we are going to show this message, need to display it only
                // if device is locked
                if (!DeviceUtils.isKeyguardLocked()) {
                    return;
                }
            }

            // Group chats need in-app notifications enabled and the chat not active; the chat is
            // opened before the notification is built.
            if (GroupChatUtils.isGroupChatURI(fileInfo.getPeer())) {
                // We need to show in-app notification
                if (!NotificationUtils.isInAppNotificationEnabled()) {
                    return;
                }
                // Check if chat is active
                if (fileInfo.getPeer().equals(ChatManager.getInstance().getOpenChatUri())) {
                    return;
                }
                ChatManager.getInstance().notifyGroupChatMessage(fileInfo.getPeer());
            } else {
                // We need to check if heads up is enabled
                if (!NotificationUtils.isHeadsUpEnabled()) {
                    return;
                }
            }

            // Reached only after every filter above has passed; the screen wakes only when this
            // path is taken.
            notifyByType(fileInfo, update);

            // Wake up the screen
            AppUtils.wakeUpScreen();
        }
    }

    /**
     * Filters the incoming event, not passing it if it has the same state as the stored event
     * with the same id. The stored event is replaced only while its state is not an
     * in-progress one.
     *
     * @param fileInfo The incoming transfer event
     * @return The duplicate status returns true if the incoming event is duplicate of stored
     * information
     */
    private static boolean isDuplicateEvent(FileTransferInfo fileInfo) {
        // The first event for an id is stored and passed on. Example: stored TRANSFERRED, incoming
        // TRANSFERRING is not a duplicate and replaces the entry; stored TRANSFERRING, incoming
        // TRANSFERRED is not a duplicate but the entry is kept.
        FileTransferInfo savedInfo = pendingTransfers.get(fileInfo.getId());
        if (savedInfo == null) {
            pendingTransfers.put(fileInfo.getId(), fileInfo);
        } else {
            if (savedInfo.getState() == fileInfo.getState()) {
                // Same state received so just return to prevent display the same thing
                return true;
            } else if (savedInfo.getState() != FileTransferInfo.State.FT_STATE_IDLE
                    && savedInfo.getState() != FileTransferInfo.State.FT_STATE_PENDING_ACCEPT
                    && savedInfo.getState() != FileTransferInfo.State.FT_STATE_PRE_PROCESSING
                    && savedInfo.getState() != FileTransferInfo.State.FT_STATE_TRANSFERRING
                    && savedInfo.getState() != FileTransferInfo.State.FT_STATE_TRANSFER_QUEUE) {
                // Replace the stored event only if its state is not an in-progress one
                pendingTransfers.put(fileInfo.getId(), fileInfo);
            }
        }

        // Any state different from the stored one passes, whether or not it was stored.
        return false;
    }

    /**
     * Notify user based on the file type
     *
     * @param transfer File transfer event
     * @param update   Flag shows if the event is a state update
     */
    private static void notifyByType(FileTransferInfo transfer, boolean update) {
        // The vCard check uses the file name and comes first, so a vCard never takes the sticker
        // or generic path; the sticker check uses the file type.
        if (MediaTypeUtils.isVcardFile(FileStore.filename(transfer.getFilePath()))) {
            notifyVcardTransfer(transfer, update);
        } else if (MediaTypeUtils.isSticker(transfer.getFileType())) {
            notifyStickerTransfer(transfer, update);
        } else {
            notifyIncomingTransfer(transfer, update);
        }
    }

    /**
     * Notify the incoming file transfer
     *
     * @param transfer File transfer event
     * @param update   Flag shows if the event is a state update
     */
    private static void notifyIncomingTransfer(final FileTransferInfo transfer,
                                               final boolean update) {
        // Each notify path runs the duplicate check exactly once, before any builder or group
        // lookup.
        if (isDuplicateEvent(transfer)) {
            return;
        }

        // Check if we are in a 1:N chat to show a different notification text
        if (GroupChatUtils.isGroupChatURI(transfer.getPeer())) {
            // Group info arrives asynchronously; the notification is built and shown inside
            // GroupFileTransferCallback.
            GroupChatInfoCache.getInstance().requestGroupChatInfo(transfer.getPeer(),
                    new GroupFileTransferCallback(transfer, update));
        } else {
            ChatNotification builder = buildSingleChatFileNotification(transfer);
            // No notification is shown when the builder comes back null.
            if (builder == null) {
                return;
            }
            showNotification(transfer, builder, update);
        }
    }

    /**
     * Notify the incoming sticker transfer
     *
     * @param transfer File transfer event
     * @param update   Flag shows if the event is a state update
     */
    private static void notifyStickerTransfer(final FileTransferInfo transfer,
                                              final boolean update) {
        if (isDuplicateEvent(transfer)) {
            return;
        }

        // Check if we are in a 1:N chat to show a different notification text
        if (GroupChatUtils.isGroupChatURI(transfer.getPeer())) {
            // The sticker and update values are carried into StickerGroupChatCallback for the
            // asynchronous group lookup.
            GroupChatInfoCache.getInstance().requestGroupChatInfo(transfer.getPeer(),
                    new StickerGroupChatCallback(transfer, update));
        } else {
            showNotification(transfer, buildStickerSingleChatNotification(transfer), update);
        }
    }

    /**
     * Notify the incoming vcard transfer
     *
     * @param transfer File transfer event
     * @param update   Flag shows if the event is a state update
     */
    private static void notifyVcardTransfer(final FileTransferInfo transfer,
                                            final boolean update) {
        if (isDuplicateEvent(transfer)) {
            return;
        }

        // Check if we are in a 1:N chat to show a different notification text
        if (GroupChatUtils.isGroupChatURI(transfer.getPeer())) {
            // The vCard and update values are carried into VcardGroupChatCallback for the
            // asynchronous group lookup.
            GroupChatInfoCache.getInstance().requestGroupChatInfo(transfer.getPeer(),
                    new VcardGroupChatCallback(transfer, update));
        } else {
            showNotification(transfer, buildVcardNotification(transfer), update);
        }
    }

    /**
     * Build the notification for a vcard single chat file transfer
     *
     * @param fileTransferInfo File transfer event
     * @return {@link ChatNotification} to show
     */
    private static FileTransferNotificationItem buildVcardNotification(final FileTransferInfo fileTransferInfo) {
        UiLog.debug(TAG,
                "showSingleVcardNotification. fileTransferInfo"
                        + DebugStrings.fileTransferInfoToString(fileTransferInfo));

        // Build the sender title
        CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        nameBuilder.setPeer(fileTransferInfo.getPeer());
        String senderTitle = CallerNameFormatter.format(nameBuilder).toString();

        String ticker = COMLibApp.getContext().getString(R.string.notification_ticker_joyn_vcard_transfer,
                senderTitle);
        String text = NotificationUtils.getMediaText(fileTransferInfo.getFileType(),
                fileTransferInfo.getFileName());
        FileTransferNotificationItem fileTransferItem =
                new FileTransferNotificationItem(7, fileTransferInfo.getPeer().hashCode(), fileTransferInfo);
        fileTransferItem.setIconRes(ThemeAttributes.INSTANCE.
                getResourceId(R.attr.applicationNotificationNewMessageIcon));
        fileTransferItem.setTicker(ticker);
        fileTransferItem.setText(text);
        fileTransferItem.setActionIntent(
                NotificationUtils.getChatIntentWithTech(fileTransferInfo.getPeer(),
                        TechUtils.fromFileTransferTech(fileTransferInfo.getTech())));
        fileTransferItem.setDefaults(NotificationUtils.getCallNotificationType());
        return fileTransferItem;
    }

    /**
     * Build the notification for a sticker group chat file transfer
     *
     * @param fileTransferInfo File transfer event
     * @param group            Group chat info
     * @return {@link ChatNotification} to show
     */
    static StickerTransferNotification buildStickerGroupChatNotification(final FileTransferInfo fileTransferInfo,
                                                                         final GroupChatInfo group) {
        UiLog.debug(TAG,
                "showStickerGroupChatNotification. fileTransferInfo"
                        + DebugStrings.fileTransferInfoToString(fileTransferInfo));
        StickerTransferNotification builder =
                new StickerTransferNotification(7,
                        fileTransferInfo.getPeer().hashCode(), group, fileTransferInfo);
        builder.setSelectedUri(fileTransferInfo.getFrom());
        builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationNewMessageIcon));
        builder.setActionIntent(NotificationUtils.getGroupChatIntent(group));
        builder.setDefaults(NotificationUtils.getCallNotificationType());
        return builder;
    }

    /**
     * Build the notification for a vcard group chat file transfer
     *
     * @param fileTransferInfo File transfer event
     * @param group            Group chat info
     * @return {@link ChatNotification} to show
     */
    static VCardTransferNotification buildVcardGroupChatNotification(final FileTransferInfo fileTransferInfo,
                                                                     final GroupChatInfo group) {
        UiLog.debug(TAG,
                "showVcardGroupChatNotification. fileTransferInfo"
                        + DebugStrings.fileTransferInfoToString(fileTransferInfo));
        VCardTransferNotification builder = new VCardTransferNotification(7,
                fileTransferInfo.getPeer().hashCode(), group, fileTransferInfo);
        builder.setSelectedUri(fileTransferInfo.getFrom());
        builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationNewMessageIcon));
        builder.setActionIntent(NotificationUtils.getGroupChatIntent(group));
        builder.setDefaults(NotificationUtils.getCallNotificationType());
        return builder;
    }

    /**
     * Build the notification for a single chat file transfer
     *
     * @param fileTransferInfo File transfer event
     * @return {@link ChatNotification} to show
     */
    private static FileTransferNotificationItem buildSingleChatFileNotification(final FileTransferInfo fileTransferInfo) {
        UiLog.debug(TAG,
                "showSingleChatFileTransferMessageNotification. fileTransferInfo"
                        + DebugStrings.fileTransferInfoToString(fileTransferInfo));

        // Build the sender title
        CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        nameBuilder.setPeer(fileTransferInfo.getPeer());
        String senderTitle = CallerNameFormatter.format(nameBuilder).toString();

        String ticker = COMLibApp.getContext().getString(R.string.notification_ticker_joyn_file_transfer,
                senderTitle);
        String text = NotificationUtils.getMediaText(fileTransferInfo.getFileType(),
                fileTransferInfo.getFileName());
        FileTransferNotificationItem fileTransferItem =
                new FileTransferNotificationItem(7, fileTransferInfo.getPeer().hashCode(), fileTransferInfo);
        fileTransferItem.setIconRes(ThemeAttributes.INSTANCE.
                getResourceId(R.attr.applicationNotificationNewMessageIcon));
        fileTransferItem.setTicker(ticker);
        fileTransferItem.setText(text);
        fileTransferItem.setActionIntent(
                NotificationUtils.getChatIntentWithTech(fileTransferInfo.getPeer(),
                        TechUtils.fromFileTransferTech(fileTransferInfo.getTech())));
        fileTransferItem.setDefaults(NotificationUtils.getCallNotificationType());

        Bitmap avatar = null;
        // The thumbnail is decoded on the calling thread only when notifications are enabled;
        // decodeFile returns null for a missing or undecodable file, and then no big picture is
        // set.
        if (NotificationUtils.isNotificationsEnabled()) {
            // Check if we need to set bigPicture to accommodate Heads Up
            String path = FileStore.fullpath(fileTransferInfo.getThumbnailPath());
            if (path != null) avatar = BitmapFactory.decodeFile(path);
        }

        if (avatar != null) {
            fileTransferItem.setBigPicture(avatar);
        }

        return fileTransferItem;
    }

    /**
     * Build the notification for a single chat sticker transfer
     *
     * @param fileTransferInfo File transfer event
     * @return {@link ChatNotification} to show
     */
    private static FileTransferNotificationItem buildStickerSingleChatNotification(final FileTransferInfo fileTransferInfo) {
        UiLog.debug(TAG,
                "showStickerSingleChatNotification. fileTransferInfo"
                        + DebugStrings.fileTransferInfoToString(fileTransferInfo));

        // Build the sender title
        CallerNameFormatter.Builder nameBuilder = new CallerNameFormatter.Builder();
        nameBuilder.setPeer(fileTransferInfo.getPeer());
        String senderTitle = CallerNameFormatter.format(nameBuilder).toString();

        String ticker = COMLibApp.getContext().getString(R.string.notification_ticker_joyn_sticker_transfer,
                senderTitle);
        FileTransferNotificationItem fileTransferItem =
                new FileTransferNotificationItem(7, fileTransferInfo.getPeer().hashCode(),
                        fileTransferInfo);
        fileTransferItem.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationNewMessageIcon));
        fileTransferItem.setTicker(ticker);
        fileTransferItem.setText(COMLibApp.getContext().getResources()
                .getString(R.string.notification_ft_media_sticker_v2));
        fileTransferItem.setActionIntent(NotificationUtils.getChatIntentWithTech(fileTransferInfo.getPeer(),
                TechUtils.fromFileTransferTech(fileTransferInfo.getTech())));
        fileTransferItem.setDefaults(NotificationUtils.getCallNotificationType());
        // Only the sticker builder sets a timestamp, taken from the history timestamp, so that
        // value must be non-null here.
        fileTransferItem.setTimeStamp(fileTransferInfo.getHistoryTimestamp().getTime());

        return fileTransferItem;
    }

    /**
     * Build the notification for a group chat file transfer
     *
     * @param fileTransferInfo File transfer event
     * @param group            Group chat info
     * @return {@link ChatNotification} to show
     */
    static FileTransferNotification buildGroupChatFileNotification(final FileTransferInfo fileTransferInfo,
                                                                   final GroupChatInfo group) {
        UiLog.debug(TAG,
                "showGroupChatFileTransferNotification. from=" + fileTransferInfo.getFrom());
        Intent actionIntent = null;
        // A null group is tolerated: the action then opens the peer's chat with its tech instead
        // of the group chat.
        if (group == null) {
            actionIntent =
                    NotificationUtils.getChatIntentWithTech(fileTransferInfo.getPeer(),
                            TechUtils.fromFileTransferTech(fileTransferInfo.getTech()));
        } else {
            actionIntent = NotificationUtils.getGroupChatIntent(group);
        }
        FileTransferNotification builder = new FileTransferNotification(7,
                fileTransferInfo.getPeer().hashCode(), group, fileTransferInfo);
        builder.setSelectedUri(fileTransferInfo.getFrom());
        builder.setIconRes(ThemeAttributes.INSTANCE.getResourceId(R.attr.applicationNotificationNewMessageIcon));
        // Set the action
        builder.setActionIntent(actionIntent);
        builder.setDefaults(NotificationUtils.getCallNotificationType());

        Bitmap avatar = null;
        if (NotificationUtils.isNotificationsEnabled()) {
            // Check if we need to set bigPicture to accommodate Heads Up
            String path = FileStore.fullpath(fileTransferInfo.getThumbnailPath());
            // Same thumbnail rule as the single-chat builder: a null path or failed decode leaves
            // the big picture unset.
            if (path != null) avatar = BitmapFactory.decodeFile(path);
        }

        if (avatar != null) {
            builder.setBigPicture(avatar);
        }

        return builder;
    }

    /**
     * Notify the incoming file transfer
     *
     * @param transfer File transfer event
     * @param builder  {@link ChatNotification}
     * @param update   Flag shows if the event is a state update
     */
    static void showNotification(FileTransferInfo transfer, ChatNotification builder,
                                 boolean update) {
        // Updates use count 0 and match only an existing notification with the same transfer id
        // and a changed state; new transfers use count 1 and accept every notification.
        if (update) {
            // We aren't interested in showing the message but we want to update the notifications
            builder.setCount(0);
            builder.setTimeOut(NotificationConstants.mediumAnimTime);
            // Notify the new message using the builder
            NotificationHelper.notifyChatMessage(builder, new TransferNotificationFilter(transfer));
        } else {
            builder.setCount(1);
            // Notify the message using the builder
            NotificationHelper.notifyChatMessage(builder,
                    new FallbackNotificationFilter(builder, transfer));
        }
    }

}
