package com.calmetra.wmc.chats.ui;

import unnamed.PlaybackListener;

class ViewSwitchCallback implements PlaybackListener {

    final ShowGroupPictureAction owner;

    ViewSwitchCallback(final ShowGroupPictureAction action) {
        owner = action;
    }

    @Override
    public void onPlaybackFinished() {
        // When timed playback finishes, the fullscreen viewer is closed.
        owner.owner.owner.closeViewer();
    }

}
