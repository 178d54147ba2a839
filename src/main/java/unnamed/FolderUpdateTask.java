/*
 * Delivers a prepared item list through FragmentSafeRunnable, which receives the fragment at
 * construction; runOnFragment passes the items to the target reached through the owning
 * DiscoveryUpdateTask's owner field.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.ArrayList;

public final class FolderUpdateTask extends FragmentSafeRunnable {
    final DiscoveryUpdateTask owner;
    final ArrayList items;

    FolderUpdateTask(DiscoveryUpdateTask owner, ArrayList items, BaseFragment fragment) {
        super(fragment);
        this.owner = owner;
        this.items = items;
    }

    @Override
    public void runOnFragment() {
        this.owner.owner.updateItems(this.items);
    }
}
