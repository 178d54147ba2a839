/*
 * When the picture animation finishes playing, dismisses it through the fragment reached via
 * ShowGroupPictureAction and GifLoadTask.
 */
package com.calmetra.wmc.chats.ui;

import unnamed.PlaybackCallback;

class ViewSwitchCallback implements PlaybackCallback {

    final ShowGroupPictureAction owner;

    ViewSwitchCallback(final ShowGroupPictureAction action) {
        owner = action;
    }

    @Override
    public void onPlaybackFinished() {
        owner.owner.owner.dismissAnimation();
    }

}
