/*
 * Runs on the host fragment to refresh a vCard transfer item's progress. It turns the start and
 * end values and the range pair into a percentage through FileTransferUtils, stores that as the
 * item's status override and pushes it to the holder's progress wheel. Nothing happens while the
 * item has no bound view holder, and the cast assumes any holder it has is a VCardViewHolder.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatUpdateTask extends FragmentSafeRunnable {

    final VCardFileTransferItem owner;
    final long start;
    final long end;
    final Pair range;

    ChatUpdateTask(VCardFileTransferItem owner, BaseFragment hostFragment, long start, long end, Pair range) {
        super(hostFragment);
        this.owner = owner;
        this.start = start;
        this.end = end;
        this.range = range;
    }

    @Override
    public void runOnFragment() {
        VCardFileTransferItem.VCardViewHolder holder =
                (VCardFileTransferItem.VCardViewHolder) owner.getHolder();
        if (holder == null) {
            return;
        }

        // Calculate new progress and update
        int progress = FileTransferUtils.getProgressPercentFromPair(start, end, range);
        owner.setStatusOverride(progress);
        owner.setProgressState(holder.progressWheel, progress);
    }
}
