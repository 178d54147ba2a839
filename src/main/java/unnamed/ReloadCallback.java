/*
 * Fragment-bound runnable that, when run on the fragment, rebinds the history preview dialog's
 * content.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReloadCallback  extends FragmentSafeRunnable {

    private final HistoryPreviewDialog owner;

    ReloadCallback(HistoryPreviewDialog owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.bindPreviewContent();
    }
}
