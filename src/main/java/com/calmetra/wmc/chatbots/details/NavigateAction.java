/*
 * When FragmentSafeRunnable calls runOnFragment for the given fragment, this redraws the details
 * screen's settings rows, the same work BackNavigationListener does.
 */
package com.calmetra.wmc.chatbots.details;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class NavigateAction extends FragmentSafeRunnable {

    final ChatbotDetailsFragment screen;

    NavigateAction(ChatbotDetailsFragment screen, BaseFragment fragment) {
        super(fragment);
        this.screen = screen;
    }

    @Override
    public void runOnFragment() {
        screen.settingsAdapter.safeNotifyDataSetChanged();
    }
}
