package com.calmetra.wmc.calls.ui;

import android.view.WindowManager;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.ContentShareUtils;

/**
 * Updates call view components according to the call data.
 */
class ShareStoppedUpdateTask extends FragmentSafeRunnable {

    final CallFragment fragment;
    final boolean resetMute;

    ShareStoppedUpdateTask(CallFragment fragment, BaseFragment baseFragment, boolean resetMute) {
        super(baseFragment);
        this.fragment = fragment;
        this.resetMute = resetMute;
    }

    @Override
    public void runOnFragment() {
        // resetMute only decides whether the connectivity warning is hidden. The mute state itself
        // is not touched here.
        if (resetMute) {

            // Hide warning about no connectivity
            fragment.setConnectivityWarningVisible(false);
        }

        // Rebuild the call view according to available call conversations
        if (fragment.getView() != null) {
            fragment.animateTabsTransition();
        }

        // This is the counterpart of KeepScreenOnTask. The keep-screen-on flag is dropped once the
        // active call has no video share.
        if (!ContentShareUtils.hasActiveVideoShare(fragment.presenter.getActiveCallOrConferenceUri())) {
            fragment.getActivity().getWindow().clearFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
        }
    }
}
