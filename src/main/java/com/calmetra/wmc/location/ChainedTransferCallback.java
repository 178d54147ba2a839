/*
 * UI callback that first passes the fragment to an optional wrapped callback, then asks the
 * controller to share the stored location over the stored tech.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.Location;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ChainedTransferCallback implements UiCallback {

    final LocationController controller;
    final UiCallback delegate;
    final Location location;
    final ChatMessage.Tech tech;

    ChainedTransferCallback(LocationController controller, UiCallback delegate, Location location, ChatMessage.Tech tech) {
        this.controller = controller;
        this.delegate = delegate;
        this.location = location;
        this.tech = tech;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // Invoke given callback
        if (delegate != null) {
            delegate.handleUiEvent(fragment);
        }
        // Runs after the delegate and also when there is no delegate, so whatever the delegate
        // does always happens before the share starts.
        controller.sharePlace(location, tech);
    }
}
