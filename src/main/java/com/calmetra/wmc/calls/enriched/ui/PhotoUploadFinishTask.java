/*
 * Marks a photo upload finished on the fragment and, if the skip-upload dialog is showing, closes
 * it and starts the pending call.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.DialogManager;
import unnamed.UiLog;

class PhotoUploadFinishTask extends FragmentSafeRunnable {

    final com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment;

    final int ftInfoId;

    PhotoUploadFinishTask(com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment, BaseFragment baseFragment, int ftInfoId) {
        super(baseFragment);
        this.fragment = fragment;
        this.ftInfoId = ftInfoId;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(fragment.logTag, "onPhotoUploadFinish | doRun | ftInfo ID: " + ftInfoId + " | mPhotoUploadState=" + fragment.photoUploadState);
        // State 0, which the failure task sets, means the upload is no longer tracked, so only the
        // wheel is hidden and the state stays 0.
        if (fragment.photoUploadState == 0) {
            if (fragment.photoUploadWheel != null) {
                fragment.photoUploadWheel.setVisibility(View.GONE);
            }
            return;
        }
        // State 1 records the finished upload before the wheel is hidden.
        fragment.setUploadState(1);
        if (fragment.photoUploadWheel != null) {
            fragment.photoUploadWheel.setVisibility(View.GONE);
        }

        // A visible skip-upload dialog means a call was held until the upload ended, so it starts
        // with the call type the last call button stored, passing false.
        if (DialogManager.get().isDialogVisible("dialog_fragment_skip_photo_upload")) {
            UiLog.debug(fragment.logTag, "onPhotoUploadFinish | doRun | Close skip upload dialog, and start call.");
            DialogManager.get().removeDialogById("dialog_fragment_skip_photo_upload");
            fragment.handleStartCall(fragment.callTypeWrapper, false);
        }
    }
}
