package unnamed;

/**
 * Receives the end of the chatbot cache load and tells every registered update listener.
 */
class CacheLoadTask implements ChatbotUpdateListener {

    final ChatbotApi api;

    CacheLoadTask(ChatbotApi api) {
        this.api = api;
    }

    @Override
    public void onChatbotsLoaded() {
        for (ChatbotUpdateListener listener : api.chatbotUpdateListeners) {
            listener.onChatbotsLoaded();
        }
    }
}
