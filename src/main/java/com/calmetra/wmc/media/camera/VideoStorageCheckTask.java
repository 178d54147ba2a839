/*
 * Acts on the outcome of the media scan. A valid recording puts the fragment into preview mode. An
 * invalid one shows a storage error toast and closes the host activity when it is a
 * CameraRecorderActivity that is not already finishing.
 */
package com.calmetra.wmc.media.camera;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.ToastUtils;

import com.galsavik.join.R;

/**
 * Handles the recorded video on the fragment once the media scan has completed.
 */
class VideoStorageCheckTask extends FragmentSafeRunnable {
    final MediaScanListener parent;
    final boolean success;

    VideoStorageCheckTask(MediaScanListener parent, BaseFragment fragment, boolean success) {
        super(fragment);
        this.parent = parent;
        this.success = success;
    }

    @Override
    public void runOnFragment() {
        if (!success) {
            ToastUtils.showShortToastResId(R.string.storage_manager_video_error);
            // The isFinishing check keeps finish from being called on an activity that is already
            // closing.
            if (parent.owner.getActivity() instanceof CameraRecorderActivity &&
                    !parent.owner.getActivity().isFinishing()) {
                parent.owner.getActivity().finish();
            }
            // Returning here keeps an invalid recording from reaching preview mode.
            return;
        }
        parent.owner.enterPreviewMode(false);
    }
}
