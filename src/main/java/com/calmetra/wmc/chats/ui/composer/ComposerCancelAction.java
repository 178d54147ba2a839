/*
 * Dialog action that removes the recipient chip matching the stored number from the owning
 * composer; showInvalidRecipientDialog uses it as the primary click action.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ComposerCancelAction implements UiCallback {

    final String recipient;
    final ComposerFragment fragment;

    ComposerCancelAction(ComposerFragment fragment, String recipient) {
        this.fragment = fragment;
        this.recipient = recipient;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // The fragment passed in by the callback is ignored; the composer given at construction is
        // the one changed.
        this.fragment.recipientChips.removeByNumber(this.recipient);
    }
}
