/*
 * Dialog action used as the OK item of the invalid recipient dialog; it removes the chip matching
 * the stored number from the owning composer.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ComposerOkAction implements UiCallback {

    final String recipient;
    final ComposerFragment fragment;

    ComposerOkAction(ComposerFragment fragment, String recipient) {
        this.fragment = fragment;
        this.recipient = recipient;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // The callback's fragment argument is ignored; the composer captured at construction is
        // the one changed.
        this.fragment.recipientChips.removeByNumber(this.recipient);
    }
}
