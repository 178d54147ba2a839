/*
 * Captures a manager and URI at construction and, when run, passes that URI to the manager's
 * rejectConferenceCallUri.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;

import unnamed.BaseRunnable;

class CallEndTask extends BaseRunnable {

    final URI uri;

    final ConferenceManagerImpl manager;


    CallEndTask(final ConferenceManagerImpl manager, final URI uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void run() {

        manager.rejectConferenceCallUri(uri);
    }
}
