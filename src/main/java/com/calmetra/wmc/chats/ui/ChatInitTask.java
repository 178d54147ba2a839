package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.AppGuideController;

/**
 * Task that prepares the chat UI
 */
class ChatInitTask extends FragmentSafeRunnable {

    final SingleChatFragment fragment;

    ChatInitTask(SingleChatFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    /**
     * techSwitchController is resumed last and is dereferenced without a null check, so it must
     * exist when this runs.
     */
    @Override
    public void runOnFragment() {
        // check if should load messages
        fragment.canLoadMessages();
        // update last seen status
        fragment.updateLastSeenActionBar();
        // update user avatar
        if (AccountManager.getInstance().getAccount().isEnabled()) {
            fragment.updateAvatar();
        }

        // close the bottom sheet if it is visible
        AppGuideController controller = fragment.bottomSheetController;
        // Skips hiding when there is no controller or its dialog is already hidden.
        if (controller != null && controller.isDialogVisible()) {
            controller.pause();
        }

        // update the input form mode
        fragment.updateChatContent();
        // resume the tech switch controller
        fragment.techSwitchController.resume();
    }
}
