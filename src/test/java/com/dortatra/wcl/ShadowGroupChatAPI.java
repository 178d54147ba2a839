package com.dortatra.wcl;

import android.os.Handler;
import android.util.Pair;

import com.calmetra.wmc.uri.UriManager;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in, under Robolectric, for the native engine's sending of an account's group chat
 * messages and starting of its group chats: each message sent is kept in the core's history
 * (ShadowHistoryAPI) as an outgoing group chat entry of the chat's URI, sent from the account's own
 * URI (ShadowGroupChatMessage), and reported on the engine's looper to the send's callback and to
 * the subscribers to added group chat messages (all or those of its chat); it is kept too, in
 * order, with the group chat URI it was sent to, and each chat started with its type and
 * participants. A chat started
 * gets its own conference URI (sip:gcN@conference.local;user=conference, N its id) and keeps its
 * subject (the start's data, else its message or subject), no picture (an empty path) and
 * participants (invited, while the account's start of it is inviting); it is answered, on the
 * engine's looper, to the start's callback and to the subscribers to group chat updates, and its
 * info to a load by its URI (one that the engine knows nothing of gets no answer). The conference
 * server that would carry them on to the participants is not rebuilt.
 */
@Implements(GroupChatAPI.class)
public class ShadowGroupChatAPI {
    @RealObject private GroupChatAPI api;
    private final List<Pair<URI, String>> sentMessages = new ArrayList<>();
    private final List<Pair<GroupChatInfo.GroupChatType, Set<URI>>> startedChats = new ArrayList<>();
    private final List<GroupChatInfo> groupChats = new ArrayList<>();
    /** Subscription id to its callback and the group chat URI it filters on (null: every chat). */
    private final Map<Long, GroupChatAPI.EventGroupChatUpdatedCallback> updateSubscribers = new LinkedHashMap<>();
    private final Map<Long, URI> updateFilters = new LinkedHashMap<>();
    /** Subscription id to its callback and the group chat URI it filters on (null: every chat), of added messages. */
    private final Map<Long, GroupChatAPI.EventGroupChatMessageAddedCallback> messageSubscribers = new LinkedHashMap<>();
    private final Map<Long, URI> messageFilters = new LinkedHashMap<>();
    private long lastSubscription;

    @Implementation
    protected void startGroupChat(GroupChatAPI.GroupChatUpdatedCallback callback, GroupChatInfo.GroupChatType type,
                                  Set<URI> participants, byte[] data, String messageOrSubject) {
        startedChats.add(Pair.create(type, new HashSet<>(participants)));
        GroupChatInfo info = new GroupChatInfo();
        Set<GroupChatParticipant> invited = new HashSet<>();
        for (URI uri : participants) {
            GroupChatParticipant participant = new GroupChatParticipant();
            participant.setUri(uri);
            participant.setState(GroupChatParticipant.GroupChatParticipantState.GCP_STATE_INVITED);
            invited.add(participant);
        }
        synchronized (this) {
            groupChats.add(info);
            info.setId(groupChats.size());
        }
        info.setType(type);
        info.setUri(new URI(new URIBuilder(null, "sip:gc" + info.getId() + "@conference.local;user=conference", "")));
        info.setSubject(data != null && data.length > 0 ? new String(data, StandardCharsets.UTF_8) : messageOrSubject);
        info.setParticipants(invited);
        info.setPicture(new FileStorePath());
        info.setState(GroupChatInfo.GroupChatState.GC_STATE_INVITING);
        info.setHistoryTimestamp(new Date());
        info.m_owner = true;
        Handler engine = new Handler(COMLibApp.getLooper());
        if (callback != null) {
            engine.post(() -> callback.onGroupChatUpdated(info));
        }
        synchronized (this) {
            for (Map.Entry<Long, GroupChatAPI.EventGroupChatUpdatedCallback> subscriber : updateSubscribers.entrySet()) {
                URI filter = updateFilters.get(subscriber.getKey());
                if (filter == null || filter.equals(info.getUri())) {
                    engine.post(() -> subscriber.getValue().onEventGroupChatUpdated(info));
                }
            }
        }
    }

    @Implementation
    protected void getGroupChatInfo(GroupChatAPI.GroupChatInfoCallback callback, URI uri, boolean flag) {
        for (GroupChatInfo info : getGroupChats()) {
            if (info.getUri().equals(uri)) {
                new Handler(COMLibApp.getLooper()).post(() -> callback.onGroupChatInfo(info));
            }
        }
    }

    @Implementation
    protected long jniSubscribeEventGroupChatUpdated(GroupChatAPI.EventGroupChatUpdatedCallback callback) {
        return jniSubscribeFilteredEventGroupChatUpdated(callback, null);
    }

    @Implementation
    protected synchronized long jniSubscribeFilteredEventGroupChatUpdated(GroupChatAPI.EventGroupChatUpdatedCallback callback, URI uri) {
        updateSubscribers.put(++lastSubscription, callback);
        updateFilters.put(lastSubscription, uri);
        return lastSubscription;
    }

    @Implementation
    protected void jniUnsubscribeEventGroupChatUpdated(long subscriptionId) {
        jniUnsubscribeFilteredEventGroupChatUpdated(subscriptionId);
    }

    @Implementation
    protected synchronized void jniUnsubscribeFilteredEventGroupChatUpdated(long subscriptionId) {
        updateSubscribers.remove(subscriptionId);
        updateFilters.remove(subscriptionId);
    }

    @Implementation
    protected void sendMessage(GroupChatAPI.SendMessageCallback callback, URI uri, byte[] data, MediaType mediaType,
                               ChatMessage.Tech tech, String recordId) {
        String text = new String(data, StandardCharsets.UTF_8);
        sentMessages.add(Pair.create(uri, text));
        ShadowHistoryAPI history = ShadowHistoryAPI.of(ReflectionHelpers.getField(api, "m_comlib"));
        GroupChatMessage message = ShadowGroupChatMessage.outgoing(history.nextEntryId(), uri, UriManager.getInstance().getAccountUri(0), text, mediaType, tech);
        GroupChatInfo chat = null;
        for (GroupChatInfo info : getGroupChats()) {
            chat = info.getUri().equals(uri) ? info : chat;
        }
        history.add(uri, message, chat);
        Handler engine = new Handler(COMLibApp.getLooper());
        if (callback != null) {
            engine.post(() -> callback.onMessageSent(message));
        }
        synchronized (this) {
            for (Map.Entry<Long, GroupChatAPI.EventGroupChatMessageAddedCallback> subscriber : messageSubscribers.entrySet()) {
                URI filter = messageFilters.get(subscriber.getKey());
                if (filter == null || filter.equals(uri)) {
                    engine.post(() -> subscriber.getValue().onEventGroupChatMessageAdded(uri, message));
                }
            }
        }
    }

    @Implementation
    protected long jniSubscribeEventGroupChatMessageAdded(GroupChatAPI.EventGroupChatMessageAddedCallback callback) {
        return jniSubscribeFilteredEventGroupChatMessageAdded(callback, null);
    }

    @Implementation
    protected synchronized long jniSubscribeFilteredEventGroupChatMessageAdded(GroupChatAPI.EventGroupChatMessageAddedCallback callback, URI uri) {
        messageSubscribers.put(++lastSubscription, callback);
        messageFilters.put(lastSubscription, uri);
        return lastSubscription;
    }

    @Implementation
    protected void jniUnsubscribeEventGroupChatMessageAdded(long subscriptionId) {
        jniUnsubscribeFilteredEventGroupChatMessageAdded(subscriptionId);
    }

    @Implementation
    protected synchronized void jniUnsubscribeFilteredEventGroupChatMessageAdded(long subscriptionId) {
        messageSubscribers.remove(subscriptionId);
        messageFilters.remove(subscriptionId);
    }

    /** The messages sent so far (group chat URI, text), oldest first. */
    public List<Pair<URI, String>> getSentMessages() {
        return new ArrayList<>(sentMessages);
    }

    private synchronized List<GroupChatInfo> getGroupChats() {
        return new ArrayList<>(groupChats);
    }

    /** The group chats started so far (type, participants), oldest first. */
    public List<Pair<GroupChatInfo.GroupChatType, Set<URI>>> getStartedChats() {
        return new ArrayList<>(startedChats);
    }
}
