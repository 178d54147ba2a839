package com.dortatra.wcl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Stand-in, under Robolectric, for the native engine's unread counters of the history
 * (com.dortatra.wcl.HistoryAPI's static getters, read by the notification and call counters and
 * the badges): they count what the core's history store (ShadowHistoryAPI) holds unread, the
 * messages from peers and the missed calls that the app has not marked displayed.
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

    private static ShadowHistoryAPI history() {
        return Shadow.extract(COMLibApp.comLibCoreInstance().apis().history());
    }
}
