/*
 * Removes the shared sketch and map fragments, resets the call UI components, then dismisses any
 * bottom sheet on the fragment's activity.
 */
package com.calmetra.wmc.calls.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.BottomSheetUtils;

/**
 * Runnable in charge of resetting CallFragment's UI components and dismissing the bottom sheet
 */
class ResetViewAfterCallTask extends FragmentSafeRunnable {

    final CallFragment fragment;

    ResetViewAfterCallTask(CallFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        // Unlike ResetCallAfterEndTask, this neither leaves fullscreen nor refreshes the enriched
        // call view.
        fragment.removeSharedSketchAndMapFragment();
        fragment.setUIComponents();

        BottomSheetUtils.dismissBottomSheet(fragment.getActivity());
    }
}
