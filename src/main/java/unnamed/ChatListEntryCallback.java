/*
 * Handles the result of a chat-list lookup for one URI. A missing entry deletes that URI's
 * notification channel unless the lookup was marked silent. A found entry adds the URI to the
 * owner's excludedUris set.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.notifications.NotificationChannelUtils;

class ChatListEntryCallback implements HistoryAPI.ChatListEntryLoadedCallback {

    final NotificationChannelController owner;
    final boolean silent;
    final URI uri;

    ChatListEntryCallback(NotificationChannelController owner, boolean silent, URI uri) {
        this.owner = owner;
        this.silent = silent;
        this.uri = uri;
    }

    @Override
    public void onChatListEntryLoaded(HistoryChatListEntry chatListEntry) {
        if (chatListEntry == null) {
            if (!silent) {
                NotificationChannelUtils.deleteChannelForUri(COMLibApp.getContext(), uri);
            }
        } else {
            owner.excludedUris.add(uri);
        }
    }
}
