/*
 * Progress update for an incoming audio item, run through FragmentSafeRunnable: it turns the from
 * and to counts plus a range pair into a percent, stores that percent as the item's status
 * override and redraws the holder's progress wheel.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatCountTask extends FragmentSafeRunnable {
    final IncomingAudioItem owner;
    final long from;
    final long to;
    final Pair range;

    ChatCountTask(IncomingAudioItem item, BaseFragment fragment, long from, long to, Pair range) {
        super(fragment);
        owner = item;
        this.from = from;
        this.to = to;
        this.range = range;
    }

    @Override
    public void runOnFragment() {
        IncomingAudioItem.IncomingAudioViewHolder holder = (IncomingAudioItem.IncomingAudioViewHolder) owner.getHolder();
        // Without a bound holder there is no wheel to redraw, so the override is not stored
        // either.
        if (holder == null) {
            return;
        }
        int percent = FileTransferUtils.getProgressPercentFromPair(from, to, range);
        owner.setStatusOverride(percent);
        owner.setProgressState(holder.progressWheel, percent);
    }
}
