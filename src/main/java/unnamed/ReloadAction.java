/*
 * A fragment-bound runnable that calls ReloadHost.access$2300 on its host when runOnFragment is
 * invoked.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

 class ReloadAction extends FragmentSafeRunnable {
    final ReloadHost outer;

    ReloadAction(ReloadHost outer, BaseFragment fragment) {
        super(fragment);
        this.outer = outer;
    }

    @Override
    public void runOnFragment() {
        ReloadHost.access$2300(this.outer);
    }
}
