/*
 * Performs the owner's pending chatbot action, if one is set, on the given chatbot. It runs
 * through FragmentSafeRunnable on the given fragment and passes the pending action's target and
 * extra to performAction.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PendingChatbotActionTask extends FragmentSafeRunnable {

    final ChatbotActionHost owner;
    final Chatbot item;

    @Override
    public void runOnFragment() {
        ChatbotActionHost.PendingAction pendingAction = this.owner.getPendingAction();
        // If no action is pending when the task runs, it does nothing.
        if (pendingAction == null) {
            return;
        }
        this.owner.performAction(pendingAction.target, pendingAction.extra, this.item);
    }

    PendingChatbotActionTask(ChatbotActionHost owner, BaseFragment fragment, Chatbot item) {
        super(fragment);
        this.owner = owner;
        this.item = item;
    }
}
