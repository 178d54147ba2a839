package unnamed;

import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.URI;

import java.util.List;

/**
 * Marks the URIs of new history entries that have a notification channel as conversations, so
 * their channels are kept when the contact goes away (as ChatEntryCallback does for a loaded chat
 * list entry).
 */
class HistoryUriUpdater extends BaseRunnable {
    final NotificationChannelController owner;
    final List<HistoryEntry> entries;

    HistoryUriUpdater(NotificationChannelController owner, List<HistoryEntry> entries) {
        this.owner = owner;
        this.entries = entries;
    }

    @Override
    public void run() {
        if (entries == null) {
            return;
        }
        for (HistoryEntry entry : entries) {
            URI uri = entry.getURI();
            if (uri != null && owner.channelUris.contains(uri)) {
                owner.excludedUris.add(uri);
            }
        }
    }
}
