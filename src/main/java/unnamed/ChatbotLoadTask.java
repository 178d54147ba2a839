package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runs the owner's loader for one catalogue item through runOnFragment, bound to the given
 * fragment.
 */
class ChatbotLoadTask extends FragmentSafeRunnable {
    final ListItem2 item;

        final BaseCatalogueFragment owner;
        ChatbotLoadTask(final BaseCatalogueFragment owner, final BaseFragment fragment, final ListItem2 item) {
            super(fragment);
            this.owner = owner;
            this.item = item;
        }

        @Override
        public void runOnFragment() {
            owner.loader.load(owner.context, item);
        }
    }
