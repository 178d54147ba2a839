/*
 * When run, pauses the camera of a QuickShareFragment. It returns early when cameraState is
 * CAMERA_CLOSED. Otherwise it pauses the child in fl_camera_placeholder only if that child is a
 * CameraPhotoFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.media.camera.CameraController;
import com.calmetra.wmc.media.camera.CameraPhotoFragment;

class PhotoCameraPauseRunnable implements Runnable {
    final QuickShareFragment fragment;

    PhotoCameraPauseRunnable(final QuickShareFragment fragment) {


        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.cameraState == CameraController.CameraState.CAMERA_CLOSED) {
            // Camera already closed
            return;
        }
        Fragment fragment = this.fragment.getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
        // instanceof is false for null, so an empty placeholder is skipped.
        if (fragment instanceof CameraPhotoFragment) {
            // Pause camera if we can
            ((CameraPhotoFragment) fragment).pauseCamera();
        }
    }
}
