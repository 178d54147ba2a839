/*
 * Click handler for an outgoing emoticon message that passes the message's content to the owning
 * adapter's chat screen.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.GroupChatMessage;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

class OutgoingEmoticonClickListener implements View.OnClickListener
{

    final OutgoingEmoticonAdapter owner;

    final GroupChatMessage message;

    OutgoingEmoticonClickListener(OutgoingEmoticonAdapter owner, GroupChatMessage message)
    {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void onClick(View view)
    {
        ChatBaseFragment chatScreen = owner.chatScreen;
        // The chat screen is read from the adapter at click time and may be null, in which case
        // the click does nothing.
        if (chatScreen != null)
        {
            chatScreen.handleMessageContent(message.getContent());
        }
    }
}
