package com.calmetra.wmc.capabilities;

import android.text.TextUtils;
import android.util.SparseBooleanArray;

import androidx.annotation.Nullable;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CapabilityAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.contacts.ContactManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.SynchronizedSet;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import unnamed.AccountListener;
import unnamed.ActivityAttachable;
import unnamed.CapabilitiesListener;
import unnamed.CapabilitiesUpdateListener;
import unnamed.CheckableListener;
import unnamed.ChatRequestListener;
import unnamed.ConfigListener;
import unnamed.UriListener;
import unnamed.PollingProgressListener;
import unnamed.SessionRegistrationListener;
import unnamed.SimStateListener;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import unnamed.UiUri;

/**
 * Base capabilities manager which abstracts all the business logic related with the capabilities.
 */
@SuppressWarnings("unused")
public abstract class BaseCapabilitiesManager implements CapabilitiesTag,
        ConfigurationCache.ConfigChangedListener, ConfigListener, AccountListener,
        CapabilityAPI.CapabilitiesCallback, SessionRegistrationListener, SimStateListener,
        CapabilityAPI.EventCapabilitiesUpdatedCallback, CapabilityAPI.EventPollingProgressCallback,
        CapabilityAPI.EventCapabilitiesListUpdatedCallback,
        CapabilityAPI.CapabilitiesListCallback, CapabilityAPI.CapabilitiesPollingProgressCallback {

    /**
     * Stores last capability poll progress.
     */
    private ProgressStatus pollingResult = new ProgressStatus();

    /**
     * Stores FCD last capability poll progress.
     */
    private ProgressStatus fcdPollingResult = new ProgressStatus();

    /**
     * Capabilities api.
     */
    CapabilityAPI capabilityApi;

    /**
     * The account to which this instance is associated.
     */
    Account account;

    /**
     * Log tag.
     */
    protected String logTag = "AbstractCapabilitiesManager";

    /**
     * Lock for capabilities read/write operations.
     */
    static final Object sCapabilitiesLock = new Object();

    /**
     * Lock for polling read/write operations.
     */
    static final Object sPollingLock = new Object();

    /**
     * Lock for fetchers read/write operations.
     */
    static final Object sFetchLock = new Object();

    /**
     * Boolean indicating if events are already subscribed.
     */
    private boolean isEventsSubscribed = false;

    /**
     * Boolean indicating if polling list retrieval started or not.
     */
    private boolean isPollingStarted = false;

    /**
     * Type of the account
     */
    @AccountType
    private int accountKind;

    /**
     * The PhoneNumber Pattern
     */
    private Pattern numberPattern;

    /**
     * The Alternative PhoneNumber Pattern
     */
    private Pattern altNumberPattern;

    /**
     * Used to register for session and SIM state events.
     */
    private ActivityAttachable registerAttachable;

    /**
     * Stores capabilities cached by contact URI.
     */
    Map<UiUri, PeerCapabilities> capabilitiesByUri = new ConcurrentHashMap<>();

    /**
     * Stores the registered capabilities listeners.
     */
    Set<CapabilitiesUpdateListener> capabilitiesListeners = new HashSet<>();

    /**
     * Stores the registered callbacks associated with each capability.
     */
    Map<UiUri, List<ChatRequestListener>> callbacksByUri = new ConcurrentHashMap<>();

    /**
     * Stores the contacts pending non-processed capabilities.
     */
    Set<UiUri> pendingUris = new SynchronizedSet<>();

    /**
     * Stores the invalidated state per flag.
     */
    SparseBooleanArray invalidatedFlags = new SparseBooleanArray();

    /**
     * Stores the listeners related with the polling progress.
     */
    private List<PollingProgressListener> pollingProgressListeners = new CopyOnWriteArrayList<>();

    /**
     * Stores the listeners related with the FCD polling progress.
     */
    private List<CapabilitiesListener> fcdPollingProgressListeners = new CopyOnWriteArrayList<>();

    /**
     * Base constructor.
     *
     * @param account The account with which the manager is associated.
     */
    BaseCapabilitiesManager(Account account, @AccountType int accountType, ActivityAttachable loginActivity) {
        this.account = account;
        this.accountKind = accountType;
        this.registerAttachable = loginActivity;
        // The listener is registered before the loaded check. If the account is not ready yet,
        // onAccountReady arrives later through AccountManager.
        AccountManager.getInstance().addAccountListener(this);

        // For an account that is already loaded, setup runs immediately. onAccountReady then
        // removes the listener added above.
        if (this.account != null && this.account.isLoaded()) {
            onAccountChanged(account);
        }
    }

    /**
     * Checks whether RCS is unavailable.
     */
    private boolean isNoRcs() {
        return !AccountManager.getInstance().getActiveAccount().isRcsEnabled();
    }

    /**
     * Remove all empty callback lists.
     */
    final void removeEmptyCallbackLists() {
        // Removal goes through the iterator of the ConcurrentHashMap values view. Null lists are
        // kept and only empty ones are dropped.
        Iterator<List<ChatRequestListener>> it = callbacksByUri.values().iterator();
        while (it.hasNext()) {
            List<ChatRequestListener> callbacks = it.next();
            if (callbacks != null && callbacks.isEmpty()) {
                it.remove();
            }
        }
    }

    /**
     * Resets all invalidated flags to not process old caps.
     */
    final void resetInvalidatedFlags() {
        // put on an existing key replaces the value in place without changing the size or key
        // order, so index-based iteration stays valid. Keys are never added here, only set to
        // true.
        for (int i = 0; i < invalidatedFlags.size(); i++) {
            final int flagKey = invalidatedFlags.keyAt(i);
            invalidatedFlags.put(flagKey, true);
        }
    }

    private void subscribeEvents() {
        UiLog.debug(logTag, "init | mEventsSubscribed=" + isEventsSubscribed);

        // Both onAccountReady and onConfigurationUpdated call this method. The flag keeps the
        // capability and state listeners from being added twice.
        if (isEventsSubscribed) {
            loadRegexPatterns();
            return;
        }
        // Subscribe for capability API callbacks
        UiLog.info(logTag, "init | Subscribe for capability events.");
        capabilityApi.subscribeCapabilitiesUpdatedEvent(this);
        capabilityApi.subscribeCapabilitiesListUpdatedEvent(this);

        // Register on session state change
        UiLog.info(logTag, "init | Subscribe for registration events.");
        registerAttachable.addStateListener(this);

        UiLog.info(logTag, "init | Subscribe for application language changes.");

        // The flag is set before refreshPollingList runs, so a re-entrant call from the refresh
        // returns early.
        isEventsSubscribed = true;

        UiLog.debug(logTag, "init | Check if we are already registered.");
        // If registration already happened, no further registration event is guaranteed to arrive,
        // so polling is started here instead.
        if (account.getSessionApi().getSessionState() == Session.SessionState.REG_STATE_REGISTERED) {
            UiLog.debug(logTag, "init | State already registered, force refresh polling list.");
            refreshPollingList();
        }
        // On the first subscription the patterns are compiled here. Later configuration updates
        // recompile them inside the subscription guard above.
        loadRegexPatterns();
    }

    private void loadRegexPatterns() {
        String numberRegex = AccountManager.getInstance().getConfigProvider().getStringM();
        String altNumberRegex = AccountManager.getInstance().getConfigProvider().getStringE();
        numberPattern = compileRegex(numberRegex);
        altNumberPattern = compileRegex(altNumberRegex);
    }

    private void subscribeConfigChanges() {
        AccountConfigProvider config = AccountManager.getInstance().getConfigProvider();
        if (config != null) {
            config.addConfigListener(this);
        }
    }

    /**
     * Direct query results take the same path as pushed update events, so caching and notification
     * logic lives in one place.
     */
    @Override
    public void onCapabilities(Capabilities capabilities) {
        onEventCapabilitiesUpdated(capabilities);
    }

    @Override
    public void onCapabilitiesList(List<Capabilities> capabilitiesList) {
        onEventCapabilitiesListUpdated(capabilitiesList);
    }

    @Override
    public void onCapabilitiesPollingProgress(
            CapabilitiesDefinitions.CapabilitiesTech capabilitiesTech, long processed, long total) {
        // This switch and the one in onEventPollingProgress route by tech the same way. Direct
        // polling results and pushed events therefore update the same status and listeners.
        switch (capabilitiesTech) {
            case TECH_OPTIONS:
                handlePollingProgressUpdate(processed, total);
                break;
            case TECH_FCD:
                handleFcdPollingProgressUpdate(processed, total);
                break;
            default:
                UiLog.warnMessage(logTag, "onCapabilitiesPollingProgress | Unexpected tech. | tech="
                        + capabilitiesTech);
        }
    }

    @Override
    public void onEventCapabilitiesListUpdated(List<Capabilities> capabilitiesList) {
        // Processing is handed to a background task instead of running on the calling thread.
        TaskExecutors.launchSafely(new CapabilitiesListUpdateTask(this, capabilitiesList));
    }

    @Override
    public void onEventCapabilitiesUpdated(Capabilities capabilities) {
        TaskExecutors.launchSafely(new CapabilitiesUpdateTask(this, capabilities));
    }

    @Override
    public void onEventPollingProgress(CapabilitiesDefinitions.CapabilitiesTech capabilitiesTech,
            long processed, long total) {

        switch (capabilitiesTech) {
            case TECH_OPTIONS:
                handlePollingProgressUpdate(processed, total);
                break;
            case TECH_FCD:
                handleFcdPollingProgressUpdate(processed, total);
                break;
            default:
                UiLog.warnMessage(logTag, "onEventPollingProgress | Unexpected tech. | tech=" + capabilitiesTech);
        }
    }

    /**
     * Gets the alternative phone number pattern.
     *
     * @return The phone number pattern.
     */
    public Pattern getAltNumberPattern() {
        return altNumberPattern;
    }

    /**
     * The FCD result progress.
     *
     * @return Returns the FCD result progress.
     */
    public ProgressStatus getFcdPollingResult() {
        return fcdPollingResult;
    }

    /**
     * Gets the phone number pattern.
     *
     * @return The phone number pattern.
     */
    public Pattern getNumberPattern() {
        return numberPattern;
    }

    /**
     * The current contacts polling result.
     *
     * @return Returns result polling progress.
     */
    public ProgressStatus getPollingResult() {
        return pollingResult;
    }

    /**
     * Initiates the polling for the local contacts.
     */
    public void refreshPollingList() {
        if (capabilityApi == null || isNoRcs()) {
            UiLog.debug(logTag, "refreshPollingList | Ignoring fetch, no RCS.");
            return;
        }
        // The flag is set before contacts are fetched. onSessionStateChanged reads it to avoid
        // starting a second polling run on a later registration.
        isPollingStarted = true;
        // Get the local contacts from the contact list
        ContactManager.getInstance().fetchContacts(new ContactsCapabilitiesLoader(this));
    }

    /**
     * to check if needs to check capabilities for given number
     *
     * @param uri URI
     * @return true if the URI is supported
     */
    final boolean isNumberAllowed(final URI uri) {
        if (uri == null) {
            return false;
        }

        final String number = uri.getUsername();
        UiLog.debug(logTag, "isNumberAllowToCapabilities | phoneNumber = " + number);

        // SIP usernames skip phone-number validation and are rejected only when they are USSD
        // codes. Any other scheme must be a valid number and also not USSD.
        if (URI.Schema.SCHEMA_SIP.asString()
                .equals(uri.getScheme())) {
            return !PhoneNumberUtils.isUSSD(number);
        } else {
            return PhoneNumberUtils.isValidNumber(number) && !PhoneNumberUtils.isUSSD(number);
        }
    }

    /**
     * Look into the caps cache for a specific URI and resolves it.
     *
     * @param uri        URI to get capabilities.
     * @param tryResolve Allow URI resolve.
     * @return Returns the peer capabilities.
     */
    public PeerCapabilities lookupCapabilities(URI uri, boolean tryResolve) {
        if (uri == null) {
            return null;
        }

        // The original URI is cloned so resolution never alters the caller's object. When
        // resolution returns null, the lookup falls back to the given URI.
        URI resolvedUri = uri.clone();
        // SIP URIs are looked up exactly as given. Only other schemes go through UriManager
        // resolution.
        if (tryResolve && !URI.Schema.SCHEMA_SIP.asString()
                .equals(uri.getScheme())) {
            // Resolve peer
            URI tempUri = UriManager.getInstance().normalizeUri(uri);
            // In case can not be resolved, fall back to the given URI
            resolvedUri = tempUri == null ? uri : tempUri;
        }

        UiUri key = new UiUri(resolvedUri);
        if (capabilitiesByUri.containsKey(key)) {
            return capabilitiesByUri.get(key);
        }

        return null;
    }

    /**
     * Return cached capabilities for that URI resolving the URI.
     *
     * @param uri URI.
     * @return Peer capabilities.
     */
    public PeerCapabilities getCapabilities(URI uri) {
        return lookupCapabilities(uri, true);
    }

    @Override
    public void onAccountChanged(Account account) {
        // When the manager was built without an account, only an account of the configured type is
        // adopted. When it already holds one, the incoming account replaces it without a type
        // check.
        if (this.account == null && account.getType() != accountKind) {
            return;
        }
        this.account = account;
        // Every fetch and polling path checks capabilityApi for null, so until this assignment
        // those paths are silently ignored.
        capabilityApi = account.getCapabilityApi();
        // Subscribe for config changes
        UiLog.info(logTag, "onAccountReady | Subscribe for config changed events.");
        subscribeConfigChanges();

        // Subscribe for capability API callbacks
        UiLog.info(logTag, "onAccountReady | Subscribe for capability polling events.");
        capabilityApi.subscribePollingProgressEvent(this
                , CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS);
        capabilityApi.subscribePollingProgressEvent(this
                , CapabilitiesDefinitions.CapabilitiesTech.TECH_FCD);

        /*
         * At this point will be refresh capabilities polling if is necessary after
         * contacts cache load.
         */
        if (ContactManager.getInstance().isCacheLoaded()) {
            onContactsChanged();
        } else {
            ContactManager.getInstance().addCacheListener(this);
        }

        // Register on SIM State changed
        registerAttachable.addActionListener(this);

        subscribeEvents();

        // The manager stops listening for account readiness once set up, so a later ready event
        // will not repeat the subscriptions and listener registrations above.
        AccountManager.getInstance().removeAccountListener(this);
    }

    /**
     * Queue up that the caller wants to remove capabilities callback.
     *
     * @param uri     contact URI.
     * @param context context to listen to capabilities.
     */
    public void queueCapabilitiesCallback(final URI uri, final ChatRequestListener context) {
        // Asynchronously remove contact capabilities callback.
        TaskExecutors.launchSafely(new UnsubscribeSpecificCapabilitiesTask(this, uri, context));
    }

    /**
     * used to verify if the given number is pending to be processed
     * and returns the values (true/false).
     *
     * @param peer uri for number
     * @return value of pending tasks for the given peer
     */
    public boolean isPending(final URI peer) {
        // A null peer is never pending.
        return peer != null && pendingUris.contains(new UiUri(peer));
    }

    /**
     * To dispatch the capabilities listener.
     *
     * @param listener dispatched listener
     */
    public void dispatchCapabilitiesListener(final CapabilitiesUpdateListener listener) {
        // Asynchronously deactivate the capabilities listener.
        TaskExecutors.launchSafely(new ListenerDeactivationTask(this, listener));
    }

    /**
     * queue up that the caller wants to receive capabilities of URI
     *
     * @param uri Uri
     * @param cb  callback
     */
    public void queueFetchCallback(final URI uri, final ChatRequestListener cb) {
        TaskExecutors.launchSafely(new SubscribeSpecificCapabilitiesTask(this, uri, cb));
    }

    /**
     * remove PollingProgressListener
     *
     * @param callback specified polling progress listener
     */
    public void removePollingProgressListener(
            final PollingProgressListener callback) {
        if (callback != null) {
            pollingProgressListeners.remove(callback);
        }
    }

    /**
     * remove fcd tech PollingProgressListener
     *
     * @param callback specified fcd tech polling progress listener
     */
    public void removeFcdPollingProgressListener(
            final CapabilitiesListener callback) {

        if (callback != null) {
            fcdPollingProgressListeners.remove(callback);
        }
    }

    /**
     * Handle the polling progress update event: processed of total.
     *
     * @param processed number of numbers that have already been processed
     * @param total     total numbers that need to be processed
     */
    private void handlePollingProgressUpdate(final long processed, final long total) {
        // A new ProgressStatus is assigned each time. A status already handed to a listener is not
        // touched by later updates.
        pollingResult = new ProgressStatus(processed, total);

        UiLog.trace(logTag, "handlePollingProgressUpdate | mPollingResult=" + pollingResult);
        // The listeners are held in a CopyOnWriteArrayList, so one can remove itself during
        // notification without breaking the loop.
        for (PollingProgressListener callback : pollingProgressListeners) {
            callback.onPollingProgressUpdate(pollingResult);
        }
    }

    /**
     * to compile given regex and return the regular expression to use
     *
     * @param RegEx regex to compile
     */
    private Pattern compileRegex(String RegEx) {
        // An empty or uncompilable expression yields null, so getNumberPattern and
        // getAltNumberPattern can return null and callers must allow for it.
        if (TextUtils.isEmpty(RegEx)) {
            return null;
        } else {
            try {
                return Pattern.compile(RegEx);
            } catch (PatternSyntaxException e) {
                UiLog.warnMessage(logTag, "compileRegex: Invalid regex=" + RegEx + "!"
                        + " Exception=" + e.getMessage());
            }
        }

        return null;
    }

    /**
     * update local caps and notify the given callback
     *
     * @param uri          uri identifier of peer
     * @param capabilities incoming capabilities for the peer
     * @param cb           callback
     */
    private void updateCapabilitiesForUri(@Nullable final URI uri,
            @Nullable final Capabilities capabilities, @Nullable final ChatRequestListener cb) {
        UiLog.debug(logTag, "updateCapabilitiesForUri | uri=" + uri);
        if (uri == null) {
            return;
        }
        UiUri key = new UiUri(uri);
        PeerCapabilities peerCapabilities = new PeerCapabilities(uri, capabilities);

        PeerCapabilities oldCapabilities = capabilitiesByUri.get(key);
        // Invalidated flags are reset only for a first entry or a real change. Repeating identical
        // capabilities leaves them as they are.
        if (oldCapabilities == null || !oldCapabilities.equals(peerCapabilities)) {
            // reset invalidated flags to not process old caps
            resetInvalidatedFlags();
        }

        // The cache is written before the pending mark is cleared and before the callback runs.
        // Anyone who sees the URI as no longer pending, or gets notified, finds the new entry.
        capabilitiesByUri.put(key, peerCapabilities);
        pendingUris.remove(key);

        if (cb != null) {
            // Notify the respective callback
            cb.onUri(uri);
        }
    }

    /**
     * Fetch capabilities for the given uri.
     *
     * @param uri URI to fetch capabilities from.
     */
    public void fetchCapabilities(URI uri) {
        fetchCapabilities(uri, false);
    }

    /**
     * Fetch capabilities for the given uri.
     *
     * @param uri   URI to fetch capabilities from.
     * @param force Force capabilities refresh.
     */
    public void fetchCapabilities(URI uri, boolean force) {
        fetchCapabilitiesWithCallback(uri, null, force);
    }

    /**
     * Fetch capabilities for the given uri and call ChatRequestListener on complete.
     *
     * @param uri URI to fetch capabilities from.
     * @param cb  Request execution listener.
     */
    public void fetchCapabilities(URI uri, ChatRequestListener cb) {
        fetchCapabilitiesWithCallback(uri, cb, false);
    }

    /**
     * Fetch capabilities for the given uri and call ChatRequestListener on complete.
     *
     * @param uri   URI to fetch capabilities from.
     * @param cb    Request execution listener.
     * @param force Force capabilities refresh.
     */
    public void fetchCapabilitiesWithCallback(URI uri, ChatRequestListener cb, boolean force) {
        // Fetch capabilities for the given uri.
        UiLog.debug(logTag, "fetchCapabilities | peer = " + uri + " | cb = " + cb + " | force = " + force);

        // Rejected requests are still answered. The URI is cached with null capabilities, and the
        // callback, if any, is notified. A null URI returns inside updateCapabilitiesForUri, so
        // its callback is never called.
        if (capabilityApi == null || !isNumberAllowed(uri) || isNoRcs()) {
            UiLog.debug(logTag, "fetchCapabilities | Ignoring fetch. Invalid number or no RCS.");
            // Return negative caps to the callback
            updateCapabilitiesForUri(uri, null, cb);
            return;
        }

        UiUri key = new UiUri(uri);
        // The URI is marked pending before the asynchronous fetch, so isPending reports true until
        // a result arrives.
        pendingUris.add(key);

        if (cb == null) {
            // The pending entry is cleared using the URI carried in the result, not the requested
            // one. It is removed only when the two map to the same UiUri key.
            capabilityApi.fetchCapabilitiesWithCallback(
                    capabilities ->
                            updateCapabilitiesForUri(capabilities.getUri(), capabilities, null),
                    uri,
                    force, CapabilitiesDefinitions.CapabilitiesReason.CAPABILITIES_REASON_UNKNOWN);
        } else {
            capabilityApi.fetchCapabilitiesWithCallback(
                    capabilities -> updateCapabilitiesForUri(capabilities.getUri(), capabilities, cb),
                    uri, force, CapabilitiesDefinitions.CapabilitiesReason.CAPABILITIES_REASON_UNKNOWN);
        }
    }

    /**
     * Add the capabilities listener to be notified of any capabilities changes.
     *
     * @param listener Capabilities listener.
     */
    public void addCapabilitiesListener(CapabilitiesUpdateListener listener) {
        addCapabilitiesListener(listener, null);
    }

    /**
     * Add the capabilities listener to be notified of any capabilities changes.
     *
     * @param listener  Capabilities listener.
     * @param checkable Checkable to determine if a listener should be notified.
     */
    public void addCapabilitiesListener(CapabilitiesUpdateListener listener, CheckableListener checkable) {
        // Asynchronously add a new capabilities listener.
        TaskExecutors.launchSafely(new ListenerRegistrationTask(this, listener, checkable));
    }

    public void handleEvent(UriListener event) {
        // Asynchronously remove capabilities listeners when an event occurs.
        TaskExecutors.launchSafely(new ListenerRemovalTask(this, event));
    }

    /**
     * add PollingProgressListener
     *
     * @param callback specified polling progress listener
     */
    public void addPollingProgressListener(
            final PollingProgressListener callback) {
        if (callback != null) {
            // The contains check keeps a listener from being added twice, so it is never notified
            // twice per update.
            if (!pollingProgressListeners.contains(callback)) {
                pollingProgressListeners.add(callback);
            }
        }
    }

    /**
     * add fcd tech PollingProgressListener
     *
     * @param callback specified fcd tech polling progress listener
     */
    public void addFcdPollingProgressListener(
            final CapabilitiesListener callback) {
        if (callback != null) {
            if (!fcdPollingProgressListeners.contains(callback)) {
                fcdPollingProgressListeners.add(callback);
            }
        }
    }

    /**
     * Handle the FCD polling progress update event: processed of total.
     *
     * @param processed number of numbers that have already been processed
     * @param total     total numbers that need to be processed
     */
    private void handleFcdPollingProgressUpdate(final long processed, final long total) {
        fcdPollingResult = new ProgressStatus(processed, total);

        UiLog.trace(logTag, "handleFCDPollingProgressUpdate |  mFCDPollingResult=" + fcdPollingResult);
        for (CapabilitiesListener callback : fcdPollingProgressListeners) {
            callback.onCapabilitiesChanged(fcdPollingResult);
        }
    }

    /**
     * to notify callbacks
     *
     * @param uri          uri to notify attached callbacks
     * @param capabilities peer capabilities associated with the uri
     */
    void notifyCallbacks(UiUri uri, PeerCapabilities capabilities) {
        if (callbacksByUri.containsKey(uri)) {
            // Notify all the callbacks associated to the uri
            final List<ChatRequestListener> callbacks = callbacksByUri.get(uri);
            for (final ChatRequestListener callback : callbacks) {
                callback.onUri(capabilities.getUri());
            }
        }
    }

    @Override
    public void onConfigChanged(Configuration config, boolean isSoftError, Account account) {
        UiLog.info(logTag, "configurationUpdated | Config received. Capabilities Manager will be initiated.");
        subscribeEvents();
    }

    @Override
    public void onContactsChanged() {
        // This returns before removing the cache listener. If capabilityApi is not yet set, the
        // manager stays registered and is called again on the next cache load.
        if (capabilityApi == null) {
            return;
        }
        // The listener is removed before processing, so each successful cache load is handled
        // once.
        ContactManager.getInstance().removeCacheListener(this);
        UiLog.debug(logTag, "onCacheLoaded | On contacts cache loaded, check if is need to retrieve caps.");
        Set uris = ContactManager.getInstance().getContactNumbers();
        TaskExecutors.launchSafely(new CacheLoadedCapabilitiesTask(this, uris));
    }

    @Override
    public void onSessionStateChanged(Account account, Session.SessionState state, Session.SessionRegistrationError reason, int statusCode, int retryAfter) {

        UiLog.debug(logTag, "onSessionChanged | On event registration. | state=" + state + " | mIsPollingStarted=" + isPollingStarted);

        // Events for other accounts are ignored, matched by ComLib account id. The check also
        // requires the held account to be loaded.
        if (this.account != null && this.account.isLoaded() && this.account.getComLib().getAccountId() == account.getComLib().getAccountId()) {
            // Check if the state of the account is registered and if the polling list has started
            if (state == Session.SessionState.REG_STATE_REGISTERED && !isPollingStarted) {
                refreshPollingList();
            }
        }
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        // Check if the SIM card state is enabled
        if (this.account != null && this.account.isLoaded() && this.account.getComLib().getAccountId() == account.getComLib().getAccountId() && state == SIMManagerDefinitions.State.ENABLED && capabilityApi != null) {
            // If so, reloads the polling progress
            capabilityApi.loadPollingProgress(this, CapabilitiesDefinitions.CapabilitiesTech.TECH_OPTIONS);
        }
    }

    // The same operations under the names other screens call them by.

    public void requestCapabilities(URI uri) {
        fetchCapabilities(uri);
    }

    public void requestCapabilities(URI uri, boolean force) {
        fetchCapabilities(uri, force);
    }

    public void requestCapabilities(URI uri, ChatRequestListener cb) {
        fetchCapabilities(uri, cb);
    }

    public void requestCapabilities(URI uri, ChatRequestListener cb, boolean force) {
        fetchCapabilitiesWithCallback(uri, cb, force);
    }

    /** Asks the network again, even when capabilities are cached. */
    public void refreshCapabilities(URI uri) {
        fetchCapabilities(uri, true);
    }

    public void refreshCapabilities(URI uri, boolean force) {
        fetchCapabilities(uri, force);
    }

    public void refreshPeer(URI uri, boolean force) {
        fetchCapabilities(uri, force);
    }

    public PeerCapabilities getPeerCapabilities(URI uri) {
        return getCapabilities(uri);
    }

    public boolean isFetchingCapabilities(URI uri) {
        return isPending(uri);
    }

    public Pattern getPattern() {
        return getNumberPattern();
    }

    public Pattern getAltPattern() {
        return getAltNumberPattern();
    }

    public void addListener(CapabilitiesUpdateListener listener) {
        addCapabilitiesListener(listener);
    }

    public void registerListener(CapabilitiesUpdateListener listener) {
        addCapabilitiesListener(listener);
    }

    public void registerListeners(CapabilitiesUpdateListener listener, CheckableListener checkable) {
        addCapabilitiesListener(listener, checkable);
    }

    public void removeListener(CapabilitiesUpdateListener listener) {
        dispatchCapabilitiesListener(listener);
    }

    public void unregisterListener(CapabilitiesUpdateListener listener) {
        dispatchCapabilitiesListener(listener);
    }

    /** The listener hears each later capabilities update of the peer. */
    public void subscribe(URI uri, ChatRequestListener listener) {
        queueFetchCallback(uri, listener);
    }

    public void registerCapabilityListener(URI uri, ChatRequestListener listener) {
        queueFetchCallback(uri, listener);
    }

    public void unsubscribe(UriListener listener) {
        handleEvent(listener);
    }

    public void unregisterCapabilityListener(UriListener listener) {
        handleEvent(listener);
    }

    /** The address book changed: the peers to poll are worked out again. */
    public void onAddressBookSynced() {
        refreshPollingList();
    }
}
