/*
 * Applies a progress update for one image share to the matching progress wheel on the content
 * share screen. It first checks that the share is still listed. With one share, it uses the wheel
 * in the large holder. With two shares, it picks the large or small holder by which share is
 * pending. With any other count, nothing is updated.
 */
package unnamed;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.components.ProgressWheel;
import com.calmetra.wmc.contentshare.ContentShareManager;

import java.util.List;

class ImageShareProgressTask extends FragmentSafeRunnable {

    final ContentShareFragment owner;

    final ImageShareItem shareItem;

    final ContentShareManager.Range progressListener;

    ImageShareProgressTask(ContentShareFragment owner, BaseFragment fragment, ImageShareItem shareItem, ContentShareManager.Range progressListener) {
        super(fragment);
        this.owner = owner;
        this.shareItem = shareItem;
        this.progressListener = progressListener;
    }

    @Override
    public void runOnFragment() {
        List<ShareItem<?>> shareItems = owner.getContentShares();
        // A share that is no longer listed only logs a warning, since its wheel may already be
        // gone.
        if (!shareItems.contains(shareItem)) {
            UiLog.warnMessage(owner.logTag, "onImageShareProgressUpdated | Invalid image share: " + shareItem);
            return;
        }
        if (shareItems.size() == 1) {
            ProgressWheel progressWheel = owner.getView().findViewById(R.id.large_holder).findViewById(R.id.pw_progress);
            owner.updateProgressWheel(progressWheel, progressListener);
        } else if (shareItems.size() == 2) {
            ShareItem item1;
            ShareItem item2;
            // The first share goes to the large holder if it is pending, and otherwise the second
            // one does, whatever its own state. For example, with [done A, pending B], B maps to
            // the large holder and A to the small one.
            if (shareItems.get(0).isPending()) {
                item1 = shareItems.get(0);
                item2 = shareItems.get(1);
            } else {
                item1 = shareItems.get(1);
                item2 = shareItems.get(0);
            }
            if (item1.equals(shareItem)) {
                ProgressWheel progressWheel = owner.getView().findViewById(R.id.large_holder).findViewById(R.id.pw_progress);
                owner.updateProgressWheel(progressWheel, progressListener);
            } else if (item2.equals(shareItem)) {
                ProgressWheel progressWheel = owner.getView().findViewById(R.id.small_holder).findViewById(R.id.pw_progress);
                owner.updateProgressWheel(progressWheel, progressListener);
            }
        }
    }
}
