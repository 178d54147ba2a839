package com.dortatra.wcl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in, under Robolectric, for the native engine's group chat message: besides a chat
 * message's getters (ShadowChatMessage), its sender and its group chat's URI answer what the group
 * chat stand-in (ShadowGroupChatAPI) put in it when the account sent it (the sender: the account's
 * own URI).
 */
@Implements(GroupChatMessage.class)
public class ShadowGroupChatMessage extends ShadowChatMessage {
    private URI from;

    /** A message that this account sends now to the group chat: outgoing, pending, from the account's own URI. */
    static GroupChatMessage outgoing(int id, URI groupChat, URI from, String content, MediaType contentType, ChatMessage.Tech tech) {
        GroupChatMessage message = outgoing(ReflectionHelpers.callConstructor(GroupChatMessage.class), id, groupChat, content, contentType, tech);
        ((ShadowGroupChatMessage) Shadow.extract(message)).from = from;
        return message;
    }

    @Implementation
    protected URI getFrom() {
        return from;
    }

    @Implementation
    protected URI getGroupChatURI() {
        return getPeer();
    }
}
