/*
 * Refreshes the contact held by the originating delete task once the block-state update reports
 * back; the URI and blocked flag it receives are not used.
 */
package com.calmetra.wmc.contacts;

import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class BlacklistCheckCallback implements PeerResultListener {

    /**
     * Instance variables
     */
    final BlacklistCheckRunnable checkTask;

    BlacklistCheckCallback(final BlacklistCheckRunnable checkTask) {
        this.checkTask = checkTask;
    }

    @Override
    public void onResult(final URI uri, final boolean isBlocked) {
        checkTask.deleteTask.controller.refreshContact(checkTask.deleteTask.contact);
    }
}
