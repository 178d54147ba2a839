/*
 * Declares what a content share manager can do for the rest of the app. It can accept, reject,
 * start and end image and video shares, send per-peer state and image-progress events to
 * listeners, and read the tracked shares and their progress. Every default method forwards its
 * arguments unchanged to one abstract method, so an implementation supplies only the abstract ones
 * and each alias behaves exactly like its target. Shares are chosen by a ContentShareFilter, and
 * progress is looked up by the integer share id.
 */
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
     * In the implementation in this package, each matched share gets its own listener tied to the
     * callback, and the result is false when the filter matches nothing.
     */
    boolean terminateContentShares(ContentShareFilter filter, ContentShareManager.Completion callback);

    void acceptContentShare(ShareItem<?> contentShare);

    void startVideoShare(URI peer);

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
     * Takes the same integer id that share items report through getCount(). The result can be null
     * when no image share has that id or no progress has been recorded for it.
     */
    ContentShareManager.Range getImageShareProgress(int id);

    // The same operations under the names other screens call them by.

    default void acceptShare(ShareItem<?> contentShare) { acceptContentShare(contentShare); }

    default void rejectShare(ShareItem<?> contentShare) { rejectContentShare(contentShare); }

    /**
     * Ends the share through terminateContentShare. For some image states the implementation drops
     * the share locally at once instead of asking the stack.
     */
    default void cancelShare(ShareItem<?> contentShare) { terminateContentShare(contentShare); }

    default boolean stopShare(ContentShareFilter filter) { return terminateContentShares(filter); }

    /**
     * Despite its name this terminates every share the filter matches, with the completion
     * attached, and returns the same boolean as terminateContentShares.
     */
    default boolean runAfterShares(ContentShareFilter filter, ContentShareManager.Completion callback) {
        return terminateContentShares(filter, callback);
    }

    default void startShare(URI peer) { startVideoShare(peer); }

    /**
     * This and the next four aliases all register a state listener for one peer. A listener added
     * through any of them is removed by any of the four removal aliases below, which take no peer.
     */
    default void addStateListener(URI peer, ContentShareManager.ShareStateListener listener) {
        subscribeContentShareStateChangedEvents(peer, listener);
    }

    default void addShareStateListener(URI peer, ContentShareManager.ShareStateListener listener) {
        subscribeContentShareStateChangedEvents(peer, listener);
    }

    default void addShareListener(URI peer, ContentShareManager.ShareStateListener listener) {
        subscribeContentShareStateChangedEvents(peer, listener);
    }

    default void subscribe(URI peer, ContentShareManager.ShareStateListener listener) {
        subscribeContentShareStateChangedEvents(peer, listener);
    }

    default void subscribeShareState(URI peer, ContentShareManager.ShareStateListener listener) {
        subscribeContentShareStateChangedEvents(peer, listener);
    }

    default void removeStateListener(ContentShareManager.ShareStateListener listener) {
        unsubscribeContentShareStateChangedEvents(listener);
    }

    default void removeShareStateListener(ContentShareManager.ShareStateListener listener) {
        unsubscribeContentShareStateChangedEvents(listener);
    }

    default void removeShareListener(ContentShareManager.ShareStateListener listener) {
        unsubscribeContentShareStateChangedEvents(listener);
    }

    default void unsubscribe(ContentShareManager.ShareStateListener listener) {
        unsubscribeContentShareStateChangedEvents(listener);
    }

    /**
     * Range listeners are registered per peer and receive only image share progress.
     */
    default void addRangeListener(URI peer, ContentShareManager.ShareRangeListener listener) {
        subscribeImageShareProgressUpdatedEvents(peer, listener);
    }

    default void removeRangeListener(ContentShareManager.ShareRangeListener listener) {
        unsubscribeImageShareProgressUpdatedEvents(listener);
    }

    default List<ShareItem<?>> getShares(ContentShareFilter filter) { return getContentShares(filter); }

    default List<ShareItem<?>> getShareItems(ContentShareFilter filter) { return getContentShares(filter); }

    default List<ShareItem<?>> findShares(ContentShareFilter filter) { return getContentShares(filter); }

    /**
     * Both range getters return the stored transferred and total byte counts for an image share
     * id, or null when none is known.
     */
    default ContentShareManager.Range getRange(int id) { return getImageShareProgress(id); }

    default ContentShareManager.Range getTransferProgress(int id) { return getImageShareProgress(id); }
}
