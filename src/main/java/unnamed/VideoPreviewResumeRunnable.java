/*
 * Resumes the camera preview of the child fragment in the camera placeholder, if that fragment is
 * a video camera fragment.
 */
package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.media.camera.CameraVideoFragment;

class VideoPreviewResumeRunnable implements Runnable {
    final QuickShareFragment fragment;


    VideoPreviewResumeRunnable(QuickShareFragment quickShareFragment) {
        this.fragment = quickShareFragment;
    }


    @Override
    public void run() {
        androidx.fragment.app.Fragment childFragment = this.fragment.getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
        // A missing or different fragment makes this a no-op.
        if (childFragment instanceof CameraVideoFragment) {
            ((CameraVideoFragment) childFragment).resumePreview();
        }
    }
}
