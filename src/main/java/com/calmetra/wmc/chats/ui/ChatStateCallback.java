/*
 * FragmentSafeRunnable built around the given base fragment; its runOnFragment step asks the
 * owning single-chat fragment to refresh its call icon.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatStateCallback extends FragmentSafeRunnable {
    final SingleChatFragment owner;

    ChatStateCallback(SingleChatFragment fragment, BaseFragment wmcBaseFragment) {
        super(wmcBaseFragment);
        owner = fragment;
    }

    @Override
    public void runOnFragment() {
        owner.updateCallIcon();
    }
}
