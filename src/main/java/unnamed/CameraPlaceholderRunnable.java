/*
 * Pauses a camera preview when run: it looks up the fragment in the QuickShareFragment's camera
 * placeholder container and calls pausePreview only if that fragment is a CameraVideoFragment.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import com.galsavik.join.R;
import com.calmetra.wmc.media.camera.CameraVideoFragment;

class CameraPlaceholderRunnable
implements Runnable {
    final QuickShareFragment fragment;

    CameraPlaceholderRunnable(QuickShareFragment quickShareFragment) {
        this.fragment = quickShareFragment;
    }

    @Override
    public void run() {
        Fragment child = this.fragment.getChildFragmentManager().findFragmentById(R.id.fl_camera_placeholder);
        if (child instanceof CameraVideoFragment) {
            ((CameraVideoFragment) child).pausePreview();
        }
    }
}
