/*
 * Calls updateUIComponents on the content share fragment when FragmentSafeRunnable invokes
 * runOnFragment. The base fragment goes to the superclass.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable that updates the host's UI components.
 */
class HostRefreshTask extends FragmentSafeRunnable {
    final ContentShareFragment host;

    HostRefreshTask(
            final ContentShareFragment _host,
            final BaseFragment fragment
    ) {
        super(fragment);
        host = _host;
    }

    @Override
    public void runOnFragment() {
        host.updateUIComponents();
    }
}
