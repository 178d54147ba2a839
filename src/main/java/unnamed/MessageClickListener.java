/*
 * Click handler that puts a group chat message's content into the composer of the owning
 * presenter's chat screen, and does nothing when that screen is null.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.GroupChatMessage;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

class MessageClickListener implements View.OnClickListener {

    final MessageEntryPresenter<?> owner;
    final GroupChatMessage message;

    MessageClickListener(final MessageEntryPresenter<?> owner, final GroupChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(final View v) {
        // The screen is read at click time, not at construction, so the presenter's current
        // fragment is the one used.
        final ChatBaseFragment fragment = owner.chatScreen;
        if (null != fragment) {
            // Put the message content into the composer
            fragment.setComposerText(message.getContent());
        }
    }
}
