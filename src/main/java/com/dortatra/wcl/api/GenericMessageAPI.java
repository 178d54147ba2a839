package com.dortatra.wcl.api;

import android.util.Pair;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.GenericMessageDefinitions;
import com.dortatra.wcl.GroupChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.HashMap;
import java.util.List;

public class GenericMessageAPI {
    private COMLib m_comlib;
    /**
     * Each (callback, media type) pair maps to the native handle that the unregister calls need.
     * The same callback object can be registered once per media type. Pair equality follows the
     * callback's own equals and hashCode.
     */
    private HashMap<Pair<MessageCallback, MediaType>, Long> messageCallbacks = new HashMap<>();
    private HashMap<Pair<GroupMessageCallback, MediaType>, Long> groupMessageCallbacks = new HashMap<>();

    /**
     * This callback is called with the result of loadMessages*()
     */
    public static interface LoadMessagesCallback {
        public abstract void onMessagesLoaded(List<ChatMessage> messages);
    }

    /**
     * This callback is called with the result of loadGroupMessages*()
     */
    public static interface LoadGroupMessagesCallback {
        public abstract void onGroupMessagesLoaded(List<GroupChatMessage> messages);
    }

    /**
     * This callback is called when an event type occurs
     */
    public static interface MessageCallback {
        public abstract boolean onMessageCallback(ChatMessage message, GenericMessageDefinitions.EventType eventType);
    }

    /**
     * This callback is called when an event type occurs
     */
    public static interface GroupMessageCallback {
        public abstract boolean onGroupMessageCallback(URI group, GroupChatMessage message, GenericMessageDefinitions.EventType eventType);
    }

    /**
     * Loads the messages of the given type and passes them to the callback
     */
    public native void loadMessages(LoadMessagesCallback callback, MediaType type, URI from);

    /**
     * Loads the group chat messages of the given type and passes them to the callback
     */
    public native void loadGroupMessages(LoadGroupMessagesCallback callback, MediaType type, URI group);

    /**
     * Loads the messages that have not yet been displayed and passes them to the callback
     */
    public native void loadMessagesNotDisplayed(LoadMessagesCallback callback, MediaType type, URI from);

    /**
     * Loads the group chat messages that have not yet been displayed and passes them to the callback
     */
    public native void loadGroupMessagesNotDisplayed(LoadGroupMessagesCallback callback, MediaType type, URI group);

    /**
     * Marks the message as displayed
     */
    public native void setMessageDisplayed(int id);

    /**
     * Marks the group message as displayed
     */
    public native void setGroupMessageDisplayed(int id);

    /**
     * Deletes the message
     */
    public native void deleteMessage(int id);

    /**
     * This method deletes all messages associated with a specific user.
     */
    public native void deleteMessages(MediaType type, URI from);

    /**
     * Deletes the group message
     */
    public native void deleteGroupMessage(int id);

    /**
     * This method deletes all messages associated with a specific group.
     */
    public native void deleteGroupMessages(MediaType type, URI group);

    /**
     * Sends a message
     */
    public native void sendMessage(URI to, byte[] content, MediaType type);

    /**
     * Sends a group message
     */
    public native void sendGroupMessage(URI group, byte[] content, MediaType type);

    /**
     * Subscribes to be notified of new messages
     */
    private native long jniRegisterMessageCallback(MessageCallback callback, MediaType type);

    /**
     * Subscribes to be notified of new group messages
     */
    private native long jniRegisterGroupMessageCallback(GroupMessageCallback callback, MediaType type);

    /**
     * Unsubscribe from these events
     */
    private native void jniUnregisterMessageCallback(long handle, MediaType type);

    /**
     * Unsubscribe from these events
     */
    private native void jniUnregisterGroupMessageCallback(long handle, MediaType type);

    GenericMessageAPI(COMLib shared) {
        m_comlib = shared;
    }

    /**
     * Registering an existing (callback, type) pair again is a no-op, so the native side never
     * holds two registrations for one pair.
     */
    public void registerGroupMessageCallback(GroupMessageCallback callback, MediaType type) {
        // The lock on the map is held across the lookup, the native call and the put. Without it,
        // two threads could both miss the pair and register it natively twice, and one handle
        // would be lost.
        synchronized (groupMessageCallbacks) {
            Pair<GroupMessageCallback, MediaType> pair = new Pair<GroupMessageCallback, MediaType>(callback, type);
            if (groupMessageCallbacks.containsKey(pair)) {
                return;
            }

            long handle = jniRegisterGroupMessageCallback(callback, type);
            groupMessageCallbacks.put(pair, handle);
        }
    }

    /**
     * Same rules as registerGroupMessageCallback, applied to the one-to-one message map.
     */
    public void registerMessageCallback(MessageCallback callback, MediaType type) {
        synchronized (messageCallbacks) {
            Pair<MessageCallback, MediaType> pair = new Pair<MessageCallback, MediaType>(callback, type);
            if (messageCallbacks.containsKey(pair)) {
                return;
            }

            long handle = jniRegisterMessageCallback(callback, type);
            messageCallbacks.put(pair, handle);
        }
    }

    /**
     * Unregistering a pair that was never registered, or was already removed, does nothing.
     */
    public void unregisterGroupMessageCallback(GroupMessageCallback callback, MediaType type) {
        synchronized (groupMessageCallbacks) {
            Pair<GroupMessageCallback, MediaType> pair = new Pair<GroupMessageCallback, MediaType>(callback, type);
            // The entry is removed before the native call, so a repeated unregister of the same
            // pair returns early instead of passing the same handle to native code twice.
            Long handle = groupMessageCallbacks.remove(pair);
            if (handle == null) {
                return;
            }

            jniUnregisterGroupMessageCallback(handle, type);
        }
    }

    /**
     * Same rules as unregisterGroupMessageCallback, applied to the one-to-one message map.
     */
    public void unregisterMessageCallback(MessageCallback callback, MediaType type) {
        synchronized (messageCallbacks) {
            Pair<MessageCallback, MediaType> pair = new Pair<MessageCallback, MediaType>(callback, type);
            Long handle = messageCallbacks.remove(pair);
            if (handle == null) {
                return;
            }

            jniUnregisterMessageCallback(handle, type);
        }
    }
}
