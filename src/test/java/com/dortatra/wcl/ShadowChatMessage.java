package com.dortatra.wcl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.Date;

/**
 * Stand-in, under Robolectric, for the native engine's chat message: the getters that the chat
 * list and the chat read answer what the engine's stand-in put in it when it took the message
 * (sent by the account, or delivered from a peer), and its state and displayed flag as the
 * engine's stand-in changed them since (the peer's reports, the app's mark as read).
 */
@Implements(ChatMessage.class)
public class ShadowChatMessage {
    private int id;
    private URI peer;
    private String content;
    private MediaType contentType;
    private ChatMessage.Tech tech;
    private boolean incoming;
    private boolean displayed;
    ChatMessage.State state;
    private Date timestamp;

    /** A message that this account sends now: outgoing, pending until a network takes it. */
    static ChatMessage outgoing(int id, URI peer, String content, MediaType contentType, ChatMessage.Tech tech) {
        return outgoing(ReflectionHelpers.callConstructor(ChatMessage.class), id, peer, content, contentType, tech);
    }

    /** Fills a new message (a chat or group chat message) that this account sends now. */
    static <T extends ChatMessage> T outgoing(T message, int id, URI peer, String content, MediaType contentType, ChatMessage.Tech tech) {
        ShadowChatMessage shadow = Shadow.extract(message);
        shadow.id = id;
        shadow.peer = peer;
        shadow.content = content;
        shadow.contentType = contentType;
        shadow.tech = tech;
        shadow.state = ChatMessage.State.STATE_PENDING;
        shadow.timestamp = new Date();
        return message;
    }

    /** A message that a peer's device sent and the network delivered now: incoming, received, unread. */
    static ChatMessage incoming(int id, URI peer, String content, MediaType contentType) {
        ChatMessage message = outgoing(id, peer, content, contentType, ChatMessage.Tech.TECH_IM);
        ShadowChatMessage shadow = Shadow.extract(message);
        shadow.incoming = true;
        shadow.state = ChatMessage.State.STATE_RECEIVED;
        return message;
    }

    /** Marks the message as displayed (read) on this device. */
    void displayed() {
        displayed = true;
    }

    @Implementation
    protected int getId() {
        return id;
    }

    @Implementation
    protected URI getPeer() {
        return peer;
    }

    @Implementation
    protected String getContent() {
        return content;
    }

    @Implementation
    protected MediaType getContenttype() {
        return contentType;
    }

    @Implementation
    protected ChatMessage.Tech getTech() {
        return tech;
    }

    @Implementation
    protected boolean getIncoming() {
        return incoming;
    }

    @Implementation
    protected boolean getDisplayed() {
        return displayed;
    }

    @Implementation
    protected ChatMessage.State getState() {
        return state;
    }

    @Implementation
    protected ChatMessage.StateReason getStateReason() {
        return ChatMessage.StateReason.CHAT_STATE_REASON_UNKNOWN;
    }

    @Implementation
    protected ChatMessage.TimeoutState getTimeoutState() {
        return ChatMessage.TimeoutState.TIMEOUT_STATE_NONE;
    }

    @Implementation
    protected Date getTimestamp() {
        return timestamp;
    }

    @Implementation
    protected Date getHistoryTimestamp() {
        return timestamp;
    }

    @Implementation
    protected Date getStateTimestamp() {
        return timestamp;
    }
}
