/*
 * Fills the chatbot API's in-memory map from every bot row in the bot database and logs the count
 * and elapsed milliseconds. It then sets cacheReady and notifies the listener, so both steps come
 * only after the map is filled.
 */
package unnamed;

import com.calmetra.botmanagement.db.BotDatabase;
import com.calmetra.botmanagement.db.DbChatbot;
import com.calmetra.botmanagement.db.BotMapper;

class ChatbotCacheLoader implements Runnable {
    final ChatbotApi manager;

    final ChatbotUpdateListener callback;

    ChatbotCacheLoader(ChatbotApi manager, ChatbotUpdateListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        long timeStart = System.currentTimeMillis();

        for (DbChatbot entryDB : BotDatabase.getInstance(manager.context).getAllBots()) {
            Chatbot chatbot = BotMapper.toChatbot(entryDB);
            // The map is keyed by service id, so rows sharing an id leave only the last one read.
            manager.chatbotsById.put(chatbot.getServiceId(), chatbot);
        }

        AppLog.getLogger().debug("ChatbotAPI", "initCache. load finished. " +
                "# Chatbots loaded: " + manager.chatbotsById.size() +
                "; Time spent: " + (System.currentTimeMillis() - timeStart) +
                " ms");

        // Set after the loop and before the callback, so a listener reacting to onCacheReady sees
        // the flag already true.
        manager.cacheReady = true;
        callback.onCacheReady();
    }
}
