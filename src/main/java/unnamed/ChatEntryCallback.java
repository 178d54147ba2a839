/*
 * Adds a URI to the owning controller's excludedUris set once the history layer reports a
 * chat-list entry for it; a null entry leaves the set unchanged.
 */
package unnamed;

import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

class ChatEntryCallback implements HistoryAPI.ChatListEntryLoadedCallback {
    final NotificationChannelController owner;
    final URI uri;
    ChatEntryCallback(NotificationChannelController owner, URI uri) {
        this.owner = owner;
        this.uri = uri;
    }

    @Override public void onChatListEntryLoaded(HistoryChatListEntry historyChatListEntry) {
        if (historyChatListEntry == null) {
            return;
        }
        owner.excludedUris.add(uri);
    }
}
