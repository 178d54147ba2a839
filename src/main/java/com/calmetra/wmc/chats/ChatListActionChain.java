/*
 * A chained UI callback that mutes every chat in its list with the same mute value, then passes
 * the same fragment to the next callback, if one was given.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.List;

import unnamed.MuteValue;
import unnamed.UiCallback;

final class ChatListActionChain implements UiCallback {
    final List uris;
    final MuteValue handler;
    final UiCallback next;

    ChatListActionChain(List uris, MuteValue handler, UiCallback next) {
        this.uris = uris;
        this.handler = handler;
        this.next = next;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {

        for (URI uri : (List<URI>) this.uris) {
            ChatUtils.muteChat(uri, handler);
        }

        // Runs only after every chat in the list has been muted; a null next ends the chain here.
        if (this.next != null) {
            this.next.handleUiEvent(fragment);
        }
    }
}
