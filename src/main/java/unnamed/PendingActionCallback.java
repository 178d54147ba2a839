/*
 * Fragment-bound runnable that passes the owner's callback and media type to the owner's owner's
 * onPendingAction, with an empty string as the middle argument.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class PendingActionCallback extends FragmentSafeRunnable {

    private final ChatMessageListener owner;

    PendingActionCallback(ChatMessageListener owner,
                          BaseFragment fragment) {
        super(fragment);

        this.owner = owner;
    }

    @Override
    public void runOnFragment() {
        owner.owner.onPendingAction(owner.callback, "", owner.mediaType);
    }
}
