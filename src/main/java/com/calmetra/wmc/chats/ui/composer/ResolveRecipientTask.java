/*
 * Posted to the UI handler by BlacklistCheckTask for a URI that is not blocked. It adds a valid
 * chip from the task's fields, using the raw number as the display name and its international form
 * under the current country code as the number.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.dortatra.wcl.PhoneNumberUtils;
import com.calmetra.wmc.uri.UriManager;

class ResolveRecipientTask implements Runnable {
    final BlacklistCheckTask request;

    ResolveRecipientTask(BlacklistCheckTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        BlacklistCheckTask task = request;
        ComposerRecipientsController composer = task.composer;
        String number = task.number;
        composer.addValidRecipient(
                number,
                PhoneNumberUtils.toInternationalFormat(
                        number,
                        UriManager.getInstance().getCountryCode()
                ),
                task.uri
        );
    }
}
