/*
 * Passes history unread-count events on to registered callbacks. The first addListener subscribes
 * this object to the history API's unread-count event when the API is available, and the
 * removeListener that empties the list unsubscribes it. Both methods are synchronized, so the
 * subscription field only changes under one lock.
 */
package com.calmetra.wmc.unread;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.api.HistoryAPI;
import com.calmetra.wmc.utils.CoreApiProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.Callback;

/**
 * Tells the tab badges when the history's unread count changes. It holds one engine subscription
 * while any listener is registered; the listeners read the counts themselves (NotificationCounter).
 */
public final class UnreadCounterManager implements HistoryAPI.EventUnreadCountCallback {

    private static final UnreadCounterManager INSTANCE = new UnreadCounterManager();

    /**
     * A copy-on-write list, so onEventUnreadCount can iterate while listeners are added or removed
     * on other threads.
     */
    private final List<Callback> listeners = new CopyOnWriteArrayList<>();
    private EventSubscription subscription;

    private UnreadCounterManager() {
    }

    public static UnreadCounterManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(Callback listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        // Subscribes only once. If the history API is not available yet, no subscription is made,
        // and a later addListener with a new listener tries again.
        if (subscription == null && historyApi != null) {
            subscription = historyApi.subscribeEventUnreadCount(this);
        }
    }

    public synchronized void removeListener(Callback listener) {
        listeners.remove(listener);
        HistoryAPI historyApi = CoreApiProvider.getHistoryApi();
        // The subscription is kept while any listener remains; if the API is null at this point,
        // the field stays set.
        if (listeners.isEmpty() && subscription != null && historyApi != null) {
            historyApi.unsubscribe(subscription);
            subscription = null;
        }
    }

    @Override
    public void onEventUnreadCount(int count) {
        // The count itself is dropped, because execute takes no argument.
        for (Callback listener : listeners) {
            listener.execute();
        }
    }
}
