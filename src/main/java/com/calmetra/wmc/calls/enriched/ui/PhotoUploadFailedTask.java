/*
 * Handles a failed photo upload on the fragment: it resets the upload state to 0, hides the upload
 * wheel, closes any skip-upload dialog and clears the photo.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.DialogManager;
import unnamed.UiLog;

class PhotoUploadFailedTask extends FragmentSafeRunnable {

    final com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment;

    final int ftInfoId;

    PhotoUploadFailedTask(com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment, BaseFragment baseFragment, int ftInfoId) {
        super(baseFragment);
        this.fragment = fragment;
        this.ftInfoId = ftInfoId;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(fragment.logTag, "onPhotoUploadFailed | ftInfo ID=" + ftInfoId + " | mPhotoUploadState=" + fragment.photoUploadState);
        // State 0 is the value the progress and finish tasks check, so any later event for this
        // upload only clears the photo or hides the wheel.
        fragment.setUploadState(0);
        // The wheel may be null, so hiding it is guarded.
        if (fragment.photoUploadWheel != null) {
            fragment.photoUploadWheel.setVisibility(View.GONE);
        }
        DialogManager.get().removeDialogById("dialog_fragment_skip_photo_upload");
        fragment.clearPhoto();
    }
}
