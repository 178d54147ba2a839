/*
 * Runnable tied to a fragment that clicks the view held by ViewClickCallbackAlt again, so the
 * video call click handler repeats its checks.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ClickViewAction extends FragmentSafeRunnable {

    final ViewClickCallbackAlt owner;

    ClickViewAction(final ViewClickCallbackAlt callback, final BaseFragment fragment) {
        super(fragment);
        owner = callback;
    }

    @Override
    public void runOnFragment() {
        owner.view.performClick();
    }

}
