/*
 * Applies a loaded batch of store items to the owner fragment's adapter, switching the load-more
 * state off before adding the items. The FragmentSafeRunnable base is built with the given
 * fragment.
 */
package unnamed;

import unnamed.StoreMyBotsFragment;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

import java.util.List;

class ItemsUpdateTask extends FragmentSafeRunnable {

    final StoreMyBotsFragment owner;

    final List items;

    @Override
    public void runOnFragment() {
        // The load more item is removed before the page is appended.
        owner.adapter.setLoadMore(false);
        owner.adapter.addStoreItems(this.items);
    }

    ItemsUpdateTask(StoreMyBotsFragment owner, BaseFragment fragment, List items) {
        super(fragment);
        this.owner = owner;
        this.items = items;
    }

}
