/*
 * Fragment-bound task that, when runOnFragment runs, builds the details dialog for the captured
 * chat message and hands it to the owning dialog's onNavigationEvent.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;
import com.calmetra.wmc.chats.ChatUtils;

class MessageActionTask extends com.calmetra.wmc.components.FragmentSafeRunnable {
    final ChatMessageStateDialog owner;
    final ChatMessage message;


    MessageActionTask(ChatMessageStateDialog chatMessageStateDialog, com.calmetra.wmc.application.ui.BaseFragment baseFragment, ChatMessage chatMessage) {
        super(baseFragment);
        this.owner = chatMessageStateDialog;
        this.message = chatMessage;
    }


    @Override
    public void runOnFragment() {
        this.owner.onNavigationEvent(ChatUtils.createChatMessageDetailsDialog(this.message));
    }
}
