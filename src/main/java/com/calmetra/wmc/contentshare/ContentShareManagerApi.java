package com.calmetra.wmc.contentshare;

import com.dortatra.wcl.URI;

import java.util.List;

import unnamed.ShareItem;

/**
 * Interface implemented by the content share manager that defines the actions supported.
 */
public interface ContentShareManagerApi {

    /* Actions */
    boolean terminateContentShares(ContentShareFilter filter);

    /**
     * Returns false when no share matches the filter. A non-null callback is shared by the
     * per-share termination listeners.
     */
    boolean terminateContentShares(ContentShareFilter filter, ContentShareManager.Completion callback);

    void acceptContentShare(ShareItem<?> contentShare);

    void startVideoShare2(URI peer);

    void terminateContentShare(ShareItem<?> contentShare);

    void rejectContentShare(ShareItem<?> contentShare);

    /* Listeners */
    void subscribeContentShareStateChangedEvents(URI peer, ContentShareManager.ShareStateListener listener);

    void subscribeImageShareProgressUpdatedEvents(URI peer, ContentShareManager.ShareRangeListener listener);

    void unsubscribeContentShareStateChangedEvents(ContentShareManager.ShareStateListener listener);

    void unsubscribeImageShareProgressUpdatedEvents(ContentShareManager.ShareRangeListener listener);

    /* Content gets */
    List<ShareItem<?>> getContentShares(ContentShareFilter filter);

    /**
     * Returns null for unknown IDs or when no progress has been reported yet.
     */
    ContentShareManager.Range getImageShareProgress(int id);
}
