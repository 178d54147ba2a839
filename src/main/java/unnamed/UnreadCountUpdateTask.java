/*
 * Updates a location balloon's progress display when the task is run. If the balloon has no view
 * holder it does nothing. Otherwise it turns the start, end and pair values into a percentage with
 * FileTransferUtils and applies that value both as the status override and to the holder's
 * progress wheel.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class UnreadCountUpdateTask extends FragmentSafeRunnable {

    final LocationTransferBalloon owner;

    final long startTime;

    final long endTime;

    final Pair range;

    UnreadCountUpdateTask(LocationTransferBalloon owner, BaseFragment fragment, long startTime, long endTime, Pair range) {
        super(fragment);
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
        this.range = range;
    }

    @Override
    public void runOnFragment() {
        // The cast assumes the balloon's holder is a LocationViewHolder.
        LocationTransferBalloon.LocationViewHolder locationViewHolder = (LocationTransferBalloon.LocationViewHolder) owner.getHolder();
        if (locationViewHolder == null) {
            return;
        }
        int progressPercentFromPair = FileTransferUtils.getProgressPercentFromPair(startTime, endTime, range);
        // The status override is set before the wheel, so both use the same computed percentage.
        owner.setStatusOverride(progressPercentFromPair);
        owner.setProgressState(locationViewHolder.progressWheel, progressPercentFromPair);
    }
}
