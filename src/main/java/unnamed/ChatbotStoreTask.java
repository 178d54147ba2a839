package unnamed;

import com.calmetra.botmanagement.db.BotDatabase;
import com.calmetra.botmanagement.db.BotMapper;

/**
 * Writes one chatbot to the chatbot database; runs on ChatbotApi's single-thread executor after the
 * in-memory map is updated.
 */
class ChatbotStoreTask implements Runnable {
    final ChatbotApi manager;

    final Chatbot chatbot;

    ChatbotStoreTask(ChatbotApi manager, Chatbot chatbot) {
        this.manager = manager;
        this.chatbot = chatbot;
    }

    @Override
    public void run() {
        BotDatabase.getInstance(manager.context).saveBot(BotMapper.toDbChatbot(chatbot));
    }
}
