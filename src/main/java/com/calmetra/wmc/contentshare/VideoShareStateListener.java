/*
 * Listens for video share state changes on behalf of one target share. Each event is wrapped in a
 * VideoShareItem. Once it matches the target and its call state is STATE_DISCONNECTED, a
 * VideoShareUnsubscribeTask is launched through TaskExecutors.
 */
package com.calmetra.wmc.contentshare;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.VideoShare;
import com.dortatra.wcl.api.VideoShareAPI;
import com.dortatra.wcl.jni.LocalStringRef;
import com.calmetra.wmc.accounts.Account;

import unnamed.ShareItem;
import unnamed.TaskExecutors;
import unnamed.VideoShareItem;

/**
 * Matches incoming video share state events with the target share. Once the
 * target is disconnected, the subscription is removed asynchronously.
 *
 */
class VideoShareStateListener implements VideoShareAPI.EventVideoShareStateChangedCallback {

    final ContentShareManagerImpl manager;
    final ShareItem target;
    final Account account;
    final ContentShareManager.ShareEventListener callback;

    VideoShareStateListener( ContentShareManagerImpl manager, ShareItem target,
                             Account account, ContentShareManager.ShareEventListener callback ) {
        this.manager = manager;
        this.target = target;
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onVideoShareStateChanged( VideoShare wclVideoShare, LocalStringRef changedDateUtc ) {
        VideoShareItem sharecallback = new VideoShareItem( wclVideoShare );
        // The item built from this event, not the stored target, goes to the task, so it carries
        // the disconnected state. Events for other shares, or in any other state, are dropped.
        if( sharecallback.equals( target ) &&
                sharecallback.getVideoShare().getState() == Call.State.STATE_DISCONNECTED ) {
            TaskExecutors.launchSafely( new VideoShareUnsubscribeTask( this, sharecallback ) );
        }
    }
}
