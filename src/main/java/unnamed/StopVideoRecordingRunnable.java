package unnamed;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.media.camera.CameraVideoFragment;

/**
 * Stops the quick share video recording; the recorded video (or null) goes to the fragment's
 * onRecordVideoFinished.
 */
class StopVideoRecordingRunnable implements Runnable {

    final QuickShareFragment fragment;

    StopVideoRecordingRunnable(QuickShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        Fragment cameraFragment = fragment.getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
        if (cameraFragment instanceof CameraVideoFragment) {
            ((CameraVideoFragment) cameraFragment).stopVideoRecording(fragment::onRecordVideoFinished);
        }
    }
}
