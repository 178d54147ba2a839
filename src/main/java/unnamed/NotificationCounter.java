package unnamed;

import com.dortatra.wcl.HistoryAPI;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.URI;

/**
 * Unread counters of the history, read straight from the engine: tab badges, the chat list's
 * mark-all-as-read item, chat list rows and the message notification summary.
 */
public final class NotificationCounter {

    private NotificationCounter() {
    }

    /**
     * Unread entries of every kind: the tab badges.
     */
    public static int getTotalCount() {
        return (int) HistoryAPI.getUnreadEntriesCount(HistoryDefinitions.UnreadCountType.ALL);
    }

    /**
     * Unread chat messages.
     */
    public static int getUnreadMessagesCount() {
        return (int) HistoryAPI.getUnreadEntriesCount(HistoryDefinitions.UnreadCountType.CHATS);
    }

    /**
     * Unread calls.
     */
    public static int getUnreadCount() {
        return (int) HistoryAPI.getUnreadEntriesCount(HistoryDefinitions.UnreadCountType.CALLS);
    }

    /**
     * Unread chat entries of one conversation. In the spam folder every unread entry of it counts.
     */
    public static int getUnreadCount(URI uri, boolean spamFolder) {
        return (int) HistoryAPI.getURIUnreadCount(spamFolder ? HistoryDefinitions.UnreadCountType.ALL
                : HistoryDefinitions.UnreadCountType.CHATS, uri);
    }

    /**
     * Unread chat entries of one conversation outside the spam folder: the number its message
     * notification shows (the notification filters read it).
     */
    public static int forPeer(URI uri) {
        return getUnreadCount(uri, false);
    }

    /**
     * Unread messages, for the summary line of the message notifications.
     */
    public static int getMessageCount() {
        return getUnreadMessagesCount();
    }

    /**
     * Conversations with unread messages, for the summary line of the message notifications.
     */
    public static int getConversationCount() {
        return (int) HistoryAPI.getUnreadCount(HistoryDefinitions.UnreadCountType.CHATS);
    }
}
