/*
 * Refreshes an outgoing audio item's progress wheel from a start time, end time and time range,
 * through FragmentSafeRunnable bound to the given fragment.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PendingTransferTask extends FragmentSafeRunnable {

    final long startTime;

    final long endTime;

    final Pair timeRange;
    final OutgoingAudioItem owner;
    PendingTransferTask(final OutgoingAudioItem owner, final BaseFragment fragment, final long startTime, final long endTime, final Pair timeRange) {
        super(fragment);
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
        this.timeRange = timeRange;
    }

    @Override
    public void runOnFragment() {
        final OutgoingAudioItem.OutgoingAudioHolder holder = (OutgoingAudioItem.OutgoingAudioHolder) owner.getHolder();
        // A null holder means the item is not bound to a view right now, so there is nothing to
        // draw.
        if (holder == null) {
            return;
        }

        int progress = FileTransferUtils.getProgressPercentFromPair(startTime, endTime, timeRange);
        // The same percentage is stored as the status override and drawn on the wheel, which keeps
        // both in step.
        owner.setStatusOverride(progress);
        owner.setProgressState(holder.progressWheel, progress);
    }
}
