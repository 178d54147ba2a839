package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable object that will be used to activate the view of the incoming audio item
 */
class ActivateViewTask extends FragmentSafeRunnable {

    final IncomingAudioItem mOwner;

    ActivateViewTask(IncomingAudioItem owner, BaseFragment fragment) {
        super(fragment);
        mOwner = owner;
    }

    @Override
    public void runOnFragment() {
        // With no holder there is nothing to update.
        IncomingAudioItem.IncomingAudioViewHolder holder = (IncomingAudioItem.IncomingAudioViewHolder) mOwner.getHolder();

        // A button that is already activated is left alone, so running this twice changes nothing.
        if (holder == null || holder.playPauseButton.isActivated()) {
            return;
        }
        // Activate play/pause button
        holder.playPauseButton.setActivated(true);
    }
}
