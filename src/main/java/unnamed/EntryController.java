/*
 * Bridges the history API to a chat list: it subscribes to unread-count events and forwards each
 * URI and count to the current listener, turns history entries into chat list items, and deletes
 * history entries by id. subscribeUnreadCount holds one global subscription,
 * subscribeFilteredUnreadCount holds one per URI, and unsubscribeAll releases both. When the
 * history API is unavailable, subscribing and deleting are skipped without error.
 */
package unnamed;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.HistoryChatListEntry;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.chats.ui.ChatListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EntryController implements HistoryAPI.EventURIUnreadCountCallback {

    public static long defaultLimit;

    private EventSubscription unreadSubscription;
    private List<EventSubscription> subscriptions;
    EntryControllerCallback listener;

    public EntryController(EntryControllerCallback chatListener) {
        listener = chatListener;
        // The static limit is shared by all instances and set back to 16 by each construction.
        defaultLimit = 16;
    }

    public void subscribeUnreadCount() {
        HistoryAPI historyAPI = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyAPI != null) {
            unreadSubscription = historyAPI.subscribeEventURIUnreadCount(this);
        } else {
            unreadSubscription = null;
        }
    }

    @Override
    public void onEventURIUnreadCount(URI uri, int unreadCount) {
        UiLog.debug("EntryController", "onEventURIUnreadCount | uri=" + uri + " | count=" + unreadCount);
        // Events that arrive while no listener is set are dropped.
        if (listener != null) {
            listener.onEntryChanged(uri, unreadCount);
        }
    }

    public void setListener(EntryControllerCallback updateListener) {
        listener = updateListener;
    }

    public void subscribeFilteredUnreadCount(List<URI> uriList) {
        // Each call replaces the list without releasing the subscriptions the old list held, so
        // unsubscribeAll must run before subscribing again.
        subscriptions = new CopyOnWriteArrayList<>();
        EventUriUnreadCountForwarder eventUriUnreadCountForwarder;
        HistoryAPI historyAPI = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        for (URI uri : uriList) {
            // Each URI gets its own forwarder built on this controller, passed to the history API
            // together with that URI.
            eventUriUnreadCountForwarder = new EventUriUnreadCountForwarder(this);
            if (historyAPI != null) {
                subscriptions.add(historyAPI.subscribeFilteredURIEventURIUnreadCount(eventUriUnreadCountForwarder, uri));
            }
        }
    }

    public void unsubscribeAll() {
        // The global subscription is handed to the unsubscriber first, whether or not
        // subscribeUnreadCount ever set it.
        com.calmetra.wmc.utils.EventUnsubscriber.unsubscribeHistory(unreadSubscription);

        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }

        for (EventSubscription subscription : subscriptions) {
            com.calmetra.wmc.utils.EventUnsubscriber.unsubscribeHistory(subscription);
        }
        // Clearing the list keeps a repeated unsubscribeAll from handing the same subscriptions
        // over again.
        subscriptions.clear();
    }

    // ***** Helper *****

    public List<ChatListEntryBase> toChatListItems(List<HistoryChatListEntry> historyEntries, ChatListFragment activeFragment) {
        // Entries for which the factory returns null are skipped, so the result can be shorter
        // than the input.
        List<ChatListEntryBase> entries = new ArrayList<>();
        for (HistoryChatListEntry historyChatListEntry : historyEntries) {
            ChatListEntryBase item = ChatListEntryFactory.buildBaseEntry(historyChatListEntry, activeFragment);
            if (item != null) {
                entries.add(item);
            }
        }
        return entries;
    }

    public void deleteHistory(HistoryAPI.DeleteHistoryCallback callback, List<HistoryID> entryIds) {
        // An empty id list only logs a warning and never invokes the callback; the same holds when
        // the history API is unavailable.
        if (entryIds.size() < 1) {
            UiLog.warnMessage("EntryController", "deleteHistory | Empty entries list");
            return;
        }
        DeleteHistoryCallbackWrapper dhW = new DeleteHistoryCallbackWrapper(this, entryIds, callback);
        HistoryAPI historyAPI = com.calmetra.wmc.utils.CoreApiProvider.getHistoryApi();
        if (historyAPI != null) {
            // One id uses the single-entry delete and two or more use the batch call, both with
            // the wrapper around the caller's callback.
            if (entryIds.size() == 1) {
                historyAPI.deleteEntryId(dhW, entryIds.get(0));
            } else {
                historyAPI.deleteEntriesIds(dhW, entryIds);
            }
        }
    }
}
