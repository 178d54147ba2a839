/*
 * Holds a manager, URI and action callback, and when run asks the manager to unhold the conference
 * call at that URI, passing the callback through.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;

import unnamed.BaseRunnable;

class ConferenceCallActionTask extends BaseRunnable {

    final URI uri;

    final ConferenceManagerImpl manager;

    /**
     * Handed on unchanged to unholdConferenceCall.
     */
    final ConferenceCallAPI.ConferenceCallActionCallback callback;

    ConferenceCallActionTask(final ConferenceManagerImpl manager, final URI uri, final ConferenceCallAPI.ConferenceCallActionCallback callback) {
        this.manager = manager;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {

        manager.unholdConferenceCall(uri, callback);
    }
}
