package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable that will be used to compute the progress value
 * and bind the values on the component
 */
class ComputeAndBindTask extends FragmentSafeRunnable {

    final FileTransferIncomingEntry mOwner;
    final long mStart;
    final long mEnd;
    final Pair mRange;

    ComputeAndBindTask(FileTransferIncomingEntry owner, BaseFragment fragment, long start, long end, Pair range) {
        super(fragment);
        mOwner = owner;
        mStart = start;
        mEnd = end;
        mRange = range;
    }

    @Override
    public void runOnFragment() {

        FileTransferIncomingEntry.FileTransferViewHolder holder = (FileTransferIncomingEntry.FileTransferViewHolder) mOwner.getHolder();
        // Returning here also skips setProgress, so the stored progress changes only while a
        // holder exists.
        if (holder == null) {
            return;
        }

        int percentValue;
        // Compute the bytes sent into percent value
        percentValue = FileTransferUtils.getProgressPercentFromPair(mStart, mEnd, mRange);
        // Keep the progress percent of this file transfer
        mOwner.setStatusOverride(percentValue);
        // Change the progress wheel state for the computed percent value
        mOwner.setProgressState(holder.progressWheel, percentValue);
    }
}
