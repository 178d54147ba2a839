/*
 * Run through FragmentSafeRunnable with the given fragment; runOnFragment looks up the item's
 * holder each time it runs.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable that deactivates the play/pause button of the item's view holder.
 */
class ResetActivatedTask extends FragmentSafeRunnable {
    final AudioTransferItem owner;

    ResetActivatedTask(AudioTransferItem item, BaseFragment fragment) {
        super(fragment);
        owner = item;
    }

    @Override
    public void runOnFragment() {
        AudioTransferItem.AudioViewHolder holder = owner.getHolder();
        // With no holder there is no button to reset, so the task does nothing.
        if (holder == null) {
            return;
        }
        holder.playPauseButton.setActivated(false);
    }
}
