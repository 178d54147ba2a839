/*
 * Native bridge to the history store. The load, search, delete and mark calls each take a callback
 * that receives the result later, as a list, a count, an offset or a success flag. The subscribe
 * methods register listeners for changed entries and unread counts and return an EventSubscription
 * to pass to unsubscribe. The filtered variants limit events to a single URI. Entries are
 * addressed by HistoryID, which holds both type and id, except in loadEntries and loadCallEntries,
 * which take bare int ids.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FTSMatch;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryFTSFilter;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.HistoryMostUsedContactsFilter;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * The history store of one COMLibCore (shared by its accounts): loads, deletes and marks entries,
 * and reports changes. Loads are asynchronous and deliver their result through the given callback.
 */
public class HistoryAPI {
    /**
     * Set once by the package-private constructor; no Java code in this class reads it.
     */
    private COMLibCore m_core;

    public interface ChatLoadedCallback {
        void onChatLoaded(List<HistoryEntry> entries);
    }

    public interface ChatListLoadedCallback {
        void onChatListLoaded(List<HistoryChatListEntry> entries);
    }

    public interface ChatListEntryLoadedCallback {
        void onChatListEntryLoaded(HistoryChatListEntry entry);
    }

    public interface CallGroupCallback {
        void onCallGroupHistoryLoaded(List<HistoryEntryCallGroup> entries);
    }

    public interface FTSLoadedCallback {
        /**
         * matches pairs each hit with its HistoryID, offset and length, so a caller finds the
         * entry for a match by comparing HistoryID values.
         */
        void onFTSHistoryLoaded(List<HistoryEntry> entries, List<FTSMatch> matches);
    }

    public interface DeleteHistoryCallback {
        void onDeleteHistory(boolean success);
    }

    public interface MarkAllDisplayedCallback {
        void onFinished(boolean success);
    }

    public interface MostUsedContactsCallback {
        void onContactsLoaded(List<URI> contacts);
    }

    public interface EntryOffsetCallback {
        void onEntryOffset(int offset);
    }

    public interface EventEntriesChangedCallback {
        /**
         * One event carries all three kinds of change. Deleted entries arrive only as HistoryID,
         * so a listener that keeps entries of its own must match them by id, where equals compares
         * type and id.
         */
        void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted);
    }

    public interface EventUnreadCountCallback {
        void onEventUnreadCount(int count);
    }

    public interface EventURIUnreadCountCallback {
        void onEventURIUnreadCount(URI uri, int count);
    }

    /**
     * Package-private: a HistoryAPI is obtained through its COMLibCore rather than built by apps.
     */
    HistoryAPI(COMLibCore core) {
        m_core = core;
    }

    public native void loadChat(ChatLoadedCallback callback, URI uri, HistoryFilter filter);

    public native void loadChatList(ChatListLoadedCallback callback, HistoryFilter filter);

    public native void loadChatListEntry(ChatListEntryLoadedCallback callback, URI uri, HistoryFilter filter);

    /**
     * The HistoryFTSFilter supplies the entry types, the search text, the substring mode and the
     * offset and count used for paging.
     */
    public native void loadChatFTS(FTSLoadedCallback callback, URI uri, HistoryFTSFilter filter);

    /** Loads the entries of one entry type by their ids. */
    public native void loadEntries(ChatLoadedCallback callback, int entryType, List<Integer> entryIds);

    /**
     * Unlike loadEntries, each id here carries its own entry type, so one call can mix types.
     */
    public native void loadEntriesIds(ChatLoadedCallback callback, List<HistoryID> historyIds);

    /**
     * Takes bare int ids with no entry type argument, unlike loadEntries and loadEntriesIds.
     */
    public native void loadCallEntries(ChatLoadedCallback callback, List<Integer> entryIds);

    public native void loadChatbotMessage(ChatLoadedCallback callback, HistoryID historyId);

    public native void loadCallGroups(CallGroupCallback callback, HistoryDefinitions.CallsFilter callsFilter, HistoryFilter filter);

    public native void searchMostUsedContacts(MostUsedContactsCallback callback, HistoryMostUsedContactsFilter filter);

    /**
     * Reports through the callback the int offset of the given entry among the entries the filter
     * selects.
     */
    public native void retrieveOffsetEntry(EntryOffsetCallback callback, HistoryID historyId, HistoryFilter filter);

    public native void deleteEntries(DeleteHistoryCallback callback, List<HistoryID> historyIds);

    public native void deleteEntriesIds(DeleteHistoryCallback callback, List<HistoryID> historyIds);

    /**
     * Single-id form of the delete calls; the callback receives only a success flag.
     */
    public native void deleteEntryId(DeleteHistoryCallback callback, HistoryID historyId);

    public native void deleteConversations(DeleteHistoryCallback callback, List<URI> uris);

    /** Marks as displayed every entry of the given entry types (bit mask). */
    public native void markAllAsDisplayed(MarkAllDisplayedCallback callback, int entryTypes);

    /**
     * Same as markAllAsDisplayed, but limited to the conversation with the given URI.
     */
    public native void markAllAsDisplayedForUri(MarkAllDisplayedCallback callback, int entryTypes, URI uri);

    /**
     * Content goes in as raw bytes with its media type. There is no callback, so the caller gets
     * no result back.
     */
    public native void setDraftMessage(URI uri, byte[] content, MediaType mediaType);

    /**
     * Keep the returned subscriptions and release them with unsubscribe.
     */
    public native EventSubscription subscribeEventEntriesChanged(EventEntriesChangedCallback callback);

    public native EventSubscription subscribeFilteredEventEntriesChanged(EventEntriesChangedCallback callback, URI uri);

    /**
     * Gives one total count, while the URI variants below report a count per conversation URI.
     */
    public native EventSubscription subscribeEventUnreadCount(EventUnreadCountCallback callback);

    public native EventSubscription subscribeEventURIUnreadCount(EventURIUnreadCountCallback callback);

    public native EventSubscription subscribeFilteredURIEventURIUnreadCount(EventURIUnreadCountCallback callback, URI uri);

    /**
     * Takes any subscription returned by the subscribe methods of this class.
     */
    public native void unsubscribe(EventSubscription subscription);
}
