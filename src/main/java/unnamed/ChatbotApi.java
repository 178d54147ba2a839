/*
 * Keeps an in-memory cache of chatbots keyed by service id, together with cached category, label
 * and subscribed lists and a disk-backed base catalog. RequestManager sends network results back
 * to this class, which updates the cache and passes them on to registered listeners. The
 * constructor validates the configuration, queues a cache load on a single-thread executor and
 * starts a periodic expiry timer. Until the package-private cacheReady flag is set, most getters
 * return null or placeholder chatbots and cacheChatbot rejects input. Each download or search
 * method builds a ClientSettings request with its own priority and a receiver, which is either
 * this object or a callback wrapper. cacheChatbot is the one gate that decides whether an incoming
 * chatbot replaces the cached copy.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChatbotApi implements ChatbotRequestListener, BaseCatalogListener, CategoriesListener, CategoryChatbotsListener, LabelChatbotsListener, SubscribedChatbotsListener {

    private static final String TAG = "ChatbotAPI";

    /**
     * Used only to open the PrefStore that records when the base catalog was last downloaded.
     */
    final Context context;

    /**
     * Primary chatbot cache. Within this class it is written only by storeChatbot, and every
     * caller reaches that through cacheChatbot.
     */
    final Map<String, Chatbot> chatbotsById;
    /**
     * Holds the first page of each category's chatbots with its fetch time. evictExpired clears
     * the list but keeps the map entry.
     */
    private final Map<Integer, CachedChatbotList> chatbotsByCategory;
    private final Map<String, CachedChatbotList> chatbotsByLabel;
    /**
     * Holds parsed persistent menus per service id, filled lazily by getCustomDiscoveryItems and
     * dropped when a changed chatbot for that id is cached.
     */
    private final Map<String, List<MenuItem2>> discoveryItems;

    /**
     * Listener lists are copy-on-write, so adding or removing a listener during a notification
     * loop does not disturb the iteration.
     */
    private final List<BaseCatalogListener> baseCatalogListeners;
    private final List<CategoriesListener> categoriesListeners;
    private final List<LabelChatbotsListener> labelChatbotsListeners;
    private final List<CategoryChatbotsListener> categoryChatbotsListeners;
    private final List<SubscribedChatbotsListener> subscribedListeners;

    final List<StatusListener> searchListeners;

    final List<ChatbotUpdateListener> chatbotUpdateListeners;

    private final List<ChatbotCacheListener> chatbotCacheListeners;
    private final List<ChatbotAddedListener> chatbotAddedListeners;

    /**
     * Holds the selection listeners waiting for an in-flight info request, per service id;
     * notifyPendingCallbacks drains and removes each list.
     */
    private final Map<String, List<SelectionListener>> pendingCallbacks;

    /**
     * A null value in these three fields means not downloaded yet, evicted, or cleared by a
     * refresh.
     */
    private EntryBuckets baseCatalog;
    private List<Category> categories;
    private List<Chatbot> subscribedChatbots;

    /**
     * These are set when a list is stored and compared against the general cache TTL in
     * evictExpired.
     */
    private long categoriesTimestamp;
    private long subscribedTimestamp;

    private ChatbotConfiguration config;
    private RequestManager requestManager;

    /**
     * A single thread runs tasks in submission order, so the cache load queued by the constructor
     * finishes before any store task queued later by storeChatbot.
     */
    private final ExecutorService executor;

    /**
     * This class only reads the flag, and it starts false. Until it is set elsewhere in the
     * package, getters return null or placeholders and cacheChatbot stores nothing.
     */
    boolean cacheReady;

    public ChatbotApi(@NonNull Context context, @NonNull ChatbotConfiguration config) {
        AppLog.getLogger().info(TAG, "Initializing ChatbotAPI");

        chatbotsById = new ConcurrentHashMap<>();
        chatbotsByCategory = new ConcurrentHashMap<>();
        chatbotsByLabel = new ConcurrentHashMap<>();
        discoveryItems = new ConcurrentHashMap<>();
        pendingCallbacks = new ConcurrentHashMap<>();

        baseCatalogListeners = new CopyOnWriteArrayList<>();
        categoriesListeners = new CopyOnWriteArrayList<>();
        labelChatbotsListeners = new CopyOnWriteArrayList<>();
        categoryChatbotsListeners = new CopyOnWriteArrayList<>();
        subscribedListeners = new CopyOnWriteArrayList<>();

        searchListeners = new CopyOnWriteArrayList<>();

        chatbotUpdateListeners = new CopyOnWriteArrayList<>();

        chatbotCacheListeners = new CopyOnWriteArrayList<>();
        chatbotAddedListeners = new CopyOnWriteArrayList<>();

        executor = Executors.newSingleThreadExecutor();
        this.context = context;
        this.config = config;
        // The check runs before initCache, so an invalid configuration throws before any load task
        // or expiry timer is started.
        if (!config.isValid()) {
            throw new IllegalStateException("Initial config provided is missing mandatory data");
        }

        AppLog.getLogger().info(TAG, "configuration = " + this.config.toString());

        initCache();

        //instance of request manager
        requestManager = new RequestManager(this.config);
    }

    /**
     * The constructor returns without waiting for the load, because the database read runs on the
     * executor.
     */
    private void initCache() {
        AppLog.getLogger().info(TAG, "initCache. loading chatbots from database... ");
        CacheLoadTask cacheLoadTask = new CacheLoadTask(this);
        executor.execute(new ChatbotCacheLoader(this, cacheLoadTask));

        scheduleCacheExpiry();
    }

    /**
     * Compares the time elapsed since the last successful download, stored by
     * onBaseCatalogRequestSuccess, with the TTL. For example, with a TTL of 3600000 and a request
     * 1000 ms ago, the catalog is fresh. A missing preference reads as 0, which makes the elapsed
     * time the full epoch time, so that case is stale. When stale, the method also clears the
     * in-memory catalog and deletes the file, so every call can have side effects.
     */
    private boolean isBaseCatalogFresh() {
        PrefStore prefs = PrefStore.getInstance(context, config.getPreferencesFile());
        long latest = prefs.getLong("base_catalog_last_request", 0L);

        long timePassed = System.currentTimeMillis() - latest;
        boolean isFresh = (timePassed < config.getBaseCatalogTtl());

        if (isFresh) {
            return true;
        } else {
            baseCatalog = null;
            //delete base catalog
            File file = new File(config.getBaseCatalogPath());
            if (file.exists()) {
                // The result of delete is not checked; a file that fails to delete is simply
                // tested again on the next call.
                file.delete();
            }
            return false;
        }
    }

    /**
     * Every custom-discovery download and the nickname search pass through these three gates in
     * order: cache loaded, feature enabled in config, discovery service available.
     */
    private boolean canRequestCustomDiscovery() {
        if (!cacheReady) {
            AppLog.getLogger().debug(TAG, "isReadyToRequestCustomDiscovery. cache not loaded!");
            return false;
        }
        if (!config.isCustomDiscoveryEnabled()) {
            AppLog.getLogger().debug(TAG, "isReadyToRequestCustomDiscovery. custom discovery not enabled on config");
            return false;
        }
        if (!requestManager.hasDiscoveryService()) {
            AppLog.getLogger().debug(TAG, "isReadyToRequestCustomDiscovery. discovery service not enabled");
            return false;
        }
        return true;
    }

    /**
     * This method does nothing when custom discovery is disabled. Otherwise the file is read only
     * while the freshness window holds, and a stale check clears baseCatalog instead.
     */
    final void loadBaseCatalog() {
        if (!config.isCustomDiscoveryEnabled()) {
            //do nothing
            return;
        }
        if (isBaseCatalogFresh()) {
            AppLog.getLogger().info(TAG, "loadBaseCatalog");
            baseCatalog = CacheFileStore.read(config.getBaseCatalogPath());
        }
    }

    /**
     * The TTL is read once here, so a later onConfigurationChanged does not reschedule the timer.
     * The TickTask first fires one TTL after construction and then once every TTL. A TTL of zero
     * or less makes Timer.schedule throw IllegalArgumentException out of the constructor.
     */
    private void scheduleCacheExpiry() {
        if (!config.isCustomDiscoveryEnabled()) {
            //do nothing
            return;
        }

        long ttl = config.getGeneralCacheTtl();
        TickTask tickTask = new TickTask(this);
        Timer timer = new Timer();
        timer.schedule(tickTask, ttl, ttl);


    }

    @Nullable
    public List<Chatbot> getSubscribedChatbots() {
        if (!cacheReady) {
            return null;
        }

        if (subscribedChatbots == null) {
            return null;
        }

        List<Chatbot> subscribed = new ArrayList<>();
        subscribed.addAll(subscribedChatbots);
        return subscribed;
    }

    public void clearSubscribedChatbots() {
        subscribedChatbots = null;
    }

    public boolean isCacheReady() {
        return cacheReady;
    }

    @Nullable
    public EntryBuckets getBaseCatalog() {
        if (!cacheReady) {
            return null;
        }

        return isBaseCatalogFresh() ? baseCatalog : null;
    }

    public boolean hasChatbot(String serviceId) {
        return chatbotsById.get(serviceId) != null;
    }

    /**
     * The result is a snapshot of the values at the time of the call. Chatbots added later do not
     * appear in it.
     */
    @NonNull
    public List<Chatbot> getAllChatbots() {
        return new ArrayList<>(chatbotsById.values());
    }

    @Nullable
    public List<MenuItem2> getCustomDiscoveryItems(@NonNull String serviceId) {
        Chatbot chatbot = chatbotsById.get(serviceId);
        if (chatbot != null) {
            String menu = chatbot.getPersistentMenu();
            if (menu != null) {
                if (discoveryItems.containsKey(serviceId)) {
                    return discoveryItems.get(serviceId);
                } else {
                    List<MenuItem2> items = ChatbotInformationParser.parsePersistentMenu(menu);
                    if (!items.isEmpty()) {
                        discoveryItems.put(serviceId, items);
                        return items;
                    }
                }
            }
        }
        return null;
    }

    public List<Category> getCategories() {
        if (!cacheReady) {
            return null;
        }

        if (categories == null) {
            return null;
        }

        List<Category> copy = new ArrayList<>();
        copy.addAll(categories);
        return copy;
    }

    public boolean isSubscribed(String serviceId) {
        // The field is read into a local variable first, so an eviction that sets it to null
        // during the scan cannot cause a NullPointerException. The match is a linear search by
        // service id.
        List<Chatbot> subscribed = subscribedChatbots;
        if (subscribed == null) {
            return false;
        }

        for (Chatbot chatbot : subscribed) {
            if (chatbot.getServiceId().equals(serviceId)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Builds a placeholder with information status 0, which the getters hand back when no real
     * data can be returned. The placeholder is not stored in the cache.
     */
    private Chatbot createBasicChatbot(@NonNull String serviceId) {
        Chatbot.ChatbotBuilder builder = new Chatbot.ChatbotBuilder();
        builder.setServiceId(serviceId);
        builder.setInformationStatus(0);
        builder.setAllowSubscribers(true);

        return builder.build();
    }

    public List<Chatbot> getChatbotsByLabel(String label) {
        if (!cacheReady) {
            return null;
        }

        CachedChatbotList cached = chatbotsByLabel.get(label);
        // An entry cleared by evictExpired still exists but holds a null list, so it is treated
        // the same as a missing label.
        if (cached == null || (cached.getChatbots() == null)) {
            return null;
        } else {
            List<Chatbot> chatbots = new ArrayList<>();
            chatbots.addAll(cached.getChatbots());
            return chatbots;
        }
    }

    /**
     * Both this object and the request manager receive the new config. evictExpired reads the new
     * TTL on its next run, but the timer period stays as it was first scheduled.
     */
    public void onConfigurationChanged(@NonNull ChatbotConfiguration config) {
        AppLog.getLogger().info(TAG, "onConfigurationChanged. new config = " + config.toString());

        this.config = config;
        requestManager.updateConfig(config);
    }

    private void notifyChatbotAdded(@NonNull Chatbot chatbot) {
        for (ChatbotAddedListener listener : chatbotAddedListeners) {
            listener.onResult(chatbot);
        }
    }

    /**
     * The comparison uses >=, so an entry exactly one TTL old is evicted. For example, with ttl
     * 60000, a list stored at 1000 is cleared when now is 61000. Category and label entries stay
     * in their maps with a null list, and are only refilled by a response for offset 0.
     */
    void evictExpired(long now) {
        long ttl = config.getGeneralCacheTtl();

        //evict expired categories
        if (now - categoriesTimestamp >= ttl) {
            categories = null;
        }

        //evict expired chatbots of categories
        for (CachedChatbotList cached : chatbotsByCategory.values()) {
            if (now - cached.getTimestamp() >= ttl) {
                cached.clear();
            }
        }

        //evict expired list
        for (CachedChatbotList cached : chatbotsByLabel.values()) {
            if (now - cached.getTimestamp() >= ttl) {
                cached.clear();
            }
        }

        //evict expired subscribedList
        if (now - subscribedTimestamp >= ttl) {
            subscribedChatbots = null;
        }
    }

    void notifyChatbotCacheUpdated(Chatbot chatbot) {
        for (ChatbotCacheListener listener : chatbotCacheListeners) {
            listener.onResult(chatbot);
        }
    }

    @Override
    public void onCategoriesRequestFailed() {
        AppLog.getLogger().warn(TAG, "onCategoriesRequestFailed");
        for (CategoriesListener listener : categoriesListeners) {
            listener.onCategoriesRequestFailed();
        }
    }

    public List<Chatbot> getChatbotsByCategory(int categoryId) {
        if (!cacheReady) {
            return null;
        }

        CachedChatbotList cached = chatbotsByCategory.get(categoryId);
        if (cached == null || (cached.getChatbots() == null)) {
            return null;
        } else {
            List<Chatbot> chatbots = new ArrayList<>();
            chatbots.addAll(cached.getChatbots());
            return chatbots;
        }
    }

    /**
     * The in-memory map is updated at once, so readers see the new chatbot immediately.
     * Persistence happens later on the executor.
     */
    private void storeChatbot(Chatbot chatbot) {
        chatbotsById.put(chatbot.getServiceId(), chatbot);

        executor.execute(new ChatbotStoreTask(this, chatbot));
    }

    @NonNull
    public Chatbot getChatbot(@NonNull final String serviceId) {
        if (!cacheReady) {
            AppLog.getLogger().warn(TAG, "getChatbot (" + serviceId + "). Cache not ready");
            return createBasicChatbot(serviceId);
        } else if (serviceId.isEmpty()) {
            AppLog.getLogger().debug(TAG, "getChatbot. Empty Service Id!");
            return createBasicChatbot(serviceId);
        } else {
            Chatbot chatbot = chatbotsById.get(serviceId);
            // No request is possible without the info service, so the method returns the cached
            // copy, or a placeholder if none exists.
            if (!requestManager.hasInfoService()) {
                AppLog.getLogger().warn(TAG, "getChatbot (" + serviceId + "). Service info not enabled");
                return chatbot == null ? createBasicChatbot(serviceId) : chatbot;
            } else if (requestManager.isRequestPending(serviceId)) {
                AppLog.getLogger().warn(TAG, "getChatbot (" + serviceId + "). Already downloading information, no request needed");
                return chatbot == null ? createBasicChatbot(serviceId) : chatbot;
            } else {
                if (chatbot == null) {
                    AppLog.getLogger().info(TAG, "getChatbot (" + serviceId + "). Chatbot not found, requesting information");
                    requestChatbot(serviceId, null);
                    return createBasicChatbot(serviceId);
                } else {
                    // Per the log messages, status 2 is treated as complete information. Any other
                    // status triggers a request that carries the cached etag.
                    if (chatbot.getInformationStatus() != 2) {
                        AppLog.getLogger().info(TAG, "getChatbot (" + chatbot.getServiceId() + "). Full chatbot information not available, requesting information");
                        requestChatbot(serviceId, chatbot);
                        return chatbot;
                    } else {
                        long currentTime = System.currentTimeMillis();
                        // Full information whose expiration time has passed is refreshed in the
                        // background, but the stale copy is still returned.
                        if (currentTime > chatbot.getExpirationDate()) {
                            AppLog.getLogger().info(TAG, "getChatbot (" + chatbot.getServiceId() + "). Chatbot information is expired, requesting information");
                            requestChatbot(serviceId, chatbot);
                        }
                        return chatbot;
                    }
                }
            }
        }
    }

    /**
     * The remove and add methods share one rule: null is ignored, and the contains check uses
     * equals. An add never creates a duplicate, and a remove of an unregistered listener does
     * nothing.
     */
    public void removeChatbotUpdateListener(ChatbotUpdateListener listener) {
        if ((listener == null) || (!chatbotUpdateListeners.contains(listener))) {
            return;
        }

        chatbotUpdateListeners.remove(listener);
    }

    public void removeBaseCatalogListener(BaseCatalogListener listener) {
        if ((listener == null) || (!baseCatalogListeners.contains(listener))) {
            return;
        }

        baseCatalogListeners.remove(listener);
    }

    public void removeCategoriesListener(CategoriesListener listener) {
        if ((listener == null) || (!categoriesListeners.contains(listener))) {
            return;
        }

        categoriesListeners.remove(listener);
    }

    public void removeCategoryChatbotsListener(CategoryChatbotsListener listener) {
        if ((listener == null) || (!categoryChatbotsListeners.contains(listener))) {
            return;
        }

        categoryChatbotsListeners.remove(listener);
    }

    public void removeLabelChatbotsListener(LabelChatbotsListener listener) {
        if ((listener == null) || (!labelChatbotsListeners.contains(listener))) {
            return;
        }

        labelChatbotsListeners.remove(listener);
    }

    public void removeSearchListener(StatusListener listener) {
        if ((listener == null) || (!searchListeners.contains(listener))) {
            return;
        }

        searchListeners.remove(listener);
    }

    public void removeSubscribedListener(SubscribedChatbotsListener listener) {
        if ((listener == null) || (!subscribedListeners.contains(listener))) {
            return;
        }

        subscribedListeners.remove(listener);
    }

    public void removeChatbotCacheListener(ChatbotCacheListener listener) {
        if ((listener == null) || (!chatbotCacheListeners.contains(listener))) {
            return;
        }

        chatbotCacheListeners.remove(listener);
    }

    /**
     * Answers through the listener rather than a return value. onItemSelected delivers a chatbot,
     * and onTextSubmitted returns the bare service id when no chatbot can be provided.
     */
    public void getChatbot(@NonNull final String serviceId, @NonNull final SelectionListener listener) {
        if (!cacheReady) {
            AppLog.getLogger().warn(TAG, "getChatbot (" + serviceId + "). Cache not ready");
            listener.onTextSubmitted(serviceId);
        } else if (serviceId.isEmpty()) {
            AppLog.getLogger().debug(TAG, "getChatbot. Empty Service Id!");
            listener.onTextSubmitted(serviceId);
        } else {
            Chatbot chatbot = chatbotsById.get(serviceId);

            // A cached chatbot with status 1 or 2 is delivered at once, and no refresh request is
            // sent for it.
            if (chatbot != null
                    && (chatbot.getInformationStatus() == 1
                    || chatbot.getInformationStatus() == 2)) {
                listener.onItemSelected(chatbot);
            } else if (!requestManager.hasInfoService()) {
                AppLog.getLogger().warn(TAG, "getChatbot (" + serviceId + "). Service info not enabled");
                listener.onTextSubmitted(serviceId);
            } else if (requestManager.isRequestPending(serviceId)) {
                AppLog.getLogger().warn(TAG, "getChatbot (" + serviceId + "). Already downloading information, no request needed");
                // The listener waits for the response to the request already in flight for this
                // id, and no new request is queued.
                CacheFileStore.addPendingCallback(serviceId, pendingCallbacks, listener);
            } else {
                if (chatbot == null) {
                    AppLog.getLogger().info(TAG, "getChatbot (" + serviceId + "). Chatbot not found, requesting information");
                    // The listener is registered before the request is queued, so a fast response
                    // still finds it in pendingCallbacks.
                    CacheFileStore.addPendingCallback(serviceId, pendingCallbacks, listener);
                    requestChatbot(serviceId, null);
                } else {
                    if (chatbot.getInformationStatus() != 2) {
                        AppLog.getLogger().info(TAG, "getChatbot (" + chatbot.getServiceId() + "). Full chatbot information not available, requesting information");
                        CacheFileStore.addPendingCallback(serviceId, pendingCallbacks, listener);
                        requestChatbot(serviceId, chatbot);
                    } else {
                        long currentTime = System.currentTimeMillis();
                        if (currentTime > chatbot.getExpirationDate()) {
                            AppLog.getLogger().info(TAG, "getChatbot (" + chatbot.getServiceId() + "). Chatbot information is expired, requesting information");
                            CacheFileStore.addPendingCallback(serviceId, pendingCallbacks, listener);
                            requestChatbot(serviceId, chatbot);
                        } else {
                            listener.onTextSubmitted(serviceId);
                        }
                    }
                }
            }
        }
    }

    /**
     * The cached etag is attached when one exists, so the server can reply that nothing changed.
     * That reply arrives through onChatbotRequestFailed with HTTP 304.
     */
    private void requestChatbot(@NonNull String serviceId, @Nullable Chatbot chatbot) {
        ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
        builder.setPriority(6);
        builder.setTitle(serviceId);
        builder.setTag(chatbot == null ? null : chatbot.getEtag());
        builder.setWriter(this);
        AppLog.getLogger().verbose(TAG, "adding ACCOUNT (" + serviceId + ") request to queue");
        requestManager.executeRequest(builder.build());
    }

    /**
     * Each waiting listener receives exactly one result. The list is removed before notifying so
     * later responses do not notify it again.
     */
    private void notifyPendingCallbacks(boolean isSuccessful, String serviceId, Chatbot chatbot) {
        List<SelectionListener> pendingCallbackList = pendingCallbacks.remove(serviceId);
        if (pendingCallbackList != null) {
            if (isSuccessful) {
                for (SelectionListener listener : pendingCallbackList) {
                    listener.onItemSelected(chatbot);
                }
            } else {
                for (SelectionListener listener : pendingCallbackList) {
                    listener.onTextSubmitted(serviceId);
                }
            }
        }
    }

    @Override
    public void onChatbotRequestSuccess(Chatbot chatbot, String etag, long expirationTime) {
        AppLog.getLogger().info(TAG, "onChatbotRequestSuccess. serviceId = " + chatbot.getServiceId() + "; eTag = " + etag + "; expirationDate = " + expirationTime);
        chatbot.setEtag(etag);
        chatbot.setExpirationDate(expirationTime);
        boolean changed = cacheChatbot(chatbot);
        notifyPendingCallbacks(true, chatbot.getServiceId(), chatbot);


        // The parsed menu and the cache listeners are refreshed only when the stored chatbot
        // actually changed.
        if (changed) {
            discoveryItems.remove(chatbot.getServiceId());
            notifyChatbotCacheUpdated(chatbot);
        }
    }

    @Override
    public void onChatbotRequestFailed(String serviceId, int errorCode, String etag, long expirationTime) {
        AppLog.getLogger().warn(TAG, "onChatbotRequestFailed. serviceId = " + serviceId + "; statusCode = " + errorCode + "; eTag = " + etag + "; expirationDate = " + expirationTime);
        // A 304 reply refreshes the etag and expiration time of the cached copy, and a 404 reply
        // records a not-found result. Any other code leaves the cache untouched.
        if (errorCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            handleChatbotNotModified(serviceId, etag, expirationTime);
        } else if (errorCode == HttpURLConnection.HTTP_NOT_FOUND) {
            handleChatbotNotFound(serviceId, expirationTime);
        }

        // Waiting listeners always get the bare id on failure, including after a 304 that
        // refreshed the cache.
        notifyPendingCallbacks(false, serviceId, null);
    }

    /**
     * An unknown id is stored as a status-0 placeholder carrying the server's expiration time. A
     * known id keeps all its cached data and only its expiration time is updated.
     */
    private void handleChatbotNotFound(String serviceId, long expirationDate) {
        AppLog.getLogger().info(TAG, "handleChatbotNotFound");
        Chatbot cached = chatbotsById.get(serviceId);
        Chatbot response;
        if (cached == null) {
            Chatbot.ChatbotBuilder builder = new Chatbot.ChatbotBuilder();
            builder.setServiceId(serviceId);
            builder.setInformationStatus(0);
            builder.setExpirationDate(expirationDate);
            builder.setAllowSubscribers(true);
            response = builder.build();
        } else {
            Chatbot.ChatbotBuilder builder = new Chatbot.ChatbotBuilder();
            builder.copyFrom(cached);
            builder.setExpirationDate(expirationDate);
            response = builder.build();
        }

        cacheChatbot(response);

    }

    /**
     * Copies the cached chatbot and replaces only its etag and expiration time; the result then
     * goes through cacheChatbot's usual replacement rules.
     */
    private void handleChatbotNotModified(String serviceId, String etag, long expiration) {
        AppLog.getLogger().info(TAG, "handleChatbotNotModified");
        Chatbot cached = chatbotsById.get(serviceId);
        Chatbot.ChatbotBuilder builder = new Chatbot.ChatbotBuilder();
        builder.copyFrom(cached);
        builder.setEtag(etag);
        builder.setExpirationDate(expiration);

        cacheChatbot(builder.build());
    }

    /**
     * With refresh set, the in-memory catalog is dropped before the request, so getBaseCatalog
     * returns null until a success arrives. The refresh is ignored when the gates reject the
     * request.
     */
    public void downloadBaseCatalog(int timeout, boolean refresh) {
        if (!canRequestCustomDiscovery()) {
            AppLog.getLogger().debug(TAG, "downloadBaseCatalog. unable to perform, discarding request");
            return;
        }

        if (refresh) {
            baseCatalog = null;
        }

        ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
        builder.setPriority(0);
        builder.setRetries(timeout);
        builder.setListener(this);
        AppLog.getLogger().verbose(TAG, "adding BASE_CATALOG request to queue");
        requestManager.executeRequest(builder.build());
    }

    @Override
    public void onBaseCatalogRequestSuccess(EntryBuckets baseCatalog, byte[] data, String eTag) {
        AppLog.getLogger().info(TAG, "onBaseCatalogRequestSuccess");

        this.baseCatalog = baseCatalog;

        if (baseCatalog == null) {
            return;
        }

        // Chatbots from all three buckets go through cacheChatbot, so they follow the same
        // replacement rules as single lookups.
        cacheChatbots(baseCatalog.getReceived());
        cacheChatbots(baseCatalog.getDrafts());
        cacheChatbots(baseCatalog.getPending());

        // The raw response bytes are written to disk before the timestamp is recorded. The
        // timestamp starts the freshness window that loadBaseCatalog and getBaseCatalog check.
        CacheFileStore.write(config.getBaseCatalogPath(), data);
        PrefStore prefs = PrefStore.getInstance(context, config.getPreferencesFile());
        prefs.putLong("base_catalog_last_request", System.currentTimeMillis());

        AppLog.getLogger().info(TAG, "onBaseCatalogRequestSuccess. base catalog written to disk");

        for (BaseCatalogListener listener : baseCatalogListeners) {
            listener.onBaseCatalogRequestSuccess(baseCatalog, data, eTag);
        }
    }

    @Override
    public void onBaseCatalogRequestFailed() {
        AppLog.getLogger().warn(TAG, "onBaseCatalogRequestFailed");
        for (BaseCatalogListener listener : baseCatalogListeners) {
            listener.onBaseCatalogRequestFailed();
        }
    }

    public void downloadCategories(boolean refresh) {
        if (!canRequestCustomDiscovery()) {
            AppLog.getLogger().debug(TAG, "downloadCategories. unable to perform, discarding request");
            return;
        }

        // With refresh set, the cached categories are dropped before the request, so getCategories
        // returns null until a response arrives.
        if (refresh) {
            categories = null;
        }

        ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
        builder.setPriority(1);
        builder.setRetries(Integer.MAX_VALUE);
        builder.setTimeout(0);
        builder.setSink(this);
        AppLog.getLogger().verbose(TAG, "adding CATEGORIES request to queue");
        requestManager.executeRequest(builder.build());
    }

    @Override
    public void onCategoriesRequestSuccess(List<Category> categories, int itemsReturned, int offset, int totalItems) {
        AppLog.getLogger().info(TAG, "onCategoriesRequestSuccess. itemsReturned = " + itemsReturned + "; offset = " + offset + "; totalItems = " + totalItems);

        if (this.categories == null) {
            this.categories = new CopyOnWriteArrayList<>();
        } else {
            this.categories.clear();
        }

        this.categories.addAll(categories);
        categoriesTimestamp = System.currentTimeMillis();

        for (CategoriesListener listener : categoriesListeners) {
            listener.onCategoriesRequestSuccess(categories, itemsReturned, offset, totalItems);
        }
    }

    public void downloadChatbotsFromCategory(int categoryId, int retries, int timeout, boolean refresh) {
        if (!canRequestCustomDiscovery()) {
            AppLog.getLogger().debug(TAG, "downloadChatbotsFromCategory. unable to perform, discarding request");
            return;
        }

        // With refresh set, the category's entry is removed, so getChatbotsByCategory returns null
        // until page offset 0 arrives again.
        if (refresh) {
            chatbotsByCategory.remove(categoryId);
        }

        ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
        builder.setPriority(7);
        builder.setRetries(retries);
        builder.setTimeout(timeout);
        builder.setBatchSize(categoryId);
        builder.setReader(this);
        AppLog.getLogger().verbose(TAG, "adding ACCOUNTS_FROM_CATEGORY request to queue");
        requestManager.executeRequest(builder.build());
    }

    @Override
    public void onItemsChanged(List<Chatbot> chatbots, int categoryId, int offset) {
        cacheChatbots(chatbots);

        if (offset == 0) {
            CachedChatbotList cached = new CachedChatbotList(chatbots, System.currentTimeMillis());
            chatbotsByCategory.put(categoryId, cached);
        }

        for (CategoryChatbotsListener listener : categoryChatbotsListeners) {
            listener.onItemsChanged(chatbots, categoryId, offset);
        }
    }

    @Override
    public void onStateChanged(int categoryId, int state) {
        for (CategoryChatbotsListener listener : categoryChatbotsListeners) {
            listener.onStateChanged(categoryId, state);
        }
    }

    public void downloadChatbotsFromLabel(String label, int retries, int timeout, boolean refresh) {
        if (!canRequestCustomDiscovery()) {
            AppLog.getLogger().debug(TAG, "downloadChatbotsFromLabel. unable to perform, discarding request");
            return;
        }

        if (refresh) {
            chatbotsByLabel.remove(label);
        }

        ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
        builder.setPriority(3);
        builder.setLabel(label);
        builder.setRetries(retries);
        builder.setTimeout(timeout);
        builder.setFormatter(this);
        AppLog.getLogger().verbose(TAG, "adding LIST (" + label + ") request to queue");
        requestManager.executeRequest(builder.build());
    }

    @Override
    public void onLabelRequestSuccess(List<Chatbot> chatbots, String listId, int offset) {
        cacheChatbots(chatbots);

        if (offset == 0) {
            CachedChatbotList cached = new CachedChatbotList(chatbots, System.currentTimeMillis());
            chatbotsByLabel.put(listId, cached);
        }

        for (LabelChatbotsListener listener : labelChatbotsListeners) {
            listener.onLabelRequestSuccess(chatbots, listId, offset);
        }
    }

    @Override
    public void onLabelRequestFailed(String listId, int statusCode) {
        for (LabelChatbotsListener listener : labelChatbotsListeners) {
            listener.onLabelRequestFailed(listId, statusCode);
        }
    }

    /**
     * Unlike the other discovery calls, this checks only the cache and the discovery service, not
     * the custom-discovery config flag. Null text becomes an empty search, and results go to the
     * KeywordSearchCallback wrapper.
     */
    public void searchByKeyword(String text, int retries, int timeout, boolean enabled, @Nullable final StatusListener listener) {
        if (!cacheReady || !requestManager.hasDiscoveryService()) {
            AppLog.getLogger().debug(TAG, "search. cache or network not available, discarding request");
            return;
        }

        final String name = text == null ? "" : text;

        ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
        builder.setPriority(4);
        builder.setName(name);
        builder.setRetries(retries);
        builder.setTimeout(timeout);
        builder.setEnabled(enabled);
        builder.setCodec(new KeywordSearchCallback(this, listener));
        AppLog.getLogger().verbose(TAG, "adding SEARCH_BY_KEYWORD (" + name + ") request to queue");
        requestManager.executeRequest(builder.build());
    }

    public void searchByNickname(@NonNull String nickname, @NonNull final NicknameSearchCallback listener) {
        if (!canRequestCustomDiscovery()) {
            AppLog.getLogger().debug(TAG, "searchByNickname. unable to perform, discarding request");
            return;
        }

        // A cached chatbot with status 2 and a matching nickname is answered right away and no
        // request is sent. If several match, the first one in the map's iteration order wins.
        for (Chatbot chatbot : chatbotsById.values()) {
            if (TextUtils.equals(chatbot.getNickname(), nickname)
                    && chatbot.getInformationStatus() == 2) {
                AppLog.getLogger().info(TAG, "searchByNickname. found chatbot with nickname " + nickname + " on cache");
                listener.onErrorDetail(nickname, chatbot);
                return;
            }
        }

        ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
        builder.setPriority(5);
        builder.setName(nickname);
        builder.setHandler(new NicknameSearchListener(this, listener));
        AppLog.getLogger().verbose(TAG, "adding SEARCH_BY_NICKNAME (" + nickname + ") request to queue");
        requestManager.executeRequest(builder.build());
    }

    public void downloadSubscribedChatbots(int retries, int timeout, boolean refresh) {
        if (!canRequestCustomDiscovery()) {
            AppLog.getLogger().debug(TAG, "downloadMyChatbots. unable to perform, discarding request");
            return;
        }

        if (refresh) {
            // With refresh set, the list is dropped before the request, so getSubscribedChatbots
            // returns null and isSubscribed returns false until page 0 arrives.
            subscribedChatbots = null;
        }

        ClientSettings.ClientSettingsBuilder builder = new ClientSettings.ClientSettingsBuilder();
        builder.setPriority(2);
        builder.setRetries(retries);
        builder.setTimeout(timeout);
        builder.setFilter(this);
        AppLog.getLogger().verbose(TAG, "adding SUBSCRIBED_ACCOUNTS request to queue");
        requestManager.executeRequest(builder.build());
    }

    @Override
    public void onSubscribedRequestSuccess(List<Chatbot> chatbots, int offset) {
        cacheChatbots(chatbots);

        if (offset == 0) {
            if (subscribedChatbots == null) {
                subscribedChatbots = new CopyOnWriteArrayList<>();
            } else {
                subscribedChatbots.clear();
            }

            subscribedChatbots.addAll(chatbots);
            subscribedTimestamp = System.currentTimeMillis();
        }

        for (SubscribedChatbotsListener listener : subscribedListeners) {
            listener.onSubscribedRequestSuccess(chatbots, offset);
        }
    }

    @Override
    public void onSubscribedRequestFailed(int statusCode) {
        for (SubscribedChatbotsListener listener : subscribedListeners) {
            listener.onSubscribedRequestFailed(statusCode);
        }
    }

    private void cacheChatbots(List<Chatbot> chatbots) {
        if (CacheFileStore.isNullOrEmpty(chatbots)) {
            return;
        }

        for (Chatbot chatbot : chatbots) {
            cacheChatbot(chatbot);
        }
    }

    /**
     * Returns true only when the chatbot was stored. When the cache is not ready, nothing is
     * stored. A new id is stored and reported to the added listeners. An equal copy is ignored.
     * When the cached copy is not full, any different copy replaces it. When the cached copy is
     * full, only another full copy replaces it. For example, a cached status-2 chatbot is never
     * replaced by a status-0 copy.
     */
    boolean cacheChatbot(Chatbot chatbot) {
        if (!cacheReady) {
            AppLog.getLogger().warn(TAG, "cacheChatbot. cache is not ready");
            return false;
        }

        Chatbot cached = chatbotsById.get(chatbot.getServiceId());
        if (cached == null) {
            AppLog.getLogger().verbose(TAG, "cacheChatbot. " + chatbot.getServiceId() + ". SAVING. Reason: CACHED=null");
            notifyChatbotAdded(chatbot);
            storeChatbot(chatbot);
            return true;
        }

        if (chatbot.equals(cached)) {
            //chatbot has not changed, do nothing
            return false;
        }

        if (cached.getInformationStatus() != 2) {
            AppLog.getLogger().verbose(TAG, "cacheChatbot. " + chatbot.getServiceId() + ". SAVING. Reason: CACHED=basic && CACHED != NEW");
            storeChatbot(chatbot);
            return true;
        }

        if (chatbot.getInformationStatus() == 2) {
            AppLog.getLogger().info(TAG, "cacheChatbot. " + chatbot.getServiceId() + ". SAVING. Reason: CACHED=full && NEW=full && CACHED != NEW");
            storeChatbot(chatbot);
            return true;
        }

        return false;
    }

    public void addChatbotUpdateListener(ChatbotUpdateListener listener) {
        if ((listener == null) || (chatbotUpdateListeners.contains(listener))) {
            return;
        }

        chatbotUpdateListeners.add(listener);
    }

    public void addBaseCatalogListener(BaseCatalogListener listener) {
        if ((listener == null) || (baseCatalogListeners.contains(listener))) {
            return;
        }

        baseCatalogListeners.add(listener);
    }

    public void addCategoriesListener(CategoriesListener listener) {
        if ((listener == null) || (categoriesListeners.contains(listener))) {
            return;
        }

        categoriesListeners.add(listener);
    }

    public void addCategoryChatbotsListener(CategoryChatbotsListener listener) {
        if ((listener == null) || (categoryChatbotsListeners.contains(listener))) {
            return;
        }

        categoryChatbotsListeners.add(listener);
    }

    public void addLabelChatbotsListener(LabelChatbotsListener listener) {
        if ((listener == null) || (labelChatbotsListeners.contains(listener))) {
            return;
        }

        labelChatbotsListeners.add(listener);
    }

    public void addSearchListener(StatusListener listener) {
        if ((listener == null) || (searchListeners.contains(listener))) {
            return;
        }

        searchListeners.add(listener);
    }

    public void addSubscribedListener(SubscribedChatbotsListener listener) {
        if ((listener == null) || (subscribedListeners.contains(listener))) {
            return;
        }

        subscribedListeners.add(listener);
    }

    public void addChatbotCacheListener(ChatbotCacheListener listener) {
        if ((listener == null) || (chatbotCacheListeners.contains(listener))) {
            return;
        }

        chatbotCacheListeners.add(listener);
    }

    public void addChatbotAddedListener(ChatbotAddedListener listener) {
        if ((listener == null) || (chatbotAddedListeners.contains(listener))) {
            return;
        }

        chatbotAddedListeners.add(listener);
    }

    /**
     * Stores the given list itself together with the time it was stored. clear() empties the list
     * but leaves the timestamp, so evictExpired keeps clearing the entry until a response for
     * offset 0 replaces it.
     */
    private static class CachedChatbotList {

        private final long timestamp;
        private List<Chatbot> chatbots;

        CachedChatbotList(List<Chatbot> chatbots, long timestamp) {
            this.chatbots = chatbots;
            this.timestamp = timestamp;
        }

        void clear() {
            chatbots = null;
        }

        List<Chatbot> getChatbots() {
            return chatbots;
        }

        long getTimestamp() {
            return timestamp;
        }
    }
}
