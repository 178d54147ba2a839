/*
 * Deferred task that asks the given ContentShareFragment to refresh its UI components when
 * FragmentSafeRunnable invokes runOnFragment.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ActionRunnable extends FragmentSafeRunnable {
    
    final ContentShareFragment fragment;

    ActionRunnable(ContentShareFragment shareFragment, BaseFragment activeFragment) {
        super(activeFragment);
        fragment = shareFragment;
    }

    @Override
    public void runOnFragment() {
        fragment.updateUIComponents();
    }
}
