package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Rebinds a chatbot vCard item once the chatbot's details arrived, so its avatar and name show.
 */
class TransferRequestUpdate extends FragmentSafeRunnable {
    final ChatbotVCardItem item;
    final Chatbot chatbot;

    TransferRequestUpdate(ChatbotVCardItem item, BaseFragment fragment, Chatbot chatbot) {
        super(fragment);
        this.item = item;
        this.chatbot = chatbot;
    }

    @Override
    public void runOnFragment() {
        item.refresh();
    }
}
