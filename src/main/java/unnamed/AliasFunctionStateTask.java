package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Rebinds the chatbot suggestions row after the chatbot's alias function state changed, so the
 * chips' enabled state follows it.
 */
class AliasFunctionStateTask extends FragmentSafeRunnable {
    final ChatbotSuggestionsItem item;

    AliasFunctionStateTask(ChatbotSuggestionsItem item, BaseFragment fragment) {
        super(fragment);
        this.item = item;
    }

    @Override
    public void runOnFragment() {
        item.refresh();
    }
}
