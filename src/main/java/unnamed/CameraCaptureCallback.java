package unnamed;

import com.calmetra.wmc.media.camera.PhotoCapture;
import com.calmetra.wmc.utils.AppUtils;

/**
 * Callback to receive the photo captured by the PhotoCapture
 */
class CameraCaptureCallback implements PhotoCapture.PhotoCaptureCallback {

    final CameraOwner owner;

    CameraCaptureCallback(CameraOwner owner) {
        this.owner = owner;
    }

    /**
     * Orientation is unlocked at once, while the photo handling waits until the fragment is ready.
     */
    @Override
    public void onCapture(final Object pathToPhoto) {
        // Schedule logic to execute actions once the fragment is ready.
        owner.fragment.runWhenReady(new RecordActionCallback(this, owner.fragment, pathToPhoto));
        // Unlock screen orientation.
        AppUtils.unlockOrientation(owner.fragment.getActivity());
    }
}
