package com.dortatra.wcl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in, under Robolectric, for the native engine's unread counters of the history
 * (com.dortatra.wcl.HistoryAPI's static getters, read by the notification and call counters and
 * the badges): they count what the core's history store (ShadowHistoryAPI) holds unread, the
 * messages from peers and the missed calls that the app has not marked displayed; and for the
 * history's draft getter, which answers on the engine's looper the draft that the store keeps for
 * a URI (its text and media type; none kept: empty content and no media type).
 */
@Implements(HistoryAPI.class)
public class ShadowStaticHistoryAPI {
    /** Unread entries of the count type. */
    @Implementation
    protected static long getUnreadEntriesCount(HistoryDefinitions.UnreadCountType filter) {
        return history().unreadCount(filter, null);
    }

    /** Unread entries of the count type in one conversation. */
    @Implementation
    protected static long getURIUnreadCount(HistoryDefinitions.UnreadCountType filter, URI uri) {
        return history().unreadCount(filter, uri);
    }

    /** Conversations with unread entries of the count type. */
    @Implementation
    protected static long getUnreadCount(HistoryDefinitions.UnreadCountType filter) {
        return history().unreadConversations(filter);
    }

    @Implementation
    protected static void getDraftMessage(HistoryAPI.DraftMessageLoadedCallback callback, URI uri) {
        HistoryEntryData<?> draft = history().draft(uri);
        HistoryEntryDraft kept = draft == null ? null : (HistoryEntryDraft) draft.getData();
        ShadowHistoryAPI.answer(() -> callback.onDraftMessageLoaded(
                kept == null ? new byte[0] : kept.getContent().getBytes(StandardCharsets.UTF_8), kept == null ? null : kept.getMediaType()));
    }

    private static ShadowHistoryAPI history() {
        return Shadow.extract(COMLibApp.comLibCoreInstance().apis().history());
    }
}
