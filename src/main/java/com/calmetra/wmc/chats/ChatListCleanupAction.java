/*
 * A chained UI callback that unmutes every chat in its list, one at a time, and then passes the
 * fragment on to the next callback in the chain.
 */
package com.calmetra.wmc.chats;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;

import java.util.List;

import unnamed.UiCallback;

final class ChatListCleanupAction implements UiCallback {
    final List uris;
    final UiCallback next;

    ChatListCleanupAction(List uris, UiCallback next) {
        this.uris = uris;
        this.next = next;
    }

    @Override
    public void handleUiEvent(final BaseFragment fragment) {

        for (URI uri : (List<URI>) this.uris) {
            ChatUtils.unmuteChat(uri);
        }

        // Runs only after all unmutes; a null next ends the chain here.
        if (this.next != null) {
            this.next.handleUiEvent(fragment);
        }
    }
}
