/*
 * Fragment-safe task that computes a progress percentage from the captured start, end and range
 * pair and applies it to an incoming vCard item's status and progress bar.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RangeComputeTask extends FragmentSafeRunnable {
    final long start;
    final long end;
    final Pair range;
    final VCardIncomingItem owner;

    RangeComputeTask(VCardIncomingItem vCardIncomingItem, BaseFragment fragment, long start, long end, Pair pair) {
        super(fragment);
        this.owner = vCardIncomingItem;
        this.start = start;
        this.end = end;
        this.range = pair;
    }

    @Override
    public void runOnFragment() {
        VCardIncomingItem.VCardItemHolder holder = (VCardIncomingItem.VCardItemHolder) this.owner.getHolder();
        // Without a bound holder nothing is updated, and that includes the status override, so
        // this progress value is lost rather than stored.
        if (holder != null) {
            // The same percentage feeds both the status override and the bar, so the two always
            // agree.
            int progressPercentFromPair = FileTransferUtils.getProgressPercentFromPair(this.start, this.end, this.range);
            this.owner.setStatusOverride(progressPercentFromPair);
            this.owner.setProgressState(holder.progressBar, progressPercentFromPair);
        }
    }
}
