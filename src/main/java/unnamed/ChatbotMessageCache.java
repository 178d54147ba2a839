/*
 * Process-wide cache for chatbot message content: parsed general cards and suggestion lists keyed
 * by message id, and file transfer info for card media keyed by history entry id, each held in a
 * cache created with capacity 50. Cards and suggestions are parsed synchronously on a miss and
 * stored. A media miss instead starts an asynchronous conversation API request, hands this cache
 * to the result callback, and returns null. Transfer state events for cached media ids are passed
 * to a TransferCompletion task on a single background thread. Listeners record the entry ids they
 * follow through addCallbackEntry and drop them through removeCallback.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.calmetra.wmc.components.NullValueLruCache;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.SynchronizedSet;

import com.dortatra.wcl.ChatMessage;
import com.dortatra.wcl.ChatbotMessage;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryDefinitions;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.FileTransferAPI;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChatbotMessageCache implements FileTransferAPI.EventFileTransferStateChangedCallback {

    private static ChatbotMessageCache instance;
    /**
     * Transfer state events are ignored unless the transfer's id is present here as a key.
     */
    final NullValueLruCache<Integer, FileTransferInfo> mediaCache;
    /**
     * Entry ids whose media has been requested; nothing in this class removes ids from it.
     */
    final Set<Integer> requestedEntryIds;
    /**
     * For each listener, the entry ids it registered; the values are synchronized sets inside a
     * concurrent map.
     */
    final Map<FileTransferListener, Set<Integer>> callbackEntries;
    /**
     * A single thread, so dispatched transfer state tasks run one at a time in submission order.
     */
    private final ExecutorService executor;
    private final NullValueLruCache<Integer, ChatbotMenu> generalCardCache;
    private final NullValueLruCache<Integer, ItemHolder> suggestionCache;
    private EventSubscription fileTransferSubscription;

    private ChatbotMessageCache() {
        this.executor = Executors.newSingleThreadExecutor();
        this.requestedEntryIds = new HashSet<>();
        this.callbackEntries = new ConcurrentHashMap<>();
        this.suggestionCache = new NullValueLruCache<>(50);
        this.generalCardCache = new NullValueLruCache<>(50);
        this.mediaCache = new NullValueLruCache<>(50);
        // If the file transfer API is null at construction, this instance subscribes to transfer
        // events on a later media request.
        subscribeFileTransferIfNeeded();
    }

    /**
     * Synchronized so that two concurrent callers cannot both see a null subscription and
     * subscribe twice.
     */
    private synchronized void subscribeFileTransferIfNeeded() {
        if (this.fileTransferSubscription == null) {
            FileTransferAPI fileTransferApi = AccountApiProvider.getFileTransferApi();
            if (fileTransferApi != null) {
                this.fileTransferSubscription = fileTransferApi.subscribeFileTransferStateChangedEvent(this);
            }
        }
    }

    private void requestMediaContent(@NonNull HistoryID historyId) {
        ConversationAPI conversationApi;
        subscribeFileTransferIfNeeded();
        int entryId = historyId.getEntryId();
        if (this.requestedEntryIds.contains(entryId)) {
            UiLog.debug("ChatbotChatMessageCache", "loadGeneralCardMediaContent. MediaUrl already requested. Discard event.");
            return;
        }
        // The id is marked after the API null check. An id is therefore requested at most once,
        // and only when the conversation API is available.
        if ((conversationApi = AccountApiProvider.getConversationApi()) == null) {
            return;
        }
        this.requestedEntryIds.add(entryId);
        // Only file transfer and location entries are fetched; for any other type the id stays
        // marked, but nothing is requested.
        switch (historyId.getEntryType()) {
            case HistoryDefinitions.HISTORY_ENTRY_FILE_TRANSFER:
                conversationApi.getFileTransferInfo(new FileTransferInfoCallback(this, entryId), entryId);
                return;
            case HistoryDefinitions.HISTORY_ENTRY_LOCATION:
                conversationApi.getLocationShare(new GeneralCardLocationCallback(this, entryId), entryId);
                return;
            default:
                return;
        }
    }

    public static ChatbotMessageCache getInstance() {
        // Lazily creates the one shared instance; the null check is repeated under the class lock
        // so two first callers build only one.
        if (instance == null) {
            synchronized (ChatbotMessageCache.class) {
                if (instance == null) {
                    instance = new ChatbotMessageCache();
                }
            }
        }
        return instance;
    }

    @Override
    public void onEventFileTransferStateChanged(@NonNull FileTransferInfo fileTransferInfo) {
        // The transfer's own id is looked up as the media cache key.
        if (!this.mediaCache.contains(Integer.valueOf(fileTransferInfo.getId()))) {
            return;
        }
        dispatchFileTransferState(Integer.valueOf(fileTransferInfo.getId()), fileTransferInfo);
    }

    @Nullable
    public String getGeneralCardText(@NonNull ChatMessage entry) {
        ChatbotMenu generalCard = getGeneralCard(entry);
        // The card text is the path of the first item of the parsed card.
        return generalCard.getItems().get(0).getPath();
    }

    @Nullable
    public List<ContentDescriber> getSuggestions(@NonNull ChatbotMessage chatbotChatMessage) {
        // A null or empty suggestion string returns null without touching the cache.
        if (TextUtils.isEmpty(chatbotChatMessage.getSuggestions())) {
            Log.d("ChatbotChatMessageCache", "getSuggestions. No suggestion found in message");
            return null;
        }
        ItemHolder value = this.suggestionCache.getValue(Integer.valueOf(chatbotChatMessage.getId()));
        if (value == null) {
            UiLog.debug("ChatbotChatMessageCache", "getSuggestions. Cache missed.");
            // The raw string is parsed once and stored under the message id, so later calls reuse
            // it while it remains cached.
            value = ChatbotFactory.parseSuggestions(chatbotChatMessage.getSuggestions());
            this.suggestionCache.putValue(Integer.valueOf(chatbotChatMessage.getId()), value);
        }
        return value.getItems();
    }

    @Nullable
    FileTransferInfo getGeneralCardMedia(@NonNull HistoryID historyId) {
        int entryId = historyId.getEntryId();
        FileTransferInfo value = this.mediaCache.getValue(Integer.valueOf(entryId));
        // A miss triggers requestMediaContent and returns null; repeated misses for an already
        // requested id send nothing further.
        if (value == null) {
            UiLog.debug("ChatbotChatMessageCache", "getGeneralCardMedia. Cache missed.");
            requestMediaContent(historyId);
            return null;
        }
        return value;
    }

    @NonNull
    ChatbotMenu getGeneralCard(@NonNull ChatMessage message) {
        ChatbotMenu value = this.generalCardCache.getValue(Integer.valueOf(message.getId()));
        if (value == null) {
            UiLog.debug("ChatbotChatMessageCache", "getGeneralCard. Cache missed.");
            // Parsed from the message content on a miss and stored under the message id, so later
            // calls skip parsing.
            value = ChatbotFactory.parseMessage(message.getContent());
            this.generalCardCache.putValue(Integer.valueOf(message.getId()), value);
        }
        return value;
    }

    private void dispatchFileTransferState(@NonNull Integer entryId, @NonNull FileTransferInfo ft) {
        // Hands the work to the executor thread so the event callback returns without waiting for
        // it.
        this.executor.execute(new TransferCompletion(this, entryId, ft));
    }

    void addCallbackEntry(@NonNull HistoryID id, @NonNull FileTransferListener listener) {
        Set<Integer> set = this.callbackEntries.get(listener);
        // The first registration for a listener creates its set containing the id; later ones add
        // to it, and a duplicate id leaves the set unchanged.
        if (set == null) {
            set = new SynchronizedSet<>();
            set.add(id.getEntryId());
            this.callbackEntries.put(listener, set);
            return;
        }
        set.add(id.getEntryId());
    }

    void removeCallback(@NonNull FileTransferListener listener) {
        // Drops every entry id registered for the listener at once.
        this.callbackEntries.remove(listener);
    }

    public interface FileTransferListener {
        /**
         * Called off the main thread, as the WorkerThread annotation declares.
         */
        @androidx.annotation.WorkerThread
        void onFileTransferChanged(@NonNull FileTransferInfo fileTransferInfo);
    }
}
