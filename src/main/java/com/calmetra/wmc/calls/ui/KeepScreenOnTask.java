package com.calmetra.wmc.calls.ui;

import android.view.WindowManager;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.BottomSheetUtils;
import unnamed.ContentShareUtils;

class KeepScreenOnTask extends FragmentSafeRunnable {

    final CallFragment fragment;

    KeepScreenOnTask(CallFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // The screen is kept on only while the active call has a video share. ShareStoppedUpdateTask
        // clears the flag once no share remains.
        if (ContentShareUtils.hasActiveVideoShare(fragment.presenter.getActiveCallOrConferenceUri())) {
            fragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams
                    .FLAG_KEEP_SCREEN_ON);
        }

        BottomSheetUtils.dismissBottomSheet(fragment.getActivity());
    }
}
