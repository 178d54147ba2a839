package com.calmetra.wmc.chats;

import android.graphics.Bitmap;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.chats.mute.GroupChatMute;

import unnamed.ChatManagerListener;
import unnamed.GroupChatItemListener;
import unnamed.GroupChatListener;
import unnamed.GroupChatChangeListener;
import unnamed.UriCallback;
import unnamed.GroupMessageListener;
import unnamed.GroupChatPhotoListener;

/**
 * Chat-level operations exposed through ChatManager.getInstance(), which always returns a
 * GroupChatManager. Lookups and listener registration are keyed by conversation URI; the
 * notification and mute helpers in this package call back into it. A null open-chat URI means no
 * chat is in the foreground.
 */
public interface ChatService {

    /**
     * Check if there is a foreground chat open
     *
     * @return the uri of currently open chat, or null if none is open
     */
    @androidx.annotation.Nullable
    URI getOpenChatUri();

    /**
     * Method used to display a chat foreground message
     *
     * @param id   Message id
     * @param text Message content
     */
    void showForegroundMessage(int id, String text);

    /**
     * @param listener the listener to be added
     */
    void addChatListener(UriCallback listener);

    /**
     * @param uri      the conversation uri
     * @param listener the listener to be set
     */
    void setChatListener(URI uri, UriCallback listener);

    /**
     * Method used to notify the service that the active account has changed.
     *
     * @param account the active account
     */
    void onAccountChanged(Account account);

    /**
     * Method used to register a listener for extended notifications related to chat messages.
     *
     * @param callback      Listener for the notifications.
     */
    void registerMessageListener(@androidx.annotation.NonNull GroupMessageListener callback);

    /**
     * Method used to register a listener for notifications related to group chat events.
     *
     * @param listener    Listener for the notifications.
     */
    void registerGroupListener(GroupChatListener listener);

    /**
     * Method used to register a listener for notifications related to the specified group chat.
     *
     * @param listener The Listener.
     * @param uri      The Uri of the group chat
     */
    void registerGroupListenerForUri(GroupChatListener listener, URI uri);

    /**
     * Method used to verify if a chat is locked
     *
     * @param uri The URI of the chat to be verified
     * @return true if chat is locked, false otherwise
     */
    boolean isChatLocked(final URI uri);

    /**
     * Sets the chat mute state
     *
     * @param uri       The URI of the chat to be muted
     * @param muteState state to set
     */
    boolean setMuteState(final URI uri, GroupChatMute.MuteDuration muteState);

    /**
     * Requests the photo of a group chat unless it is already cached
     *
     * @param uri      the group chat uri
     * @param listener told when the photo is loaded
     * @return true if the photo was requested, false if it is already loaded
     */
    boolean requestGroupChatPhoto(final URI uri, final GroupChatPhotoListener listener);

    /**
     * Method used to unregister a listener for extended notifications related to chat message
     * events.
     *
     * @param callback      Listener for the notifications to unregister.
     */
    void unregisterMessageListener(@androidx.annotation.NonNull GroupMessageListener callback);

    /**
     * Method used to unregister a listener for notifications related to group chat events.
     *
     * @param listener    Listener for the notifications to unregister.
     */
    void unregisterGroupListener(GroupChatListener listener);

    /**
     * Method used to verify if a chat is muted
     *
     * @param uri The URI of the chat to be verified
     * @return true if chat is muted, false otherwise
     */
    boolean isChatMuted(URI uri);

    /**
     * Removes the mute of a group chat
     *
     * @param uri The URI of the group chat
     * @return true if a mute was removed
     */
    boolean unmute(URI uri);

    /**
     * @return true if events of the chat at uri are neither notified nor shown, as for a blocked
     *         peer
     */
    boolean isChatIgnored(URI uri);

    /**
     * Tells the registered message listeners that a group chat message arrived in the chat at uri.
     */
    void notifyGroupChatMessage(URI uri);

    /**
     * Registers an item told when the picture of the group chat at uri changes.
     */
    void registerGroupChatItem(GroupChatItemListener item, URI uri);

    void unregisterGroupChatItem(GroupChatItemListener item);

    /**
     * Mark a conversation/chat as read
     *
     * @param uri The conversation/chat URI
     */
    void markChatRead(@androidx.annotation.Nullable URI uri);

    /**
     * Close a conversation/chat
     *
     * @param uri The conversation/chat URI
     */
    void closeChat(URI uri);

    /**
     * Hide conversation/chat notification
     *
     * @param uri The conversation/chat URI
     */
    boolean hideChatNotification(URI uri);

    /**
     * Avatar bitmap for the conversation at uri. Unlike getOpenChatUri, this carries no
     * nullability annotation, so callers should not assume a non-null bitmap.
     */
    Bitmap getChatAvatar(URI uri);

    /**
     * Sets the chat shown in the foreground, or null when none is.
     */
    void setCurrentChat(@androidx.annotation.Nullable URI chatUri);

    /**
     * Registers a listener for the typing state of the participants of the chat at chatUri.
     */
    void addChatListener(URI chatUri, ChatManagerListener listener);

    void removeChatListener(ChatManagerListener listener);

    /**
     * Registers a callback told when the chat at uri changes.
     */
    void addUriCallback(URI uri, GroupChatChangeListener callback);

    void removeUriCallback(GroupChatChangeListener callback);
}
