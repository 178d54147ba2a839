package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told when the number of unread messages of a conversation changes.
 */
public interface UnreadCountListener {

    void onUnreadCountChanged(URI uri, int unreadCount);
}
