/*
 * When the view is clicked, copies the content of the captured message through the owning entry's
 * chat screen.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

class CopyMessageClickListener implements View.OnClickListener {
    final OutgoingEmoticonsEntry owner;
    final ChatMessage message;

    CopyMessageClickListener(OutgoingEmoticonsEntry owner, ChatMessage message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(final View view) {

        final ChatBaseFragment chatScreen = owner.chatScreen;
        // The chat screen is read at click time and may be null, in which case the click does
        // nothing.
        if (chatScreen != null) {
            chatScreen.copyMessageText(message.getContent());
        }

    }
}
