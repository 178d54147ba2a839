/*
 * Gives FragmentSafeRunnable the chat screen, and when runOnFragment is called, has the search
 * fragment's store adapter refresh the given item within its results list.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DeferredChatAction extends FragmentSafeRunnable {
    
    final StoreSearchFragment fragment;
    final StoreListItem item;

    DeferredChatAction(StoreSearchFragment fragment, BaseFragment chatScreen, StoreListItem item) {
        super(chatScreen);
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void runOnFragment() {
        this.fragment.storeAdapter.updateVisibleItem(this.fragment.resultsList, this.item);
    }
}
