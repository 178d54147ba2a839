/*
 * Fragment-guarded task that pushes a new list of bots into the My Bots screen, stops its refresh
 * spinner, and updates the swipe and edit-menu state from the enabled flag.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class MyBotsRefreshTask extends FragmentSafeRunnable {
    final StoreMyBotsFragment owner;
    final List items;
    final boolean enabled;

    MyBotsRefreshTask(StoreMyBotsFragment owner, BaseFragment fragment, List items, boolean enabled) {
        super(fragment);
        this.owner = owner;
        this.items = items;
        this.enabled = enabled;
    }

    @Override
    public void runOnFragment() {
        StoreItemsAdapter adapter = this.owner.adapter;
        List list = this.items;
        boolean fallback = false;
        // When the adapter declines to replace its items, they are applied instead through the
        // owner's applyItems.
        if (!adapter.replaceStoreItems(list, false)) {
            StoreMyBotsFragment owner = this.owner;
            owner.applyItems(owner.adapter, this.items);
        }
        this.owner.swipeRefresh.setRefreshing(false);
        // Swipe-to-refresh is enabled only when enabled is true and the toolbar is not active;
        // otherwise it takes fallback, which is false.
        this.owner.swipeRefresh.setEnabled(enabled && !this.owner.isToolbarActive() ? true : fallback);
        this.owner.updateEditMenu(enabled);
    }
}
