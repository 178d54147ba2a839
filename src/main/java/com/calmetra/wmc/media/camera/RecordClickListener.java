package com.calmetra.wmc.media.camera;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.SnackbarUtils;
import com.calmetra.wmc.storage.StorageManager;
import com.calmetra.wmc.themes.ThemeAttributes;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.UiLog;

/**
 * Event listener triggered when the user clicks on the record button.
 */
class RecordClickListener implements View.OnClickListener {

    final CameraSetupRunnable owner;

    RecordClickListener(CameraSetupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Storage is checked before anything else, so no camera, permission or recorder work
        // starts when the recording could not be saved.
        if (!StorageManager.getInstance().isStorageAvailable()) {
            SnackbarUtils.showShortRes(owner.fragment.getView(), R.string.camera_record_failed);
            return;
        }

        // The casts assume the fragment's camera is a LegacyCameraController. Both it and its
        // underlying camera must exist before recording can start or stop.
        if (owner.fragment.camera == null || owner.fragment.camera.camera == null) {
            UiLog.warnMessage(owner.fragment.logTag, "setUIComponents | onClick | Unable to get a compatible camera profile");
            return;
        }
        if (!PermissionUtils.areAllPermissionsGrantedFor(owner.fragment.getActivity(),
                new String[]{Manifest.permission.RECORD_AUDIO})) {
            // This returns without recording. After granting RECORD_AUDIO the user has to tap
            // again, because nothing here retries the click.
            PermissionUtils.requestPermissions(56, owner.fragment.getActivity(), Manifest.permission.RECORD_AUDIO);
            return;
        }
        // The same button toggles between starting and stopping, driven by the fragment's
        // recording flag.
        if (!owner.fragment.recording) {
            // The screen orientation is locked before recording so that it cannot change
            // mid-recording.
            AppUtils.setOrientationFromRotation((Activity) owner.fragment.getActivity());
            owner.fragment.takePictureButton.setImageResource(ThemeAttributes.INSTANCE.getResourceId(R.attr.iconCameraRecordStop));

            // The sign of the last rotation is dropped. Tablets that report supportsRotation add
            // 90, so a last rotation of -90 becomes 90 on a phone and 180 on such a tablet.
            int rotation = Math.abs(owner.fragment.getLastRotation());
            if (owner.fragment.supportsRotation && DeviceUtils.isTablet()) {
                rotation += 90;
            }
            owner.fragment.camera.startVideoRecorder(owner.fragment.cameraPreview, rotation, owner.fragment.sizeLimit);
            // Start timer
            owner.fragment.startTimer();

            // Make sure we don't allow the user to switch cameras when recording
            owner.fragment.rotateButton.setVisibility(View.GONE);
            // Make sure we don't allow the user to open settings panel when recording
            owner.fragment.settingsButton.setVisibility(View.GONE);
            // Listen for recorder info events
            if (owner.fragment.camera.mediaRecorder != null) {
                owner.fragment.camera.mediaRecorder.setOnInfoListener(new MaxFileSizeInfoListener(this));
            }
            // The flag is set last, so if anything above throws, the next tap tries to start again
            // instead of stopping.
            owner.fragment.recording = true;
        } else {
            owner.fragment.takePictureButton.clearAnimation();
            // The output URI is read before stopRecorder, and the Done button returns this value.
            owner.fragment.capturedUri = owner.fragment.camera.getOutputUri();
            owner.fragment.stopRecorder();
        }
    }
}
