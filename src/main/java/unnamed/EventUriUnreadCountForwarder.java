/*
 * Adapts HistoryAPI's event URI unread count callback to an EntryController, passing each URI and
 * count on unchanged to its onEventURIUnreadCount.
 */
package unnamed;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

/**
 * Internal listener forwarder
 */
class EventUriUnreadCountForwarder implements HistoryAPI.EventURIUnreadCountCallback {
    final EntryController delegate;

    EventUriUnreadCountForwarder(EntryController delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onEventURIUnreadCount(URI ruri, int count) {
        this.delegate.onEventURIUnreadCount(ruri, count);
    }
}
