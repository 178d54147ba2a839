/*
 * UI callback that shares a location over the current tech, but only when the default SMS check
 * passes. When the check fails, it shows the default SMS app bar on the chat fragment instead.
 * When the check passes, the optional delegate runs first and the share follows.
 */
package com.calmetra.wmc.location;

import com.dortatra.wcl.Location;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ChatUtils;
import com.calmetra.wmc.chats.TechUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;
import com.calmetra.wmc.components.rolloutbar.RolloutHelper;

import unnamed.UiCallback;
import unnamed.UiLog;

class SmsDefaultCheckCallback implements UiCallback {

    final LocationController controller;
    final ChatBaseFragment chatFragment;
    final UiCallback delegate;
    final Location location;

    SmsDefaultCheckCallback(LocationController controller, ChatBaseFragment chatFragment, UiCallback delegate, Location location) {
        this.controller = controller;
        this.chatFragment = chatFragment;
        this.delegate = delegate;
        this.location = location;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // Discard the message if the application is not the default SMS app
        if (ChatUtils.needToShowKitKatBar(TechUtils.getCurrentTech())) {
            UiLog.i("LocationController", "sendMessage. Application is not the default SMS app. Discarding message.");
            // The bar is shown on the stored chat fragment, not on the fragment passed in with the
            // event.
            RolloutHelper.showDefaultSmsAppBar(chatFragment);
            // Returning here skips both the delegate and the share, so nothing is sent until the
            // user acts on the bar.
            return;
        }

        // Invoke given callback
        if (delegate != null) {
            // The share that follows reads the tech from TechUtils when the event happens, not
            // when the callback was built, so it uses whatever tech is current then.
            delegate.handleUiEvent(fragment);
        }
        // Send message
        controller.sharePlace(location, TechUtils.getCurrentTech());
    }
}
