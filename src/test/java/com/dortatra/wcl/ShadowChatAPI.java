package com.dortatra.wcl;

import android.os.Handler;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.ChatAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's chat service of an account: a message sent
 * through it (an SMS reply as well) is kept and reported as ShadowConversationAPI does, and the
 * subscribers to added messages, all or those of one peer, are told of each message the account
 * sends, on the engine's looper. The network is not rebuilt: a test delivers a peer's message
 * (receive: kept in the core's history as an unread incoming chat entry, told to the subscribers
 * to added messages) and the peer device's delivered and displayed reports of a sent message
 * (report: the state kept on the message, its entry's change told to the history's subscribers
 * and to the subscribers to updated messages). The app's setMessageDisplayed marks an entry read.
 */
@Implements(ChatAPI.class)
public class ShadowChatAPI {
    @RealObject private ChatAPI chat;

    /** Subscription id to its callback and the peer it filters on (null: every message). */
    private final Map<Long, ChatAPI.EventMessageAddedCallback> subscribers = new LinkedHashMap<>();
    private final Map<Long, ChatAPI.EventMessageUpdatedCallback> updateSubscribers = new LinkedHashMap<>();
    private final Map<Long, URI> filters = new LinkedHashMap<>();
    private long lastSubscription;

    @Implementation
    protected void sendMessage(ChatAPI.SendMessageCallback callback, URI uri, byte[] messageBody, MediaType mediaType,
                               ChatMessage.Tech tech, String messageListenerId, boolean archive) {
        COMLib comlib = ReflectionHelpers.getField(chat, "m_comlib");
        ChatMessage sent = ShadowConversationAPI.send(comlib, uri, new String(messageBody, StandardCharsets.UTF_8), mediaType, tech);
        if (callback != null) {
            new Handler(COMLibApp.getLooper()).post(() -> callback.onMessageSent(sent));
        }
    }

    /** The network delivers a text message that the peer's device sent to this account. */
    public ChatMessage receive(URI peer, String text) {
        ShadowHistoryAPI history = history();
        MediaType plain = new MediaType();
        plain.setMajortype("text");
        plain.setMinortype("plain");
        ChatMessage message = ShadowChatMessage.incoming(history.nextEntryId(), peer, text, plain);
        history.add(peer, message, false);
        messageAdded(message);
        return message;
    }

    /** The peer's device reports a sent message delivered or displayed (STATE_DELIVERED, STATE_DISPLAYED). */
    public void report(ChatMessage sent, ChatMessage.State state) {
        ((ShadowChatMessage) Shadow.extract(sent)).state = state;
        history().updated(history().entry(HistoryDefinitions.HISTORY_ENTRY_CHAT, sent.getId()));
        synchronized (this) {
            for (Map.Entry<Long, ChatAPI.EventMessageUpdatedCallback> subscriber : updateSubscribers.entrySet()) {
                URI peer = filters.get(subscriber.getKey());
                if (peer == null || peer.equals(sent.getPeer())) {
                    new Handler(COMLibApp.getLooper()).post(() -> subscriber.getValue().onEventMessageUpdated(sent));
                }
            }
        }
    }

    @Implementation
    protected void setMessageDisplayed(int localMessageId) {
        HistoryEntryData<?> entry = history().entry(HistoryDefinitions.HISTORY_ENTRY_CHAT, localMessageId);
        if (entry != null) {
            history().displayed(entry);
        }
    }

    @Implementation
    protected long jniSubscribeEventMessageAdded(ChatAPI.EventMessageAddedCallback callback) {
        return jniSubscribeFilteredEventMessageAdded(callback, null);
    }

    @Implementation
    protected synchronized long jniSubscribeFilteredEventMessageAdded(ChatAPI.EventMessageAddedCallback callback, URI filter) {
        subscribers.put(++lastSubscription, callback);
        filters.put(lastSubscription, filter);
        return lastSubscription;
    }

    @Implementation
    protected void jniUnsubscribeEventMessageAdded(long subscriptionId) {
        jniUnsubscribeFilteredEventMessageAdded(subscriptionId);
    }

    @Implementation
    protected synchronized void jniUnsubscribeFilteredEventMessageAdded(long subscriptionId) {
        subscribers.remove(subscriptionId);
        filters.remove(subscriptionId);
    }

    @Implementation
    protected long jniSubscribeEventMessageUpdated(ChatAPI.EventMessageUpdatedCallback callback) {
        return jniSubscribeFilteredEventMessageUpdated(callback, null);
    }

    @Implementation
    protected synchronized long jniSubscribeFilteredEventMessageUpdated(ChatAPI.EventMessageUpdatedCallback callback, URI filter) {
        updateSubscribers.put(++lastSubscription, callback);
        filters.put(lastSubscription, filter);
        return lastSubscription;
    }

    @Implementation
    protected void jniUnsubscribeEventMessageUpdated(long subscriptionId) {
        jniUnsubscribeFilteredEventMessageUpdated(subscriptionId);
    }

    @Implementation
    protected synchronized void jniUnsubscribeFilteredEventMessageUpdated(long subscriptionId) {
        updateSubscribers.remove(subscriptionId);
        filters.remove(subscriptionId);
    }

    /** Tells the subscribers of a message the account sends or a peer's device sent. */
    synchronized void messageAdded(ChatMessage message) {
        for (Map.Entry<Long, ChatAPI.EventMessageAddedCallback> subscriber : subscribers.entrySet()) {
            URI peer = filters.get(subscriber.getKey());
            if (peer == null || peer.equals(message.getPeer())) {
                ChatAPI.EventMessageAddedCallback callback = subscriber.getValue();
                new Handler(COMLibApp.getLooper()).post(() -> callback.onEventMessageAdded(message));
            }
        }
    }

    private ShadowHistoryAPI history() {
        return ShadowHistoryAPI.of(ReflectionHelpers.getField(chat, "m_comlib"));
    }
}
