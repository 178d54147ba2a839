package com.dortatra.wcl;

import android.util.Pair;

import com.dortatra.wcl.api.GroupChatAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in, under Robolectric, for the native engine's sending of an account's group chat
 * messages and starting of its group chats: each message sent is kept, in order, with the group
 * chat URI it was sent to, and each chat started with its type and participants. The conference
 * server that would carry them on to the participants is not rebuilt.
 */
@Implements(GroupChatAPI.class)
public class ShadowGroupChatAPI {
    private final List<Pair<URI, String>> sentMessages = new ArrayList<>();
    private final List<Pair<GroupChatInfo.GroupChatType, Set<URI>>> startedChats = new ArrayList<>();

    @Implementation
    protected void startGroupChat(GroupChatAPI.GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType type,
                                  Set<URI> participants, byte[] data, String messageOrSubject) {
        startedChats.add(Pair.create(type, new HashSet<>(participants)));
    }

    @Implementation
    protected void sendMessage(GroupChatAPI.SendMessageCallback callback, URI uri, byte[] data, MediaType mediaType,
                               ChatMessage.Tech tech, String recordId) {
        sentMessages.add(Pair.create(uri, new String(data, StandardCharsets.UTF_8)));
    }

    /** The messages sent so far (group chat URI, text), oldest first. */
    public List<Pair<URI, String>> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    /** The group chats started so far (type, participants), oldest first. */
    public List<Pair<GroupChatInfo.GroupChatType, Set<URI>>> getStartedChats() {
        return new ArrayList<>(startedChats);
    }
}
