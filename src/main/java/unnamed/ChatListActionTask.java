/*
 * A fragment-bound task that opens a chat at a stored list position when it runs. The chat URI,
 * entry URI and attachment flag are read from the callback only at run time.
 */
package unnamed;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.ui.ChatListFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatListActionTask extends FragmentSafeRunnable {
    final OffsetEntryCallback callback;
    final int position;

    ChatListActionTask(final OffsetEntryCallback callback, final BaseFragment fragment, final int position) {
        super(fragment);



        this.callback = callback;
        this.position = position;
    }

    @Override
    public void runOnFragment() {
        // Only the position is fixed at construction. The other arguments reflect the callback's
        // state when the task actually runs.
        callback.fragment.openChat(callback.owner.uri, this.position, callback.entryUri, callback.owner.hasAttachments);
    }
}
