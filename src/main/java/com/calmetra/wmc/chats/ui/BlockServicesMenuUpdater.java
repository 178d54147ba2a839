/*
 * Enables or disables the block-contact action in the single chat toolbar, applying the flag fixed
 * at construction, as a FragmentSafeRunnable bound to the owner fragment.
 */
package com.calmetra.wmc.chats.ui;

import android.view.MenuItem;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class BlockServicesMenuUpdater extends FragmentSafeRunnable {
    final SingleChatFragment chatView;
    final boolean enabled;

    BlockServicesMenuUpdater(SingleChatFragment chatView, BaseFragment owner, boolean enabled) {
        super(owner);
        this.chatView = chatView;
        this.enabled = enabled;
    }

    @Override
    public void runOnFragment() {
        final MenuItem blockContactMenuItem = chatView.toolbar.findMenuItem(R.id.action_block_contact);
        // The toolbar may not contain this menu item; in that case a warning is logged and the
        // flag is not applied.
        if (blockContactMenuItem == null) {
            UiLog.warnMessage(chatView.logTag, "setBlockServicesActionEnabled | Block contact option not found.");
            return;
        }

        blockContactMenuItem.setEnabled(enabled);
    }
}
