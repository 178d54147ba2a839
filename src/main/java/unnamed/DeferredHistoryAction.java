/*
 * Deferred task that finishes video recording on the QuickShareFragment held by the adapter,
 * passing it the stored result.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DeferredHistoryAction extends FragmentSafeRunnable {
    
    final CameraCallbackAdapter adapter;
    final Object result;

    DeferredHistoryAction(CameraCallbackAdapter adapter, BaseFragment fragment, Object result) {
        super(fragment);
        this.adapter = adapter;
        this.result = result;
    }

    @Override
    public void runOnFragment() {
        QuickShareFragment cameraFrag = adapter.fragment;
        // A null token removes every pending callback and message on the main handler, so nothing
        // queued earlier runs after the result is delivered.
        cameraFrag.mainHandler.removeCallbacksAndMessages(null);
        cameraFrag.onRecordVideoFinished(result);
    }
}
