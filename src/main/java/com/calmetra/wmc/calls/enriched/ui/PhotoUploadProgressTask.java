/*
 * Moves the fragment's upload wheel to the reported progress, or clears the photo if the upload
 * state is already 0.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import unnamed.UiLog;

class PhotoUploadProgressTask extends FragmentSafeRunnable {

    final com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment;

    final int ftInfoId;

    final long progress;

    PhotoUploadProgressTask(com.calmetra.wmc.calls.enriched.ui.EnrichedCallFragment fragment, BaseFragment baseFragment, int ftInfoId, long progress) {
        super(baseFragment);
        this.fragment = fragment;
        this.ftInfoId = ftInfoId;
        this.progress = progress;
    }

    @Override
    public void runOnFragment() {
        UiLog.debug(fragment.logTag, "onPhotoUploadProgressUpdate | ftInfo ID: " + ftInfoId + " | mPhotoUploadState=" + fragment.photoUploadState);
        // As in the finish task, state 0 means the upload was dropped, so a late progress event
        // clears the photo instead of drawing it.
        if (fragment.photoUploadState == 0) {
            fragment.clearPhoto();
            return;
        }

        if (fragment.photoUploadWheel != null) {
            // Values above 100 are skipped; progress 42, for example, calls setProgress(42, 100,
            // 42) after narrowing the long to int.
            if (progress <= 100) {
                fragment.photoUploadWheel.setProgress((int) progress, 100, (int) progress);
            }

        } else {
            UiLog.warnMessage(fragment.logTag, "onPhotoUploadProgressUpdate | run | Null progress bar.");
        }
    }
}
