/*
 * Delivers one image share event in two steps: the per-request callback is called first if it is
 * not null, then each state listener the manager holds for the share's URI.
 */
package com.calmetra.wmc.contentshare;

import java.util.List;

import unnamed.BaseRunnable;
import unnamed.ImageShareItem;

/**
 * Notifies the callback and the state listeners registered for the share about an image share event.
 *
 */
class ShareCompletionTask extends BaseRunnable {

    final ContentShareManagerImpl manager;
    final ContentShareManager.ShareEventListener callback;
    final ImageShareItem share;

    ShareCompletionTask(ContentShareManagerImpl manager, ContentShareManager.ShareEventListener callback, ImageShareItem share) {

        this.manager = manager;
        this.callback = callback;
        this.share = share;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {

        if (callback != null) {
            callback.onShareEvent(share);
        }

        // The map is read when the task runs, not when it is built. A URI with no entry yields
        // null, and then only the callback is notified.
        List<ContentShareManager.ShareStateListener> listeners = manager.stateListeners.get(share.getUri());
        if (listeners != null) {
            for (ContentShareManager.ShareStateListener l : listeners) {
                l.onShareEvent(share);
            }
        }
    }
}
