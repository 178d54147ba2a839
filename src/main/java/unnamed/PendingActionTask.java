package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentAction;

class PendingActionTask extends FragmentAction {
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
    public void execute() {
        ItemListFragment c = this.owner;
        c.listController.insertItem(c.position, target);
    }
}
