/*
 * A runnable guarded by FragmentSafeRunnable on the fragment passed to super; it refreshes a
 * second, profile fragment's photo view and then that fragment's done button, in that order.
 */
package com.calmetra.wmc.presence.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ProfileRefreshTask extends FragmentSafeRunnable {
    final BaseProfileFragment profileFragment;

    ProfileRefreshTask(BaseProfileFragment fragment2, BaseFragment fragment) {
        super(fragment);
        this.profileFragment = fragment2;
    }

    @Override
    public void runOnFragment() {
        profileFragment.updatePhotoView();
        profileFragment.updateDoneButton();
    }
}
