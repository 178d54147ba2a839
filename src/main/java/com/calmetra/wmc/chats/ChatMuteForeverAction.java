/*
 * A UI callback that mutes the group chat at its stored URI with no end time, passing the stored
 * selectable on to the mute call; the fragment is not used.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.mute.GroupChatMute;

import unnamed.Selectable;
import unnamed.UiCallback;

final class ChatMuteForeverAction implements UiCallback {
    final URI uri;
    final Selectable callback;

    ChatMuteForeverAction(URI uri, Selectable callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        ChatUtils.muteGroupChat(this.uri, GroupChatMute.MuteDuration.FOREVER, this.callback);
    }
}
