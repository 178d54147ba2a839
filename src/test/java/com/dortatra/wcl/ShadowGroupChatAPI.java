package com.dortatra.wcl;

import android.util.Pair;

import com.dortatra.wcl.api.GroupChatAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in, under Robolectric, for the native engine's sending of an account's group chat
 * messages: each message sent is kept, in order, with the group chat URI it was sent to. The
 * conference server that would carry it on to the participants is not rebuilt.
 */
@Implements(GroupChatAPI.class)
public class ShadowGroupChatAPI {
    private final List<Pair<URI, String>> sentMessages = new ArrayList<>();

    @Implementation
    protected void sendMessage(GroupChatAPI.SendMessageCallback callback, URI uri, byte[] data, MediaType mediaType,
                               ChatMessage.Tech tech, String recordId) {
        sentMessages.add(Pair.create(uri, new String(data, StandardCharsets.UTF_8)));
    }

    /** The messages sent so far (group chat URI, text), oldest first. */
    public List<Pair<URI, String>> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }
}
