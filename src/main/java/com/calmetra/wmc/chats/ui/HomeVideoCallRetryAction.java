/*
 * Fragment-bound runnable, managed through its base class, that replays a click on the view held
 * by the given callback.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class HomeVideoCallRetryAction extends FragmentSafeRunnable {

    final UriAvailableCallback owner;

    HomeVideoCallRetryAction(final UriAvailableCallback callback, final BaseFragment fragment) {
        super(fragment);
        owner = callback;
    }

    @Override
    public void runOnFragment() {
        owner.view.performClick();
    }

}
