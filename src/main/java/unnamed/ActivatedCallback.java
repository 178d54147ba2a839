package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ActivatedCallback extends FragmentSafeRunnable {
    final CallDetailEnrichCallEntry owner;

    ActivatedCallback(CallDetailEnrichCallEntry owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        // When run for the given fragment, this marks the entry's play button as playing.
        this.owner.viewHolder.audioPlayPauseButton.setActivated(true);
    }
}
