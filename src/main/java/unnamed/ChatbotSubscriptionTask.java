/*
 * Runs against a fragment through FragmentSafeRunnable and brings one store item in the
 * presenter's list in line with whether the controller says it is owned. An item that is not owned
 * is removed, and the empty state is shown once the adapter has no items left.
 */
package unnamed;

import unnamed.StoreMyBotsFragment;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatbotSubscriptionTask extends FragmentSafeRunnable {
    final StoreMyBotsFragment presenter;
    final StoreListItem item;
    final boolean addToTop;

    ChatbotSubscriptionTask(StoreMyBotsFragment conversationScrollPresenter, BaseFragment baseFragment, StoreListItem listItem, boolean addToTop) {
        super(baseFragment);
        this.presenter = conversationScrollPresenter;
        this.item = listItem;
        this.addToTop = addToTop;
    }

    @Override
    public void runOnFragment() {
        // Ownership is looked up by the item's id, not by the item object.
        if (!this.presenter.controller.isItemOwned(this.item.getId())) {
            this.presenter.adapter.removeItem(this.item);
            if (this.presenter.adapter.isEmpty()) {
                this.presenter.showEmptyState();
                return;
            }
            return;
        }
        // An owned item already listed (addToTop set) is refreshed in its row. Otherwise it is
        // inserted at the top.
        if (this.addToTop) {
            this.presenter.adapter.updateVisibleItem(this.presenter.recyclerView, this.item);
        } else {
            this.presenter.adapter.insertItem(this.item, 0);
        }
    }
}
