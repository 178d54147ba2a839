package com.dortatra.wcl;

import android.os.Handler;

import com.dortatra.wcl.api.HistoryAPI;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in, under Robolectric, for the native engine's history store (one per core, shared by its
 * accounts): it keeps the entries that the engine's stand-in hands it (the messages and files the
 * app sends, the calls that end), in order, and answers loads on the engine's looper: a chat's
 * entries (those that the load's filter, ShadowHistoryFilter, asks for), and the chat list (each
 * conversation's last entry of the filter's types, newest first, the filter's page), entries by
 * their ids, and a full-text search of the messages' text, and the call log (the calls, newest
 * first, consecutive calls with one peer as one group; call entries by their ids); an empty store
 * answers empty lists. Subscribers to entry changes, all or those of one URI, are told of each
 * entry added.
 */
@Implements(HistoryAPI.class)
public class ShadowHistoryAPI {
    private final List<HistoryEntryData<?>> entries = new ArrayList<>();
    /** Subscription id to its callback and the URI it filters on (null: every entry). */
    private final Map<Long, HistoryAPI.EventEntriesChangedCallback> subscribers = new LinkedHashMap<>();
    private final Map<Long, URI> filters = new LinkedHashMap<>();
    private long lastSubscription;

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
                        offset += other.getURI().equals(entry.getURI()) ? 1 : 0;
                    }
                }
            }
        }
        int found = offset;
        answer(() -> callback.onEntryOffset(found));
    }

    /** The id that the next entry of the store takes. */
    synchronized int nextEntryId() {
        return entries.size() + 1;
    }

    /** Keeps an entry and tells its subscribers, on the engine's looper. */
    synchronized void add(HistoryEntryData<?> entry) {
        entries.add(entry);
        for (Map.Entry<Long, HistoryAPI.EventEntriesChangedCallback> subscriber : subscribers.entrySet()) {
            URI uri = filters.get(subscriber.getKey());
            if (uri == null || uri.equals(entry.getURI())) {
                List<HistoryEntry> added = new ArrayList<>();
                added.add(entry);
                answer(() -> subscriber.getValue().onEventEntriesChanged(added, new ArrayList<>(), new ArrayList<>()));
            }
        }
    }

    private HistoryChatListEntry toChatListEntry(HistoryEntryData<?> last) {
        Object data = last.getData();
        int unread = 0;
        for (HistoryEntryData<?> entry : entries) {
            if (entry.getURI().equals(last.getURI()) && entry.getData() instanceof ChatMessage
                    && ((ChatMessage) entry.getData()).getIncoming() && !((ChatMessage) entry.getData()).getDisplayed()) {
                unread++;
            }
        }
        MediaType mediaType = data instanceof ChatMessage ? ((ChatMessage) data).getContenttype() : null;
        HistoryChatListEntryData<Object> row = new HistoryChatListEntryData<>(last.getURI(), last.getHistoryId(), last.isGC(),
                last.getHistoryPosition(), last.getHistoryTimestamp(), last.getHistoryId().getEntryType(), unread, null, mediaType);
        ReflectionHelpers.setField(row, "m_data", data);
        return row;
    }

    /** The engine answers on its own looper, never within the caller's call. */
    private static void answer(Runnable answer) {
        new Handler(COMLibApp.getLooper()).post(answer);
    }
}
