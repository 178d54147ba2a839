package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.PresenceDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PresenceAPI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.components.NullValueLruCache;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.BitmapUtils;
import com.calmetra.wmc.utils.CollectionUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handler class that takes care of presence-related tasks and provides convenient methods to read
 * data from cache or its source
 */
public class PresenceManager implements PresenceProvider,
        PresenceAPI.EventPresenceDataUpdatedCallback, ConfigListener, AccountListener {

    private static final String TAG = "PresenceManager";

    /**
     * The minimum debounce period in milliseconds before querying presence for a list of uris
     */
    private static final long DEBOUNCE_PERIOD = 500;

    /**
     * Maximum number of entries in the presence data cache
     */
    private static final int DIMENS_CACHE_SIZE = 2000;

    /**
     * Size of the presence bitmap cache, a twentieth of the app memory class
     */
    private static final int CACHE_SIZE = AppUtils.getAppMemoryClass() * 1024 * 1024 / 20;

    /**
     * Cache for storing presence bitmap
     */
    private static BitmapLruCache bitmapCache;

    /**
     * Cache for storing presence data
     */
    private static PresenceLruCache presenceCache;

    /**
     * Handler responsible for scheduling query presence data updates
     */
    private PresenceHandler presenceHandler;

    /**
     * Reference to the account to deal with
     */
    Account account;

    /**
     * Object with the additional presence data
     */
    AdditionalPresenceData additionalData;

    /**
     * Listeners that want to be notified of changes to presence
     */
    private SynchronizedSet<UriSetCallback> listeners;

    /**
     * Maps listeners to the interesting uris
     */
    private ConcurrentHashMap<UriSetCallback, List<URI>> urisByListener;

    /**
     * Flag that indicates if presence is available
     */
    private boolean presenceAvailable;

    /**
     * Setup waits for onAccountChanged if the account is missing or not loaded yet. Until setup
     * runs, presenceAvailable stays false and the caches and handler stay null.
     */
    public PresenceManager(Account account) {
        this.account = account;
        this.additionalData = new AdditionalPresenceData();
        this.listeners = new SynchronizedSet<>();
        this.urisByListener = new ConcurrentHashMap<>();

        if (this.account == null || !this.account.isLoaded()) {
            AccountManager.getInstance().addAccountListener(this);
        } else {
            setupPresenceValues();
        }
    }

    /**
     * Handler class for queuing presence retrieval requests.
     * Uris queued while a request is already scheduled are batched
     * and requested using one call to the presence API once the
     * debounce period elapses
     */
    private static class PresenceHandler extends Handler {
        /**
         * Message id.
         */
        private static final int WHAT_NOTIFY = 1;

        /**
         * Estimated time of query presence data
         */
        private long nextFlushTime = 0;

        /**
         * Callback for the presence list
         */
        private PresenceAPI.PresenceDataListCallback resultCallback;

        /**
         * List of uris to be requested
         */
        private List<URI> pendingUris = new CopyOnWriteArrayList<>();

        PresenceHandler(Looper looper, PresenceAPI.PresenceDataListCallback resultCallback) {
            super(looper);
            this.resultCallback = resultCallback;
        }

        /**
         * Returns the milliseconds until this uri is sent. That is 500 for a new batch, or
         * whatever is left of the batch already scheduled.
         */
        long enqueueUri(URI uri) {
            pendingUris.add(uri);
            return scheduleFlush();
        }

        long enqueueUris(List<URI> uris) {
            pendingUris.addAll(uris);
            return scheduleFlush();
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what != WHAT_NOTIFY) {
                return;
            }

            // An empty queue, for example after enqueueUris with an empty list, sends no request.
            if (pendingUris.isEmpty()) {
                return;
            }

            // This is the current account when the flush runs, not the manager's account. If it is
            // not loaded, the pending uris stay queued and go out with the next flush.
            Account account = AccountManager.getInstance().getCurrentAccount();
            if (account == null || !account.isLoaded()) {
                return;
            }

            // The API receives a copy, so later changes to pendingUris do not alter the list being
            // requested.
            List<URI> uris = new ArrayList<>(pendingUris);
            pendingUris.clear();

            account.getPresenceApi().retrievePresenceDataList(resultCallback, uris);
        }

        /**
         * The deadline is fixed by the first uri of a batch, and later uris do not push it back.
         * Example: a uri at t=0 schedules a flush at t=500. A uri added at t=300 gets 200 back and
         * goes out in the same call.
         */
        private long scheduleFlush() {
            long timeLeft;

            if (hasMessages(WHAT_NOTIFY)) {
                timeLeft = nextFlushTime - System.currentTimeMillis();
            } else {
                sendEmptyMessageDelayed(WHAT_NOTIFY, DEBOUNCE_PERIOD);
                nextFlushTime = System.currentTimeMillis() + DEBOUNCE_PERIOD;
                timeLeft = DEBOUNCE_PERIOD;
            }

            return timeLeft;
        }
    }

    /**
     * Creates the callback that receives the retrieved presence data list
     */
    private PresenceAPI.PresenceDataListCallback createResultCallback() {
        return new PresenceListResultCallback(this);
    }

    /**
     * Loads the user's additional presence data
     */
    private void loadAdditionalPresenceData() {
        UiLog.debug(TAG, "loadAdditionalPresenceData | Loading the user's additional presence data");

        DataLoadTask presenceDataTask = new DataLoadTask(this);
        TaskExecutors.executeSingle(presenceDataTask);
    }

    /**
     * This only continues for a loaded account with presence enabled. It can run again through
     * onAccountChanged. Each run replaces the static caches, which empties them, and creates a new
     * handler.
     */
    private void setupPresenceValues() {
        if (account == null || !account.isLoaded()) {
            return;
        }

        presenceAvailable = account.getCapabilitiesHelper().isPresenceEnabled();

        // When presence is off, the caches and handler are not created, and every method guarded
        // by presenceAvailable returns early.
        if (!presenceAvailable) {
            UiLog.debug(TAG, "setupPresenceValues | Presence is not available");
            return;
        }

        // Bitmap cache
        bitmapCache = new BitmapLruCache(CACHE_SIZE);
        // Presence entries count as 1 each, so this caps the cache at 2000 entries. The bitmap
        // cache is measured in bytes instead. Example: a 256 MB memory class gives
        // 256*1024*1024/20 = 13421772 bytes.
        presenceCache = new PresenceLruCache(DIMENS_CACHE_SIZE);
        // Presence
        presenceHandler = new PresenceHandler(Looper.getMainLooper(), createResultCallback());

        // The handler must exist before subscribing, because onContactsChanged may run immediately and
        // enqueue into it.
        loadAdditionalPresenceData();

        subscribeToEvents();
    }

    /**
     * Subscribes for presence updated events and cache loaded events
     */
    private void subscribeToEvents() {
        // Subscribe for presence updated events
        account.getPresenceApi().subscribePresenceDataUpdatedEvent(this);

        // Preloads presence once the contacts cache is loaded
        if (ContactManager.getInstance().isCacheLoaded()) {
            // If the contacts cache is already loaded, preload now. Otherwise the listener runs
            // the preload later.
            onContactsChanged();
        } else {
            ContactManager.getInstance().addCacheListener(this);
        }
    }

    @Override
    public Bitmap getAvatar(URI uri) {
        if (!presenceAvailable) {
            UiLog.debug(TAG, "getPresencePhoto | Presence is not available");
            return null;
        }
        // A uri not yet cached is queued for retrieval. This call does not wait and returns
        // whatever the cache holds now.
        if (!bitmapCache.contains2(uri)) {
            this.presenceHandler.enqueueUri(uri);
        }

        return bitmapCache.getValue(uri);
    }

    @Override
    public void onEventPresenceDataUpdated(PresenceData presenceData, int requestID) {
        UiLog.debug(TAG, "onEventPresenceDataUpdated | presenceData=" +
                DebugStrings.presenceDataToString(presenceData) + " | reason=" + requestID);

        // Turning the updated data into an avatar bitmap is handed to a task rather than done
        // inside this callback.
        TaskExecutors.launchSafely(new PresenceBitmapTask(this, presenceData));
    }

    @Override
    public PresenceData getOwnPresence() {
        if (account == null || !account.isLoaded()) {
            return null;
        }
        return account.getPresenceApi().getOwnPresenceData();
    }

    public PresenceData getPresenceData() {
        return getOwnPresence();
    }

    public PresenceData getOwnPresenceData() {
        return getOwnPresence();
    }

    public PresenceData getPresenceData(URI uri) {
        return getPresence(uri);
    }

    @Override
    public PresenceData getPresence(URI uri) {
        if (!presenceAvailable) {
            UiLog.debug(TAG, "getPresenceData | Presence is not available");
            return null;
        }

        // Same rule as getAvatar: a miss queues a batched fetch and returns the current cache
        // value.
        if (!presenceCache.contains2(uri)) {
            this.presenceHandler.enqueueUri(uri);
        }

        return this.presenceCache.getValue(uri);
    }

    @Override
    public boolean hasPresence(URI uri) {
        return presenceAvailable && presenceCache.contains2(uri);
    }

    @Override
    public boolean isAvailable(URI uri) {
        return presenceAvailable && bitmapCache.contains2(uri);
    }

    /**
     * Validates if the result of the operation to save or get own presence data was correct
     *
     * @param result The result
     * @return True if the result was correct, false otherwise
     */
    boolean isSuccessResult(PresenceDefinitions.PresenceDataResult result) {
        return result == PresenceDefinitions.PresenceDataResult.RESULT_SUCCESS;
    }

    /**
     * Validates if the data of the presence contains valid fields
     *
     * @param data The presence data
     * @return True when the data has a valid ID and peer, false otherwise
     */
    boolean isValidPresenceData(PresenceData data) {
        // An id of -1 or a null peer marks data that is not stored.
        return data.getId() != -1 && data.getPeer() != null;
    }

    /**
     * Adds the presence data and corresponding avatar bitmap
     *
     * @param uri      The URI
     * @param presence The presence data
     * @param bitmap   The corresponding avatar bitmap
     */
    final void addToCache(URI uri, PresenceData presence, Bitmap bitmap) {
        // Presence data and bitmap are stored under the same uri, and then both subscribers and
        // observers hear about it.
        if (!presenceAvailable) {
            UiLog.debug(TAG, "addToCache | Presence is not available");
            return;
        }

        presenceCache.putValue(uri, presence);
        bitmapCache.putValue(uri, bitmap);
        notifyListeners(uri);
    }

    /**
     * Add presence data to cache but without notifying presence listeners
     *
     * @param uri      The URI
     * @param presence The presence data
     * @param bitmap   The corresponding avatar bitmap
     */
    final void addToCacheOnly(URI uri, PresenceData presence, Bitmap bitmap) {
        // Same as addToCache, but no listener is called; any notification is left to the caller.
        if (!presenceAvailable) {
            UiLog.debug(TAG, "addToCache | Presence is not available");
            return;
        }

        presenceCache.putValue(uri, presence);
        bitmapCache.putValue(uri, bitmap);
    }

    /**
     * Notifies listeners that presence was updated for the provided uri
     *
     * @param uri The uri whose presence was updated
     */
    private void notifyListeners(URI uri) {
        Set<URI> uriSet = Collections.singleton(uri);
        dispatchUpdates(uriSet);
    }

    @Override
    public AdditionalPresenceData getOwnState() {
        return additionalData;
    }

    @Override
    public void registerListener(AdditionalPresenceData data, PresenceUpdateCallback callback) {
        UiLog.debug(TAG, "saveOwnAdditionalPresenceData | Saving the user's additional presence" +
                " data | data=" + data);

        AttachmentSaveTask presenceDataTask = new AttachmentSaveTask(this, data, callback);
        TaskExecutors.executeSingle(presenceDataTask);
    }

    @Override
    public void publishPresence(PresenceData presenceData, PresenceUpdateCallback callback) {
        if (account == null || !account.isLoaded()) {
            UiLog.debug(TAG, "saveOwnPresenceData | Account not available");
            return;
        }
        account.getPresenceApi().updateOwnPresenceData(new OwnPresenceCallback(this, callback),
                presenceData);
    }

    @Override
    public void subscribe(URI uri, UriSetCallback callback) {
        // Adds the uri to this callback's list and keeps duplicates. The callback is not added to
        // listeners, so it hears only through its subscribed uris.
        List<URI> uris = urisByListener.get(callback);
        if (uris != null) {
            uris.add(uri);
        } else {
            uris = CollectionUtils.newArrayList(uri);
            urisByListener.put(callback, uris);
        }
    }

    // Callers' names (see /work/tools/shrunk-map.txt): addListener/register/observe(uri, callback) = subscribe,
    // addListener(callback) = addObserver, removeListener/unregister/unsubscribe(All) = removeObserver.
    public void addListener(URI uri, UriSetCallback callback) {
        subscribe(uri, callback);
    }

    public void register(URI uri, UriSetCallback callback) {
        subscribe(uri, callback);
    }

    public void addListener(UriSetCallback callback) {
        addObserver(callback);
    }

    public void removeListener(UriSetCallback callback) {
        removeObserver(callback);
    }

    public void unregister(UriSetCallback callback) {
        removeObserver(callback);
    }

    public void observe(URI uri, UriSetCallback callback) {
        subscribe(uri, callback);
    }

    public void unsubscribe(UriSetCallback callback) {
        removeObserver(callback);
    }

    public void unsubscribeAll(UriSetCallback callback) {
        removeObserver(callback);
    }

    @Override
    public void addObserver(UriSetCallback callback) {
        listeners.add(callback);
    }

    @Override
    public void removeObserver(UriSetCallback callback) {
        // A null callback is ignored. Otherwise the callback is dropped from both the
        // subscriptions and the observers.
        if (callback == null) {
            return;
        }
        urisByListener.remove(callback);
        listeners.remove(callback);
    }

    /**
     * Dispatches received updates about presence interesting changes
     *
     * @param uris - the uris that had presence updated
     */
    void dispatchUpdates(Set<URI> uris) {
        // Every subscriber is called on every update, even when none of its uris changed, in which
        // case it gets an empty set. Observers always get the full set.
        for (Map.Entry<UriSetCallback, List<URI>> entry : urisByListener.entrySet()) {
            Set<URI> updatedUris = new HashSet<>();
            for (URI uri : uris) {
                if (entry.getValue().contains(uri)) {
                    updatedUris.add(uri);
                }
            }
            entry.getKey().onUrisChanged(updatedUris);
        }
        for (UriSetCallback listener : listeners) {
            listener.onUrisChanged(uris);
        }
    }

    /**
     * Loads a bitmap from the given photo path
     *
     * @param photoPath Path of the photo which will be loaded
     * @return The photo's bitmap, or null if an error occurred
     */
    Bitmap loadPhotoBitmap(FileStorePath photoPath) {
        // An empty path returns null without reading the file store.
        if (TextUtils.isEmpty(photoPath.getPath())) {
            return null;
        }

        Bitmap bitmap = BitmapUtils.getBitmapFromFileStore(photoPath);
        if (bitmap == null) {
            return null;
        }

        // If the image is not square yet, crop it
        if (bitmap.getWidth() != bitmap.getHeight()) {
            // Avatars are kept square; a non-square image is cropped first.
            bitmap = BitmapUtils.cropToSquare(bitmap);
        }

        return bitmap;
    }

    @Override
    public void onContactsChanged() {
        // The listener is removed first, so the preload runs once per registration.
        ContactManager.getInstance().removeCacheListener(this);
        Set<ContactNumber> contactNumbers = ContactManager.getInstance().getContactNumbers();
        List<URI> uris = new ArrayList<>();

        // Skipping numbers without uri
        for (ContactNumber contactNumber : contactNumbers) {
            // Contact numbers without a uri cannot be queried and are left out.
            if (contactNumber.getUri() == null) {
                continue;
            }
            uris.add(contactNumber.getUri());
        }

        UiLog.debug(TAG, "onContactsChanged | Preloading presence data for " + uris.size()
                + " numbers");
        // All contact uris join one debounced batch rather than one request each.
        this.presenceHandler.enqueueUris(uris);
    }

    @Override
    public void onAccountChanged(Account account) {
        if (account == null) {
            return;
        }
        // A manager built without an account takes the first account it is told about.
        if (this.account == null) {
            this.account = account;
        }
        // Only an update for this manager's account id runs setup. The listener stays registered,
        // so later updates for this account run setup again.
        if (account.getAccountId() == this.account.getAccountId()) {
            setupPresenceValues();
        }
    }

    /**
     * Cache for storing presence data pulled from presence api
     */
    private static class PresenceLruCache extends NullValueLruCache<URI, PresenceData> {
        PresenceLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(PresenceData value) {
            // Each entry weighs 1, so maxSize is a count of entries.
            return 1;
        }
    }

    /**
     * Cache for storing presence bitmaps created from avatar path
     */
    private static class BitmapLruCache extends NullValueLruCache<URI, Bitmap> {
        BitmapLruCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected int sizeOf(Bitmap value) {
            // Each entry is weighed by its byte count, so maxSize is a byte budget.
            return BitmapUtils.getByteCount(value);
        }
    }
}
