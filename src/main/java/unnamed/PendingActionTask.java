package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PendingActionTask extends FragmentSafeRunnable {
    final StoreItemsFragment owner;
    final ListItem2 target;

    PendingActionTask(StoreItemsFragment storeItemsFragment, BaseFragment fragment, ListItem2 listItem) {
        super(fragment);
        owner = storeItemsFragment;
        target = listItem;
    }

    /**
     * The owner's position is read when execute runs, not when this task is built.
     */
    @Override
    public void runOnFragment() {
        ItemListFragment c = this.owner;
        c.listController.insertItem(c.position, target);
    }
}
