/*
 * Peer lookup callback that holds a message and its flags; when the lookup succeeds, it schedules
 * the send through runWhenReady with a ComposerTaskWrapper.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class ComposerUriCallback implements PeerResultListener {

    final SingleChatComposerFragment composer;
    final String message;
    final int flags;

    ComposerUriCallback(SingleChatComposerFragment composer, String message, int flags) {
        this.composer = composer;
        this.message = message;
        this.flags = flags;
    }

    @Override
    public void onResult(URI uri, boolean success) {
        // A failed lookup drops the message without sending or reporting anything.
        if (!success) {
            return;
        }

        composer.runWhenReady(new ComposerTaskWrapper(this, composer));
    }
}
