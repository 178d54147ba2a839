/*
 * Applies a loaded bot list to StoreMyBotsFragment through runOnFragment: the adapter takes the
 * items, the refresh spinner stops, and the fragment shows its content or its empty state
 * depending on what the adapter then holds.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Shows the first page of the user's bots, or the empty state when there are none.
 */
class ItemsLoadedTask extends FragmentSafeRunnable {
    final StoreMyBotsFragment owner;
    final List items;
    final boolean enabled;

    ItemsLoadedTask(StoreMyBotsFragment owner, BaseFragment fragment, List items, boolean enabled) {
        super(fragment);
        this.owner = owner;
        this.items = items;
        this.enabled = enabled;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void runOnFragment() {
        // When the adapter does not take the items in place (replaceStoreItems returns false), the
        // fragment sets them on it instead.
        if (!owner.adapter.replaceStoreItems(items, enabled)) {
            owner.setStoreItems(owner.adapter, items);
        }
        owner.refreshLayout.setRefreshing(false);
        // Pull-to-refresh stays usable only when enabled is true.
        owner.refreshLayout.setEnabled(enabled);
        // Checked after the update, so an empty result shows the empty state.
        if (owner.adapter.isEmpty()) {
            owner.showEmptyState();
        } else {
            owner.showContent();
        }
    }
}
