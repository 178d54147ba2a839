/*
 * When run, passes the first and second URI to the conference manager's attachCallToConference in
 * the order the constructor received them. Both values are fixed when the task is created.
 */
package com.calmetra.wmc.calls.controllers;

import com.dortatra.wcl.URI;
import com.calmetra.wmc.calls.ConferenceManager;

import unnamed.BaseRunnable;

/** Passes the two given URIs to the conference manager */
class ConferenceJoinTask extends BaseRunnable {
    final URI firstUri;
    final URI secondUri;
    final CallsController owner;

    ConferenceJoinTask(
            CallsController owner, URI firstUri, URI secondUri) {
        this.owner = owner;
        this.firstUri = firstUri;
        this.secondUri = secondUri;
    }

    @Override
    public void run() {
        ConferenceManager.getInstance().attachCallToConference(firstUri, secondUri);
    }
}
