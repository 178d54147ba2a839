/*
 * Through FragmentSafeRunnable, tied to the given fragment, sets the audio preview fragment's
 * placeHolder view to not activated.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Internal runnable that clears the view activated state.
 */
class DeactivateTask extends FragmentSafeRunnable {
    final MediaPreviewAudioFragment audioFragment;

    DeactivateTask(final MediaPreviewAudioFragment previewFragment, final BaseFragment fragment) {
        super(fragment);
        audioFragment = previewFragment;
    }

    @Override
    public void runOnFragment() {
        audioFragment.placeHolder.setActivated(false);
    }
}
