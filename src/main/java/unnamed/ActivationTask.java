/*
 * Sets the play/pause button of an audio transfer item's view holder to activated, and does
 * nothing when the item currently has no holder.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ActivationTask extends FragmentSafeRunnable {
  final AudioTransferItem item;

  ActivationTask(AudioTransferItem item, BaseFragment fragment) {
    super(fragment);
    this.item = item;
  }

  @Override
  public void runOnFragment() {
    AudioTransferItem.AudioViewHolder holder = item.getHolder();
    if (holder == null) {
      return;
    }
    holder.playPauseButton.setActivated(true);
  }
}
