package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Updates one catalogue item in the owner's list, if visible, through runOnFragment, bound to the given
 * fragment.
 */
class ChatbotLoadTask extends FragmentSafeRunnable {
    final StoreListItem item;

        final BaseCatalogueFragment owner;
        ChatbotLoadTask(final BaseCatalogueFragment owner, final BaseFragment fragment, final StoreListItem item) {
            super(fragment);
            this.owner = owner;
            this.item = item;
        }

        @Override
        public void runOnFragment() {
            owner.adapter.updateVisibleItem(owner.recyclerView, item);
        }
    }
