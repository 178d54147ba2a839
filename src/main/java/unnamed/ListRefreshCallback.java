package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class ListRefreshCallback extends FragmentSafeRunnable {
    final StoreItemsFragment owner;
    final List<StoreListItem> items;
    final boolean keepScroll;

    ListRefreshCallback(StoreItemsFragment owner, BaseFragment fragment, List<StoreListItem> items, boolean keepScroll) {
        super(fragment);
        this.owner = owner;
        this.items = items;
        this.keepScroll = keepScroll;
    }

    @Override
    public void runOnFragment() {
        // If the adapter cannot apply the items in place, they are replaced wholesale.
        if (!this.owner.adapter.replaceStoreItems(this.items, false)) {
            this.owner.setStoreItems(this.owner.adapter, this.items);
        }

        // The spinner stops on both paths. Swipe stays disabled while a page is loading.
        this.owner.refreshLayout.setRefreshing(false);
        this.owner.refreshLayout.setEnabled(!this.owner.adapter.hasLoadMore());
        // Runs after the adapter holds the new items: actions follow whether the load succeeded.
        this.owner.setActionsEnabled(this.keepScroll);
    }
}
