/*
 * Refreshes an outgoing file transfer entry's progress wheel from a start time, end time and time
 * range, through FragmentSafeRunnable bound to the given fragment.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SecondaryTransferTask extends FragmentSafeRunnable {
    final long startTime;
    final long endTime;
    final Pair timeRange;

    final FileTransferOutgoingEntry owner;
    SecondaryTransferTask(final FileTransferOutgoingEntry owner, final BaseFragment fragment, final long startTime, final long endTime, final Pair timeRange) {
        super(fragment);
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeRange = timeRange;
    }

    @Override
    public void runOnFragment() {
        final FileTransferOutgoingEntry.FileTransferViewHolder holder = (FileTransferOutgoingEntry.FileTransferViewHolder) owner.getHolder();
        // A null holder means the entry has no bound view at the moment, so the update is dropped.
        if (holder == null) {
            return;
        }

        int progress = FileTransferUtils.getProgressPercentFromPair(startTime, endTime, timeRange);
        // The computed percentage becomes the status override and the wheel state together, so
        // both show the same value.
        owner.setStatusOverride(progress);
        owner.setProgressState(holder.progressWheel, progress);
    }
}
