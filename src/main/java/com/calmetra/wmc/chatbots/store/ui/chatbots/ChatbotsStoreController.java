/*
 * Adapts the chatbot API behind ChatbotsManager to the UI-facing ChatbotStore interface, turning
 * Chatbot and Category data into StoreListItem lists. Data arrives in two steps. The get-style
 * methods return cached data when the API has it; otherwise they start a download and return null.
 * Downloaded results come back later through the listener callbacks implemented here, which
 * forward them to one stored UI listener per data kind. Each add or set method stores the UI
 * listener and registers this controller with the API, and a matching method unregisters it and
 * clears the field; callbacks that arrive while the field is null are dropped.
 */
package com.calmetra.wmc.chatbots.store.ui.chatbots;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.chatbots.ChatbotsManager;
import com.calmetra.wmc.chatbots.ChatbotsManagerImpl.ReadyCallback;
import com.calmetra.wmc.chatbots.ChatbotsUtils;
import com.calmetra.wmc.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseCatalogListener;
import unnamed.CategoriesListener;
import unnamed.ChatItemListener;
import unnamed.ChatbotStore;
import unnamed.Category;
import unnamed.Chatbot;
import unnamed.ContactListListener;
import unnamed.EntryBuckets;
import unnamed.ItemsChangedListener;
import unnamed.ItemsListener;
import unnamed.ItemsLoadListener;
import unnamed.LabelChatbotsListener;
import unnamed.StoreListItem;
import unnamed.MessageListener;
import unnamed.BotListLoadCallback;
import unnamed.ChatbotCacheListener;
import unnamed.CategoryChatbotsListener;
import unnamed.StatusListener;
import unnamed.StoreItems;
import unnamed.SubscribedChatbotsListener;
import unnamed.UiLog;

/**
 * Every UI listener field holds at most one listener, so a second add or set call for the same
 * kind replaces the first. This controller is still the only object the API sees.
 */
public class ChatbotsStoreController implements ChatbotStore, BaseCatalogListener, CategoriesListener,
        SubscribedChatbotsListener, CategoryChatbotsListener, LabelChatbotsListener, StatusListener,
        ChatbotCacheListener, ReadyCallback {

    private static final String TAG = "ChatbotsStoreController";

    /**
     * Receives single-chatbot changes from onResult. It is set by addBotErrorListener and cleared
     * by resume.
     */
    @Nullable
    private ChatItemListener chatbotListener;
    /**
     * Receives base catalog results. It is set by addBotListener and cleared by release.
     */
    @Nullable
    private BotListLoadCallback baseCatalogListener;
    /**
     * Receives category list results. It is set by addBotMenuListener and cleared by clearBots.
     */
    @Nullable
    private ItemsLoadListener categoriesListener;
    /**
     * Receives subscribed-chatbot pages. It is set by setSubscribedListener and cleared by
     * clearSubscribedListener.
     */
    @Nullable
    private ContactListListener subscribedListener;
    /**
     * Receives per-category chatbot pages from onItemsChanged and onStateChanged. It is set by
     * setCategoryBotsListener and cleared by clearCategoryBotsListener.
     */
    @Nullable
    private ItemsChangedListener categoryBotsListener;
    /**
     * Receives per-label chatbot pages. It is set by addBotStateListener and cleared by sync.
     */
    @Nullable
    private MessageListener labelListListener;
    /**
     * Receives search results. It is set by addBotMessageListener and cleared by pause.
     */
    @Nullable
    private ItemsListener searchListener;
    /**
     * Unlike the other fields, this one is tied to the manager's ready callbacks rather than to
     * the chatbot API. It is set by addBotEventListener and cleared by refresh.
     */
    @Nullable
    private ReadyCallback sessionListener;

    // <editor-fold desc="Public Methods">

    public List<StoreListItem> getCategoryItems(int categoryId, int limit, boolean forceRefresh) {
        // A null return means the data will arrive later through onItemsChanged, not that the
        // category is empty. For example, with categoryId 5, limit 20 and no cache, this downloads
        // (5, 20, offset 0, false) and returns null; if three bots are cached, it returns three
        // items and downloads nothing.
        UiLog.debug(TAG, "getItemsFromCategory. categoryId = " + categoryId + "; limit = " + limit + "; forceRefresh = "
                + forceRefresh);
        if (forceRefresh) {
            UiLog.debug(TAG, "getItemsFromCategory. requesting server");
            // Always starts at offset 0, so the result reaches categoryBotsListener as a first
            // page through onItemsLoaded.
            ChatbotsManager.getInstance().getChatbotApi().downloadChatbotsFromCategory(categoryId, limit, 0, true);
            return null;
        } else {
            List<Chatbot> bots = ChatbotsManager.getInstance().getChatbotApi().getChatbotsByCategory(categoryId);
            if (bots == null) {
                UiLog.debug(TAG, "getItemsFromCategory. no cached chatbot found, requesting server");
                ChatbotsManager.getInstance().getChatbotApi().downloadChatbotsFromCategory(categoryId, limit, 0, false);
                return null;
            }
            UiLog.debug(TAG, "getItemsFromCategory. returning " + bots.size() + " cached bots from category "
                    + categoryId);
            return StoreItems.fromBots(bots);
        }
    }

    /**
     * Loads further pages of a category. When offset is non-zero, onItemsChanged hands the result
     * to onItemsAppended instead of onItemsLoaded.
     */
    public void fetchCategoryItems(int categoryId, int offset, int limit) {
        UiLog.debug(TAG,
                "fetchItemsFromCategory. categoryId = " + categoryId + "; offset = " + offset + "; limit = " + limit);
        ChatbotsManager.getInstance().getChatbotApi().downloadChatbotsFromCategory(categoryId, limit, offset, false);
    }

    /**
     * Nothing is returned here. Results or failure come back through onSuccess or onError and go
     * to searchListener keyed by the keyword.
     */
    public void searchItems(String searchKeyword, int offset, int limit, boolean ignoreCache) {
        UiLog.debug(TAG,
                "searchItems. searchKeyword = " + searchKeyword + "; offset = " + offset + "; limit = " + limit);
        ChatbotsManager.getInstance().getChatbotApi().searchByKeyword(searchKeyword, limit, offset, ignoreCache, null);
    }

    /**
     * Loads a later page of subscribed bots. When offset is non-zero, onSubscribedRequestSuccess
     * calls onItemsUpdated rather than onItemsLoaded.
     */
    public void fetchOwnItems(int offset, int limit) {
        UiLog.debug(TAG, "getOwnItems. offset = " + offset + "; limit = " + limit);
        ChatbotsManager.getInstance().getChatbotApi().downloadSubscribedChatbots(limit, offset, false);
    }

    /**
     * Uses the same cache-or-download pattern as getCategoryItems. Download results reach
     * subscribedListener through onSubscribedRequestSuccess or onSubscribedRequestFailed.
     */
    public List<StoreListItem> getOwnItems(int limit, boolean forceRefresh) {
        UiLog.debug(TAG, "getOwnItems. limit = " + limit + ", forceRefresh = " + forceRefresh);
        if (forceRefresh) {
            UiLog.debug(TAG, "getOwnItems. requesting server");
            ChatbotsManager.getInstance().getChatbotApi().downloadSubscribedChatbots(limit, 0, true);
            return null;
        } else {
            List<Chatbot> bots = ChatbotsManager.getInstance().getChatbotApi().getSubscribedChatbots();
            if (bots == null) {
                UiLog.debug(TAG, "getOwnItems. no cached chatbot found, requesting server");
                ChatbotsManager.getInstance().getChatbotApi().downloadSubscribedChatbots(limit, 0, false);
                return null;
            } else {
                UiLog.debug(TAG, "getOwnItems. returning " + bots.size() + " cached bots");
                return StoreItems.fromBots(bots);
            }
        }
    }

    @Override
    @Nullable
    public List<StoreListItem> getFavoriteBots() {
        // Unlike the other getters, this one only reads the cache and starts no download when it
        // is empty. requestBotPage is what fills the base catalog.
        EntryBuckets catalog = ChatbotsManager.getInstance().getChatbotApi().getBaseCatalog();
        if (catalog == null) {
            UiLog.debug(TAG, "getBaseCatalogItems. Base Catalog is null, returning no items");
            return null;
        } else {
            // Only the log uses these bucket names. StoreItems.buildStoreItems receives the whole
            // catalog.
            UiLog.debug(TAG, "getBaseCatalogItems. returning " + catalog.getReceived().size() + " featured, "
                    + catalog.getDrafts().size() + " recommended, " + catalog.getPending().size() + " top items");
            return StoreItems.buildStoreItems(catalog);
        }
    }

    @Nullable
    public Chatbot getChatbot(@NonNull String serviceId) {
        return ChatbotsUtils.getChatbotForServiceId(serviceId);
    }

    public boolean isItemOwned(String itemId) {
        return ChatbotsManager.getInstance().getChatbotApi().isSubscribed(itemId);
    }

    /**
     * Unsubscribes through the manager rather than the chatbot API. No UI listener is notified
     * from here.
     */
    @Override
    public void removeBot(String serviceId) {
        UiLog.debug(TAG, "uninstallItem. itemId = " + serviceId);
        ChatbotsManager.getInstance().unsubscribeChatbot(serviceId);
    }

    /**
     * The field is assigned before this controller is registered with the API. After this,
     * per-category results flow to the listener.
     */
    public void setCategoryBotsListener(ItemsChangedListener listener) {
        categoryBotsListener = listener;
        ChatbotsManager.getInstance().getChatbotApi().addCategoryChatbotsListener((CategoryChatbotsListener) this);
    }

    /**
     * Undoes addBotMenuListener by unregistering from category updates and dropping
     * categoriesListener.
     */
    @Override
    public void clearBots() {
        ChatbotsManager.getInstance().getChatbotApi().removeCategoriesListener((CategoriesListener) this);
        categoriesListener = null;
    }

    /**
     * After this, per-category download results are no longer delivered, even for requests that
     * are still in flight.
     */
    public void clearCategoryBotsListener() {
        ChatbotsManager.getInstance().getChatbotApi().removeCategoryChatbotsListener((CategoryChatbotsListener) this);
        categoryBotsListener = null;
    }

    /**
     * Subscribed-chatbot pages start reaching the listener once this controller is registered.
     */
    public void setSubscribedListener(ContactListListener listener) {
        subscribedListener = listener;
        ChatbotsManager.getInstance().getChatbotApi().addSubscribedListener((SubscribedChatbotsListener) this);
    }

    public void clearSubscribedListener() {
        ChatbotsManager.getInstance().getChatbotApi().removeSubscribedListener((SubscribedChatbotsListener) this);
        subscribedListener = null;
    }

    @Override
    public boolean isLoading() {
        return ChatbotsManager.getInstance().isReady();
    }

    @Override
    @Nullable
    public List<StoreListItem> getBots(boolean forceRefresh) {
        // This method loads categories, not bots. Results go to categoriesListener through
        // onCategoriesRequestSuccess or onCategoriesRequestFailed, and a null return means they
        // are pending.
        if (forceRefresh) {
            UiLog.debug(TAG, "getCategories. forceRefresh requesting server");
            ChatbotsManager.getInstance().getChatbotApi().downloadCategories(true);
            return null;
        } else {
            List<Category> categories = ChatbotsManager.getInstance().getChatbotApi().getCategories();
            if (categories == null) {
                UiLog.debug(TAG, "getCategories. no cached categories found, requesting server");
                ChatbotsManager.getInstance().getChatbotApi().downloadCategories(false);
                return null;
            } else {
                UiLog.debug(TAG, "getCategories. returning " + categories.size() + " cached categories");
                return StoreItems.fromBotInfos(categories);
            }
        }
    }

    @Nullable
    @Override
    public StoreListItem getBotAt(int position) {
        UiLog.debug(TAG, "getBaseCatalogFeaturedItem. limit = " + position);
        // Returns null when no base catalog is cached or its received bucket is empty. Otherwise
        // the whole received list becomes one item through StoreItems.fromBotList.
        EntryBuckets catalog = ChatbotsManager.getInstance().getChatbotApi().getBaseCatalog();
        if (catalog == null) {
            return null;
        }
        List<Chatbot> bots = catalog.getReceived();
        if (CollectionUtils.isEmpty(bots)) {
            return null;
        }
        return StoreItems.fromBotList(bots);
    }

    @Nullable
    @Override
    public List<StoreListItem> findBots(String serviceId, String label, int limit, boolean forceRefresh) {
        UiLog.debug(TAG, "getItemsFromLabel. label = " + label + "; limit = " + limit + "; forceRefresh = " + forceRefresh);
        // Converts the UI label to the API form, for example "top" to "TOP" or "bots_recommended"
        // to "RECOMMENDED". Any other label becomes an empty string.
        String serverLabel = toCatalogLabel(label);
        if (forceRefresh) {
            UiLog.debug(TAG, "getItemsFromLabel. requesting server");
            ChatbotsManager.getInstance().getChatbotApi().downloadChatbotsFromLabel(serverLabel, limit, 0, true);
            return null;
        } else {
            // Cached bots are looked up by the converted label. A miss triggers a first-page
            // download, whose result arrives in onLabelRequestSuccess.
            List<Chatbot> bots = ChatbotsManager.getInstance().getChatbotApi().getChatbotsByLabel(serverLabel);
            if (bots == null) {
                UiLog.debug(TAG, "getItemsFromLabel. no cached chatbot found, requesting server");
                ChatbotsManager.getInstance().getChatbotApi().downloadChatbotsFromLabel(serverLabel, limit, 0, false);
                return null;
            } else {
                UiLog.debug(TAG, "getItemsFromLabel. returning " + bots.size() + " cached bots");
                return StoreItems.fromBots(bots);
            }
        }
    }

    /**
     * Fetches further pages for a label. A non-zero offset makes onLabelRequestSuccess call
     * onMessagesLoaded instead of onMessagesLoadedWithFlag.
     */
    @Override
    public void searchBotMessages(String serviceId, String label, int offset, int limit) {
        UiLog.debug(TAG,
                "fetchItemsFromLabel. label = " + label + "; offset = " + offset + "; limit = " + limit);
        ChatbotsManager.getInstance().getChatbotApi().downloadChatbotsFromLabel(toCatalogLabel(label), limit, offset, false);
    }

    @Override
    public void addBotListener(BotListLoadCallback listener) {
        // The listener is stored before this controller is registered. Base catalog results then
        // arrive in onBaseCatalogRequestSuccess or onBaseCatalogRequestFailed.
        baseCatalogListener = listener;
        ChatbotsManager.getInstance().getChatbotApi().addBaseCatalogListener((BaseCatalogListener) this);
    }

    @Override
    public void addBotMenuListener(ItemsLoadListener listener) {
        categoriesListener = listener;
        ChatbotsManager.getInstance().getChatbotApi().addCategoriesListener((CategoriesListener) this);
    }

    @Override
    public void addBotStateListener(MessageListener listener) {
        labelListListener = listener;
        ChatbotsManager.getInstance().getChatbotApi().addLabelChatbotsListener((LabelChatbotsListener) this);
    }

    @Override
    public void addBotMessageListener(ItemsListener listener) {
        searchListener = listener;
        // Search results are delivered through the StatusListener callbacks onSuccess and onError.
        ChatbotsManager.getInstance().getChatbotApi().addSearchListener((StatusListener) this);
    }

    @Override
    public void addBotErrorListener(ChatItemListener listener) {
        chatbotListener = listener;
        // Cache change notifications arrive in onResult, one chatbot at a time.
        ChatbotsManager.getInstance().getChatbotApi().addChatbotCacheListener((ChatbotCacheListener) this);
    }

    /**
     * Registers with the manager itself rather than the chatbot API. When the manager becomes
     * ready, onReady forwards the signal to the stored listener.
     */
    @Override public void addBotEventListener(ReadyCallback listener) {
        sessionListener = listener;
        ChatbotsManager.getInstance().addReadyCallback(this);
    }

    /**
     * Does nothing if refresh has already cleared the listener.
     */
    @Override public void onReady() {
        if (sessionListener == null) return;
        sessionListener.onReady();
    }

    /**
     * Counterpart of addBotStateListener: it stops label results and drops labelListListener.
     */
    @Override
    public void sync() {
        ChatbotsManager.getInstance().getChatbotApi().removeLabelChatbotsListener((LabelChatbotsListener) this);
        labelListListener = null;
    }

    /**
     * Counterpart of addBotEventListener: it clears the listener and removes this controller from
     * the manager's ready callbacks.
     */
    @Override
    public void refresh() {
        sessionListener = null;
        ChatbotsManager.getInstance().removeReadyCallback(this);
    }

    /**
     * Counterpart of addBotMessageListener: after this, search results are no longer forwarded.
     */
    @Override
    public void pause() {
        ChatbotsManager.getInstance().getChatbotApi().removeSearchListener((StatusListener) this);
        searchListener = null;

    }

    /**
     * Counterpart of addBotErrorListener: it stops chatbot cache change notifications.
     */
    @Override
    public void resume() {
        ChatbotsManager.getInstance().getChatbotApi().removeChatbotCacheListener((ChatbotCacheListener) this);
        chatbotListener = null;
    }

    /**
     * Counterpart of addBotListener: it stops base catalog results.
     */
    @Override
    public void release() {
        ChatbotsManager.getInstance().getChatbotApi().removeBaseCatalogListener((BaseCatalogListener) this);
        baseCatalogListener = null;
    }

    /**
     * Returns nothing. When a base catalog is already cached and forceRefresh is false, no request
     * is made, and the caller reads the cache through getFavoriteBots.
     */
    @Override
    public void requestBotPage(String serviceId, int limit, boolean forceRefresh) {

        UiLog.debug(TAG,
                "refreshBaseCatalog. type = " + serviceId + "; limit = " + limit + "; forceRefresh = " + forceRefresh);
        if (forceRefresh) {
            UiLog.debug(TAG, "refreshBaseCatalog. force refresh. clearing base catalog and requesting server");
            // The log describes this path as clearing the catalog first. The true flag is passed
            // to the API, which handles the clearing.
            ChatbotsManager.getInstance().getChatbotApi().downloadBaseCatalog(limit, true);
        } else {
            EntryBuckets catalog = ChatbotsManager.getInstance().getChatbotApi().getBaseCatalog();
            if (catalog == null) {
                UiLog.debug(TAG, "refreshBaseCatalog. no cached base catalog, requesting server");
                ChatbotsManager.getInstance().getChatbotApi().downloadBaseCatalog(limit, false);
            }
        }
    }

    // </editor-fold>


    // <editor-fold desc="Listener Callbacks">

    @Override
    public void onBaseCatalogRequestSuccess(EntryBuckets buckets, byte[] storeUpdatesDatabase, String ts) {
        // Results that arrive after release are dropped here.
        if (baseCatalogListener == null) return;
        UiLog.debug(TAG, "onBaseCatalogRequestSuccess");
        baseCatalogListener.onResult(true, StoreItems.buildStoreItems(buckets));
    }

    @Override
    public void onBaseCatalogRequestFailed() {
        if (baseCatalogListener == null) return;
        UiLog.debug(TAG, "onBaseCatalogRequestFailed");
        // Failure is reported as false with a new empty list, so the listener always receives a
        // non-null list.
        baseCatalogListener.onResult(false, new ArrayList<>());
    }

    @Override
    public void onCategoriesRequestSuccess(List<Category> categories, int total, int index, int allItems) {
        if (categoriesListener == null) {
            return;
        }
        UiLog.debug(TAG, "onCategoriesRequestSuccess. offset = " + index + "; # categories = " + categories.size());
        // The whole category list is delivered in one call with no first-page or appended split.
        // The offset is used only for logging.
        categoriesListener.onItemsLoaded(true, StoreItems.fromBotInfos(categories));
    }

    @Override
    public void onCategoriesRequestFailed() {
        if (categoriesListener == null) return;
        UiLog.debug(TAG, "onCategoriesRequestFailed");
        categoriesListener.onItemsLoaded(false, new ArrayList<>());
    }

    @Override
    public void onSubscribedRequestSuccess(List<Chatbot> chatbots, int offset) {
        if (subscribedListener == null) return;
        UiLog.debug(TAG, "onSubscribedListRequestSuccess. offset = " + offset + "; # bots = " + chatbots.size());
        List<StoreListItem> items = StoreItems.fromBots(chatbots);
        // Offset 0 marks a fresh first page, which replaces the list; any other offset adds a
        // page. For example, offset 0 calls onItemsLoaded(true, items), while offset 20 calls
        // onItemsUpdated(items).
        if (offset == 0) {
            subscribedListener.onItemsLoaded(true, items);
        } else {
            subscribedListener.onItemsUpdated(items);
        }
    }

    @Override
    public void onSubscribedRequestFailed(int offset) {
        if (subscribedListener == null) return;
        UiLog.debug(TAG, "onSubscribedListRequestFailed. offset = " + offset);
        // Failure follows the same split. A failed first page reports false, and a failed later
        // page adds nothing.
        if (offset == 0) {
            subscribedListener.onItemsLoaded(false, new ArrayList<>());
        } else {
            subscribedListener.onItemsUpdated(new ArrayList<>());
        }
    }

    @Override
    public void onItemsChanged(List<Chatbot> chatbots, int serviceId, int offset) {
        if (categoryBotsListener == null) return;
        // Here serviceId carries the category id. It is passed back to the listener so results can
        // be matched to their category.
        UiLog.debug(TAG, "onBotsBrandsFromCategoryRequestSuccess. offset = " + offset + "; categoryId = " + serviceId
                + "; # chatbots = " + chatbots.size());
        List<StoreListItem> items = StoreItems.fromBots(chatbots);
        // Offset 0 loads the category's first page with a success flag; any later offset appends
        // to the category's existing items.
        if (offset == 0) {
            categoryBotsListener.onItemsLoaded(true, serviceId, items);
        } else {
            categoryBotsListener.onItemsAppended(serviceId, items);
        }
    }

    @Override
    public void onStateChanged(int serviceId, int offset) {
        if (categoryBotsListener == null) return;
        UiLog.debug(TAG, "onBotsBrandsFromCategoryRequestFailed. categoryId = " + serviceId + "; offset = " + offset);
        // Failure reports an empty list on the same first-page or appended path that a success at
        // this offset would take.
        if (offset == 0) {
            categoryBotsListener.onItemsLoaded(false, serviceId, new ArrayList<StoreListItem>());
        } else {
            categoryBotsListener.onItemsAppended(serviceId, new ArrayList<StoreListItem>());
        }
    }

    @Override
    public void onLabelRequestSuccess(List<Chatbot> chatbots, String label, int offset) {
        if (labelListListener == null) return;
        UiLog.debug(TAG,
                "onListRequestSuccess. label = " + label + "; offset = " + offset + "; #bots = " + chatbots.size());
        List<StoreListItem> items = StoreItems.fromBots(chatbots);
        if (offset == 0) {
            // The label is converted back to the UI form before it is delivered. For example,
            // "RECOMMENDED" becomes "bots_recommended", matching what findBots received.
            labelListListener.onMessagesLoadedWithFlag(true, toServerLabel(label), items);
        } else {
            labelListListener.onMessagesLoaded(toServerLabel(label), items);
        }
    }

    @Override
    public void onLabelRequestFailed(String label, int offset) {
        if (labelListListener == null) return;
        UiLog.debug(TAG, "onListRequestFailed. label = " + label + "; offset = " + offset);
        if (offset == 0) {
            // A failed first page reports false with an empty list. A failed later page appends
            // nothing under the converted label.
            labelListListener.onMessagesLoadedWithFlag(false, toServerLabel(label), new ArrayList<>());
        } else {
            labelListListener.onMessagesLoaded(toServerLabel(label), new ArrayList<>());
        }
    }

    @Override
    public void onSuccess(String keyword, @NonNull List<Chatbot> chatbots) {
        if (searchListener == null) return;
        UiLog.debug(TAG, "onSearchResultSuccess. keyword = " + keyword + "; # results = " + chatbots.size());
        // The keyword is passed back so the listener can match these results to the query that
        // produced them.
        searchListener.onItemsReceived(keyword, StoreItems.fromBots(chatbots));
    }

    @Override
    public void onError(String keyword) {
        if (searchListener == null) return;
        UiLog.debug(TAG, "onSearchResultFailed. keyword = " + keyword);
        // A failed search looks like a search with no results, except in the log.
        searchListener.onItemsReceived(keyword, new ArrayList<>());
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        if (chatbotListener == null) return;
        UiLog.debug(TAG, "onChatbotChanged. imsUri = " + chatbot.getServiceId() + "; name = " + chatbot.getName());
        // A single changed chatbot is converted into one StoreListItem and forwarded.
        chatbotListener.onBotChanged(StoreItems.fromBot(chatbot));
    }

    // </editor-fold>

    // <editor-fold desc="Private methods">

    private String toServerLabel(String label) {
        // Reverses toCatalogLabel for the three known labels. Any other label maps to null. A null
        // label throws NullPointerException, because a switch on a String requires a non-null
        // value.
        switch (label) {
        case "TOP":
            return "top";
        case "NEW":
            return "new";
        case "RECOMMENDED":
            return "bots_recommended";
        default:
            return null;
        }
    }

    private String toCatalogLabel(String label) {
        // Maps the UI labels "top", "new" and "bots_recommended" to the API's uppercase forms.
        // Unknown labels become an empty string, and a null label throws NullPointerException.
        switch (label) {
        case "top":
            return "TOP";
        case "new":
            return "NEW";
        case "bots_recommended":
            return "RECOMMENDED";
        default:
            return "";
        }
    }

    // </editor-fold>

}
