/*
 * Declares the operations a chatbot data provider offers: syncing and refreshing, fetching, paging
 * and filtering bot lists, searching bot messages, removing bots, registering listeners for
 * several kinds of result, and the pause, resume and release lifecycle calls.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * Contract for the chatbot data providers.
 */
public interface ChatbotStore {

    void sync();

    /**
     * May return null instead of a list; forceSync is passed by the caller for each request.
     */
    @Nullable
    List<StoreListItem> getBots(boolean forceSync);

    void requestBotPage(String botTag, int startIndex, boolean withDependents);

    void refresh();

    void clearBots();

    void addBotListener(BotListLoadCallback callback);

    void addBotStateListener(MessageListener listener);

    void addBotEventListener(com.calmetra.wmc.chatbots.ChatbotsManagerImpl.ReadyCallback listener);

    void addBotMessageListener(ItemsListener listener);

    void addBotErrorListener(ChatItemListener listener);

    /**
     * May return null; filterMode and fallback are passed straight in by the caller.
     */
    @Nullable
    List<StoreListItem> findBots(String filter, String filterValue, int filterMode, boolean fallback);

    @Nullable
    List<StoreListItem> getFavoriteBots();

    void searchBotMessages(String serviceUri, String sdkToken, int startIndex, int limit);

    boolean isLoading();

    void addBotMenuListener(ItemsLoadListener listener);

    @Nullable
    StoreListItem getBotAt(int index);

    void removeBot(String botTag);

    void pause();

    void resume();

    void release();
}
