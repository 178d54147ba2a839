package unnamed;

import com.dortatra.wcl.URI;

/**
 * Told by an {@link EntryController} when the unread count of a chat changes.
 */
public interface EntryControllerCallback {

    void onEntryChanged(URI uri, int unreadCount);
}
