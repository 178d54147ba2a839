package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.BottomSheetUtils;

/**
 * Runnable in charge of resetting CallFragment's call view and dismissing the bottom sheet
 */
class ResetCallViewTask extends FragmentSafeRunnable {

    final CallFragment fragment;

    ResetCallViewTask(CallFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    /**
     * The connectivity warning, voice call components and shared sketch and map are reset before
     * any open bottom sheet is closed.
     */
    @Override
    public void runOnFragment() {
        // Hide warning about no connectivity
        fragment.setConnectivityWarningVisible(false);

        // Disable voice call UI components
        fragment.setVoiceCallUiComponents(false);

        // Remove Sketch and Map fragments
        fragment.removeSharedSketchAndMapFragment();

        BottomSheetUtils.dismissBottomSheet(fragment.getActivity());
    }
}
