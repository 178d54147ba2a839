/*
 * A task bound to the fragment that refreshes the post call fragment's call-enabled state; it is
 * built with both the fragment to update and the fragment it is bound to.
 */
package com.calmetra.wmc.calls.postcall;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ResumeTask extends FragmentSafeRunnable {

    final PostCallFragment activity;

    ResumeTask(PostCallFragment activity, BaseFragment fragment) {
        super(fragment);
        this.activity = activity;
    }

    @Override
    public void runOnFragment() {
        activity.updateCallEnabledState();
    }
}
