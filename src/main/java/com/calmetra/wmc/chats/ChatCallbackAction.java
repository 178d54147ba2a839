/*
 * A UI callback that unmutes the group chat at its stored URI whenever the UI event fires, handing
 * the stored selectable on to the unmute call.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.Selectable;
import unnamed.UiCallback;

final class ChatCallbackAction implements UiCallback {
    final URI uri;
    final Selectable callback;

    ChatCallbackAction(URI uri, Selectable callback) {
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        ChatUtils.unmuteGroupChat(this.uri, this.callback);
    }
}
