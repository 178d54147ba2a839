/*
 * Handles a UI event by opening the camera photo editor when the camera permission is already
 * granted, or by requesting that permission otherwise.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.Manifest;
import android.content.Intent;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.UiCallback;

class CameraPermissionCallback implements UiCallback {

    final EnrichedCallFragment fragment;

    CameraPermissionCallback(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment base) {
        // Nothing is started from a fragment that cannot be used.
        if (!fragment.isFragmentUsable()) {
            return;
        }
        // Check permissions
        if (PermissionUtils.isPermissionGranted(fragment.getContext(), Manifest.permission.CAMERA)) {
            Intent intent = IntentCreator.MediaIntents.cameraPhotoEdit(fragment.getActivity(), false);
            fragment.startActivityForResult(intent, 30);
        } else {
            // Request camera permission
            PermissionUtils.requestPermissions(56, fragment.getActivity(), Manifest.permission.CAMERA);
            // Controls are re-enabled because no camera screen opens on this path; request code 56
            // matches the storage permission request.
            fragment.setPhotoLocationClickable(true);
        }
    }
}
