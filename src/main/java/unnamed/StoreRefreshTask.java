/*
 * Applies a new list of store items to the owning fragment's adapter and then ends the refresh
 * indicator, through FragmentSafeRunnable's runOnFragment hook.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

/**
 * Special runnable to define the required behavior when the refresh layout is executed
 */
class StoreRefreshTask extends FragmentSafeRunnable {

    final BaseStoreFragment owner;

    final boolean enabled;

    final List items;

    StoreRefreshTask(BaseStoreFragment baseStoreFragment, BaseFragment baseFragment, List items, boolean enabled) {
        super(baseFragment);
        this.owner = baseStoreFragment;
        this.items = items;
        this.enabled = enabled;
    }

    @Override // com.calmetra.wmc.components.FragmentSafeRunnable
    public void runOnFragment() {
        // When replaceStoreItems returns false, the full list is set through setStoreItems
        // instead.
        if(!(owner.adapter.replaceStoreItems(this.items, this.enabled))){
            this.owner.setStoreItems(this.owner.adapter, this.items);
        }

        // Refreshing stops in every case; enabled then controls both the refresh layout and the
        // fragment's actions.
        this.owner.refreshLayout.setRefreshing(false);
        this.owner.refreshLayout.setEnabled(this.enabled);
        this.owner.setActionsEnabled(this.enabled);
    }
}
