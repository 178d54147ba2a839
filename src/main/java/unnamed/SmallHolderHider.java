/*
 * Hides the host fragment's small_holder view, as a FragmentSafeRunnable tied to the given
 * BaseFragment.
 */
package unnamed;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class SmallHolderHider extends FragmentSafeRunnable {

    final ContentShareFragment host;

    SmallHolderHider(final ContentShareFragment host,
                     final BaseFragment fragment) {
        super(fragment);
        this.host = host;
    }

    @Override
    public void runOnFragment() {
        // Assumes the host fragment still has a view with a small_holder child.
        host.getView().findViewById(R.id.small_holder).setVisibility(View.GONE);
    }
}
