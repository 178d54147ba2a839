package unnamed;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.media.camera.CameraController;
import com.calmetra.wmc.media.camera.CameraPhotoFragment;

/**
 * Simple runnable object that will handle take photo operation.
 */
class TakePhotoRunnable implements Runnable {
    final QuickShareFragment mHost;

    /**
     * Constructs a new take photo runnable with a given container
     *
     * @param container Container with the reference to the quick share that will
     *                  be used to start the take photo operation
     */
    TakePhotoRunnable(QuickShareFragment container) {
        mHost = container;
    }

    @Override
    public void run() {
        // If the camera is closed, return null
        if (mHost.cameraState == CameraController.CameraState.CAMERA_CLOSED) {
            mHost.handleTakePhotoResult(null);
            return;
        }
        // Derive camera fragment from child fragment manager
        Fragment fragment = mHost.getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
        // instanceof is also false for a null fragment, so a missing placeholder lands in the
        // error branch. Every failure path still reports a null result, so the host always gets an
        // answer on these paths.
        if (fragment instanceof CameraPhotoFragment) {
            CameraPhotoFragment cameraFragment = (CameraPhotoFragment) fragment;
            // Request take photo
            UiLog.debug(mHost.logTag, "takePhoto | start request take photo");
            // The capture callback gets this runnable, not the host.
            cameraFragment.takePhoto(new PhotoCaptureCallback(this));
        } else {
            // The camera fragment is invalid, return null
            UiLog.errorMessage(mHost.logTag, "takePhoto | null or invalid camera fragment: " + fragment);
            mHost.handleTakePhotoResult(null);
        }
    }
}
