/*
 * Reads the chat screen and history entry from the presenter at click time, resolves the message's
 * bot uri to a Chatbot, and asks the screen to open it.
 */
package unnamed;

import android.view.View;

import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.HistoryEntryData;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.chats.ui.ChatBaseFragment;

/**
 * A tap on the bot avatar of a chatbot message opens that chatbot's details.
 */
class ChatbotOpenClickListener implements View.OnClickListener {

    final MessageEntryPresenter presenter;

    ChatbotOpenClickListener(MessageEntryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View view) {
        ChatBaseFragment fragment = presenter.chatScreen;
        // Returns quietly when the screen is gone or the entry is not a data entry wrapping a
        // ChatbotMessage, so the cast below cannot fail.
        if (fragment == null || !(presenter.historyEntry instanceof HistoryEntryData)
                || !(((HistoryEntryData) presenter.historyEntry).getData() instanceof ChatbotMessage)) {
            return;
        }
        ChatbotMessage message = (ChatbotMessage) ((HistoryEntryData) presenter.historyEntry).getData();
        Chatbot chatbot = ChatbotsUtils.getChatbotForUri(message.getBotUri());
        // A bot uri with no known chatbot gives null, and the tap then does nothing.
        if (chatbot != null) {
            fragment.openChatbot(chatbot);
        }
    }
}
