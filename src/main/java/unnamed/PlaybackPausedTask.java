/*
 * Clears the activated state of the entry's play/pause button; the fragment is passed to
 * FragmentSafeRunnable, which ties the run to it.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Shows the entry's play button as paused.
 */
class PlaybackPausedTask extends FragmentSafeRunnable {
    final CallDetailEnrichCallEntry owner;

    PlaybackPausedTask(CallDetailEnrichCallEntry owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        // PlayPauseClickListener reads this state, so with it false the next click calls
        // togglePlayback(true).
        this.owner.viewHolder.audioPlayPauseButton.setActivated(false);
    }
}
