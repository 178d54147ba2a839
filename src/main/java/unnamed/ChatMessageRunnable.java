/*
 * Work queued through FragmentSafeRunnable that attaches a chat message to the presenter's history
 * entry and then has the chat screen's list adapter refresh that presenter's row.
 */
package unnamed;

import com.dortatra.wcl.ChatMessage;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.chats.HistoryEntryUtils;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ChatMessageRunnable extends FragmentSafeRunnable {
    final ChatbotMessageBalloonPresenter parent;
    final ChatMessage message;

    ChatMessageRunnable(ChatbotMessageBalloonPresenter chatbotMessageBalloonPresenter, BaseFragment fragment, ChatMessage chatMessage) {
        super(fragment);
        this.parent = chatbotMessageBalloonPresenter;
        this.message = chatMessage;
    }

    @Override
    public void runOnFragment() {
        HistoryEntryUtils.attachEnrichedEntry(parent.historyEntry, this.message);
        // The entry is still updated when no holder is bound; only the row refresh is skipped.
        if (this.parent.getHolder() == null) {
            return;
        }
        this.parent.chatScreen.getListAdapter().refreshItem(this.parent);
    }
}
