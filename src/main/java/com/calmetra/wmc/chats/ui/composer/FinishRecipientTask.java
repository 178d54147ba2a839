/*
 * Runs on the UI handler with the outcome a RecipientResolveCallback reported. A resolved result
 * adds a valid chip, using the callback's raw number as the name and its international form under
 * the current country code as the number. Any other result only resets the input to the
 * placeholder, so no chip appears.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.PhoneNumberUtils;
import com.calmetra.wmc.uri.UriManager;

class FinishRecipientTask implements Runnable {
    final RecipientResolveCallback callback;
    final boolean resolved;

    FinishRecipientTask(RecipientResolveCallback callback, boolean resolved) {
        this.callback = callback;
        this.resolved = resolved;
    }

    @Override
    public void run() {
        if (resolved) {
            RecipientResolveCallback callback = this.callback;
            ComposerRecipientsController composer = callback.composer;
            String number = callback.number;
            composer.addValidRecipient(
                    number,
                    PhoneNumberUtils.toInternationalFormat(
                            number,
                            UriManager.getInstance().getCountryCode()
                    ),
                    this.callback.uri
            );

        } else {
            this.callback.composer.resetInputText();
        }
    }
}
