/*
 * Updates the progress of an incoming MMS file transfer balloon when runOnFragment runs.
 * FileTransferUtils turns start, end and the Pair into a percentage. That value is stored on the
 * balloon as its status override and drawn on the holder's progress bar.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PairLoadTask extends FragmentSafeRunnable {
    final MmsIncomingFileTransferBalloon owner;
    final long start;
    final long end;
    final Pair range;

    PairLoadTask(MmsIncomingFileTransferBalloon mmsIncomingFileTransferBalloon, BaseFragment baseFragment, long startValue, long endValue, Pair pair) {
        super(baseFragment);
        owner = mmsIncomingFileTransferBalloon;
        start = startValue;
        end = endValue;
        range = pair;
    }

    @Override
    public void runOnFragment() {
        MmsIncomingFileTransferBalloon.ViewHolder viewHolder = (MmsIncomingFileTransferBalloon.ViewHolder) owner.getHolder();
        // With no view holder bound, neither the status override nor the bar changes.
        if (viewHolder == null) {
            return;
        }
        int progressPercentFromPair = FileTransferUtils.getProgressPercentFromPair(start, end, range);
        // Both calls get the same computed percent, so the stored status and the bar agree.
        owner.setStatusOverride(progressPercentFromPair);
        owner.setProgressState(viewHolder.progressBar, progressPercentFromPair);
    }
}
