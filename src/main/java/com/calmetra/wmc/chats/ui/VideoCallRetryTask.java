/*
 * Runs on the fragment given to FragmentSafeRunnable and performs a click on the view kept by
 * CallPermissionCallback, firing that view's click listener again.
 */
package com.calmetra.wmc.chats.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class VideoCallRetryTask extends FragmentSafeRunnable {
    private final CallPermissionCallback owner;

    VideoCallRetryTask(CallPermissionCallback callPermissionCallback, BaseFragment fragment) {
        super(fragment);
        owner = callPermissionCallback;
    }

    @Override
    public void runOnFragment() {
        owner.view.performClick();
    }
}
