/*
 * Serves group chat features to the app: mute state through the mute provider, typing indicators,
 * a memory-sized cache of square chat pictures, and several listener registries. Pictures enter
 * the cache when requestGroupChatPhoto misses and asks GroupChatInfoCache for the info, or when a
 * picture-updated event launches a bitmap task. decodePicture reads and crops the file, and
 * cachePicture stores it and then notifies listeners. Typing events update per-chat participant
 * sets and tell the first listener registered for that chat. Registering message listeners and
 * changing the current chat are queued as tasks through launchSafely rather than done inline.
 */
package com.calmetra.wmc.chats;

import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.chats.mute.GroupChatMute;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.components.NullValueLruCache;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CapabilityFlags;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ChatManagerListener;
import unnamed.GroupChatItemListener;
import unnamed.GroupChatListener;
import unnamed.DialogManager;
import unnamed.ListItemConfig;
import unnamed.LowMemoryCallbacks;
import unnamed.UiLog;
import unnamed.UriCallback;
import unnamed.GroupMessageListener;
import unnamed.GroupChatChangeListener;
import unnamed.GroupChatPhotoListener;

import static com.calmetra.wmc.utils.LogUtils.accountToString;
import static com.calmetra.wmc.utils.LogUtils.groupChatInfoToString;
import static unnamed.TaskExecutors.launchSafely;

/**
 * Chats manager
 */
public class GroupChatManager implements ChatService, GroupChatAPI.EventPictureUpdatedCallback,
        GroupChatAPI.EventParticipantIsTypingCallback, ConversationAPI.EventUserIsTypingCallback, LowMemoryCallbacks {

    private static final String COMPONENT = "ChatManagerImpl";

    // Cache for storing chat pictures, sized by the byte count of each bitmap
    static class PictureCache extends NullValueLruCache<URI, Bitmap> {

        public PictureCache(int maxSize) {
            super(maxSize);
        }

        /**
         * Returning the bitmap's byte count makes the cache limit and size() count bytes rather
         * than entries.
         */
        @Override
        protected int sizeOf(Bitmap value) {
            return BitmapUtils.getByteCount(value);
        }
    }

    /**
     * One twentieth of the app memory class in bytes. For a memory class of 256, that is 256 ×
     * 1024 × 1024 / 20 = 13,421,772 bytes.
     */
    private static final int pictureCacheSize = ((AppUtils.getAppMemoryClass() * 1024) * 1024) / 20;

    /**
     * notifyGroupChatMessage copies listeners while holding this lock, since listeners is a plain
     * HashSet.
     */
    final Object lock = new Object();

    Set<GroupMessageListener> listeners;

    @Nullable URI currentUri = null;
    PictureCache pictureCache;
    // Listeners & Contexts by URI
    private ConcurrentHashMap<GroupChatListener, URI> uriByCallback;
    private ConcurrentHashMap<ChatManagerListener, URI> uriByTypingListener;

    /**
     * Maps a chat URI to the participants currently reported as typing in it.
     */
    private ConcurrentHashMap<URI, Set<URI>> typingUsers;

    /**
     * Global picture listeners, notified for every chat, unlike uriByCallback.
     */
    private SynchronizedSet<GroupChatListener> callbacks;

    // Listeners of changes to a chat: by their chat, or of every chat when the URI is absent
    private final ConcurrentHashMap<UriCallback, URI> uriByChatListener = new ConcurrentHashMap<>();
    private final Set<UriCallback> chatListeners = new SynchronizedSet<>();
    private final ConcurrentHashMap<GroupChatChangeListener, URI> uriByUriCallback = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<GroupChatItemListener, URI> uriByItem = new ConcurrentHashMap<>();

    /**
     * Only picture updates are subscribed here. Typing subscriptions wait for onAccountChanged
     * with a usable account.
     */
    public GroupChatManager() {
        currentUri = null;
        listeners = new HashSet<>();
        pictureCache = new PictureCache(pictureCacheSize);
        callbacks = new SynchronizedSet<>();
        uriByCallback = new ConcurrentHashMap<>();
        uriByTypingListener = new ConcurrentHashMap<>();
        typingUsers = new ConcurrentHashMap<>();
        GroupChatAPI gcApi = AccountApiProvider.getGroupChatApi();

        if (gcApi != null) {
            gcApi.subscribeEventPictureUpdated(this);
        }
    }


    /**
     * The listener is added by a launched task, so it may not be registered yet when this method
     * returns.
     */
    @Override
    public void registerMessageListener(@NonNull GroupMessageListener listener) {
        launchSafely(new AddListenerTask(this, listener));
    }

    @Override
    public void setCurrentChat(@Nullable URI chatUri) {
        launchSafely(new SetCurrentChatTask(this, chatUri));
    }

    @Override
    public void unregisterMessageListener(@NonNull GroupMessageListener listener) {
        launchSafely(new RemoveListenerTask(this, listener));
    }

    /**
     * Returns false when the picture is already cached, so the caller can read getChatAvatar.
     * Returns true when a request was started, and the result arrives through the listener-backed
     * info callback.
     */
    @Override
    public boolean requestGroupChatPhoto(URI uri, GroupChatPhotoListener listener) {
        if (pictureCache.contains(uri)) {
            return false;
        }

        GroupChatInfoCache.getInstance()
                .requestGroupChatInfo(uri, new GroupChatInfoLoadedCallback(this, uri, listener));
        return true;
    }

    /**
     * Mute entries are keyed by the group URI's username, and a non-group URI is rejected before
     * anything is stored.
     */
    @Override
    public boolean setMuteState(URI uri, GroupChatMute.MuteDuration muteDuration) {
        UiLog.debug(COMPONENT, "muteGroupChat | " + "gcUri=" + uri + " | time=" + muteDuration);

        if (uri == null || !GroupChatUtils.isGroupChatURI(uri)) {
            UiLog.errorMessage(COMPONENT, "muteGroupChat | invalid groupchat uri. | gcUri=" + uri);
            return false;
        }

        GroupChatMuteProvider.getInstance()
                .addOrUpdateEntry(new GroupChatMute(uri.getUsername(), muteDuration));
        return true;
    }

    /**
     * Gives the same answer as isChatMuted, but logs an error for an invalid URI.
     */
    @Override
    public boolean isChatLocked(URI uri) {
        if (uri == null || !GroupChatUtils.isGroupChatURI(uri)) {
            UiLog.errorMessage(COMPONENT, "isGroupChatMuted | invalid groupchat uri. | gcUri=" + uri);
            return false;
        }

        return GroupChatMuteProvider.getInstance().isMuted(uri.getUsername());
    }

    @Override
    public boolean isChatMuted(URI uri) {
        if (uri == null || !GroupChatUtils.isGroupChatURI(uri)) {
            return false;
        }

        return GroupChatMuteProvider.getInstance().isMuted(uri.getUsername());
    }

    /**
     * Returns whatever the mute provider reports for deleting the username's entry.
     */
    @Override
    public boolean unmute(URI uri) {
        UiLog.debug(COMPONENT, "unmuteGroupChat |  gcUri=" + uri);

        if (uri == null || !GroupChatUtils.isGroupChatURI(uri)) {
            UiLog.errorMessage(COMPONENT, "unmuteGroupChat | invalid groupchat uri. | gcUri=" + uri);
            return false;
        }

        return GroupChatMuteProvider.getInstance().deleteEntry(uri.getUsername());
    }

    @Override
    public void registerGroupListener(GroupChatListener callback) {
        this.callbacks.add(callback);
    }

    @Nullable
    @Override
    public URI getOpenChatUri() {
        return this.currentUri;
    }

    /**
     * Subscribes only when the account is enabled and in state 0. Picture updates are subscribed
     * again here along with both typing events.
     */
    @Override
    public void onAccountChanged(Account account) {
        if (account != null && account.isEnabled() && account.getState() == 0) {
            UiLog.info(COMPONENT, "subscribeEvents | account=" + accountToString(account));

            // Subscribe the events to be notified about GC updates
            GroupChatAPI gcApi = AccountApiProvider.getGroupChatApi();
            gcApi.subscribeEventPictureUpdated(this);
            gcApi.subscribeEventParticipantIsTyping(this);

            ConversationAPI conversationApi = AccountApiProvider.getConversationApi();
            conversationApi.subscribeEventUserIsTyping(this);
        } else {
            UiLog.debug(COMPONENT, "subscribeEvents | invalid account");
        }
    }

    @Override
    public void onEventPictureUpdated(final GroupChatInfo groupChatInfo) {
        UiLog.debug(COMPONENT, "onEventPictureUpdated | groupChatInfo= " + groupChatInfoToString(groupChatInfo));

        launchSafely(new ChatInfoBitmapTask(this, groupChatInfo));
    }

    @Override
    public void onEventParticipantIsTyping(URI gcUri, URI participantUri, boolean isWriting) {
        dispatchTyping(gcUri, participantUri, isWriting);
    }

    /**
     * In a one-to-one conversation the peer URI serves as both the chat and the typing
     * participant.
     */
    @Override
    public void onEventUserIsTyping(URI uri, boolean isWriting) {
        dispatchTyping(uri, uri, isWriting);
    }

    @Override
    public void addChatListener(URI chatUri, ChatManagerListener listener) {
        if (listener == null || chatUri == null) {
            return;
        }
        // One chat per listener: adding the same listener again moves it to the new URI. A null
        // chatUri is ignored, since ConcurrentHashMap rejects null values.
        uriByTypingListener.put(listener, chatUri);
    }

    @Override
    public void removeChatListener(ChatManagerListener listener) {
        if (listener == null) {
            return;
        }
        uriByTypingListener.remove(listener);
    }

    /**
     * Closing a chat only drops its cached picture, and listener registrations stay in place.
     */
    @Override
    public void closeChat(URI uri) {
        pictureCache.removeValue(uri);
    }

    @Override
    public boolean hideChatNotification(URI uri) {
        if (uri == null) {
            return false;
        }
        // Group chat notifications are keyed by the hash of the group URI (see ChatManager).
        NotificationHelper.getManager().requestDismiss(ChatManager.NOTIF_GC_MESSAGE_ID, uri.hashCode());
        return true;
    }

    /**
     * The dialog's title is the numeric id as text, and its only button dismisses it. The tag
     * marks it as a flash message dialog.
     */
    @Override
    public void showForegroundMessage(int id, String text) {
        final ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 2);

        builder.setTitle(String.valueOf(id));
        builder.setMessage(text);
        builder.setCancelable(true, 0);
        builder.setTag("FLASH_SMS_TAG");

        builder.addButton(COMLibApp.getContext().getString(R.string.dialog_dismiss), 2);

        final ListItemConfig flashSmsDialog = builder.build();

        DialogManager.get().createDialogFromRequest(flashSmsDialog);
    }

    /**
     * Returns null when the chat's picture was never cached, was evicted, or was cleared on low
     * memory.
     */
    @Override
    public Bitmap getChatAvatar(URI uri) {
        return pictureCache.getValue(uri);
    }

    @Override
    public void onLowMemory() {
        // size() reports bytes here because sizeOf counts bitmap bytes.
        UiLog.info(
                COMPONENT, "Cleaning GC photos cache: " + pictureCache.size() + " bytes will be released");
        pictureCache.clear();
    }

    /**
     * Fans one picture change out to six registries. The URI-keyed maps are filtered with equals,
     * while callbacks and chatListeners get every chat.
     */
    private void notifyPictureUpdated(URI uri) {
        for (Map.Entry<GroupChatListener, URI> entry : uriByCallback.entrySet()) {
            if (entry.getValue().equals(uri)) {
                entry.getKey().onPictureUpdated(uri);
            }
        }
        for (GroupChatListener callback : callbacks) {
            callback.onPictureUpdated(uri);
        }
        for (Map.Entry<UriCallback, URI> entry : uriByChatListener.entrySet()) {
            if (entry.getValue().equals(uri)) {
                entry.getKey().onUriChanged(uri, true);
            }
        }
        for (UriCallback listener : chatListeners) {
            listener.onUriChanged(uri, true);
        }
        for (Map.Entry<GroupChatChangeListener, URI> entry : uriByUriCallback.entrySet()) {
            if (entry.getValue().equals(uri)) {
                entry.getKey().onUriReceived(uri);
            }
        }
        for (Map.Entry<GroupChatItemListener, URI> entry : uriByItem.entrySet()) {
            if (entry.getValue().equals(uri)) {
                entry.getKey().onUriUpdated(uri);
            }
        }
    }

    @Override
    public void registerGroupChatItem(GroupChatItemListener item, URI uri) {
        if (item != null && uri != null) {
            uriByItem.put(item, uri);
        }
    }

    @Override
    public void unregisterGroupChatItem(GroupChatItemListener item) {
        if (item != null) {
            uriByItem.remove(item);
        }
    }

    @Override
    public void addChatListener(UriCallback listener) {
        if (listener != null) {
            chatListeners.add(listener);
        }
    }

    @Override
    public void setChatListener(URI uri, UriCallback listener) {
        if (listener != null && uri != null) {
            uriByChatListener.put(listener, uri);
        }
    }

    @Override
    public void addUriCallback(URI uri, GroupChatChangeListener callback) {
        if (callback != null && uri != null) {
            uriByUriCallback.put(callback, uri);
        }
    }

    @Override
    public void removeUriCallback(GroupChatChangeListener callback) {
        if (callback != null) {
            uriByUriCallback.remove(callback);
        }
    }

    @Override
    public boolean isChatIgnored(URI uri) {
        return uri != null && BlackListManager.getInstance().isBlocked(uri);
    }

    /**
     * The listener set is copied under the lock, so listeners can register or unregister during
     * dispatch without disturbing the loop.
     */
    @Override
    public void notifyGroupChatMessage(URI uri) {
        Set<GroupMessageListener> current;
        synchronized (lock) {
            current = new HashSet<>(listeners);
        }
        for (GroupMessageListener listener : current) {
            listener.onUri(uri);
        }
    }

    /**
     * Marks every message for the URI as displayed, using the masked set of enabled capability
     * flags. The result is only logged.
     */
    @Override
    public void markChatRead(@Nullable URI uri) {
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        if (uri == null || historyApi == null) {
            return;
        }
        historyApi.markAllAsDisplayedForUri(success -> UiLog.debug(COMPONENT, "markChatRead | uri=" + uri
                + " | success=" + success), CapabilityFlags.maskFlags(CapabilityFlags.getEnabledFlags(false)), uri);
    }

    /**
     * Stops at the first listener registered for the chat, so at most one typing listener per chat
     * is told.
     */
    private void dispatchTyping(URI uri, URI participant, boolean isWriting) {
        setUserTyping(uri, participant, isWriting);
        for (Map.Entry<ChatManagerListener, URI> entry : uriByTypingListener.entrySet()) {
            if (entry.getValue().equals(uri)) {
                entry.getKey().onUriChanged(participant, isWriting);
                break;
            }
        }
    }

    /**
     * A stop-typing event for a chat with no set is logged and ignored. A set left empty stays in
     * the map.
     */
    private void setUserTyping(URI uri, URI participant, boolean isWriting) {
        if (isWriting) {
            Set<URI> set = typingUsers.get(uri);
            if (set != null) {
                set.add(participant);
            } else {
                set = new HashSet<>();
                set.add(participant);
                typingUsers.put(uri, set);
            }
        } else {
            Set<URI> set = typingUsers.get(uri);
            if (set == null) {
                UiLog.errorMessage(COMPONENT, "setUserTyping. Uri not found: " + uri);
                return;
            }

            set.remove(participant);
        }
    }

    @Override
    public void registerGroupListenerForUri(GroupChatListener callback, URI uri) {
        uriByCallback.put(callback, uri);
    }

    @Override
    public void unregisterGroupListener(GroupChatListener callback) {
        if (callback == null) {
            return;
        }
        this.callbacks.remove(callback);
        uriByCallback.remove(callback);
    }

    /**
     * Returns null when the picture path is empty or decoding fails. Non-square images are
     * cropped, so a 200×150 bitmap is cropped to a square.
     */
    Bitmap decodePicture(GroupChatInfo groupChatInfo) {
        Bitmap bitmap = null;
        FileStorePath fileStorePath = groupChatInfo.getPicture();
        if (!TextUtils.isEmpty(fileStorePath.getPath())) {
            bitmap = BitmapUtils.getBitmapFromFileStore(fileStorePath);
            // If the received picture is not a square, crop it.
            if (bitmap != null && (bitmap.getWidth() != bitmap.getHeight())) {
                bitmap = BitmapUtils.cropToSquare(bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The picture is stored before notifying, so listeners that call getChatAvatar get the new
     * bitmap.
     */
    void cachePicture(URI uri, Bitmap bitmap) {
        pictureCache.putValue(uri, bitmap);
        notifyPictureUpdated(uri);
    }
}
