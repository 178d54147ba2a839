/*
 * Fragment-bound task that sets a chatbot's avatar and name on the card's view holder, using the
 * card's annotated avatar setter.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class LoadTask extends FragmentSafeRunnable {

    final ChatbotGeneralCard owner;

    final Chatbot target;

    LoadTask(ChatbotGeneralCard card, BaseFragment fragment, Chatbot chatbot) {
        super(fragment);
        owner = card;
        target = chatbot;
    }

    @Override
    public void runOnFragment() {
        ChatbotGeneralCard.GeneralCardViewHolder generalCardViewHolder = owner.getHolder();
        // A null holder means the card has no bound views, so nothing is drawn.
        if (generalCardViewHolder == null) return;

        owner.setBotAvatarAnnotated(generalCardViewHolder.avatar, generalCardViewHolder.contactName, target);
    }
}
