/*
 * Exposes a native archive call and tracks sync-step event subscriptions in a static map from each
 * callback to the handle its native subscribe call returned. Subscribe and unsubscribe both
 * synchronize on that map, so each stored handle is released at most once.
 */
package com.dortatra.wcl;

import java.util.HashMap;
import java.util.List;

/**
 * Synchronisation Management API.
 */
public class SyncAPI {
    public interface EventSyncStepCallback {
        public void onEventSyncStep();
    }

    public interface ArchiveCallback {
        public void onArchive( boolean success, List<String> failed_uris );
    }


    public SyncAPI() {
    }

    /**
     * Repeat subscriptions of the same callback are ignored while it remains in the map.
     */
    public static void subscribeEventSyncStep(EventSyncStepCallback callback) {
        synchronized (eventSyncStepSubscriptions) {
            if (!eventSyncStepSubscriptions.containsKey(callback))
                eventSyncStepSubscriptions.put(callback, jniSubscribeEventSyncStep(callback));
        }
    }

    /**
     * For a callback never subscribed, or already removed, remove returns null, so no native call
     * is made.
     */
    public static void unsubscribeEventSyncStep(EventSyncStepCallback callback) {
        synchronized (eventSyncStepSubscriptions) {
            Long handle = eventSyncStepSubscriptions.remove(callback);
            if (handle != null)
                jniUnsubscribeEventSyncStep(handle);
        }
    }

    /**
     * Archives the specified items.
     *
     * @param type The type of archive entries specified in the uri_ids array
     * @param uri_ids The ids of the items to archive.
     */
    public native static void archive( ArchiveCallback callback, SyncDefinitions.ArchiveEntryType type, List<Integer> uri_ids );


    private native static long jniSubscribeEventSyncStep(EventSyncStepCallback callback);
    private native static void jniUnsubscribeEventSyncStep( long handle );

    private static HashMap<EventSyncStepCallback, Long> eventSyncStepSubscriptions = new HashMap<EventSyncStepCallback, Long>();
}
