/*
 * Passes the tapped message's text content to the owning entry's chat screen through insertText.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

class EmoticonTextClickListener implements View.OnClickListener {
    final EmoticonsMessageEntry owner;
    final ChatMessage message;

    EmoticonTextClickListener(EmoticonsMessageEntry emoticonsMessageEntry, ChatMessage chatMessage) {
        this.owner = emoticonsMessageEntry;
        this.message = chatMessage;
    }

    @Override
    public void onClick(View view) {
        ChatBaseFragment chatBaseFragment = this.owner.chatScreen;
        // The chat screen may be unset, and the click then does nothing.
        if (chatBaseFragment != null) {
            chatBaseFragment.insertText(this.message.getContent());
        }
    }
}
