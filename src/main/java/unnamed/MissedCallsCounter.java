package unnamed;

import com.dortatra.wcl.HistoryAPI;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.URI;

/**
 * Missed (unread) call counters of the history, read straight from the engine, for the missed
 * call notifications and their summary.
 */
public final class MissedCallsCounter {

    private MissedCallsCounter() {
    }

    /**
     * Missed calls of one peer.
     */
    public static int getMissedCalls(URI uri) {
        return (int) HistoryAPI.getURIUnreadCount(HistoryDefinitions.UnreadCountType.CALLS, uri);
    }

    /**
     * Missed calls of every peer.
     */
    public static int getTotalMissedCalls() {
        return (int) HistoryAPI.getUnreadEntriesCount(HistoryDefinitions.UnreadCountType.CALLS);
    }

    /**
     * Peers with missed calls.
     */
    public static int getMissedCallContacts() {
        return (int) HistoryAPI.getUnreadCount(HistoryDefinitions.UnreadCountType.CALLS);
    }
}
