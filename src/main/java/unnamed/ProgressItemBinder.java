/*
 * Resets a call-detail audio row to its stopped state: the play button is deactivated, the
 * progress bar goes to zero and the time text shows the given position formatted as a duration.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ProgressItemBinder extends FragmentSafeRunnable {

    final CallDetailEnrichCallEntry holder;
    final int position;

    ProgressItemBinder(CallDetailEnrichCallEntry aHolder, BaseFragment fragment, int position) {
        super(fragment);
        holder = aHolder;
        this.position = position;
    }

    @Override
    public void runOnFragment() {
        holder.viewHolder.audioPlayPauseButton.setActivated(false);
        // The stored position is what the time label shows after the reset.
        holder.viewHolder.audioTimeText.setText(MediaUtils.formatDuration(position));
        holder.viewHolder.audioProgressBar.setProgress(0);
    }
}
