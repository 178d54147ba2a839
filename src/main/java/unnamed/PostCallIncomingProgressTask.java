/*
 * A fragment-bound task that holds a transfer's byte counts; runOnFragment converts them to a
 * percentage and sets it on the owner entry's progress wheel.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PostCallIncomingProgressTask extends FragmentSafeRunnable {
    final PostCallIncomingEntry owner;
    final long transferred;
    final long total;

    PostCallIncomingProgressTask(PostCallIncomingEntry item, BaseFragment fragment, long transferred, long total) {
        super(fragment);
        owner = item;
        this.transferred = transferred;
        this.total = total;
    }

    @Override
    public void runOnFragment() {
        // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives 51200 /
        // 2048 = 25.
        int progress = (int) ((transferred * 100) / total);
        owner.setProgressState(((PostCallIncomingEntry.PostCallViewHolder) owner.getHolder()).progressWheel, progress);
    }
}
