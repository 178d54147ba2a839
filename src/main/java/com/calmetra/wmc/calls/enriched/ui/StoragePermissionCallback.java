/*
 * Handles a UI event by opening the image picker when write access to external storage is granted,
 * or requesting that permission otherwise.
 */
package com.calmetra.wmc.calls.enriched.ui;

import android.Manifest;
import android.content.Intent;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.UiCallback;

class StoragePermissionCallback implements UiCallback {

    final EnrichedCallFragment fragment;

    StoragePermissionCallback(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleUiEvent(BaseFragment base) {
        // Nothing is started from a fragment that cannot be used.
        if (!fragment.isFragmentUsable()) {
            return;
        }
        // Check storage permission
        if (!PermissionUtils.areAllPermissionsGrantedFor(fragment.getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })) {
            // Request storage permission
            PermissionUtils.requestPermissions(56, fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Controls are re-enabled because no picker opens; request code 56 matches the camera
            // permission request.
            fragment.setPhotoLocationClickable(true);
        } else {
            Intent intent = IntentCreator.FilePickerIntents.imagePicker();
            // Request code 31 tells the picker result apart from the camera result, which uses 30.
            fragment.startActivityForResult(intent, 31);
        }
    }
}
