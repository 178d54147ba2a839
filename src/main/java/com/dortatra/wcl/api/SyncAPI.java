/*
 * Declares callback types and native entry points for archiving entries, translating between
 * string network ids and long native ids, and following sync progress.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.SyncDefinitions;

import java.util.List;
import java.util.Map;

public class SyncAPI {
    private COMLib m_comlib;

    public interface ArchiveCallback {
        abstract void onArchive(boolean success, List<String> entries);
    }

    public interface EventProgressCallback {
        abstract void onProgress(int progress);
    }

    public interface GetNativeIdsCallback {
        abstract void onFinished(Map<String, Long> ids);
    }

    public interface GetNetworkIdsCallback {
        abstract void onFinished(Map<Long, String> ids);
    }

    SyncAPI(COMLib comlib) {
        m_comlib = comlib;
    }

    /**
     * Completion is reported through the callback's success flag and entry list rather than a
     * return value.
     */
    public native void archive(ArchiveCallback archiveCallback, SyncDefinitions.ArchiveEntryType archiveEntryType, List<Integer> ids);

    /**
     * The result map is keyed by the network id strings; getNetworkIdsFromNativeIds gives the
     * reverse mapping.
     */
    public native void getNativeIdsFromNetworkIds(GetNativeIdsCallback getNativeIdsCallback, int type, List<String> networkIds);

    public native void getNetworkIdsFromNativeIds(GetNetworkIdsCallback getNetworkIdsCallback, int type, List<Long> nativeIds);

    /**
     * Keep the returned subscription to pass to unsubscribe when progress updates are no longer
     * wanted.
     */
    public native EventSubscription subscribeEventSyncProgress(EventProgressCallback eventProgressCallback);

    public native void unsubscribe(EventSubscription eventSubscription);
}
