/*
 * Holds one progress and total reading for a post-call outgoing entry and, when run against the
 * given fragment, sets the entry's progress wheel to the matching whole percentage.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PostCallOutgoingProgressTask extends FragmentSafeRunnable
{
  final PostCallOutgoingEntry entryImpl;
  final long progress;
  final long total;

  PostCallOutgoingProgressTask(PostCallOutgoingEntry entryImpl, BaseFragment baseFragment, long progress, long total)
  {
    super(baseFragment);
    this.entryImpl = entryImpl;
    this.progress = progress;
    this.total = total;
  }

  @Override
  public void runOnFragment()
  {
    // progress as a percentage of the total
    int percent = (int) (progress * 100L / total);
    // Multiplying before dividing keeps precision, and the division truncates: progress 999 of
    // total 1000 gives 99, not 100.
    entryImpl.setProgressState(entryImpl.getHolder().progressWheel, percent);
  }
}
