package com.dortatra.wcl;

import android.os.Handler;

import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.HistoryAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's history store (one per core, shared by its
 * accounts): it keeps the entries that the engine's stand-in hands it (the messages and files the
 * app sends, the calls that end), in order, and answers loads on the engine's looper: a chat's
 * entries (those that the load's filter, ShadowHistoryFilter, asks for), and the chat list (each
 * conversation's last entry of the filter's types, newest first, the filter's page; a group chat's
 * row carries the chat's info that the group chat stand-in handed with its messages), entries by
 * their ids, and a full-text search of the messages' text, and the call log (the calls, newest
 * first, consecutive calls with one peer as one group; call entries by their ids); an empty store
 * answers empty lists. Subscribers to entry changes, all or those of one URI, are told of each
 * entry added and each one changed. The unread entries (messages from peers, missed calls, not yet
 * displayed) stay unread until the app marks them displayed (its mark-all-as-displayed, of every
 * conversation or of one, and the chat services' setMessageDisplayed): the chat list's counts and
 * the unread counters (ShadowStaticHistoryAPI) answer them. Each URI's draft (setDraftMessage; an
 * empty one clears it) is kept as a draft entry, newer than the entries kept before it, and told to
 * no entry subscriber: the chat list's row of the URI carries it (its last entry when the draft is
 * the newest of the filter's types, and as the row's draft message), the full-text search finds its
 * text, and the draft getter (ShadowStaticHistoryAPI) answers it.
 */
@Implements(HistoryAPI.class)
public class ShadowHistoryAPI {
    private final List<HistoryEntryData<?>> entries = new ArrayList<>();
    /** Subscription id to its callback and the URI it filters on (null: every entry). */
    private final Map<Long, HistoryAPI.EventEntriesChangedCallback> subscribers = new LinkedHashMap<>();
    private final Map<Long, URI> filters = new LinkedHashMap<>();
    /** A group chat's URI to its info, for the chat list's rows. */
    private final Map<URI, GroupChatInfo> groupChats = new LinkedHashMap<>();
    private long lastSubscription;
    private int lastEntryId;

    @Implementation
    protected void loadChat(HistoryAPI.ChatLoadedCallback callback, URI uri, HistoryFilter filter) {
        List<HistoryEntry> chat = new ArrayList<>();
        synchronized (this) {
            for (HistoryEntryData<?> entry : entries) {
                if (entry.getURI().equals(uri)) {
                    chat.add(entry);
                }
            }
        }
        answer(() -> callback.onChatLoaded(ShadowHistoryFilter.select(filter, chat)));
    }

    @Implementation
    protected void loadChatList(HistoryAPI.ChatListLoadedCallback callback, HistoryFilter filter) {
        List<HistoryChatListEntry> chatList = new ArrayList<>();
        synchronized (this) {
            List<URI> listed = new ArrayList<>();
            for (int i = entries.size() - 1; i >= 0; i--) {
                HistoryEntryData<?> entry = entries.get(i);
                if (ShadowHistoryFilter.asks(filter, entry) && !listed.contains(entry.getURI())) {
                    listed.add(entry.getURI());
                    chatList.add(toChatListEntry(entry));
                }
            }
        }
        List<HistoryChatListEntry> page = ShadowHistoryFilter.page(filter, chatList);
        answer(() -> callback.onChatListLoaded(page));
    }

    /** Full-text search: the chat messages whose text holds the filter's text (in any case). */
    @Implementation
    protected void loadChatFTS(HistoryAPI.FTSLoadedCallback callback, URI uri, HistoryFTSFilter filter) {
        String query = ((ShadowHistoryFTSFilter) Shadow.extract(filter)).textSearch.toLowerCase(Locale.ROOT);
        List<HistoryEntry> found = new ArrayList<>();
        List<FTSMatch> matches = new ArrayList<>();
        synchronized (this) {
            for (HistoryEntryData<?> entry : entries) {
                String text = entry.getData() instanceof ChatMessage ? ((ChatMessage) entry.getData()).getContent() : null;
                text = entry.getData() instanceof HistoryEntryDraft ? ((HistoryEntryDraft) entry.getData()).getContent() : text;
                int at = text == null || query.isEmpty() ? -1 : text.toLowerCase(Locale.ROOT).indexOf(query);
                if (at >= 0) {
                    found.add(entry);
                    matches.add(new FTSMatch(entry.getHistoryId(), at, query.length()));
                }
            }
        }
        answer(() -> callback.onFTSHistoryLoaded(found, matches));
    }

    /** The call log: call entries, newest first, consecutive calls with the same peer in one group; the filter's page of groups. */
    @Implementation
    protected void loadCallGroups(HistoryAPI.CallGroupCallback callback, HistoryDefinitions.CallsFilter callsFilter, HistoryFilter filter) {
        List<HistoryEntryCallGroup> groups = new ArrayList<>();
        synchronized (this) {
            List<HistoryID> group = null;
            for (int i = entries.size() - 1; i >= 0; i--) {
                HistoryEntryData<?> entry = entries.get(i);
                if (entry.getHistoryId().getEntryType() != HistoryDefinitions.HISTORY_ENTRY_CALL) {
                    continue;
                }
                if (group == null || !groups.get(groups.size() - 1).getLastEntry().getURI().equals(entry.getURI())) {
                    group = new ArrayList<>();
                    HistoryChatListEntry last = toChatListEntry(entry);
                    ReflectionHelpers.setField(last, "m_enrichedEntries", entry.getEnrichedEntries());
                    groups.add(new HistoryEntryCallGroup(last, group));
                }
                group.add(entry.getHistoryId());
            }
        }
        List<HistoryEntryCallGroup> page = ShadowHistoryFilter.page(filter, groups);
        answer(() -> callback.onCallGroupHistoryLoaded(page));
    }

    /** Call entries by their entry ids. */
    @Implementation
    protected void loadCallEntries(HistoryAPI.ChatLoadedCallback callback, List<Integer> entryIds) {
        List<HistoryEntry> found = new ArrayList<>();
        synchronized (this) {
            for (HistoryEntryData<?> entry : entries) {
                if (entry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_CALL
                        && entryIds.contains(entry.getHistoryId().getEntryId())) {
                    found.add(entry);
                }
            }
        }
        answer(() -> callback.onChatLoaded(found));
    }

    @Implementation
    protected void loadEntriesIds(HistoryAPI.ChatLoadedCallback callback, List<HistoryID> historyIds) {
        List<HistoryEntry> found = new ArrayList<>();
        synchronized (this) {
            for (HistoryEntryData<?> entry : entries) {
                if (historyIds.contains(entry.getHistoryId())) {
                    found.add(entry);
                }
            }
        }
        answer(() -> callback.onChatLoaded(found));
    }

    @Implementation
    protected synchronized EventSubscription subscribeEventEntriesChanged(HistoryAPI.EventEntriesChangedCallback callback) {
        return subscribeFilteredEventEntriesChanged(callback, null);
    }

    @Implementation
    protected synchronized EventSubscription subscribeFilteredEventEntriesChanged(HistoryAPI.EventEntriesChangedCallback callback, URI uri) {
        subscribers.put(++lastSubscription, callback);
        filters.put(lastSubscription, uri);
        return new EventSubscription(lastSubscription);
    }

    @Implementation
    protected synchronized void unsubscribe(EventSubscription subscription) {
        subscribers.remove(subscription.getNativeRef());
        filters.remove(subscription.getNativeRef());
    }

    @Implementation
    protected void retrieveOffsetEntry(HistoryAPI.EntryOffsetCallback callback, HistoryID historyId, HistoryFilter filter) {
        int offset = -1;
        synchronized (this) {
            for (HistoryEntryData<?> entry : entries) {
                if (entry.getHistoryId().equals(historyId)) {
                    offset = 0;
                    for (HistoryEntryData<?> other : entries.subList(0, entries.indexOf(entry))) {
                        offset += other.getURI().equals(entry.getURI()) && !(other.getData() instanceof HistoryEntryDraft) ? 1 : 0;
                    }
                }
            }
        }
        int found = offset;
        answer(() -> callback.onEntryOffset(found));
    }

    @Implementation
    protected void markAllAsDisplayed(HistoryAPI.MarkAllDisplayedCallback callback, int entryTypes) {
        markAllAsDisplayedForUri(callback, entryTypes, null);
    }

    /** Marks the entries of the types (bit mask) displayed, those of the URI (null: every one). */
    @Implementation
    protected void markAllAsDisplayedForUri(HistoryAPI.MarkAllDisplayedCallback callback, int entryTypes, URI uri) {
        List<HistoryEntryData<?>> marked = new ArrayList<>();
        synchronized (this) {
            for (HistoryEntryData<?> entry : entries) {
                if ((entry.getHistoryId().getEntryType() & entryTypes) != 0 && (uri == null || uri.equals(entry.getURI()))
                        && unread(entry, HistoryDefinitions.UnreadCountType.ALL)) {
                    marked.add(entry);
                }
            }
        }
        for (HistoryEntryData<?> entry : marked) {
            displayed(entry);
        }
        if (callback != null) {
            answer(() -> callback.onFinished(true));
        }
    }

    /** Keeps the URI's draft in place of the one it had (an empty draft clears it); no completion is told. */
    @Implementation
    protected synchronized void setDraftMessage(URI uri, byte[] content, MediaType mediaType) {
        entries.remove(draft(uri));
        if (content != null && content.length > 0) {
            entries.add(new HistoryEntryData<>(uri, new HistoryID(HistoryDefinitions.HISTORY_ENTRY_DRAFT, ++lastEntryId), groupChats.containsKey(uri),
                    String.valueOf(lastEntryId), new Date(), new HistoryEntryDraft(new String(content, StandardCharsets.UTF_8), mediaType)));
        }
    }

    /** The URI's draft entry, or null. */
    synchronized HistoryEntryData<?> draft(URI uri) {
        for (HistoryEntryData<?> entry : entries) {
            if (entry.getData() instanceof HistoryEntryDraft && entry.getURI().equals(uri)) {
                return entry;
            }
        }
        return null;
    }

    /** Marks an entry displayed (read) and tells the subscribers of its change. */
    void displayed(HistoryEntryData<?> entry) {
        if (entry.getData() instanceof ChatMessage) {
            ((ShadowChatMessage) Shadow.extract(entry.getData())).displayed();
        } else if (entry.getData() instanceof Call) {
            ((Call) entry.getData()).m_displayed = true;
        }
        updated(entry);
    }

    /** Whether an entry is unread, of this count type: a message from a peer, or a missed call, not yet displayed. */
    static boolean unread(HistoryEntryData<?> entry, HistoryDefinitions.UnreadCountType type) {
        if (entry.getData() instanceof ChatMessage) {
            ChatMessage message = (ChatMessage) entry.getData();
            return type != HistoryDefinitions.UnreadCountType.CALLS && message.getIncoming() && !message.getDisplayed();
        }
        if (entry.getData() instanceof Call) {
            Call call = (Call) entry.getData();
            return type != HistoryDefinitions.UnreadCountType.CHATS && call.getIncoming() && call.getMissed() && !call.getDisplayed();
        }
        return false;
    }

    /** The unread entries of this count type, those of the URI (null: every one). */
    synchronized long unreadCount(HistoryDefinitions.UnreadCountType type, URI uri) {
        long count = 0;
        for (HistoryEntryData<?> entry : entries) {
            count += (uri == null || uri.equals(entry.getURI())) && unread(entry, type) ? 1 : 0;
        }
        return count;
    }

    /** The conversations with unread entries of this count type. */
    synchronized long unreadConversations(HistoryDefinitions.UnreadCountType type) {
        List<URI> conversations = new ArrayList<>();
        for (HistoryEntryData<?> entry : entries) {
            if (unread(entry, type) && !conversations.contains(entry.getURI())) {
                conversations.add(entry.getURI());
            }
        }
        return conversations.size();
    }

    /** The entry of this type and id, or null. */
    synchronized HistoryEntryData<?> entry(int entryType, int entryId) {
        for (HistoryEntryData<?> entry : entries) {
            if (entry.getHistoryId().equals(new HistoryID(entryType, entryId))) {
                return entry;
            }
        }
        return null;
    }

    /** Keeps a chat message (a group chat's, for the group chat's URI) as a chat entry and tells its subscribers. */
    void add(URI uri, ChatMessage message, boolean groupChat) {
        add(new HistoryEntryData<>(uri, new HistoryID(HistoryDefinitions.HISTORY_ENTRY_CHAT, message.getId()),
                groupChat, String.valueOf(message.getId()), message.getTimestamp(), message));
    }

    /** Keeps a group chat's message as a group chat entry of its URI; the chat list answers it with the chat's info. */
    void add(URI uri, ChatMessage message, GroupChatInfo groupChat) {
        synchronized (this) {
            groupChats.put(uri, groupChat);
        }
        add(uri, message, true);
    }

    /** The history store of the core that an account's engine (COMLib) belongs to. */
    static ShadowHistoryAPI of(COMLib comlib) {
        return Shadow.extract(comlib.core().apis().history());
    }

    /** The id that the next entry of the store takes. */
    synchronized int nextEntryId() {
        return lastEntryId + 1;
    }

    /** Keeps an entry and tells its subscribers, on the engine's looper. */
    synchronized void add(HistoryEntryData<?> entry) {
        entries.add(entry);
        lastEntryId++;
        tell(entry, true);
    }

    /** Tells the subscribers, on the engine's looper, that a kept entry changed. */
    synchronized void updated(HistoryEntryData<?> entry) {
        tell(entry, false);
    }

    private void tell(HistoryEntryData<?> entry, boolean added) {
        for (Map.Entry<Long, HistoryAPI.EventEntriesChangedCallback> subscriber : subscribers.entrySet()) {
            URI uri = filters.get(subscriber.getKey());
            if (uri == null || uri.equals(entry.getURI())) {
                List<HistoryEntry> changed = new ArrayList<>();
                changed.add(entry);
                List<HistoryEntry> none = new ArrayList<>();
                answer(() -> subscriber.getValue().onEventEntriesChanged(added ? changed : none, added ? none : changed, new ArrayList<>()));
            }
        }
    }

    private HistoryChatListEntry toChatListEntry(HistoryEntryData<?> last) {
        Object data = last.getData();
        int unread = (int) unreadCount(HistoryDefinitions.UnreadCountType.CHATS, last.getURI());
        MediaType mediaType = data instanceof ChatMessage ? ((ChatMessage) data).getContenttype() : null;
        HistoryChatListEntryData<Object> row;
        if (last.isGC()) {
            // A group chat's row carries the chat's info as its context.
            HistoryChatListEntryContextData<Object, GroupChatInfo> gcRow = new HistoryChatListEntryContextData<>(last.getURI(),
                    last.getHistoryId(), true, last.getHistoryPosition(), last.getHistoryTimestamp(), last.getHistoryId().getEntryType(), unread, null, mediaType);
            gcRow.m_context = groupChats.get(last.getURI());
            row = gcRow;
        } else {
            row = new HistoryChatListEntryData<>(last.getURI(), last.getHistoryId(), false,
                    last.getHistoryPosition(), last.getHistoryTimestamp(), last.getHistoryId().getEntryType(), unread, null, mediaType);
        }
        ReflectionHelpers.setField(row, "m_data", data);
        HistoryEntryData<?> draft = draft(last.getURI());
        ReflectionHelpers.setField(row, "m_draftMessage", draft == null ? null : ((HistoryEntryDraft) draft.getData()).getContent());
        return row;
    }

    /** The engine answers on its own looper, never within the caller's call. */
    static void answer(Runnable answer) {
        new Handler(COMLibApp.getLooper()).post(answer);
    }
}
