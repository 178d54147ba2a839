/*
 * When runOnFragment runs, redraws a chatbot balloon's avatar and contact name from the given
 * Chatbot on the presenter's current view holder.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ReloadTask extends FragmentSafeRunnable {
    final ChatbotMessageBalloonPresenter owner;
    final Chatbot data;

    ReloadTask(ChatbotMessageBalloonPresenter presenter, BaseFragment baseFragment,
               Chatbot chatbot) {
        super(baseFragment);
        owner = presenter;
        data = chatbot;
    }
    @Override
    public void runOnFragment() {
        ChatbotMessageBalloonPresenter.ChatbotViewHolder holder = owner.getHolder();
        // No holder bound means nothing to redraw.
        if (holder == null) {
            return;
        }
        owner.setBotAvatarAnnotated(holder.avatarView, holder.contactNameView, data);
    }
}
