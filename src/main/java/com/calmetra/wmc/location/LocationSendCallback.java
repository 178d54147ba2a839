/*
 * Peer result listener that, on success, queues a SendLocationTask on the controller's host. The
 * task sends the location held in the intent extras to the stored URI over the stored tech.
 */
package com.calmetra.wmc.location;

import android.content.Intent;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.URI;

import unnamed.PeerResultListener;

class LocationSendCallback implements PeerResultListener {

    final LocationController controller;
    final Intent intent;
    final ChatMessage.Tech tech;
    final URI uri;

    LocationSendCallback(LocationController controller, Intent intent, URI uri, ChatMessage.Tech tech) {
        this.controller = controller;
        this.intent = intent;
        this.uri = uri;
        this.tech = tech;
    }

    @Override
    public void onResult(URI who, boolean success) {
        // A failed result or a missing host drops the send with no retry and no report.
        if (success && controller.host != null) {
            controller.host.runWhenReady(new SendLocationTask(this));
        }
    }
}
