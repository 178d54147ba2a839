/*
 * Ends the video share state subscription after the target share disconnects, then notifies the
 * owner's callback with the disconnected share.
 */
package com.calmetra.wmc.contentshare;

import unnamed.BaseRunnable;
import unnamed.VideoShareItem;

/**
 * Unsubscribes the video share state subscription and notifies the owner's callback.
 *
 */
class VideoShareUnsubscribeTask extends BaseRunnable {

    final VideoShareStateListener owner;
    final VideoShareItem share;

    VideoShareUnsubscribeTask( VideoShareStateListener owner, VideoShareItem share ) {

        this.owner = owner;
        this.share = share;
    }

    @Override
    public void run() {
        // The subscription is a field on the manager rather than on the listener. Nulling it after
        // unsubscribing keeps a later task from unsubscribing it again, and the callback is still
        // notified when it was already null.
        if( owner.manager.videoShareStateSubscription != null ) {
            owner.account.getVideoShareApi().unsubscribe( owner.manager.videoShareStateSubscription );
            owner.manager.videoShareStateSubscription = null;
        }
        owner.callback.onShareEvent( share );
    }
}
