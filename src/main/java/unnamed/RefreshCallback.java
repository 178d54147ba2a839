/*
 * A FragmentSafeRunnable that, when run against its fragment, asks the owning ContentShareFragment
 * to update its UI components through safeRun.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RefreshCallback extends FragmentSafeRunnable {

    private final ContentShareFragment owner;

    RefreshCallback(ContentShareFragment owner,
                    BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        safeRun();
    }

    public void safeRun() {
        owner.updateUIComponents();
    }
}
