package com.dortatra.wcl;

import android.os.Handler;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.ConversationAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's sending of an account's one-to-one
 * messages: a message sent is kept in the core's history (ShadowHistoryAPI) as an outgoing chat
 * entry, and reported on the engine's looper to the send's callback and to the account's chat
 * subscribers (ShadowChatAPI), and kept in the order sent; an is-typing sent is kept per peer. The network that would carry
 * them further is not rebuilt.
 */
@Implements(ConversationAPI.class)
public class ShadowConversationAPI {
    @RealObject private ConversationAPI conversation;
    private final List<ChatMessage> messagesSent = new ArrayList<>();
    private final Map<String, Boolean> typing = new HashMap<>();

    @Implementation
    protected void sendMessage(ConversationAPI.MessageCallback callback, URI uri, String message, MediaType mimeType,
                               ChatMessage.Tech tech, String remoteUri, boolean encryptOTR) {
        COMLib comlib = ReflectionHelpers.getField(conversation, "m_comlib");
        ChatMessage sent = send(comlib, uri, message, mimeType, tech);
        messagesSent.add(sent);
        if (callback != null) {
            new Handler(COMLibApp.getLooper()).post(() -> callback.onMessage(sent));
        }
    }

    /** The messages sent through this API, oldest first. */
    public List<ChatMessage> getMessagesSent() {
        return messagesSent;
    }

    @Implementation
    protected void sendIsTyping(URI uri, boolean isTyping) {
        typing.put(uri.toString(), isTyping);
    }

    /** The is-typing state last sent to the peer, or null if none was sent. */
    public Boolean getTypingSentTo(URI uri) {
        return typing.get(uri.toString());
    }

    /** Keeps a message that the account sends in its history and tells the account's chat subscribers. */
    static ChatMessage send(COMLib comlib, URI uri, String text, MediaType mimeType, ChatMessage.Tech tech) {
        ShadowHistoryAPI history = ShadowHistoryAPI.of(comlib);
        ChatMessage message = ShadowChatMessage.outgoing(history.nextEntryId(), uri, text, mimeType, tech);
        history.add(uri, message, false);
        ShadowChatAPI chat = Shadow.extract(comlib.apis().chat());
        chat.messageAdded(message);
        return message;
    }
}
