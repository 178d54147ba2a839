/*
 * Runs on the BaseFragment given to FragmentSafeRunnable and forwards the stored tag to a second
 * fragment through its CloseListener onMessage.
 */
package com.calmetra.wmc.chatbots.details;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.CloseListener;

final class ChatbotOptionAction extends FragmentSafeRunnable {

    final androidx.fragment.app.Fragment fragment25;
    final String tag;

    ChatbotOptionAction(BaseFragment fragment, androidx.fragment.app.Fragment fragment25, String tag) {
        super(fragment);

        this.fragment25 = fragment25;
        this.tag = tag;
    }

    /**
     * The cast throws ClassCastException if fragment25 is not a CloseListener.
     */
    @Override
    public void runOnFragment() {
        ((CloseListener) fragment25).onMessage(tag);
    }
}
