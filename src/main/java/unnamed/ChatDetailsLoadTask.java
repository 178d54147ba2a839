/*
 * Runnable bound to a fragment that turns a start time, end time and bounds pair into a progress
 * percent using FileTransferUtils. It passes that percent to the owning item, first as a status
 * override and then as a state update.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.chats.FileTransferUtils;

class ChatDetailsLoadTask extends FragmentSafeRunnable {

    final FileTransferItemBase owner;
    final long startTime;
    final long endTime;
    final Pair bounds;

    ChatDetailsLoadTask(FileTransferItemBase owner, BaseFragment fragment, long startTime, long endTime, Pair bounds) {
        super(fragment);
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
        this.bounds = bounds;

    }

    @Override
    public void runOnFragment() {
        int percent = FileTransferUtils.getProgressPercentFromPair(startTime, endTime, bounds);
        // The override is set before updateState so both receive the same percent.
        owner.setStatusOverride(percent);
        owner.updateState(percent);
    }
}
