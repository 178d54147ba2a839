/*
 * Keeps the sticker store's in-memory catalog, the install state and progress of each package, and
 * a bounded list of recent stickers. It drives catalog loads, installs, updates and uninstalls by
 * submitting tasks to two StoreTaskExecutor queues. Those tasks report back through the listener
 * methods this class implements (onDownloadFinished, onPackageReady, onInstallSuccess, onSuccess,
 * onFailure and others), which update the shared packages list, the state map and the sticker
 * lookup maps, then notify the registered listener lists. Install state is cached in
 * packageStates, and INSTALLED packages are mirrored into preferences, so getInstallState falls
 * back to preferences for packages not yet touched in this session. Catalog fetches are throttled
 * to one per four hours per URL and repeated by a Timer.
 */
package com.calmetra.wmc.store;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationNotifier;
import com.calmetra.wmc.store.ui.ItemNameComparator;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.DataListener;
import unnamed.IdentifiedTask;
import unnamed.ItemListener;
import unnamed.PackageListener;
import unnamed.PackageUpdateListener;
import unnamed.SelfiePackage;
import unnamed.SelfieSticker;
import unnamed.StepCallback;
import unnamed.Sticker;
import unnamed.StickerHistory;
import unnamed.StickerPackage;
import unnamed.StickerSet;
import unnamed.PendingUpdateListener;
import unnamed.UiLog;
import unnamed.ValueListener;
import unnamed.CatalogLoadTask;
import unnamed.LoadPackageTask;
import unnamed.PackageInstallTask;
import unnamed.StoreTaskExecutor;
import unnamed.UninstallTask;
import unnamed.UpdatePackageTask;

/**
 * Every task is built with this instance as its listener, so completion events from catalog loads,
 * package loads, installs, updates and uninstalls all land in the callback methods below and
 * change the same shared maps.
 */
public class StoreServiceImpl implements StoreService,
                                      ConfigurationNotifier.ConfigChangedListener,
                                      ValueListener,
                                      ItemListener,
                                      PackageInstallTask.PackageInstallListener,
                                      UpdatePackageTask.PackageUpdateListener,
                                      LoadPackageTask.Listener,
                                      UninstallTask.Listener,
                                      CatalogLoadTask.Listener {
    /**
     * Static, so it is shared by all instances; it guards loading, adding, removing and persisting
     * of the recent stickers so the lazy load and the write back to preferences do not interleave.
     */
    private static final Object LOCK = new Object();
    /**
     * Listener registered on taskManager while a catalog load is already running; setCatalogUrl
     * removes the previous one before adding a new one, so at most one is registered from there at
     * a time.
     */
    ItemListener currentLoadTask;
    /**
     * Runs catalog loads, package loads, installs and updates; isLoading queries it, and this
     * instance is registered on it so onItemAdded and onItemRemoved fire.
     */
    StoreTaskExecutor taskManager = new StoreTaskExecutor();
    /**
     * Uninstalls run on their own executor, so isLoading does not count them and cancelOperation's
     * cancelTask call on taskManager does not reach them.
     */
    private StoreTaskExecutor uninstallTaskManager = new StoreTaskExecutor();
    /**
     * Null until the first non-empty URL arrives; setCatalogUrl treats an empty value here as "no
     * URL yet" and answers it with an offline load.
     */
    private String catalogUrl = null;
    /**
     * A CopyOnWriteArrayList, so loops here iterate over a snapshot while task callbacks add,
     * replace or remove packages.
     */
    private List<StickerPackage> packages = new CopyOnWriteArrayList<StickerPackage>();
    /**
     * Newer package versions keyed by package id that could not be applied automatically; filled
     * by onPackageUpdated, read by isUpdateAvailable and updatePackage, and cleared by onSuccess
     * and onPackageRemoved.
     */
    private Map<String, StickerPackage> pendingUpdates = new ConcurrentHashMap<>();
    /**
     * Set at the start of loadRecentStickers; every reader and writer of recentStickers checks it
     * and loads first.
     */
    private boolean recentStickersLoaded = false;
    /**
     * Holds at most 10 stickers, newest first.
     */
    private RecentStickers recentStickers = new RecentStickers(10);
    /**
     * Session cache of install state by package id; a missing id makes getInstallState fall back
     * to the persisted installed-packages map.
     */
    private Map<String, StickerPackage.InstallState> packageStates = new HashMap<>();
    /**
     * Install or update percentage by package id; a missing id reads as 99 in getProgress.
     */
    private Map<String, Integer> installProgress = new HashMap<>();
    /**
     * All listener lists are CopyOnWriteArrayLists, so a listener can unregister during a callback
     * without disturbing the loop that is notifying it.
     */
    private List<PackageListener> packageListeners = new CopyOnWriteArrayList<>();
    private List<PendingUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private List<PackageUpdateListener> stateListeners = new CopyOnWriteArrayList<>();
    private List<ValueListener> progressListeners = new CopyOnWriteArrayList<>();
    private List<DataListener> loadListeners = new CopyOnWriteArrayList<>();
    /**
     * Sticker lookup maps filled by onPackageReady for StickerSet packages that are not locked,
     * and emptied of a package's stickers when it arrives locked.
     */
    private Map<FileStorePath, Sticker> stickersByPath = new HashMap<>();
    private Map<FileStorePath, Sticker> stickersByPreviewPath = new HashMap<>();
    /**
     * Keyed by StoreUtils.getStickerIdentifier(packageId, localId), which is the key
     * getSticker(String) expects.
     */
    private Map<String, Sticker> stickersById = new HashMap<>();
    /**
     * Maps a task id to the caller's callback; the entry is fired and removed when that task
     * reports success, failure or cancellation. Synthetic successes pass -1 as the task id.
     */
    private Map<Integer, StepCallback> installCallbacks = new HashMap<>();
    private StepCallback currentCallback = null;
    /**
     * Replaced on every reschedule, since a cancelled Timer cannot take new tasks.
     */
    private Timer refreshTimer = new Timer();
    private String lastCatalogUrl = null;
    /**
     * Starts false and is set to true once a catalog download finishes. isLoaded returns it.
     */
    private boolean ready = false;
    /**
     * Backs the favourite-sticker methods; it is assigned last in the constructor.
     */
    private StickerHistory stickerHistory;

    /**
     * The configured catalog URL is set before the initial load, so that load uses it. If the
     * first URL already submitted an offline load, the initial load is discarded by isLoading.
     */
    public StoreServiceImpl() {
        UiLog.debug("StoreManager", "Initializing");
        // Registering before reading the URL means later configuration changes reach
        // onConfigurationUpdated.
        registerConfigListener();
        setCatalogUrl(AccountManager.getInstance().getConfiguration().getStoreCatalogUrl());
        loadProducts(false, false);
        taskManager.addListener(this);
        stickerHistory = new StickerHistory();
    }

    /**
     * Removes the recent stickers that belong to a package
     *
     * @param pkg to remove
     */
    private void removeRecentStickersOf(StickerPackage pkg) {
        // Only STICKERS and SELFIE_STICKERS packages carry stickers, and the casts rely on each
        // type matching its class; other types fall through with no effect.
        switch (pkg.getType()) {
            case STICKERS: {
                removeRecentStickers(((StickerSet) pkg).getStickers());
                break;
            }
            case SELFIE_STICKERS: {
                removeRecentStickers(((SelfiePackage) pkg).getStickers());
                break;
            }
        }
    }

    /**
     * Sets the catalog url
     *
     * @param url to set
     */
    private void setCatalogUrl(String url) {
        // A null or empty URL leaves the current URL and the refresh timer unchanged.
        if (TextUtils.isEmpty(url)) {
            UiLog.debug("StoreManager", "setCatalogUrl | catalog url is empty. Discarding request");
            return;
        }
        UiLog.debug("StoreManager", "setCatalogUrl | catalogUrl=" + url);
        // schedule periodic refresh based on the configuration URL.
        schedulePeriodicRefresh();
        // First URL: it is stored, then an offline load runs, which loadProducts never throttles.
        if (TextUtils.isEmpty(catalogUrl)) {
            catalogUrl = url;
            UiLog.debug("StoreManager", "First catalog url detected. Loading offline");
            loadProducts(false, true);
        } else {
            catalogUrl = url;
            // A later URL triggers an online load only when it differs from the URL last fetched
            // according to preferences; the field is updated either way.
            if (!TextUtils.equals(PreferencesProvider.getInstance().getLastCatalogUrl(), url)) {
                // While a load runs, loadProducts would drop the request, so a CatalogLoadListener
                // built on this instance is registered on taskManager instead, replacing any
                // earlier one.
                if (isLoading()) {
                    if (currentLoadTask != null) {
                        taskManager.removeListener(currentLoadTask);
                    }
                    currentLoadTask = new CatalogLoadListener(this);
                    UiLog.debug("StoreManager", "Waiting for load to finish before loading new catalog");
                    taskManager.addListener(currentLoadTask);
                } else {
                    // forcedLoad=true skips the four-hour throttle but not the isLoading check.
                    loadProducts(true, false);
                }
            } else {
                UiLog.debug("StoreManager", "setCatalogUrl | Ignoring force load because catalog is the same as before");
            }
        }
    }

    /**
     * Loads recent stickers
     */
    private void loadRecentStickers() {
        // The flag is set and the list cleared before parsing, so a reload replaces the entries
        // instead of appending to them, and an empty preference still counts as loaded.
        recentStickersLoaded = true;
        recentStickers.clear();

        final String recentStickersString = PreferencesProvider.getInstance().getRecentStickers();
        UiLog.trace("StoreManager", "loadRecentStickers. recentStickersString=" + recentStickersString);
        if (TextUtils.isEmpty(recentStickersString)) {
            return;
        }
        // Stored format is entries separated by '|', each "TYPE;id". For
        // "STICKERS;p1|SELFIE_STICKERS;s2|" the split gives two entries, because String.split
        // drops the trailing empty string.
        for (String stickerRawData : recentStickersString.split("\\|")) {
            if (TextUtils.isEmpty(stickerRawData)) {
                UiLog.errorMessage("StoreManager", "loadRecentStickers. Invalid sticker. stickerRawData=" + stickerRawData);
                continue;
            }
            final String[] stickerData = stickerRawData.split(";");
            // Entries with fewer than two fields are skipped; fields after the second are ignored.
            if (stickerData.length < 2) {
                UiLog.errorMessage("StoreManager", "loadRecentStickers. Invalid sticker. stickerRawData=" + stickerRawData);
                continue;
            }
            final String pkgTypeName = stickerData[0];
            final String pkgId = stickerData[1];
            if (TextUtils.isEmpty(pkgTypeName) || TextUtils.isEmpty(pkgId)) {
                UiLog.errorMessage("StoreManager", "loadRecentStickers. Invalid sticker. stickerRawData=" + stickerRawData);
                continue;
            }
            // Unknown type names map to UNKNOWN, which getSticker(type, id) never matches.
            // STICKERS ids resolve only against INSTALLED packages already in the list, which is
            // why onDownloadFinished reloads recents after processing the catalog.
            final Sticker sticker = getSticker(
                    AppUtils.<StickerPackage.PackageType>getEnumValue(StickerPackage.PackageType.class, pkgTypeName,
                                                                      StickerPackage.PackageType.UNKNOWN), pkgId);
            if (sticker == null) {
                UiLog.errorMessage("StoreManager", "loadRecentStickers. Invalid path. path=" + pkgId);
                continue;
            }
            // add inserts at the top, so entries read in stored order end up reversed in the list.
            recentStickers.add(sticker);
        }
    }

    /**
     * Persists as recent stickers into preferences
     */
    private void persistRecentStickers() {
        UiLog.debug("StoreManager", "persistRecentStickers | Recent stickers: " + recentStickers.size());
        // The stored list is read first if it has not been yet; that load clears recentStickers
        // before refilling it.
        if (!recentStickersLoaded) {
            UiLog.debug("StoreManager", "persistRecentStickers | Recent stickers not loaded yet");
            loadRecentStickers();
        }

        final List<Sticker> stickers = new LinkedList<>(recentStickers);
        // Reversing before writing undoes the reversal done on load. For example, the list [A, B,
        // C] (A newest) is written as C|B|A; reading adds C, then B, then A to the top, giving [A,
        // B, C] again.
        Collections.reverse(stickers);
        final StringBuilder builder = new StringBuilder();
        for (Sticker sticker : stickers) {
            // Selfie stickers are stored by id and others by preview path, which are the values
            // getSticker(type, id) compares against when the list is loaded back.
            if (sticker instanceof SelfieSticker) {
                final String stickerId = sticker.getId();
                builder.append(StickerPackage.PackageType.SELFIE_STICKERS.name() + ";" + stickerId + "|");
            } else {
                builder.append(StickerPackage.PackageType.STICKERS.name() + ";" + sticker.getPreviewPath().getPath() + "|");
            }
        }
        UiLog.trace("StoreManager", "persistRecentStickers | recentStickersString=" + builder);
        PreferencesProvider.getInstance().setRecentStickers(builder.toString());
    }

    /**
     * Schedules the refresh timer
     */
    private void schedulePeriodicRefresh() {
        UiLog.debug("StoreManager", "schedulePeriodicRefresh");
        // Cancelling drops any scheduled run from the old timer.
        refreshTimer.cancel();
        // A cancelled Timer takes no new task, so a fresh one runs the request every 4 hours, the
        // minimum fetch interval that loadProducts keeps.
        refreshTimer = new Timer();
        refreshTimer.schedule(new PeriodicRequestTask(this), 14400000, 14400000);
    }

    /**
     * Registers configuration listener for catalog url changes
     */
    private void registerConfigListener() {
        final AccountConfigProvider configuration = AccountManager.getInstance().getConfiguration();
        // With no configuration object no listener is added, and later catalog URL changes are not
        // observed.
        if (configuration != null) {
            configuration.addConfigListener(this);
        }
    }

    @Override
    public List<Sticker> getRecentStickers() {
        // Lazy load under LOCK, so two first callers do not both parse the preference.
        synchronized (LOCK) {
            if (!recentStickersLoaded) {
                loadRecentStickers();
            }
        }
        // Returns a copy built from the current list, so callers never change the shared list; the
        // copy's capacity equals its size.
        return new RecentStickers(recentStickers);
    }

    @Override
    public StickerPackage getStickerPackage(String packageId) {
        // Linear scan by id; the first match in list order wins, and an empty id gives null.
        if (TextUtils.isEmpty(packageId)) {
            return null;
        }
        for (StickerPackage pkg : packages) {
            if (packageId.equals(pkg.getPackageId())) {
                return pkg;
            }
        }
        return null;
    }

    @Override
    public Sticker getSticker(@Nullable String id) {
        // Only stickers of unlocked StickerSet packages seen by onPackageReady are found here.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        return stickersById.get(id);
    }

    @Override
    public int getPackageCount() {
        // Counts the entries of the recent-stickers copy, or zero if it is null.
        final List<Sticker> stickers = getRecentStickers();
        return stickers != null ? stickers.size() : 0;
    }

    @Override
    public List<StickerPackage> getInstalledPackages() {
        // A single INSTALLED state switches getPackages into its installed mode, which lists
        // expired, unavailable and isTrusted packages but drops locked ones.
        final PackageFilter filter = new PackageFilter();
        filter.addState(StickerPackage.InstallState.INSTALLED);
        filter.addType(StickerPackage.PackageType.SELFIE_STICKERS);
        filter.addType(StickerPackage.PackageType.STICKERS);
        return getPackages(filter);
    }

    /**
     * With no callback, no installCallbacks entry is created for the task.
     */
    public void installPackageWithoutCallback(String packageId) {
        installPackage(packageId, null);
    }

    @Override
    public boolean isLoading() {
        // Only catalog and package loads count; install and update tasks on the same executor do
        // not block loadProducts.
        return taskManager.hasTaskOfType(CatalogLoadTask.class) ||
               taskManager.hasTaskOfType(LoadPackageTask.class);
    }

    /**
     * Removes the sticker from the recent stickers list
     *
     * @param stickerList to remove
     */
    private void removeRecentStickers(List<? extends Sticker> stickerList) {
        // Null or empty input logs an error and writes nothing.
        if (stickerList == null || stickerList.isEmpty()) {
            UiLog.errorMessage("StoreManager", "removeRecentSticker | invalid stickers list.");
            return;
        }
        boolean changed = false;
        synchronized (LOCK) {
            for (Sticker sticker : stickerList) {
                if (sticker == null) {
                    continue;
                }
                // Removal uses Sticker equality, and changes are collected so preferences are
                // written once, and only if something was removed.
                changed |= recentStickers.remove(sticker);
            }
            if (changed) {
                persistRecentStickers();
            }
        }
    }

    /**
     * Adds or replaces a package in the list
     *
     * @param pkg to process
     * @return true case it is a new package, otherwise false
     */
    private boolean addOrReplacePackage(StickerPackage pkg) {
        // indexOf relies on StickerPackage equality. A replaced entry moves to the end of the list
        // rather than keeping its place, and the result is true only when the package was absent.
        final int index = packages.indexOf(pkg);
        final boolean containsPackage = index >= 0;
        if (containsPackage) {
            packages.remove(index);
        }
        packages.add(pkg);
        return !containsPackage;
    }

    @Override
    public boolean refresh(boolean enable) {
        // refresh(true) runs an offline-only load that skips the throttle; refresh(false) is
        // subject to the interval and the install-failure flag.
        return loadProducts(false, enable);
    }

    @Override
    public void onInstallStart(StickerPackage pkg) {
        // Starting at 0 makes getProgress stop reporting 99 for this package.
        installProgress.put(pkg.getPackageId(), 0);
        setPackageState(pkg, StickerPackage.InstallState.INSTALLING);
    }

    @Override
    public String getPackagePreviewUrl(String pkgId) {
        StickerPackage pkg = getStickerPackage(pkgId);
        if (pkg == null) {
            return null;
        }
        // Uses the full path of the resolved file when it exists, otherwise the raw local path
        // string; getCategoryIds builds its names the same way.
        final FileStorePath nameLink = StoreUtils.resolvePath(pkg.getPackageId(), pkg.getLocalPath(), false);
        String name;
        if (FileStore.exists(nameLink)) {
            name = FileStore.fullpath(nameLink);
        } else {
            name = pkg.getLocalPath().getPath();
        }
        return name;
    }

    /**
     * Loads the product catalog
     *
     * @param forcedLoad whether the load is forced
     * @param onlyOffline whether to load the offline catalog
     * @return true if it was loaded, otherwise false
     */
    boolean loadProducts(boolean forcedLoad, boolean onlyOffline) {
        UiLog.debug("StoreManager", "loadProducts");
        // check if store has been opened before
        if (!PreferencesProvider.getInstance().isStoreOpened()) {
            UiLog.debug("StoreManager", "Store has not been opened yet. Discarding load products");
            return false;
        }

        // The failure flag is consumed only when the load is not already forced, so a forced load
        // leaves it set for the next unforced one.
        if (!forcedLoad) {
            forcedLoad = consumeInstallFailureFlag();
        }
        // Offline loads always skip the throttle.
        forcedLoad |= onlyOffline;

        if (!forcedLoad) {
            // get last fetch time, and last fetched url
            final String lastFetchedUrl = PreferencesProvider.getInstance().getLastCatalogUrl();
            // if urls are different, then lets load new url
            if (!TextUtils.isEmpty(lastFetchedUrl) &&
                    TextUtils.equals(catalogUrl, lastFetchedUrl)) {
                // compare timestamps of last fetch and check if the minimum delay between
                // fetches is respected
                final long lastFetch = PreferencesProvider.getInstance().getLastCatalogFetchTime();
                // For example, with the last fetch three hours ago the difference is 10,800,000
                // ms, below 14,400,000, so the request is dropped; after five hours it passes.
                if (System.currentTimeMillis() - lastFetch < 14400000) {
                    UiLog.debug("StoreManager", "loadProducts | discarding request. fetch interval is not " +
                            "met yet. Last update: " + lastFetch);
                    return false;
                }
            }
        }

        // Even forced loads are dropped while a catalog or package load is running.
        if (isLoading()) {
            UiLog.debug("StoreManager", "Store is already loading, discarding catalog task");
            return false;
        }

        // The current catalogUrl goes into the task, and the result comes back through
        // onDownloadFinished.
        taskManager.submitTask(new CatalogLoadTask(catalogUrl, this, onlyOffline));
        return true;
    }

    @Override
    public boolean isLoaded() {
        return ready;
    }

    @Override
    public void onInstallSuccess(int taskId, StickerPackage pkg) {
        // Clears progress, stores or replaces the package, and sets INSTALLED, which persists its
        // version. It then drops the package from the pending preloaded set so onPackageReady does
        // not install it again.
        installProgress.remove(pkg.getPackageId());
        addOrReplacePackage(pkg);
        setPackageState(pkg, StickerPackage.InstallState.INSTALLED);
        removeFromPreinstalled(pkg);
        // The entry is removed whether or not the stored callback is null; synthetic calls with id
        // -1 find no entry.
        if (installCallbacks.containsKey(taskId)) {
            final StepCallback callback = installCallbacks.get(taskId);
            if (callback != null) {
                callback.onCompleted();
            }
            installCallbacks.remove(taskId);
        }
    }

    @Override
    public String getStoreUrl() {
        return catalogUrl;
    }

    @Override
    public boolean hasStickers() {
        // Counts only STICKERS packages, not SELFIE_STICKERS.
        final PackageFilter filter = new PackageFilter();
        filter.addState(StickerPackage.InstallState.INSTALLED);
        filter.addType(StickerPackage.PackageType.STICKERS);
        return !getPackages(filter).isEmpty();
    }

    @Override
    public void cancelOperation(String packageId) {
        UiLog.debug("StoreManager", "cancelPackageInstallation. id=" + packageId);
        StickerPackage pkg = getStickerPackage(packageId);
        if (pkg == null) {
            UiLog.errorMessage("StoreManager", "Package not found: " + packageId);
            return;
        }
        StickerPackage.InstallState state = getInstallState(packageId);
        // Only pending, installing or updating packages can be cancelled.
        if (state != StickerPackage.InstallState.PENDING_INSTALL &&
                state != StickerPackage.InstallState.INSTALLING &&
                state != StickerPackage.InstallState.UPDATING) {
            UiLog.errorMessage("StoreManager", "Illegal state for package " + packageId + ": " + state);
            return;
        }
        // A new PackageInstallTask for the same package serves as the key for finding matching
        // tasks; the ids returned are used below to notify their callbacks.
        List<Integer> taskIds = taskManager.cancelTask(new PackageInstallTask(pkg, null, this, this));
        if (taskIds.isEmpty()) {
            UiLog.warnMessage("StoreManager", "cancelPackageInstallation | Failed cancelling a " +
                    "package's installation.");
        }
        // Removing the package from the pending preloaded set keeps onPackageReady from starting
        // its install again.
        removeFromPreinstalled(pkg);

        for (int taskId : taskIds) {
            if (installCallbacks.containsKey(taskId)) {
                final StepCallback callback = installCallbacks.get(taskId);
                if (callback != null) {
                    callback.onCancelled();
                }
                installCallbacks.remove(taskId);
            }
        }
    }

    @Override
    public boolean isUpdateAvailable(String packageId) {
        // True only for updates parked by onPackageUpdated because the package was not updatable
        // automatically.
        return pendingUpdates.containsKey(packageId);
    }

    @Override
    public StickerPackage.InstallState getInstallState(String packageId) {
        // Session state wins; otherwise a package in the persisted installed map reads as
        // INSTALLED, for example one installed in an earlier run, and everything else reads as
        // IDLE.
        if (packageStates.containsKey(packageId)) {
            return packageStates.get(packageId);
        }
        if (PreferencesProvider.getInstance().getInstalledPackages().containsKey(packageId)) {
            return StickerPackage.InstallState.INSTALLED;
        }
        return StickerPackage.InstallState.IDLE;
    }

    @Override
    public List<Sticker> getFavouriteStickers() {
        // Delegates to the sticker history.
        return stickerHistory.getStickers();
    }

    @Override
    public void onPackageUpdated(StickerPackage pkg) {
        // Updatable packages are updated at once through UpdatePackageTask; others are parked in
        // pendingUpdates and their ids are sent to listeners, and updatePackage applies them
        // later.
        if (pkg.isUpdatable()) {
            setPackageState(pkg, StickerPackage.InstallState.PENDING_INSTALL);
            taskManager.submitTask(new UpdatePackageTask(pkg, this, this));
        } else {
            // store the package in pending updates
            pendingUpdates.put(pkg.getPackageId(), pkg);
            for (PendingUpdateListener listener : updateListeners) {
                listener.onValue(pkg.getPackageId());
            }
        }
    }

    @Override
    public Sticker getPackageFromFile(FileStorePath path) {
        UiLog.debug("StoreManager", "getStickerByPath. path=" + path);
        // Lookup uses FileStorePath equality; a null path gives null.
        if (path == null) {
            UiLog.warnMessage("StoreManager", "getStickerByPath. Invalid  path!");
            return null;
        }
        return stickersByPath.get(path);
    }

    @Override
    public void onPackageFailed(StickerPackage pkg) {
        // Dropping the cached state first stops applyPackageState from returning early, so FAILED
        // is always applied and listeners are always told.
        packageStates.remove(pkg.getPackageId());
        setPackageState(pkg, StickerPackage.InstallState.FAILED);
        // The flag makes the next unforced loadProducts run despite the throttle, through
        // consumeInstallFailureFlag.
        PreferencesProvider.getInstance().setPackageInstallFailed(true);
        // Package listeners are told only when the package was actually in the list.
        if (packages.remove(pkg)) {
            for (PackageListener listener : packageListeners) {
                listener.onPackagesChanged();
            }
        }
    }

    @Override
    public List<String> getCategoryIds() {
        // Reads the installed packages through the StoreManager singleton and turns each into a
        // path string the same way getPackagePreviewUrl does.
        final List<StickerPackage> packages = StoreManager.getInstance().getInstalledPackages();
        final List<String> result = new ArrayList<>();
        for (final StickerPackage pkg : packages) {
            final FileStorePath nameLink = StoreUtils.resolvePath(pkg.getPackageId(), pkg.getLocalPath(), false);
            String name;
            if (FileStore.exists(nameLink)) {
                name = FileStore.fullpath(nameLink);
            } else {
                name = pkg.getLocalPath().getPath();
            }
            result.add(name);
        }
        return result;
    }

    @Override
    public void onStart(StickerPackage pkg) {
        // onStart sets UPDATING, while onInstallStart sets INSTALLING; both reset progress to 0.
        installProgress.put(pkg.getPackageId(), 0);
        setPackageState(pkg, StickerPackage.InstallState.UPDATING);
    }

    @Override
    public void addRecentSticker(Sticker sticker) {
        // Null is logged and ignored.
        if (sticker == null) {
            UiLog.errorMessage("StoreManager", "addRecentSticker | invalid sticker. sticker=null");
            return;
        }
        synchronized (LOCK) {
            if (!recentStickersLoaded) {
                loadRecentStickers();
            }
            // Moves an existing sticker to the top or inserts a new one, dropping the oldest at
            // ten entries, then rewrites the whole stored list.
            recentStickers.add(sticker);
            // persist in preferences
            persistRecentStickers();
        }
    }

    @Override
    public void onInstallFailure(int taskId, StickerPackage pkg) {
        // A failed install goes back to IDLE so it can be started again, and its progress entry is
        // cleared.
        installProgress.remove(pkg.getPackageId());
        setPackageState(pkg, StickerPackage.InstallState.IDLE);
        if (installCallbacks.containsKey(taskId)) {
            final StepCallback callback = installCallbacks.get(taskId);
            if (callback != null) {
                callback.onFailed();
            }
            installCallbacks.remove(taskId);
        }
    }

    /**
     * Clears the force flag after a package has failed to install
     */
    private boolean consumeInstallFailureFlag() {
        // Read and clear, so one install failure forces exactly one load.
        final boolean installFailed = PreferencesProvider.getInstance().hasPackageInstallFailed();
        if (installFailed) {
            UiLog.debug("StoreManager", "Changing force to true due to package installation failure.");
            PreferencesProvider.getInstance().setPackageInstallFailed(false);
        }
        return installFailed;
    }

    @Override
    public void uninstallPackage(String packageId) {
        UiLog.debug("StoreManager", "uninstallPackage. id=" + packageId);
        StickerPackage pkg = getStickerPackage(packageId);
        if (pkg == null) {
            UiLog.errorMessage("StoreManager", "Package not found: " + packageId);
            return;
        }
        StickerPackage.InstallState state = getInstallState(packageId);
        // Only INSTALLED packages can be uninstalled. The state becomes PENDING_UNINSTALL, and the
        // task reports back through the UninstallTask.Listener methods this class implements.
        if (state != StickerPackage.InstallState.INSTALLED) {
            UiLog.errorMessage("StoreManager", "Illegal state for package " + packageId + ": " + state);
            return;
        }
        setPackageState(pkg, StickerPackage.InstallState.PENDING_UNINSTALL);
        uninstallTaskManager.submitTask(new UninstallTask(pkg, this));
    }

    @Override
    public Sticker getSticker(StickerPackage.PackageType type, String pkgId) {
        UiLog.debug("StoreManager", "getStickerByPreviewPath | previewPath=" + pkgId);
        // Selfie stickers need no lookup: a fresh SelfieSticker carrying the id is returned
        // whatever packages are loaded.
        if (StickerPackage.PackageType.SELFIE_STICKERS == type) {
            SelfieSticker sticker = new SelfieSticker();
            sticker.setId(pkgId);
            return sticker;
        }

        // Only INSTALLED packages of the requested type are searched. A sticker matches on its
        // preview path, its file path or its resolved preview path, which covers the preview paths
        // persistRecentStickers writes.
        for (StickerPackage sPkg : packages) {
            if (sPkg.getType() != type) {
                continue;
            }
            if (getInstallState(sPkg.getPackageId()) != StickerPackage.InstallState.INSTALLED) {
                continue;
            }
            // Since the type already equals the requested one, this excludes every requested type
            // other than STICKERS, for example UNKNOWN, which then yields null.
            if (sPkg.getType() != StickerPackage.PackageType.STICKERS) {
                continue;
            }
            final StickerSet pkg = (StickerSet) sPkg;
            for (Sticker sticker : pkg.getStickers()) {
                if (TextUtils.equals(sticker.getPreviewPath().getPath(), pkgId) ||
                        TextUtils.equals(sticker.getFilePath().getPath(), pkgId) ||
                        TextUtils.equals(StoreUtils.resolvePath(sticker.getPackageId(), sticker.getPreviewPath(), false)
                                          .getPath(), pkgId)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    /**
     * Removes the package from the preferences that keeps track of
     * pre installed packages
     *
     * @param pkg to remove
     */
    private void removeFromPreinstalled(StickerPackage pkg) {
        // Only preloaded packages are tracked, and preferences are rewritten only when the id was
        // actually in the pending set.
        if (pkg.isPreloaded()) {
            Set<String> pendingInstall = PreferencesProvider.getInstance().getPendingPreloadedPackages();
            if (pendingInstall != null && pendingInstall.contains(pkg.getPackageId())) {
                pendingInstall.remove(pkg.getPackageId());
                PreferencesProvider.getInstance().setPendingPreloadedPackages(pendingInstall);
            }
        }
    }

    @Override
    public void installPackage(String packageId, StepCallback callback) {
        UiLog.debug("StoreManager", "installPackage. id=" + packageId + "; callback=" + callback);
        StickerPackage pkg = getStickerPackage(packageId);
        if (pkg == null) {
            UiLog.errorMessage("StoreManager", "Package not found: " + packageId);
            return;
        }
        // Resetting to IDLE first clears a previous FAILED state and tells listeners, so a package
        // refused below ends IDLE.
        setPackageState(pkg, StickerPackage.InstallState.IDLE);
        // Only packages whose isMandatory() returns true are installed here; others stop at IDLE.
        if (!pkg.isMandatory()) {
            UiLog.errorMessage("StoreManager", "Non-free packages cannot be directly downloaded");
            return;
        }
        setPackageState(pkg, StickerPackage.InstallState.PENDING_INSTALL);
        // Request headers go to the install task.
        final Map<String, String> headers = RequestHeaders.getRequestHeaders();
        final PackageInstallTask task = new PackageInstallTask(pkg, headers, this, this);
        // The callback is keyed by the task's id, which onInstallSuccess, onInstallFailure and
        // cancelOperation use to find it.
        if (callback != null) {
            installCallbacks.put(task.getId(), callback);
        }
        taskManager.submitTask(task);
    }

    /**
     * Returns the first sticker, in list order across INSTALLED STICKERS sets, whose codes include
     * the given number.
     */
    @Override
    public Sticker getPackage(int stickerId) {
        for (StickerPackage sPkg : packages) {
            if (sPkg.getType() != StickerPackage.PackageType.STICKERS) {
                continue;
            }
            if (getInstallState(sPkg.getPackageId()) != StickerPackage.InstallState.INSTALLED) {
                continue;
            }
            final StickerSet pkg = (StickerSet) sPkg;
            for (final Sticker sticker : pkg.getStickers()) {
                if (sticker.getCodes().contains(stickerId)) {
                    return sticker;
                }
            }
        }
        return null;
    }

    @Override
    public void removePackageListener(PackageListener listener) {
        packageListeners.remove(listener);
    }

    @Override
    public void removeStringListener(PendingUpdateListener listener) {
        updateListeners.remove(listener);
    }

    @Override
    public void addPackageUpdateListener(PackageUpdateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void addValueListener(ValueListener listener) {
        progressListeners.add(listener);
    }

    @Override
    public String getStorePath(FileStorePath path) {
        if (path == null) {
            return null;
        }
        String storePath = null;
        // Returns the package id of the sticker registered at that path, or null if the path is
        // unknown.
        final Sticker sticker = stickersByPath.get(path);
        if (sticker != null) {
            storePath = sticker.getPackageId();
        }
        return storePath;
    }

    @Override
    public void removeDataListener(DataListener listener) {
        loadListeners.remove(listener);
    }

    /**
     * Any removal from the task queue tells data listeners to refresh.
     */
    @Override
    public void onItemRemoved(IdentifiedTask task) {
        for (DataListener listener : loadListeners) {
            listener.onDataChanged();
        }
    }

    @Override
    public List<StickerPackage> getPackages(PackageFilter filter) {
        UiLog.debug("StoreManager", "getPackages. filter=" + filter);
        // A null filter becomes an empty one, which restricts neither state, type, id nor
        // criteria.
        if (filter == null) {
            filter = new PackageFilter();
        }
        ArrayList<StickerPackage> result = new ArrayList<>();
        boolean installedFilter = false;
        // installedFilter means the filter asks for INSTALLED alone; includeInstalled means
        // INSTALLED is one of several states. For example, [INSTALLED] sets the first, [INSTALLED,
        // IDLE] the second, and an empty state list neither.
        if (filter.getStates().size() == 1 &&
                        filter.getStates().get(0) == StickerPackage.InstallState.INSTALLED) {
            installedFilter = true;
        }
        boolean includeInstalled = false;
        if (!installedFilter && filter.getStates().contains(StickerPackage.InstallState.INSTALLED)) {
            includeInstalled = true;
        }
        for (StickerPackage pkg : packages) {
            // hidden packages are never listed
            if (pkg.isHidden()) {
                continue;
            }
            // trusted packages are never listed (except when requiring installed state)
            if (pkg.isTrusted() && !(installedFilter || includeInstalled)) {
                continue;
            }
            // locked packages are only listed when they have a pending update and the filter is not the installed state
            if (pkg.isLocked() && (installedFilter || !isUpdateAvailable(pkg.getPackageId()))) {
                continue;
            }
            // exclude expired or unavailable packages, unless filtering by installed state
            // or the package has a pending update
            if ((StoreUtils.isExpired(pkg) || !pkg.isAvailable())
                    && !(installedFilter || isUpdateAvailable(pkg.getPackageId()))) {
                continue;
            }
            // filter on featured only if specified
            if (filter.getFeatured() != 0 &&
                    ((filter.getFeatured() == 1) != pkg.isEnabled())) {
                continue;
            }
            // filter on preloaded stickers only if specified
            if (filter.getPreloaded() != 0 &&
                    ((filter.getPreloaded() == 1) != pkg.isPreloaded())) {
                continue;
            }
            // filter on bundled packages only if specified
            if (filter.getIncludeBundled() != 0 &&
                    ((filter.getIncludeBundled() == 1) != StoreUtils.hasNoLink(pkg))) {
                continue;
            }
            // filter on package state only if requested
            if (!filter.getStates().isEmpty() && !filter.getStates().contains(getInstallState(pkg
                                                                                             .getPackageId()))) {
                continue;
            }
            // filter on package type only if requested
            if (!filter.getTypes().isEmpty() && !filter.getTypes().contains(pkg.getType())) {
                continue;
            }
            // filter on package id only if requested
            if (!filter.getIds().isEmpty() && !filter.getIds().contains(pkg.getPackageId())) {
                continue;
            }
            // filter on package search query only if requested
            if (!TextUtils.isEmpty(filter.getCriteria()) && !matchesSearch(pkg, filter.getCriteria())) {
                continue;
            }
            result.add(pkg);
        }

        // sort packages by name
        Collections.sort(result, new ItemNameComparator());
        return result;
    }

    @Override
    public void onSuccess(int taskId, StickerPackage pkg) {
        // if the package is locked, remove its stickers from the recent stickers (if any)
        if (pkg.isLocked()) {
            removeRecentStickersOf(pkg);
        }
        // remove from pending, if it was added before
        pendingUpdates.remove(pkg.getPackageId());
        installProgress.remove(pkg.getPackageId());
        addOrReplacePackage(pkg);
        // The state was PENDING_INSTALL or UPDATING, so applyPackageState does not return early
        // and writes the new version into the persisted installed map.
        setPackageState(pkg, StickerPackage.InstallState.INSTALLED);
        if (installCallbacks.containsKey(taskId)) {
            final StepCallback callback = installCallbacks.get(taskId);
            if (callback != null) {
                callback.onCompleted();
            }
            installCallbacks.remove(taskId);
        }
    }

    @Override
    public void markUninstalling(StickerPackage pkg) {
        // Only records the state change; removal is finished in onPackageRemoved.
        setPackageState(pkg, StickerPackage.InstallState.UNINSTALLING);
    }

    /**
     * Checks if the package information matches the search query
     *
     * @param pkg    to filter
     * @param filter to filter
     * @return true if it matched search filter, otherwise false
     */
    private boolean matchesSearch(StickerPackage pkg, String filter) {
        // Lowercases with the default locale. Checks run in order and the first hit returns; label
        // and release notes may be null, while the StoreUtils values are used unchecked.
        filter = filter.toLowerCase();
        // check description
        if (StoreUtils.getLocalizedDescription(pkg).toLowerCase().contains(filter)) {
            return true;
        }
        // check label
        if (pkg.getLabel() != null && pkg.getLabel().toLowerCase().contains(filter)) {
            return true;
        }
        // check release notes
        if (pkg.getReleaseNotes() != null && pkg.getReleaseNotes().toLowerCase().contains(filter)) {
            return true;
        }
        // check localized title
        if (StoreUtils.getLocalizedTitle(pkg).toLowerCase().contains(filter)) {
            return true;
        }
        // check package type
        return StoreUtils.getStickerTypeName(pkg.getType()).toLowerCase().contains(filter);
    }

    @Override
    public int getProgress(String packageId) {
        // Absent packages report 99, the same value onEvent treats as finished. For example,
        // onEvent(id, 99) removes the entry, after which getProgress(id) returns 99.
        return installProgress.containsKey(packageId) ? installProgress.get(packageId) : 99;
    }

    @Override
    public void updatePackage(String packageId, StepCallback callback) {
        UiLog.debug("StoreManager", "updatePackage. id=" + packageId + "; callback=" + callback);
        StickerPackage pkg = getStickerPackage(packageId);
        if (pkg == null) {
            UiLog.errorMessage("StoreManager", "Package not found: " + packageId);
            return;
        }
        // An update needs an INSTALLED package and a parked update.
        StickerPackage.InstallState state = getInstallState(packageId);
        if (state != StickerPackage.InstallState.INSTALLED) {
            UiLog.errorMessage("StoreManager", "Illegal state for package " + packageId + ": " + state);
            return;
        }
        if (!pendingUpdates.containsKey(packageId)) {
            UiLog.errorMessage("StoreManager", "Update not found for package " + packageId);
            return;
        }
        // The task runs on the parked newer package, while the state is set on the installed one;
        // both share the package id, so they share one state entry.
        final StickerPackage update = pendingUpdates.get(packageId);
        setPackageState(pkg, StickerPackage.InstallState.PENDING_INSTALL);
        final UpdatePackageTask task = new UpdatePackageTask(update, this, this);
        if (callback != null) {
            installCallbacks.put(task.getId(), callback);
        }
        taskManager.submitTask(task);
    }

    /**
     * Sets the package state
     *
     * @param pkg   to set
     * @param state to be set
     */
    private void setPackageState(StickerPackage pkg, StickerPackage.InstallState state) {
        applyPackageState(pkg.getPackageId(), state, pkg.getVersion());
    }

    private void applyPackageState(String pkgId, StickerPackage.InstallState state, int versionCode) {
        // An unchanged state means no preference write and no listener call.
        if (packageStates.get(pkgId) == state) {
            return;
        }
        UiLog.debug("StoreManager", "setPackageState. id=" + pkgId + "; state=" + state);

        packageStates.put(pkgId, state);
        // Read, modify and write back of the persisted installed map, keyed by id with the version
        // code as value.
        Map<String, Integer> installedPackages = PreferencesProvider.getInstance().getInstalledPackages();
        // persist installed packages
        if (state == StickerPackage.InstallState.INSTALLED) {
            installedPackages.put(pkgId, versionCode);
            PreferencesProvider.getInstance().setInstalledPackages(installedPackages);
        } else if (installedPackages.containsKey(pkgId)) {
            installedPackages.remove(pkgId);
            PreferencesProvider.getInstance().setInstalledPackages(installedPackages);
            // On FAILED, a previously installed package is also dropped from the stored preloaded
            // set. onDownloadFinished then treats it as a new preloaded package, queues it as
            // pending, and onPackageReady installs it again.
            if (state == StickerPackage.InstallState.FAILED) {
                Set<String> failedPackages = PreferencesProvider.getInstance().getPreloadedPackages();
                if (failedPackages.contains(pkgId)) {
                    failedPackages.remove(pkgId);
                    PreferencesProvider.getInstance().setPreloadedPackages(failedPackages);
                }
            }
        }

        // Listeners run after preferences are updated, so they read the new state.
        for (PackageUpdateListener listener : stateListeners) {
            listener.onPackageStateChanged(pkgId, state);
        }
    }

    @Override
    public void onConfigurationUpdated(Configuration configuration, boolean isReplaceConfiguration,
                                       Account account) {
        UiLog.debug("StoreManager", "onConfigurationUpdated");
        // setCatalogUrl runs only when the configured URL differs, and an empty URL is ignored
        // there.
        final String catalogUrl = AccountManager.getInstance().getConfiguration().getStoreCatalogUrl();
        if (!TextUtils.equals(this.catalogUrl, catalogUrl)) {
            setCatalogUrl(catalogUrl);
        }
    }

    @Override
    public void onEvent(String pkgId, int progress) {
        UiLog.debug("StoreManager", "onProgressUpdated. id=" + pkgId + "; progress=" + progress);
        // remove finished process from progress registry
        if (progress == 99) {
            installProgress.remove(pkgId);
        } else {
            installProgress.put(pkgId, progress);
        }
        for (ValueListener listener : progressListeners) {
            listener.onEvent(pkgId, progress);
        }
    }

    @Override
    public void addPackageListener(PackageListener listener) {
        packageListeners.add(listener);
    }

    @Override
    public void addStringListener(PendingUpdateListener listener) {
        updateListeners.add(listener);
    }

    @Override
    public void removePackageUpdateListener(PackageUpdateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void removeValueListener(ValueListener listener) {
        progressListeners.remove(listener);
    }

    @Override
    public void addDataListener(DataListener listener) {
        loadListeners.add(listener);
    }

    @Override
    public void removeStepListener(StepCallback callback) {
        // remove the callback from any running task
        Iterator<Map.Entry<Integer, StepCallback>> iterator = installCallbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, StepCallback> entry = iterator.next();
            if (entry.getValue() == callback) {
                iterator.remove();
            }
        }
        if (currentCallback == callback) {
            currentCallback = null;
        }
    }

    @Override
    public void onItemAdded(IdentifiedTask task) {
        // Any addition to the task queue tells data listeners to refresh.
        for (DataListener listener : loadListeners) {
            listener.onDataChanged();
        }
    }

    @Override
    public void setFavouriteStickers(List<Sticker> packages) {
        // Delegates to the sticker history.
        stickerHistory.setStickers(packages);
    }

    @Override
    public boolean hasFavouriteStickers() {
        // Reports whether the history has been initialized, not whether it holds stickers.
        return stickerHistory.isInitialized();
    }

    @Override
    public void onDownloadFinished(Set<StickerPackage> catalogPackages, boolean refresh) {
        UiLog.debug("StoreManager", "onDownloadFinished | Finished loaded packages. isOnlineCatalog=" +
                refresh);
        // set the periodic refresh
        if (refresh) {
            schedulePeriodicRefresh();
        }

        // remove packages that have been removed from the catalog
        // that should only happen if the package is not installed
        List<StickerPackage> pkgsToRemove = new ArrayList<>();
        // Packages missing from the new catalog are dropped unless INSTALLED; membership uses
        // StickerPackage equality.
        for (StickerPackage pkg : packages) {
            if (!catalogPackages.contains(pkg) &&
                    getInstallState(pkg.getPackageId()) != StickerPackage.InstallState.INSTALLED) {
                pkgsToRemove.add(pkg);
            }
        }
        packages.removeAll(pkgsToRemove);
        // retrieve preloaded packages, will need it to compare against loaded catalog packages
        Set<String> preloaded_packages = new HashSet<>();
        Set<String> stored_preloaded_packages = PreferencesProvider.getInstance().getPreloadedPackages();
        // A missing stored set becomes an empty one, so every preloaded package counts as new.
        if (stored_preloaded_packages == null) {
            stored_preloaded_packages = new HashSet<>();
        }

        for (StickerPackage pkg : catalogPackages) {
            // Offline loads skip packages whose install failed, so they are not loaded or
            // reinstalled from the local catalog.
            if (!refresh && getInstallState(pkg.getPackageId()) == StickerPackage.InstallState.FAILED) {
                UiLog.debug("StoreManager", "Ignoring failed package " + pkg.getPackageId() + " load" +
                        " when in offline store");
                continue;
            }
            // mark package as installed if it was already installed when it was retrieved from the catalog
            if (getInstallState(pkg.getPackageId()) == StickerPackage.InstallState.INSTALLED) {
                pkg.setInstalled(true);
            }
            // trusted packages are always added to the store catalog
            if (pkg.isTrusted()) {
                final int requestId = -1;
                onInstallSuccess(requestId, pkg);
            } else {
                // Other packages load through LoadPackageTask, whose result comes back through
                // onPackageReady.
                taskManager.submitTask(new LoadPackageTask(pkg, false, refresh, this));
                // if it's a preloaded package, add it to the set of preloaded packages
                if (pkg.isPreloaded() && !StoreUtils.hasNoLink(pkg) &&
                        !stored_preloaded_packages.contains(pkg.getPackageId())) {
                    preloaded_packages.add(pkg.getPackageId());
                    stored_preloaded_packages.add(pkg.getPackageId());
                }
            }
        }
        // mark store as ready
        ready = true;
        // load recent stickers
        loadRecentStickers();
        // notify package listeners that catalog was reloaded
        for (PackageListener listener : packageListeners) {
            listener.onPackagesChanged();
        }
        // set pending preloaded packages
        if (!preloaded_packages.isEmpty()) {
            PreferencesProvider.getInstance().setPendingPreloadedPackages(preloaded_packages);
            PreferencesProvider.getInstance().setPreloadedPackages(stored_preloaded_packages);
        }
    }

    @Override
    public void onPackageReady(StickerPackage pkg, boolean mandatory, boolean canDownloadActive) {
        // Locked packages have their stickers removed from the recent list and the lookup maps;
        // unlocked ones have them registered.
        if (pkg.isLocked()) {
            // look for stickers in recent list and remove if found
            removeRecentStickersOf(pkg);
            // remove package stickers from the cache
            if (pkg instanceof StickerSet) {
                for (Sticker sticker : ((StickerSet) pkg).getStickers()) {
                    if (sticker.getFilePath() != null) {
                        stickersByPath.remove(sticker.getFilePath());
                    }
                    if (sticker.getPreviewPath() != null) {
                        stickersByPreviewPath.remove(sticker.getPreviewPath());
                    }
                    if (pkg.getPackageId() != null && sticker.getLocalId() != null) {
                        stickersById.remove(StoreUtils.getStickerIdentifier(pkg.getPackageId(), sticker
                                .getLocalId()));
                    }
                }
            }
        } else {
            if (pkg instanceof StickerSet) {
                for (Sticker sticker : ((StickerSet) pkg).getStickers()) {
                    if (sticker.getFilePath() != null) {
                        stickersByPath.put(sticker.getFilePath(), sticker);
                    }
                    if (sticker.getPreviewPath() != null) {
                        stickersByPreviewPath.put(sticker.getPreviewPath(), sticker);
                    }
                    if (pkg.getPackageId() != null && sticker.getLocalId() != null) {
                        stickersById.put(StoreUtils.getStickerIdentifier(pkg.getPackageId(), sticker.getLocalId()),
                                         sticker);
                    }
                }
            }
        }
        // add package to catalog
        boolean added = addOrReplacePackage(pkg);

        final StickerPackage.InstallState state = getInstallState(pkg.getPackageId());
        // For an IDLE or FAILED package: mandatory packages are marked installed straight away. A
        // preloaded package still pending is installed only when no matching install task exists
        // and canDownloadActive is true.
        if (state == StickerPackage.InstallState.IDLE || state == StickerPackage.InstallState.FAILED) {
            if (mandatory) {
                final int requestId = -1;
                onInstallSuccess(requestId, pkg);
            } else {
                // if it should be pre-installed, then fire install request
                if (pkg.isPreloaded()) {
                    final Set<String> pendingInstall = PreferencesProvider.getInstance().getPendingPreloadedPackages();
                    if (pendingInstall != null && pendingInstall.contains(pkg.getPackageId()) &&
                            !taskManager.containsTask(new PackageInstallTask(pkg, null, null, null))) {
                        if (canDownloadActive) {
                            installPackageWithoutCallback(pkg.getPackageId());
                        } else {
                            UiLog.debug("StoreManager", "Ignoring failed package " + pkg.getPackageId
                                    () + " load" +
                                    " when in offline store");
                        }
                    }
                }
            }
        } else if (state == StickerPackage.InstallState.INSTALLED) {
            // already installed: simulate a success event after reloading the catalog
            final int requestId = -1;
            onInstallSuccess(requestId, pkg);
        }
        // notify package listeners only if the package was newly added
        if (added) {
            for (PackageListener listener : packageListeners) {
                listener.onPackagesChanged();
            }
        }
    }

    @Override
    public void onFailure(int taskId, StickerPackage pkg) {
        installProgress.remove(pkg.getPackageId());
        // On failure the package goes back to INSTALLED, unlike onInstallFailure, which sets IDLE.
        setPackageState(pkg, StickerPackage.InstallState.INSTALLED);
        // The update's callback, if any, is told of the failure and removed.
        if (installCallbacks.containsKey(taskId)) {
            final StepCallback callback = installCallbacks.get(taskId);
            if (callback != null) {
                callback.onFailed();
            }
            installCallbacks.remove(taskId);
        }
    }

    /**
     * Completes an uninstall; the IDLE state also drops the id from the persisted installed map
     * through applyPackageState.
     */
    @Override
    public void onPackageRemoved(StickerPackage pkg) {
        // remove from pending updates, if it was added before
        pendingUpdates.remove(pkg.getPackageId());

        // set the state to idle
        setPackageState(pkg, StickerPackage.InstallState.IDLE);

        // look for stickers that are in recent list and remove if found
        removeRecentStickersOf(pkg);
    }

    /**
     * Class used to manage the persisted recent stickers
     */
    private static class RecentStickers extends CopyOnWriteArrayList<Sticker> {
        /**
         * CopyOnWriteArrayList is Serializable, so a fixed serial version is declared.
         */
        private static final long serialVersionUID = -7917838845954930231L;
        /**
         * Capacity; add evicts the last entry only when the size equals it exactly.
         */
        private int maxSize = 0;

        /**
         * Initializes a new instance of this class.
         *
         * @param maxSize max sticker list
         */
        public RecentStickers(int maxSize) {
            this.maxSize = maxSize;
        }

        /**
         * Adds a recent sticker to the top of the list
         *
         * @param sticker to add
         * @return {@link java.util.Collection#add(Object)}
         */
        @Override
        public synchronized boolean add(Sticker sticker) {
            // Removing first prevents duplicates; an existing sticker moves to index 0 with no
            // eviction, since the size does not grow. add is synchronized, so no other add runs
            // between the remove and the insert.
            if (remove(sticker)) {
                // re-added to top of the list
                super.add(0, sticker);
                return true; // added to top
            }

            // full and not found
            if (size() == maxSize) {
                remove(maxSize - 1);
            }
            super.add(0, sticker);
            return true;
        }

        /**
         * Initializes a new instance of this class.
         *
         * @param c {@link java.util.List} to process
         */
        public RecentStickers(List<? extends Sticker> c) {
            super(c);
            // A copy's capacity is its current size, so adding a new sticker to a full copy evicts
            // its last entry.
            this.maxSize = c.size();
        }
    }
}
