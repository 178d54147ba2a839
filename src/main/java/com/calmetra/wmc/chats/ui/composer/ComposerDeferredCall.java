/*
 * Runnable that captures a message and its flags when it is created, then passes both to the
 * composer's onSendMessage when it runs.
 */
package com.calmetra.wmc.chats.ui.composer;

class ComposerDeferredCall implements Runnable {

    final SingleChatComposerFragment composer;
    final String message;
    final int flags;

    ComposerDeferredCall(SingleChatComposerFragment composer, String message, int flags) {
        this.composer = composer;
        this.message = message;
        this.flags = flags;
    }

    @Override
    public void run() {
        composer.onSendMessage(message, flags);
    }
}
