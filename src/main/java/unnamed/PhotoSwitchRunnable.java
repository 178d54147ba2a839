/*
 * Resumes the photo camera on the quick share screen unless the camera is closed.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.media.camera.CameraController;
import com.calmetra.wmc.media.camera.CameraPhotoFragment;

 class PhotoSwitchRunnable implements Runnable {
    final QuickShareFragment fragment;

     PhotoSwitchRunnable(QuickShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        UiLog.debug(this.fragment.logTag, "photoSwitchToFrontCamera | run | mCameraState=" + this.fragment.cameraState);
        // A closed camera stays closed; the camera is resumed only when it is in some other state.
        if(this.fragment.cameraState == CameraController.CameraState.CAMERA_CLOSED) {
            return;
        }

        Fragment placeholder = this.fragment.getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
        // The placeholder may hold another fragment or none at all; only a CameraPhotoFragment is
        // resumed.
        if(placeholder instanceof CameraPhotoFragment) {
            ((CameraPhotoFragment)placeholder).resumeCamera();
        }

    }
}
