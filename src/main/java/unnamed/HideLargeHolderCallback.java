/*
 * Runnable bound to a fragment that, when run, hides the large_holder view in the owning content
 * share fragment's layout.
 */
package unnamed;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class HideLargeHolderCallback extends FragmentSafeRunnable {

    final ContentShareFragment owner;

    HideLargeHolderCallback(ContentShareFragment owner, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.getView().findViewById(R.id.large_holder).setVisibility(View.GONE);
    }
}
