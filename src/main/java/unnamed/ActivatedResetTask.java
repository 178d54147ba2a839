package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ActivatedResetTask extends FragmentSafeRunnable
{
  final IncomingAudioItem host;

  ActivatedResetTask(IncomingAudioItem host, BaseFragment fragment)
  {
    super(fragment);
    this.host = host;
  }

  @Override
  public void runOnFragment()
  {
    // The holder must be an IncomingAudioItem.IncomingAudioViewHolder. With no holder, or a button already not
    // activated, nothing changes, so running twice equals running once.
    IncomingAudioItem.IncomingAudioViewHolder holder = (IncomingAudioItem.IncomingAudioViewHolder) host.getHolder();
    if (holder != null && holder.playPauseButton.isActivated())
    {
      holder.playPauseButton.setActivated(false);
    }
  }
}
