/*
 * Fragment-bound task that empties the chat input form's draft text through a deferred set. It
 * does nothing when the fragment has no input form fragment.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Clears the draft
 */
class ClearDraftTask extends FragmentSafeRunnable {

    final ChatBaseFragment fragment;

    ClearDraftTask(ChatBaseFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        ChatInputFormFragment inputFormFragment = fragment.getChatFragment();
        if (inputFormFragment != null) {
            inputFormFragment.setTextDeferred("");
        }
    }
}
