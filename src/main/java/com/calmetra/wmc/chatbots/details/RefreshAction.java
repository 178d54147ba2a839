/*
 * A FragmentSafeRunnable whose runOnFragment asks the details fragment to load its avatar again.
 */
package com.calmetra.wmc.chatbots.details;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshAction extends FragmentSafeRunnable {

    final ChatbotDetailsFragment screen;

    RefreshAction(ChatbotDetailsFragment screen, BaseFragment fragment) {
        super(fragment);
        this.screen = screen;
    }

    @Override
    public void runOnFragment() {
        screen.loadAvatar();
    }
}
