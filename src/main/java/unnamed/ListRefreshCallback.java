package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class ListRefreshCallback extends FragmentSafeRunnable {
    final StoreItemsFragment owner;
    final List<ListItem2> items;
    final boolean keepScroll;

    ListRefreshCallback(StoreItemsFragment owner, BaseFragment fragment, List<ListItem2> items, boolean keepScroll) {
        super(fragment);
        this.owner = owner;
        this.items = items;
        this.keepScroll = keepScroll;
    }

    @Override
    public void runOnFragment() {
        // If the adapter cannot apply the items in place, they are replaced wholesale.
        if (!this.owner.adapter.tryUpdate(this.items, false)) {
            this.owner.setAdapterItems(this.owner.adapter, this.items);
        }

        // The spinner stops on both paths. Swipe stays disabled while the adapter is locked.
        this.owner.swipeRefreshLayout.setRefreshing(false);
        this.owner.swipeRefreshLayout.setEnabled(!this.owner.adapter.isLocked());
        // Runs after the adapter holds the new items.
        this.owner.loadPage(this.keepScroll);
    }
}
