/*
 * Runnable handed a fragment that, once run, refreshes a YouTube balloon's bot avatar and contact
 * name from the given chatbot, using the balloon's current view holder.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ActionClickTaskAlt extends FragmentSafeRunnable {

    final ChatbotYoutubeBalloon balloon;
    final Chatbot chatbot;

    ActionClickTaskAlt(ChatbotYoutubeBalloon balloon, BaseFragment fragment, Chatbot chatbot) {
        super(fragment);
        this.balloon = balloon;
        this.chatbot = chatbot;
    }

    @Override
    public void runOnFragment() {
        ChatbotYoutubeBalloon.YoutubeViewHolder currentHolder = balloon.getHolder();
        // A null holder leaves no views to update, so the task ends without touching the balloon.
        if (currentHolder == null) {
            return;
        }
        balloon.setBotAvatarAnnotated(currentHolder.avatar, currentHolder.contactName, chatbot);
    }
}
