/*
 * Carries the typed number and its parsed URI through the blocked-contact dialog. When a result
 * arrives, it posts a FinishRecipientTask with the resolved flag to the UI handler, where the
 * stored URI, not the reported one, is used.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;
import unnamed.TaskExecutors;

class RecipientResolveCallback implements PeerResultListener {
    final ComposerRecipientsController composer;
    final String number;
    final URI uri;

    RecipientResolveCallback(ComposerRecipientsController composer, String number, URI uri) {
        this.composer = composer;
        this.number = number;
        this.uri = uri;
    }

    @Override
    public void onResult(URI uri, boolean resolved) {
        TaskExecutors.getUiHandler().post(
                new FinishRecipientTask(
                        this,
                        resolved
                )
        );
    }
}
