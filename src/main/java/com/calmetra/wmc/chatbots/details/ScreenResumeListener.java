/*
 * A UI callback that ignores the fragment it is given and reloads the avatar of the details
 * fragment it was built with.
 */
package com.calmetra.wmc.chatbots.details;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ScreenResumeListener implements UiCallback {

    final ChatbotDetailsFragment screen;

    ScreenResumeListener(ChatbotDetailsFragment screen) {
        this.screen = screen;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        this.screen.loadAvatar();
    }
}
