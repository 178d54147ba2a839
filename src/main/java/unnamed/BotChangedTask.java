package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Replaces a changed chatbot's row in the owner's list, if the row is visible when this runs.
 */
class BotChangedTask extends FragmentSafeRunnable {
    final ItemListFragment owner;
    final StoreListItem item;

    BotChangedTask(ItemListFragment owner, BaseFragment fragment, StoreListItem item) {
        super(fragment);
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void runOnFragment() {
        owner.adapter.updateVisibleItem(owner.recyclerView, item);
    }
}
