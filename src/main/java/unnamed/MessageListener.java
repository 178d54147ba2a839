package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Listener notified when messages have been loaded.
 */
public interface MessageListener {

    /**
     * Callback to notify that the messages data has been loaded.
     *
     * @param chatbotId identifier the messages belong to.
     * @param messages  list of loaded messages.
     */
    @androidx.annotation.WorkerThread
    void onMessagesLoaded(String chatbotId, @NonNull List<StoreListItem> messages);

    /**
     * Callback to notify that the messages data has been loaded.
     *
     * @param append    flag passed along with the loaded messages.
     * @param chatbotId identifier the messages belong to.
     * @param messages  list of loaded messages.
     */
    @androidx.annotation.WorkerThread
    void onMessagesLoadedWithFlag(boolean append, String chatbotId, @NonNull List<StoreListItem> messages);

}
