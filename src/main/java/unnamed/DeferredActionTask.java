/*
 * Holds a source id and a target id until the task is run. It then hands both ids, together with
 * the listener's callback, to dispatch on the object the listener itself refers to as owner.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class DeferredActionTask extends FragmentSafeRunnable {

    final ChatMessageListener owner;

    final String sourceId;

    final String targetId;

    DeferredActionTask(ChatMessageListener owner, BaseFragment fragment, String sourceId, String targetId) {
        super(fragment);
        this.owner = owner;
        this.sourceId = sourceId;
        this.targetId = targetId;
    }

    @Override
    public void runOnFragment() {
        ChatMessageListener owner = this.owner;
        owner.owner.dispatch(owner.callback, sourceId, targetId);
    }
}
