/*
 * UI callback that mutes the group chat at the stored URI for the NEXT_DAY duration through
 * ChatUtils.muteGroupChat. It passes the stored Selectable along and does not use the fragment.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.mute.GroupChatMute;

import unnamed.Selectable;
import unnamed.UiCallback;

final class MuteNextDayTask implements UiCallback {
    final URI uri;
    final Selectable callback;

    MuteNextDayTask(URI uri, Selectable callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        ChatUtils.muteGroupChat(uri, GroupChatMute.MuteDuration.NEXT_DAY, callback);
    }
}
