package com.dortatra.wcl;

import android.os.Handler;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.ChatAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's chat service of an account: a message sent
 * through it (an SMS reply as well) is kept and reported as ShadowConversationAPI does, and the
 * subscribers to added messages, all or those of one peer, are told of each message the account
 * sends, on the engine's looper.
 */
@Implements(ChatAPI.class)
public class ShadowChatAPI {
    @RealObject private ChatAPI chat;

    /** Subscription id to its callback and the peer it filters on (null: every message). */
    private final Map<Long, ChatAPI.EventMessageAddedCallback> subscribers = new LinkedHashMap<>();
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

    /** Tells the subscribers of a message the account sends. */
    synchronized void messageAdded(ChatMessage message) {
        for (Map.Entry<Long, ChatAPI.EventMessageAddedCallback> subscriber : subscribers.entrySet()) {
            URI peer = filters.get(subscriber.getKey());
            if (peer == null || peer.equals(message.getPeer())) {
                ChatAPI.EventMessageAddedCallback callback = subscriber.getValue();
                new Handler(COMLibApp.getLooper()).post(() -> callback.onEventMessageAdded(message));
            }
        }
    }
}
