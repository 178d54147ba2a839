/*
 * Listens for image share state changes but acts on one share only. Each event is wrapped in an
 * ImageShareItem and compared with the target. When that target reaches
 * FT_STATE_CANCELLED_LOCALLY, an ImageShareUnsubscribeTask is launched through TaskExecutors with
 * this listener.
 */
package com.calmetra.wmc.contentshare;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.api.ImageShareAPI;
import com.calmetra.wmc.accounts.Account;

import unnamed.ImageShareItem;
import unnamed.ShareItem;
import unnamed.TaskExecutors;

/**
 * Matches incoming image share state events with the target share. Once the
 * target is cancelled locally, this listener unsubscribes itself asynchronously.
 *
 */
class ImageShareStateListener implements ImageShareAPI.EventImageShareStateChangedCallback {

    final ContentShareManagerImpl manager;
    final ShareItem target;
    final Account account;
    final ContentShareManager.ShareEventListener callback;
    final ImageShareItem share;

    ImageShareStateListener( ContentShareManagerImpl manager, ShareItem target,
                             Account account, ContentShareManager.ShareEventListener callback, ImageShareItem share ) {
        this.manager = manager;
        this.target = target;
        this.account = account;
        this.callback = callback;
        this.share = share;
    }

    @Override
    public void onEventImageShareStateChanged( FileTransferInfo fileTransferInfo ) {
        ImageShareItem sharecallback = new ImageShareItem( fileTransferInfo );
        // Both checks must pass. Events for other shares are ignored, and the target's other
        // states, such as progress or completion, trigger nothing, so only a local cancel starts
        // the unsubscribe task.
        if( sharecallback.equals( target ) &&
                sharecallback.getFileTransferInfo().getState() == FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY ) {
            TaskExecutors.launchSafely( new ImageShareUnsubscribeTask( this, this ) );
        }
    }
}
