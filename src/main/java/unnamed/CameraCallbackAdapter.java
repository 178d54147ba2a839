/*
 * Receives a photo-capture result and wraps it, with the fragment, in a DeferredHistoryAction
 * posted to that fragment's handler instead of acting on it inside the callback.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.media.camera.PhotoCapture;

class CameraCallbackAdapter implements PhotoCapture.PhotoCaptureCallback {

    final QuickShareFragment fragment;

    CameraCallbackAdapter(QuickShareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object object) {
        BaseFragment baseFragment = fragment;
        baseFragment.postToHandler(new DeferredHistoryAction(this, baseFragment, object));
    }
}
