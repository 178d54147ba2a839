/*
 * Runs after a target image share is cancelled locally. It unsubscribes the given state callback
 * from the owner's account and then notifies the owner's callback with the owner's stored share.
 */
package com.calmetra.wmc.contentshare;

import com.dortatra.wcl.api.ImageShareAPI;

import unnamed.BaseRunnable;

/**
 * Unsubscribes the image share state callback and notifies the owner's callback.
 *
 */
class ImageShareUnsubscribeTask extends BaseRunnable {

    final ImageShareStateListener owner;
    final ImageShareAPI.EventImageShareStateChangedCallback callback;

    ImageShareUnsubscribeTask( ImageShareStateListener owner, ImageShareAPI.EventImageShareStateChangedCallback callback ) {

        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Unsubscribing before notifying means no later state events reach the listener once its
        // callback has been told.
        owner.account.getImageShareApi().unsubscribeImageShareStateChangedEvent( callback );
        owner.callback.onShareEvent( owner.share );
    }
}
