/*
 * FragmentSafeRunnable bound to the composer fragment. It sends the message and flags held by its
 * ComposerUriCallback owner through onSendMessage.
 */
package com.calmetra.wmc.chats.ui.composer;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ComposerTaskWrapper extends FragmentSafeRunnable {

    final ComposerUriCallback owner;

    ComposerTaskWrapper(ComposerUriCallback owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.composer.onSendMessage(owner.message, owner.flags);
    }

}
