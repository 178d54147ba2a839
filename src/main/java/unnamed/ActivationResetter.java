/*
 * Clears the activated state of the owning audio preview fragment's placeholder view, as a
 * FragmentSafeRunnable tied to the given BaseFragment.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ActivationResetter extends FragmentSafeRunnable {
    final MediaPreviewAudioFragment owner;

    ActivationResetter(final MediaPreviewAudioFragment owner,
                       final BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.placeHolder.setActivated(false);
    }
}
