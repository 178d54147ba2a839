/*
 * Task run through a fragment-guarded base class that switches off the activated look of an
 * outgoing audio item's play/pause button.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Clears the activated state of the play/pause button of the {@link OutgoingAudioItem}.
 */
class SelectionClearer extends FragmentSafeRunnable {

    final OutgoingAudioItem adapter;

    SelectionClearer(OutgoingAudioItem adapter, BaseFragment fragment) {
        super(fragment);
        this.adapter = adapter;
    }

    @Override
    public void runOnFragment() {
        final OutgoingAudioItem.OutgoingAudioHolder holder = (OutgoingAudioItem.OutgoingAudioHolder) adapter.getHolder();
        // Returns early when no holder is bound or the button is already inactive, so the state is
        // only written on a real change.
        if (holder == null || !holder.playPauseButton.isActivated()) {
            return;
        }
        holder.playPauseButton.setActivated(false);
    }
}
