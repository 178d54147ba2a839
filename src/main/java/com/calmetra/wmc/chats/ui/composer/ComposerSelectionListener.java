/*
 * Result callback for a single-chat composer. On success it asks the owner's presenter to start a
 * broadcast to the stored items, using the stored tag and the owner's current tech.
 */
package com.calmetra.wmc.chats.ui.composer;

import java.util.HashSet;
import java.util.List;

import unnamed.OnResultListener;

class ComposerSelectionListener implements OnResultListener {
    final SingleChatComposerFragment owner;
    final List items;
    final String tag;

    ComposerSelectionListener(SingleChatComposerFragment owner, List items, String tag) {
        this.owner = owner;
        this.items = items;
        this.tag = tag;
    }

    @Override
    public void onStatusChanged(boolean success, int forced) {
        if (success) {
            // Copying into a HashSet drops duplicate items. The forced value is passed through
            // unchanged, and a failed result does nothing.
            owner.presenter.startBroadcast(new HashSet(items), tag, true, owner.getTech(), forced, null);
        }
    }
}
