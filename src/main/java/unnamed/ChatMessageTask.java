package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Rebinds a chatbot YouTube balloon after its message was updated, on the fragment's handler and
 * only while the fragment is usable.
 */
class ChatMessageTask extends FragmentSafeRunnable {
    final ChatbotYoutubeBalloon balloon;
    final ChatMessage message;

    ChatMessageTask(ChatbotYoutubeBalloon balloon, BaseFragment fragment, ChatMessage message) {
        super(fragment);
        this.balloon = balloon;
        this.message = message;
    }

    @Override
    public void runOnFragment() {
        balloon.refresh();
    }
}
