/*
 * Runs as a network task submitted by the controller's resolveRecipient to check whether a parsed
 * recipient URI is blocked. An unblocked URI is posted back to the UI handler to become a chip,
 * while a blocked one opens a dialog whose callback decides the outcome.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;

import unnamed.BaseRunnable;
import unnamed.TaskExecutors;

class BlacklistCheckTask extends BaseRunnable {
    final ComposerRecipientsController composer;
    final URI uri;
    final String number;

    BlacklistCheckTask(ComposerRecipientsController composer, URI uri, String number) {
        this.composer = composer;
        this.uri = uri;
        this.number = number;
    }

    @Override
    public void run() {
        if (!BlackListManager.getInstance().isBlocked(this.uri)) {
            TaskExecutors.getUiHandler().post(new ResolveRecipientTask(this));
        } else {
            URI uri = this.uri;
            // For a blocked URI the dialog receives a RecipientResolveCallback, whose result later
            // either adds the chip or resets the input.
            BlackListUtils.showBlockedContactDialog(
                    uri,
                    composer.createResolveCallback(number, uri)
            );
        }
    }
}
