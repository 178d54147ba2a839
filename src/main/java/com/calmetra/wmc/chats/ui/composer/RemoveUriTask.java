/*
 * Posted by the controller's onUri, it refreshes the loading and RCS state of the chip for one URI
 * on the container's thread.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.URI;

class RemoveUriTask implements Runnable {
    final ComposerRecipientsController composer;
    final URI uri;

    RemoveUriTask(ComposerRecipientsController composer, URI uri) {
        this.composer = composer;
        this.uri = uri;
    }

    @Override
    public void run() {
        composer.refreshRecipient(uri);
    }
}
