/*
 * Posted by onCapabilitiesListUpdate, it passes each URI of the updated set in turn to
 * refreshRecipient, which updates the first valid chip matching that URI.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.URI;

import java.util.Iterator;
import java.util.Set;

class RemoveUrisTask implements Runnable {
    final ComposerRecipientsController composer;
    final Set uris;

    RemoveUrisTask(ComposerRecipientsController composer, Set uris) {
        this.composer = composer;
        this.uris = uris;
    }

    @Override
    public void run() {
        Iterator it = this.uris.iterator();
        while (it.hasNext()) {
            composer.refreshRecipient((URI) it.next());
        }
    }
}
