package unnamed;

/**
 * Told when the chatbot cache has been loaded from the database. The loader reports it as
 * onCacheReady, which is the same event.
 */
public interface ChatbotUpdateListener {

    void onChatbotsLoaded();

    default void onCacheReady() {
        onChatbotsLoaded();
    }
}
