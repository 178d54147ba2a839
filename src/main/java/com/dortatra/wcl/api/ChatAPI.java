/*
 * Wraps native chat operations such as sending, deferring, resending and revoking messages, typing
 * notices and leaving a chat, and manages subscriptions to chat-state, typing and message events.
 * Each event kind has two bookkeeping collections: a map for unfiltered subscriptions, with at
 * most one per callback, and a filtered collection keyed by callback and URI. Because these are
 * separate, one callback can be registered both ways, and each kind is removed on its own.
 * Subscribe methods store the native id while holding that collection's lock, and unsubscribe
 * methods remove the entries and hand the ids back to native code. Several Java overloads fill in
 * default arguments and end in native methods.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.ChatDefinitions;
import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.util.FilteredEventCallbackCollection;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChatAPI {
    public interface EventChatStateChangedCallback {
        public abstract void onEventChatStateChanged(URI uri, ChatDefinitions.ChatState state);
    }
    public interface EventMessageAddedCallback {
        public abstract void onEventMessageAdded(ChatMessage message);
    }
    public interface EventMessageUpdatedCallback {
        public abstract void onEventMessageUpdated(ChatMessage message);
    }
    public interface EventSelfIsTypingCallback {
        public abstract void onEventSelfIsTyping(URI uri, boolean state);
    }
    public interface EventUserIsTypingCallback {
        public abstract void onEventUserIsTyping(URI uri, boolean state);
    }
    public interface ChatLeaveCallback {
        public abstract void onChatLeft(boolean result);
    }
    /**
     * Reports only success or failure of the revoke, as a boolean.
     */
    public interface RevokeMessageCallback {
        public abstract void onMessageRevoked(boolean result);
    }
    public interface SendMessageCallback {
        public abstract void onMessageSent(ChatMessage message);
    }
    public interface UndeliveredMessagesLoadedCallback {
        public abstract void onUndeliveredMessagesLoaded(List<ChatMessage> undeliveredMessageList);
    }

    private COMLib m_comlib;

    /**
     * Unfiltered subscriptions: each map holds one native id per callback, keyed by the callback's
     * equals and hashCode, and is the lock for its own subscribe and unsubscribe calls.
     */
    private HashMap<EventChatStateChangedCallback, Long> eventChatStateChangedSubscriptions = new HashMap<ChatAPI.EventChatStateChangedCallback, Long>();
    private HashMap<EventSelfIsTypingCallback, Long> eventSelfIsTypingSubscriptions = new HashMap<ChatAPI.EventSelfIsTypingCallback, Long>();
    private HashMap<EventUserIsTypingCallback, Long> eventUserIsTypingSubscriptions = new HashMap<ChatAPI.EventUserIsTypingCallback, Long>();
    private HashMap<EventMessageAddedCallback, Long> eventMessageAddedSubscriptions = new HashMap<ChatAPI.EventMessageAddedCallback, Long>();
    private HashMap<EventMessageUpdatedCallback, Long> eventMessageUpdatedSubscriptions = new HashMap<ChatAPI.EventMessageUpdatedCallback, Long>();

    /**
     * Filtered subscriptions, with one native id per callback and URI pair. They are kept apart
     * from the unfiltered maps, so unsubscribing one kind never removes the other.
     */
    private FilteredEventCallbackCollection<EventChatStateChangedCallback, URI, Void> filteredEventChatStateChangedSubscriptions = new FilteredEventCallbackCollection<ChatAPI.EventChatStateChangedCallback, URI, Void>();
    private FilteredEventCallbackCollection<EventSelfIsTypingCallback, URI, Void> filteredEventSelfIsTypingSubscriptions = new FilteredEventCallbackCollection<ChatAPI.EventSelfIsTypingCallback, URI, Void>();
    private FilteredEventCallbackCollection<EventUserIsTypingCallback, URI, Void> filteredEventUserIsTypingSubscriptions = new FilteredEventCallbackCollection<ChatAPI.EventUserIsTypingCallback, URI, Void>();
    private FilteredEventCallbackCollection<EventMessageAddedCallback, URI, Void> filteredEventMessageAddedSubscriptions = new FilteredEventCallbackCollection<ChatAPI.EventMessageAddedCallback, URI, Void>();
    private FilteredEventCallbackCollection<EventMessageUpdatedCallback, URI, Void> filteredEventMessageUpdatedSubscriptions = new FilteredEventCallbackCollection<ChatAPI.EventMessageUpdatedCallback, URI, Void>();

    /**
     * The constructor is package-private, so instances are created only from within this package.
     */
    ChatAPI(COMLib comlibIntf) {
        m_comlib = comlibIntf;
    }
        
    /**
     * Sets the media type to text/plain and the listener id to an empty string, then calls the
     * native six-argument deferMessage with the timestamp unchanged.
     */
    public void deferMessage(SendMessageCallback callback, URI uri, byte [] messageBody, Date timestamp) {
        deferMessage(callback, uri, messageBody, timestamp, new MediaType("text/plain"), "");
    }

    /**
     * Resends with ChatMessage.Tech.TECH_NONE passed as the tech to the native overload.
     */
    public void resendMessage(int localMessageId) {
        resendMessage(localMessageId, ChatMessage.Tech.TECH_NONE);
    }

    /**
     * The shortest send. It fills in TECH_NONE and an empty listener id; the six-argument overload
     * then adds archive false, so the call ends in the native seven-argument sendMessage.
     */
    public void sendMessage(SendMessageCallback callback, URI uri, byte [] messageBody, MediaType type) {
        sendMessage(callback, uri, messageBody, type, ChatMessage.Tech.TECH_NONE, "");
    }

    /**
     * A callback already in the unfiltered map returns early. Calling the native subscribe inside
     * the lock keeps the check and the insert atomic, so concurrent calls with one callback
     * produce a single native subscription.
     */
    public void subscribeEventChatStateChanged(EventChatStateChangedCallback callback) {
        synchronized (eventChatStateChangedSubscriptions) {
            if (eventChatStateChangedSubscriptions.containsKey(callback)) {
                return;
            }
            eventChatStateChangedSubscriptions.put(callback, jniSubscribeEventChatStateChanged(callback));
        }
    }

    /**
     * This registration is independent of any filtered one for the same callback: a callback
     * registered here and through a URI filter holds two separate native subscriptions.
     */
    public void subscribeEventMessageAdded(EventMessageAddedCallback callback) {
        synchronized (eventMessageAddedSubscriptions) {
            if (eventMessageAddedSubscriptions.containsKey(callback)) {
                return;
            }
            eventMessageAddedSubscriptions.put(callback, jniSubscribeEventMessageAdded(callback));
        }
    }

    public void subscribeEventMessageUpdated(EventMessageUpdatedCallback callback) {
        synchronized (eventMessageUpdatedSubscriptions) {
            if (eventMessageUpdatedSubscriptions.containsKey(callback)) {
                return;
            }
            eventMessageUpdatedSubscriptions.put(callback, jniSubscribeEventMessageUpdated(callback));
        }
    }

    public void subscribeEventSelfIsTyping(EventSelfIsTypingCallback callback) {
        synchronized (eventSelfIsTypingSubscriptions) {
            if (eventSelfIsTypingSubscriptions.containsKey(callback)) {
                return;
            }
            eventSelfIsTypingSubscriptions.put(callback, jniSubscribeEventSelfIsTyping(callback));
        }
    }

    public void subscribeEventUserIsTyping(EventUserIsTypingCallback callback) {
        synchronized (eventUserIsTypingSubscriptions) {
            if (eventUserIsTypingSubscriptions.containsKey(callback)) {
                return;
            }
            eventUserIsTypingSubscriptions.put(callback, jniSubscribeEventUserIsTyping(callback));
        }
    }

    /**
     * Deduplicates on callback and URI together, so one callback can be filtered on several URIs,
     * each with its own native id. Repeating an existing pair does nothing.
     */
    public void subscribeFilteredEventChatStateChanged(EventChatStateChangedCallback callback, URI filter) {
        synchronized (filteredEventChatStateChangedSubscriptions) {
            if (!filteredEventChatStateChangedSubscriptions.contains(callback, filter)) {
                filteredEventChatStateChangedSubscriptions.put(callback, filter, jniSubscribeFilteredEventChatStateChanged(callback, filter));
            }
        }
    }

    /**
     * Follows the same pairing rule as the chat-state filter; this event's unfiltered map is not
     * checked.
     */
    public void subscribeFilteredEventMessageAdded(EventMessageAddedCallback callback, URI filter) {
        synchronized (filteredEventMessageAddedSubscriptions) {
            if (!filteredEventMessageAddedSubscriptions.contains(callback, filter)) {
                filteredEventMessageAddedSubscriptions.put(callback, filter, jniSubscribeFilteredEventMessageAdded(callback, filter));
            }
        }
    }

    public void subscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback, URI filter) {
        synchronized (filteredEventMessageUpdatedSubscriptions) {
            if (!filteredEventMessageUpdatedSubscriptions.contains(callback, filter)) {
                filteredEventMessageUpdatedSubscriptions.put(callback, filter, jniSubscribeFilteredEventMessageUpdated(callback, filter));
            }
        }
    }

    public void subscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback, URI filter) {
        synchronized (filteredEventSelfIsTypingSubscriptions) {
            if (!filteredEventSelfIsTypingSubscriptions.contains(callback, filter)) {
                filteredEventSelfIsTypingSubscriptions.put(callback, filter, jniSubscribeFilteredEventSelfIsTyping(callback, filter));
            }
        }
    }

    public void subscribeFilteredEventUserIsTyping(EventUserIsTypingCallback callback, URI filter) {
        synchronized (filteredEventUserIsTypingSubscriptions) {
            if (!filteredEventUserIsTypingSubscriptions.contains(callback, filter)) {
                filteredEventUserIsTypingSubscriptions.put(callback, filter, jniSubscribeFilteredEventUserIsTyping(callback, filter));
            }
        }
    }

    /**
     * Removes the entry before the native call. A null id means this callback has no unfiltered
     * subscription, so the method returns without calling native code.
     */
    public void unsubscribeEventChatStateChanged(EventChatStateChangedCallback callback) {
        synchronized (eventChatStateChangedSubscriptions) {
            Long subscriptionId = eventChatStateChangedSubscriptions.remove(callback);
            if (subscriptionId == null) {
                return;
            }
            jniUnsubscribeEventChatStateChanged(subscriptionId);
        }
    }

    public void unsubscribeEventMessageAdded(EventMessageAddedCallback callback) {
        synchronized (eventMessageAddedSubscriptions) {
            Long subscriptionId = eventMessageAddedSubscriptions.remove(callback);
            if (subscriptionId == null) {
                return;
            }
            jniUnsubscribeEventMessageAdded(subscriptionId);
        }
    }

    public void unsubscribeEventMessageUpdated(EventMessageUpdatedCallback callback) {
        synchronized (eventMessageUpdatedSubscriptions) {
            Long subscriptionId = eventMessageUpdatedSubscriptions.remove(callback);
            if (subscriptionId == null) {
                return;
            }
            jniUnsubscribeEventMessageUpdated(subscriptionId);
        }
    }

    public void unsubscribeEventSelfIsTyping(EventSelfIsTypingCallback callback) {
        synchronized (eventSelfIsTypingSubscriptions) {
            Long subscriptionId = eventSelfIsTypingSubscriptions.remove(callback);
            if (subscriptionId == null) {
                return;
            }
            jniUnsubscribeEventSelfIsTyping(subscriptionId);
        }
    }

    public void unsubscribeEventUserIsTyping(EventUserIsTypingCallback callback) {
        synchronized (eventUserIsTypingSubscriptions) {
            Long subscriptionId = eventUserIsTypingSubscriptions.remove(callback);
            if (subscriptionId == null) {
                return;
            }
            jniUnsubscribeEventUserIsTyping(subscriptionId);
       }
    }

    /**
     * Removes every URI filter registered for this callback at once and unsubscribes each stored
     * id; a callback filtered on two URIs causes two native unsubscribe calls. Any unfiltered
     * subscription of the same callback stays active.
     */
    public void unsubscribeFilteredEventChatStateChanged(EventChatStateChangedCallback callback) {
        synchronized (filteredEventChatStateChangedSubscriptions) {
            for (long subscriptionId : filteredEventChatStateChangedSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredEventChatStateChanged(subscriptionId);
            }
        }
    }

    public void unsubscribeFilteredEventMessageAdded(EventMessageAddedCallback callback) {
        synchronized (filteredEventMessageAddedSubscriptions) {
            for (long subscriptionId : filteredEventMessageAddedSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredEventMessageAdded(subscriptionId);
            }
        }
    }

    public void unsubscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback) {
        synchronized (filteredEventMessageUpdatedSubscriptions) {
            for (long subscriptionId : filteredEventMessageUpdatedSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredEventMessageUpdated(subscriptionId);
            }
        }
    }

    public void unsubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback) {
        synchronized (filteredEventSelfIsTypingSubscriptions) {
            for (long subscriptionId : filteredEventSelfIsTypingSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredEventSelfIsTyping(subscriptionId);
            }
        }
    }

    public void unsubscribeFilteredEventUserIsTyping(EventUserIsTypingCallback callback) {
        synchronized (filteredEventUserIsTypingSubscriptions) {
            for (long subscriptionId : filteredEventUserIsTypingSubscriptions.remove(callback)) {
                jniUnsubscribeFilteredEventUserIsTyping(subscriptionId);
            }
        }
    }

    /**
     * Adds an empty listener id, then follows the same chain, which sets archive to false.
     */
    public void sendMessage(SendMessageCallback callback, URI uri, byte [] messageBody, MediaType mediaType, ChatMessage.Tech tech) {
        sendMessage(callback, uri, messageBody, mediaType, tech, "");
    }

    /**
     * Passes archive as false; callers must use the native seven-argument overload to set it.
     */
    public void sendMessage(SendMessageCallback callback, URI uri, byte [] messageBody, MediaType mediaType, ChatMessage.Tech tech, String messageListenerId) {
        sendMessage(callback, uri, messageBody, mediaType, tech, messageListenerId, false);
    }

    public native void deferMessage(SendMessageCallback callback, URI uri, byte [] messageBody, Date timestamp, MediaType mediaType, String messageListenerId);
    /**
     * Filtered and unfiltered subscriptions use separate native subscribe and unsubscribe entry
     * points, and an id goes only to the unsubscribe that matches its subscribe.
     */
    private native long jniSubscribeEventChatStateChanged(EventChatStateChangedCallback callback);
    private native void jniUnsubscribeEventChatStateChanged(long subscriptionId);
    private native long jniSubscribeEventMessageAdded(EventMessageAddedCallback callback);
    private native void jniUnsubscribeEventMessageAdded(long subscriptionId);
    private native long jniSubscribeEventMessageUpdated(EventMessageUpdatedCallback callback);
    private native void jniUnsubscribeEventMessageUpdated(long subscriptionId);
    private native long jniSubscribeEventSelfIsTyping(EventSelfIsTypingCallback callback);
    private native void jniUnsubscribeEventSelfIsTyping(long subscriptionId);
    private native long jniSubscribeEventUserIsTyping(EventUserIsTypingCallback callback);
    private native void jniUnsubscribeEventUserIsTyping(long subscriptionId);
    private native long jniSubscribeFilteredEventChatStateChanged(EventChatStateChangedCallback callback, URI filter);
    private native void jniUnsubscribeFilteredEventChatStateChanged(long subscriptionId);
    private native long jniSubscribeFilteredEventMessageAdded(EventMessageAddedCallback callback, URI filter);
    private native void jniUnsubscribeFilteredEventMessageAdded(long subscriptionId);
    private native long jniSubscribeFilteredEventMessageUpdated(EventMessageUpdatedCallback callback, URI filter);
    private native void jniUnsubscribeFilteredEventMessageUpdated(long subscriptionId);
    private native long jniSubscribeFilteredEventSelfIsTyping(EventSelfIsTypingCallback callback, URI filter);
    private native void jniUnsubscribeFilteredEventSelfIsTyping(long subscriptionId);
    private native long jniSubscribeFilteredEventUserIsTyping(EventUserIsTypingCallback callback, URI filter);
    private native void jniUnsubscribeFilteredEventUserIsTyping(long subscriptionId);

    /**
     * Returns its answer directly as a boolean for the given URI instead of through a callback.
     */
    public native boolean getRemoteUserIsTyping(URI uri);
    public native void ignoreWarning(URI uri);
    public native void leaveChat(ChatLeaveCallback callback, URI uri);
    public native void loadUndeliveredMessages(UndeliveredMessagesLoadedCallback callback, URI uri);
    /**
     * Native target of resendMessage(int); callers that need a specific tech call this directly.
     */
    public native void resendMessage(int localMessageId, ChatMessage.Tech tech);
    public native void revokeMessage(RevokeMessageCallback callback, int localMessageId);
    public native void sendIsTyping(URI uri, boolean isTyping);
    /**
     * Every sendMessage overload chain ends here.
     */
    public native void sendMessage(SendMessageCallback callback, URI uri, byte [] messageBody, MediaType mediaType, ChatMessage.Tech tech, String messageListenerId, boolean archive);
    public native void setMessageDisplayed(int localMessageId);
}
