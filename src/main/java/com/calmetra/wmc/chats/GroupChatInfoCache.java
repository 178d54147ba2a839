/*
 * Keeps group chat info in two size-bounded caches, one keyed by chat URI and one by numeric id,
 * filled by cacheGroupChatInfo, which the group chat and history event callbacks call. A lookup
 * that misses starts an API call. Callers that pass a listener are queued per URI, so concurrent
 * misses share one call, and that queue is drained when info for the URI is cached. Each cache
 * write or hit reschedules a delayed main-thread message that evicts the chat from both caches an
 * hour after its last use. Each cached update is also pushed to change listeners, either those
 * registered for that URI or those registered for every URI.
 */
package com.calmetra.wmc.chats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.components.NullValueLruCache;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.CoreApiProvider;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AccountObserver;
import unnamed.GroupChatInfoListener;
import unnamed.AccountRefreshListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import unnamed.GroupChatChangeListener;

import static com.calmetra.wmc.utils.LogUtils.groupChatInfoToString;
import static com.calmetra.wmc.utils.LogUtils.historyEntryToString;
import static com.calmetra.wmc.utils.LogUtils.historyIdToString;

public final class GroupChatInfoCache implements GroupChatAPI.EventGroupChatUpdatedCallback,
        HistoryAPI.EventEntriesChangedCallback, GroupChatAPI.EventPictureUpdatedCallback, AccountObserver,
        AccountRefreshListener {
    private static final String COMPONENT = "GroupChatInfoCache";

    private static GroupChatInfoCache instance;

    /**
     * Both caches hold up to 50 entries and store the same info object under two keys, so any
     * eviction has to remove it from both maps to keep them in step.
     */
    private NullValueLruCache<URI, GroupChatInfo> infoByUri;
    private NullValueLruCache<Integer, GroupChatInfo> infoById;
    /**
     * A URI present here means an API call for it is already in flight. Later misses for that URI
     * only add their listener instead of calling the API again.
     */
    private Map<URI, Set<GroupChatInfoListener>> pendingCallbacks;

    /**
     * Bound to the main looper, so scheduled evictions always run on the main thread.
     */
    private static class CleanupHandler extends Handler {
        private GroupChatInfoCache owner;

        private CleanupHandler(GroupChatInfoCache mgr) {
            super(Looper.getMainLooper());
            this.owner = mgr;
        }

        @Override
        public void handleMessage(Message message) {
            URI gcUri = (URI) message.obj;
            owner.onCleanupTriggered(gcUri);
        }

        /**
         * The message's what field is the chat id, so removeMessages with that id cancels only
         * this chat's earlier eviction. For example, reading chat 7 at 10:00 and again at 10:30
         * leaves one eviction, due at 11:30.
         */
        private void scheduleCleanup(GroupChatInfo groupChatInfo) {
            Message msg = Message.obtain();
            msg.what = groupChatInfo.getId();
            msg.obj = groupChatInfo.getUri();

            // Replace any pending cleanup of this group chat
            removeMessages(groupChatInfo.getId());

            // Schedule group chat for cleanup in one hour
            sendMessageDelayed(msg, 3600000L);
        }
    }

    private CleanupHandler cleanupHandler = new CleanupHandler(this);

    /**
     * listeners are told about changes to every chat, while listenerUris maps a listener to only
     * the chat URIs it asked for.
     */
    private Set<GroupChatChangeListener> listeners;
    private Map<GroupChatChangeListener, Set<URI>> listenerUris;

    /**
     * Event subscription happens once here. If the group chat or history API is unavailable at
     * this point, that subscription is skipped with only a warning.
     */
    private GroupChatInfoCache() {
        pendingCallbacks = new ConcurrentHashMap<>();
        listeners = new SynchronizedSet<>();
        listenerUris = new ConcurrentHashMap<>();
        infoByUri = new NullValueLruCache<>(50);
        infoById = new NullValueLruCache<>(50);

        AccountManager.getInstance().addAccountObserver((AccountObserver) this);
        AccountManager.getInstance().addRefreshListener((AccountRefreshListener) this);

        subscribeEvents();
    }

    public static GroupChatInfoCache getInstance() {
        if (instance == null) {
            synchronized (GroupChatInfoCache.class) {
                if (instance == null) {
                    instance = new GroupChatInfoCache();
                }
            }
        }
        return instance;
    }

    /**
     * A refresh task goes to the contacts executor only when the account reports state 0. Other
     * states are ignored.
     */
    @Override
    public void onAccountReady(Account account) {
        if (account.getState() == 0) {
            TaskExecutors.submitContacts(new CacheRefreshTask(this));
        }
    }

    @Override
    public void refresh() {
        TaskExecutors.submitContacts(new CacheReloadTask(this));
    }

    /**
     * The id is taken from the entry found by URI, so both maps can be cleared. If the URI cache
     * no longer holds the chat, nothing is removed.
     */
    private void onCleanupTriggered(URI gcUri) {
        UiLog.debug(COMPONENT, "onCleanupTriggered |  " + "gcUri=" + gcUri);

        GroupChatInfo groupChatInfo = infoByUri.getValue(gcUri);
        if (groupChatInfo != null) {
            infoById.removeValue(groupChatInfo.getId());
            infoByUri.removeValue(groupChatInfo.getUri());
        }
    }

    /**
     * Returns the cached info or null. On a miss it starts a request with no listener, so the
     * caller learns of the result only through change listeners once the info is cached.
     */
    public GroupChatInfo getGroupChatInfo(URI gcUri) {
        GroupChatInfo groupChatInfo = infoByUri.getValue(gcUri);
        if (groupChatInfo != null) {
            UiLog.debug(COMPONENT,
                    "getGroupChatInfo | gcUri= " + gcUri + " | groupChatInfo= " + groupChatInfoToString(
                            groupChatInfo));
            // Schedule next cleanup
            cleanupHandler.scheduleCleanup(groupChatInfo);
        } else {
            UiLog.debug(
                    COMPONENT, "getGroupChatInfo | " + "gcUri= " + gcUri + " | Cache missed. Create new api call.");
            requestGroupChatInfo(gcUri, null);
        }
        return groupChatInfo;
    }

    /**
     * Without a listener, every call goes straight to the API and is not tracked in
     * pendingCallbacks. With a listener, a cache hit answers synchronously on the calling thread.
     */
    public void requestGroupChatInfo(URI gcUri, @Nullable GroupChatInfoListener callback) {
        GroupChatAPI gcApi = AccountApiProvider.getGroupChatApi();

        if (gcApi == null) {
            UiLog.warnMessage(COMPONENT, "getGroupChatInfo | Invalid groupchatapi");
            return;
        }

        if (callback != null) {
            GroupChatInfo groupChatInfo = infoByUri.getValue(gcUri);
            if (groupChatInfo != null) {
                UiLog.debug(COMPONENT, "getGroupChatInfo | Cache hit. groupChatInfo=" + groupChatInfoToString(groupChatInfo));
                // Schedule next cleanup
                cleanupHandler.scheduleCleanup(groupChatInfo);
                callback.onGroupChatInfo(groupChatInfo);
                return;
            }

            // A one-element array lets the lambda report whether it made the set. compute runs
            // atomically per key, so only the first caller for a URI sees created and issues the
            // API call.
            final boolean[] created = new boolean[1];
            pendingCallbacks.compute(gcUri, (uri, callbacks) -> {
                if (callbacks == null) {
                    callbacks = new SynchronizedSet<>();
                    created[0] = true;
                }
                callbacks.add(callback);
                return callbacks;
            });
            if (!created[0]) {
                UiLog.debug(COMPONENT, "getGroupChatInfo | Cache missed. Add callback to list.");
                return;
            } else {
                UiLog.debug(COMPONENT, "getGroupChatInfo | Cache missed. Create new api call.");
            }
        }

        gcApi.getGroupChatInfo(new GroupChatInfoResponseHandler(this, gcUri), gcUri, false);
    }

    public void addListener(GroupChatChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(GroupChatChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Both registrations are dropped, so the listener stops getting URI-filtered and global
        // notifications.
        listenerUris.remove(listener);
        listeners.remove(listener);
    }

    /**
     * Registers a given uri on the listener. Useful to filter which callbacks should be ignored
     *
     * @param uri      Uri to register
     * @param callback {@link GroupChatChangeListener} object to register
     */
    public void registerListenerUri(URI uri, GroupChatChangeListener callback) {
        // A listener may watch several URIs. Each call adds one to its set, and a repeated URI is
        // stored once.
        Set<URI> set = listenerUris.get(callback);
        if (set == null) {
            set = new SynchronizedSet<>();
            set.add(uri);
            listenerUris.put(callback, set);
        } else {
            set.add(uri);
        }
    }

    /**
     * Pending one-shot callbacks fire first, then URI-filtered listeners, then global listeners. A
     * listener registered both ways gets onUriReceived twice.
     */
    private void notifyGroupChatInfoChanged(GroupChatInfo groupChatInfo) {
        URI uri = groupChatInfo.getUri();
        notifyCallbacks(uri, groupChatInfo);

        for (Map.Entry<GroupChatChangeListener, Set<URI>> entry : listenerUris.entrySet()) {
            if (entry.getValue().contains(uri)) {
                entry.getKey().onUriReceived(uri);
            }
        }

        for (GroupChatChangeListener callback : listeners) {
            callback.onUriReceived(uri);
        }
    }

    @Override
    public void onEventGroupChatUpdated(GroupChatInfo groupChatInfo) {
        UiLog.debug(
                COMPONENT, "onEventGroupChatUpdated | groupChatInfo=" + groupChatInfoToString(groupChatInfo));
        cacheGroupChatInfo(groupChatInfo);
    }

    @Override
    public void onEventPictureUpdated(GroupChatInfo groupChatInfo) {
        UiLog.debug(
                COMPONENT, "onEventPictureUpdated | groupChatInfo=" + groupChatInfoToString(groupChatInfo));

        cacheGroupChatInfo(groupChatInfo);
    }

    /**
     * Both maps are updated before notifying, so a listener that reads back the cache sees the new
     * info. The eviction timer restarts at each update.
     */
    synchronized void cacheGroupChatInfo(GroupChatInfo groupChatInfo) {
        infoByUri.putValue(groupChatInfo.getUri(), groupChatInfo);
        infoById.putValue(groupChatInfo.getId(), groupChatInfo);

        cleanupHandler.scheduleCleanup(groupChatInfo);
        notifyGroupChatInfoChanged(groupChatInfo);
    }

    void notifyCallbacks(URI gcUri, GroupChatInfo groupChatInfo) {
        // The pending set is removed before dispatch, so each callback fires once and a later miss
        // starts a new API call.
        Set<GroupChatInfoListener> callbacks = pendingCallbacks.remove(gcUri);
        if (callbacks != null) {
            for (GroupChatInfoListener listener : callbacks) {

                if (listener == null) {
                    continue;
                }

                listener.onGroupChatInfo(groupChatInfo);
            }
        }
    }

    /**
     * Added entries are not read. Only updated entries of the group chat info type refresh the
     * cache, and deletions evict.
     */
    @Override
    public void onEventEntriesChanged(List<HistoryEntry> added, List<HistoryEntry> updated, List<HistoryID> deleted) {
        for (HistoryEntry historyEntry : updated) {
            if (historyEntry.getHistoryId().getEntryType() == HistoryDefinitions.HISTORY_ENTRY_GC_INFO) {
                GroupChatInfo groupChatInfo = (GroupChatInfo) ((HistoryEntryData) historyEntry).getData();

                UiLog.debug(COMPONENT,
                        "onEventEntriesChanged | historyEntry=" + historyEntryToString(historyEntry)
                                + " | groupChatInfo=" + groupChatInfoToString(groupChatInfo));
                cacheGroupChatInfo(groupChatInfo);
            }
        }

        for (HistoryID historyId : deleted) {
            if (historyId.getEntryType() == HistoryDefinitions.HISTORY_ENTRY_GC_INFO) {
                // The deleted entry's id is looked up in infoById, which is keyed by
                // GroupChatInfo.getId(). The URI key is then taken from the found info.
                GroupChatInfo groupChatInfo = infoById.getValue(historyId.getEntryId());

                UiLog.debug(COMPONENT,
                        "onEventEntriesChanged | historyID=" + historyIdToString(historyId)
                                + " | groupChatInfo=" + groupChatInfoToString(groupChatInfo));

                if (groupChatInfo != null) {
                    infoById.removeValue(historyId.getEntryId());
                    infoByUri.removeValue(groupChatInfo.getUri());
                }
            }
        }
    }

    /**
     * Subscribes this cache to group chat updates, picture updates and history changes. Each API
     * is checked separately, so one missing API does not block the other subscription.
     */
    final synchronized void subscribeEvents() {
        GroupChatAPI gcApi = AccountApiProvider.getGroupChatApi();

        if (gcApi != null) {
            gcApi.subscribeEventGroupChatUpdated(this);
            gcApi.subscribeEventPictureUpdated(this);
        } else {
            UiLog.warnMessage(COMPONENT, "subscribeEvents | Invalid groupchatapi");
        }

        HistoryAPI historyAPI = CoreApiProvider.getHistoryApi();
        if (historyAPI != null) {
            historyAPI.subscribeEventEntriesChanged(this);
        } else {
            UiLog.warnMessage(COMPONENT, "subscribeEvents | Invalid historyapi");
        }
    }
}
