package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PendingActionTask extends FragmentSafeRunnable {
    final StoreItemsFragment owner;
    final StoreListItem target;

    PendingActionTask(StoreItemsFragment storeItemsFragment, BaseFragment fragment, StoreListItem listItem) {
        super(fragment);
        owner = storeItemsFragment;
        target = listItem;
    }

    /**
     * The changed item replaces its row if that row is visible when this runs.
     */
    @Override
    public void runOnFragment() {
        owner.adapter.updateVisibleItem(owner.recyclerView, target);
    }
}
