/*
 * Fragment-bound task that shows an outgoing MMS transfer's progress. FileTransferUtils turns a
 * start time, a current time and a pair of bounds into a percent, which is then applied to the
 * status and to the progress wheel.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * The process of updating result
 */
class ResultUpdateTask extends FragmentSafeRunnable {

    final MmsOutgoing owner;

    final long start;
    final long end;
    final Pair bounds;

    ResultUpdateTask(MmsOutgoing mmsOutgoing, BaseFragment parent, long startTime, long currentTime, Pair times) {
        super(parent);
        owner = mmsOutgoing;

        start = startTime;
        end = currentTime;
        bounds = times;
    }

    @Override
    public void runOnFragment() {
        MmsOutgoing.MmsOutgoingHolder mmsHolder = (MmsOutgoing.MmsOutgoingHolder) owner.getHolder();
        // Skips the update when the item has no bound holder.
        if (mmsHolder == null) return;

        int progressPercent = FileTransferUtils.getProgressPercentFromPair(start, end, bounds);

        owner.setStatusOverride(progressPercent);
        owner.setProgressState(mmsHolder.progressWheel, progressPercent);
    }
}
