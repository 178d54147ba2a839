/*
 * Rejects the incoming call with the view, text and index held by a UriResultListener, which posts
 * this task only after the peer URI has resolved successfully.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SendMessageTask extends FragmentSafeRunnable {
    final UriResultListener owner;

    SendMessageTask(UriResultListener owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.owner.rejectCallWithMessage(owner.view, owner.text, owner.index);
    }
}
