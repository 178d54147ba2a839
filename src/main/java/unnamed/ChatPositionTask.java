/*
 * Pushes transfer progress onto the view holder bound to a chat location entry, running through
 * the fragment-guarded runnable base.
 */
package unnamed;

import android.util.Pair;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Updates the progress shown on the adapter's current view holder
 */
class ChatPositionTask extends FragmentSafeRunnable {

    /**
     * Progress inputs handed to FileTransferUtils.getProgressPercentFromPair together with the
     * range.
     */
    final long from, to;
    final Pair range;
    final ChatLocationEntry<?> adapter;

    ChatPositionTask(ChatLocationEntry<?> adapter, BaseFragment chatBaseFragment, long from, long to, Pair range) {
        super(chatBaseFragment);

        this.adapter = adapter;
        this.from = from;
        this.to = to;
        this.range = range;
    }

    @Override
    public void runOnFragment() {
        ChatLocationEntry.ViewHolder holder = adapter.getHolder();
        // With no bound holder there is nothing to draw, so the percentage is neither computed nor
        // stored.
        if (holder == null) return;

        int currentPercentage = FileTransferUtils.getProgressPercentFromPair(from, to, range);
        // The percentage is stored as the status override before the progress wheel is drawn.
        adapter.setStatusOverride(currentPercentage);
        adapter.setProgressState(holder.progressWheel, currentPercentage);
    }
}
