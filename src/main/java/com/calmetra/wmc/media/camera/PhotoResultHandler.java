/*
 * Takes a capture result from the PhotoCapture built in CameraSetupTask and either previews the
 * picture or reports failure.
 */
package com.calmetra.wmc.media.camera;

import android.net.Uri;
import android.text.TextUtils;

import com.calmetra.wmc.utils.AppUtils;

class PhotoResultHandler implements PhotoCapture.PhotoCaptureCallback {
    final CameraSetupTask setupTask;

    PhotoResultHandler(CameraSetupTask cameraSetupTask) {
        this.setupTask = cameraSetupTask;
    }

    @Override
    public void onResult(Object object) {
        // An object that is not a Uri makes this cast throw.
        Uri uri = (Uri) object;
        String filePath = AppUtils.getRealPathFromUri(uri);
        // The Uri is kept only if it resolves to a non-empty path; a null or empty path shows the
        // failure dialog.
        if (!TextUtils.isEmpty(filePath)) {
            setupTask.fragment.capturedUri = uri;
            setupTask.fragment.enterPreviewMode();
        } else {
            setupTask.fragment.showCameraFailedDialog();
        }
    }
}
