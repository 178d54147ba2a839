/*
 * Clears the activated state of the audio preview fragment's placeholder view when
 * FragmentSafeRunnable invokes runOnFragment.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Internal runnable that clears the view activated state.
 */
class DeactivateTask extends FragmentSafeRunnable {
    final MediaPreviewAudioFragment f;

    DeactivateTask(final MediaPreviewAudioFragment _f, final BaseFragment fragment) {
        super(fragment);
        f = _f;
    }

    @Override
    public void runOnFragment() {
        // placeHolder is read when the task runs, not when it is built.
        f.placeHolder.setActivated(false);
    }
}
