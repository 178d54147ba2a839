/*
 * Runs a sticker package store: it loads a remote package catalog, keeps the known packages in a
 * copy-on-write list, and tracks each package's state and progress in memory, while installed ids
 * with versions, preloaded-package records and the recent-sticker list are persisted through
 * AppPreferences. Public operations such as install, update, uninstall and cancel look up the
 * package, check its current state, move it to a pending state and hand a task to a TaskManager.
 * The tasks report back through the listener methods implemented here, which update the state
 * maps, notify the registered listener lists and fire any InstallCallback stored under the task
 * id. Catalog loads start only once the store has been opened and are throttled to one per four
 * hours for an unchanged URL unless forced; a new URL from the account configuration restarts
 * them. Sticker lookup maps are filled as sticker packages are loaded, and the recent-sticker list
 * is loaded lazily under a shared static lock.
 */
package com.calmetra.wmc.store;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationNotifier;
import com.calmetra.wmc.store.entities.BasePackage;
import com.calmetra.wmc.store.entities.SelfieStickersPackage;
import com.calmetra.wmc.store.entities.StickersPackage;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.FileUtils;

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

import unnamed.CheckPackageTask;
import unnamed.InstallCallback;
import unnamed.InstallPackageTask;
import unnamed.LoadCatalogTask;
import unnamed.UiLog;
import unnamed.PackageStateListener;
import unnamed.PackageUpdateListener;
import unnamed.PackagesListener;
import unnamed.ProgressListener;
import unnamed.SelfieSticker;
import unnamed.Sticker;
import unnamed.StickerCatalog;
import unnamed.StickerListener;
import unnamed.StoreTask;
import unnamed.TaskListener;
import unnamed.TaskManager;
import unnamed.UninstallPackageTask;
import unnamed.UpdatePackageTask;

/**
 * Package Store main controller class
 */
public class StoreManagerImpl implements StoreManagerInterface, ConfigurationNotifier.Listener, ProgressListener,
        TaskListener, InstallPackageTask.Listener, UpdatePackageTask.Listener, CheckPackageTask.Listener,
        UninstallPackageTask.Listener, LoadCatalogTask.Listener {
    private static final String TAG = "StoreManager";
    /**
     * Upper bound for the recent-sticker list; with 10 entries already stored, adding a new
     * sticker evicts the oldest one.
     */
    private static final int RECENT_STICKERS_LIMIT = 10;
    /**
     * Static, so it is shared by every instance; it guards lazy loading, changing and persisting
     * of recentStickers.
     */
    private static final Object LOCK = new Object();

// Package manager related
    TaskManager taskManager = new TaskManager();
    /**
     * Uninstall tasks run on their own manager, so isLoading and cancelPackageInstallation never
     * see them, and because this object is not registered as its listener, onTaskStarted and
     * onTaskFinished do not fire for uninstalls.
     */
    private TaskManager uninstallTaskManager = new TaskManager();
    /**
     * Stays null until setCatalogUrl receives a non-empty URL; loadProducts passes the current
     * value, whatever it is, to LoadCatalogTask.
     */
    private String catalogUrl = null;
    /**
     * Copy-on-write so that listener callbacks and lookups iterating the list are not disturbed by
     * concurrent replacement or removal; entries are matched by BasePackage equality in
     * addPackageToList and onDownloadFinished.
     */
    private List<BasePackage> packages = new CopyOnWriteArrayList<>();
    /**
     * Extra listener on taskManager that waits for a running load before the newer catalog is
     * loaded; only the latest one is kept registered.
     */
    TaskListener pendingLoadTask;

    // Used to store/retrieve if the packages are pending other packages update
    private Map<String, BasePackage> pendingUpdates = new ConcurrentHashMap<>();

    // Package state maps
    private Map<String, BasePackage.State> packageStates = new HashMap<>();
    /**
     * Progress per package id, set to 0 when an install or update starts; a missing entry is read
     * as 99 by getPackageProgress.
     */
    private Map<String, Integer> packageProgress = new HashMap<>();

// Status listeners related
    private List<PackagesListener> packageListeners = new CopyOnWriteArrayList<>();
    private List<PackageUpdateListener> updateListeners = new CopyOnWriteArrayList<>();
    private List<PackageStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();

    // Stickers
    private List<StickerListener> stickerListeners = new CopyOnWriteArrayList<>();
    /**
     * Marks that the persisted recent list has been read, so getRecentStickers and
     * addRecentSticker load it only once.
     */
    private boolean recentStickersLoaded = false;
    /**
     * Bounded to RECENT_STICKERS_LIMIT entries, most recent first.
     */
    private List<Sticker> recentStickers = new RecentStickersList(RECENT_STICKERS_LIMIT);

    // Installation callback related
    private Map<Integer, InstallCallback> installCallbacks = new HashMap<>();

    /**
     * Cleared by removeInstallCallback when the same callback object is removed.
     */
    private InstallCallback pendingCallback = null;

    /**
     * Cancelled on every call to schedulePeriodicRefresh.
     */
    private Timer refreshTimer = new Timer();

    /**
     * Cached by getDeviceId; an empty string records a failed lookup and is cached as well, so the
     * lookup is not retried.
     */
    private String deviceId = null;

    /** Define if the packages need reload and package installed or not is verified. */
    private boolean needsReload = true;

    /** Sticker catalog */
    private StickerCatalog stickerCatalog;
    /**
     * Keyed by the sticker's file path; filled and cleared in onPackageLoaded for each
     * StickersPackage.
     */
    private Map<FileStorePath, Sticker> stickersByPath = new HashMap<>();
    /**
     * Keyed by preview path; used by getStickerByPreviewPath for STICKERS, and holds stickers of
     * every loaded non-deprecated package, installed or not.
     */
    private Map<FileStorePath, Sticker> stickersByPreviewPath = new HashMap<>();
    /**
     * Keyed by the id that AssetUtils.buildStickerId derives from the package id and the sticker's
     * local id.
     */
    private Map<String, Sticker> stickersById = new HashMap<>();

    /**
     * StoreManager constructor
     */
    public StoreManagerImpl() {
        UiLog.info(TAG, "Initializing");
        // Called while catalogUrl is still null; the four-hour throttle applies only when the
        // stored URL equals the current one, so it cannot apply here.
        loadProducts(false, false);
        registerConfigurationListener();
        // A non-empty URL restarts the refresh and, because catalogUrl is null at this point,
        // triggers loadProducts(false, true); an empty URL is ignored.
        setCatalogUrl(AccountManager.getInstance().getAccountConfig().getStoreCatalogUrl());
        // Makes every task run on taskManager report start and finish to this object, which turns
        // them into sticker-change notifications.
        taskManager.addListener(this);
        stickerCatalog = new StickerCatalog();
    }

    /**
     * Updates the state of the package, persists the installed packages and notifies the state
     * listeners.
     *
     * @param id        id of package
     * @param state     state of the package
     * @param version   version of the package stored for installed packages
     */
    private void setPackageState(String id, BasePackage.State state, int version) {
        // First verify if it is necessary to update the package state
        if (packageStates.get(id) == state) {
            // An unchanged state neither persists anything nor notifies listeners, so repeated
            // calls with the same state are cheap.
            return;
        }
        UiLog.info(TAG, "setPackageState. id=" + id + "; state=" + state);
        // The state has changed so update it
        packageStates.put(id, state);
        // The persisted id-to-version map is edited and written back through setInstalledPackages
        // only when its content changes.
        Map<String, Integer> ids = AppPreferences.getInstance().getInstalledPackages();
        if (state == BasePackage.State.INSTALLED) {
            // Records the version, for example id "a" installed at version 3 stores a=3; the
            // version is -1 when reached through setPackageState(id, state).
            ids.put(id, version);
            AppPreferences.getInstance().setInstalledPackages(ids);
        } else if (ids.containsKey(id)) {
            ids.remove(id);
            AppPreferences.getInstance().setInstalledPackages(ids);
            // FAILED also forgets the id in the known-preloaded set, which lets onDownloadFinished
            // record it as a new preloaded package again.
            if (state == BasePackage.State.FAILED) {
                // Verify if it is necessary to clear the preloaded record
                Set<String> storedIds = AppPreferences.getInstance().getKnownPreloadedPackages();
                if (storedIds.contains(id)) {
                    storedIds.remove(id);
                    AppPreferences.getInstance().setKnownPreloadedPackages(storedIds);
                }
            }
        }
        // Notify listeners
        for (PackageStateListener listener : stateListeners) {
            listener.onPackageStateChanged(id, state);
        }
    }

    /**
     * This method will clear the pending preloaded package record.
     *
     * @param bp    package whose record is cleared
     */
    private void clearFailedRecord(BasePackage bp) {
        // Verify if the package should be removed from the pending preloaded packages storage
        if (bp.isPreloaded()) {
            // Only preloaded packages have pending records; removing the id stops onPackageLoaded
            // from starting its install again.
            Set<String> failedIds = AppPreferences.getInstance().getPendingPreloadedPackages();
            if (failedIds != null && failedIds.contains(bp.getId())) {
                failedIds.remove(bp.getId());
                AppPreferences.getInstance().setPendingPreloadedPackages(failedIds);
            }
        }
    }

    /**
     * Helper method used to remove stickers from recent stickers.
     *
     * @param stickers the list of stickers to be removed.
     */
    private void removeRecentStickers(List<? extends Sticker> stickers) {
        if (stickers == null || stickers.isEmpty()) {
            UiLog.warn(TAG, "removeRecentSticker | invalid stickers list.");
            return;
        }

        // Remove and persist happen under the same lock used by loading and adding, so the stored
        // string matches the list.
        synchronized (LOCK) {
            boolean needRefresh = false;
            for (Sticker sticker : stickers) {
                if (sticker == null) {
                    continue;
                }
                // The |= accumulates whether any removal actually changed the list; the list is
                // persisted only in that case, once.
                needRefresh |= recentStickers.remove(sticker);
            }
            if (needRefresh) {
                persistRecentStickers();
            }
        }
    }

    /**
     * Removes the stickers of the given package from the recent stickers.
     *
     * @param bp package whose stickers are removed
     */
    private void removePackageStickersFromRecents(BasePackage bp) {
        // Only the two sticker package types carry stickers that can appear in the recent list.
        switch (bp.getType()) {
            case STICKERS:
                removeRecentStickers(((StickersPackage) bp).getStickers());
                break;
            case SELFIE_STICKERS:
                removeRecentStickers(((SelfieStickersPackage) bp).getStickers());
                break;
            default:
                break;
        }
    }

    /**
     * Returns if the packages update should be forced because a package installation failed,
     * clearing the stored flag.
     *
     * @return  <code>true</code> if it is necessary to force packages update. Returns
     *          <code>false</code> otherwise
     */
    private boolean shouldForcePackageUpdate() {
        // Get if a package was installed with failure
        boolean force = AppPreferences.getInstance().hasPackageInstallFailed();
        // Verify if it is necessary to force the update
        if (force) {
            UiLog.info(TAG, "Changing force to true due to package installation failure.");
            // Clearing the flag makes the force apply to a single load; onPackageFailed sets it
            // again.
            AppPreferences.getInstance().setPackageInstallFailed(false);
        }
        // Return the value
        return force;
    }

    /**
     * Setter method for the catalog URL.
     *
     * @param url   package catalog server URL
     */
    private void setCatalogUrl(String url) {
        // A null or empty URL leaves catalogUrl unchanged and does not restart the refresh.
        if (TextUtils.isEmpty(url)) {
            UiLog.info(TAG, "setCatalogUrl | catalog url is empty. Discarding request");
            return;
        }
        UiLog.info(TAG, "setCatalogUrl | catalogUrl=" + url);

        // First restart the timer
        schedulePeriodicRefresh();

        // Check if first url is being provided
        if (TextUtils.isEmpty(catalogUrl)) {
            catalogUrl = url;
            UiLog.info(TAG, "First catalog url detected. Loading offline");
            loadProducts(false, true);
        } else {
            catalogUrl = url;

            // Verify if there is need to force load because the catalog is different than before
            if (TextUtils.equals(AppPreferences.getInstance().getStoreCatalogUrl(), catalogUrl)) {
                UiLog.info(TAG, "setCatalogUrl | Ignoring force load because catalog is the same as before");
            } else {
                // Check if the system is already loading
                if (isLoading()) {
                    if(pendingLoadTask!= null){
                        taskManager.removeListener(pendingLoadTask);
                    }

                    UiLog.info(TAG, "Waiting for load to finish before loading new catalog");
                    pendingLoadTask = new PendingCatalogLoadListener(this);
                    taskManager.addListener(pendingLoadTask);
                } else {
                    // forcePackageLoad set to true bypasses the four-hour throttle in
                    // loadProducts.
                    loadProducts(true, false);
                }
            }
        }
    }

    /**
     * Schedules the periodic check for new packages and updates.
     */
    private void schedulePeriodicRefresh() {
        UiLog.info(TAG, "schedulePeriodicRefresh");
        // First stop any running timer
        refreshTimer.cancel();

        // A new PeriodicRefreshTask is constructed with this manager; the object is not kept in a
        // field.
        new PeriodicRefreshTask(this);
    }

    /**
     * Registers to configuration updates.
     */
    private void registerConfigurationListener() {
        AccountConfigProvider config = AccountManager.getInstance().getAccountConfig();
        // Without an account configuration no listener is registered, so onConfigurationUpdated
        // never runs for this instance.
        if (config != null) {
            config.addListener(this);
        }
    }

    @Override
    public List<Sticker> getRecentStickers() {
        // Lazy load under LOCK so that concurrent first calls read the preferences only once.
        synchronized (LOCK) {
            if (!recentStickersLoaded) {
                loadRecentStickers();
            }
        }
        // Returns a separate RecentStickersList copied from the internal one, so callers cannot
        // change the stored list; the copy's size limit equals its current size.
        return new RecentStickersList(recentStickers);
    }

    @Override
    public void updatePackage(String id) {
        // The cast selects the (String, InstallCallback) overload with no callback.
        updatePackageWithCallback(id, (InstallCallback) null);
    }

    @Override
    public void onInstallStarted(BasePackage bp) {
        // Progress starts at 0 so getPackageProgress stops reporting the 99 it uses for no entry.
        packageProgress.put(bp.getId(), 0);
        setPackageState(bp, BasePackage.State.INSTALLING);
    }

    @Override
    public void onUpdateFinished(int taskId, BasePackage bp) {
        // A deprecated package's stickers leave the recent list once its update lands.
        if (bp.isDeprecated()) {
            removePackageStickersFromRecents(bp);
        }

        // Consumes the pending update, so isPendingUpdate turns false and getPackages stops
        // letting it through the deprecated and unavailable checks.
        pendingUpdates.remove(bp.getId());
        packageProgress.remove(bp.getId());

        // Replaces the old package object with the updated one, moving it to the end of the list.
        addPackageToList(bp);

        // Persists the new version, because the state moves from UPDATING to INSTALLED and so
        // counts as a change.
        setPackageState(bp, BasePackage.State.INSTALLED);

        // Callbacks are one-shot: fired once, then removed; tasks started without a callback have
        // no entry.
        if (installCallbacks.containsKey(taskId)) {
            InstallCallback callback = installCallbacks.get(taskId);
            if (callback != null) {
                callback.onInstallSucceeded();
            }
            installCallbacks.remove(taskId);
        }
    }

    @Override
    public void onInstallFailed(int taskId, BasePackage bp) {
        packageProgress.remove(bp.getId());
        // IDLE also drops any persisted installed record for the package.
        setPackageState(bp, BasePackage.State.IDLE);

        if (installCallbacks.containsKey(taskId)) {
            InstallCallback callback = installCallbacks.get(taskId);
            if (callback != null) {
                callback.onInstallFailed();
            }
            installCallbacks.remove(taskId);
        }
    }

    @Override
    public void onUpdateFailed(int taskId, BasePackage bp) {
        packageProgress.remove(bp.getId());
        // Reverts to INSTALLED rather than IDLE; the pendingUpdates entry is left in place, so
        // updatePackage can be called again.
        setPackageState(bp, BasePackage.State.INSTALLED);

        if (installCallbacks.containsKey(taskId)) {
            InstallCallback callback = installCallbacks.get(taskId);
            if (callback != null) {
                callback.onInstallFailed();
            }
            installCallbacks.remove(taskId);
        }
    }

    @Override
    public void onInstallFinished(int taskId, BasePackage bp) {
        // Also called with taskId -1 from onDownloadFinished and onPackageLoaded for built-in or
        // already installed packages.
        packageProgress.remove(bp.getId());

        addPackageToList(bp);
        setPackageState(bp, BasePackage.State.INSTALLED);
        // A finished install ends any pending preloaded-install record for the package.
        clearFailedRecord(bp);

        if (installCallbacks.containsKey(taskId)) {
            InstallCallback callback = installCallbacks.get(taskId);
            if (callback != null) {
                callback.onInstallSucceeded();
            }
            installCallbacks.remove(taskId);
        }
    }

    @Override
    public boolean isLoading() {
        // Only catalog loads and package checks count; install, update and uninstall tasks do not
        // block loadProducts.
        return taskManager.isRunning(LoadCatalogTask.class)
                || taskManager.isRunning(CheckPackageTask.class);
    }

    @Override
    public List<BasePackage> getInstalledPackages() {
        // Because the state filter is exactly INSTALLED, getPackages lets built-in packages
        // through here.
        return getPackages(new PackageFilter()
                .addState(BasePackage.State.INSTALLED)
                .addType(BasePackage.Type.SELFIE_STICKERS)
                .addType(BasePackage.Type.STICKERS));
    }

    @Override
    public boolean needsReload() {
        // True until the first onDownloadFinished completes.
        return needsReload;
    }

    private void loadRecentStickers() {
        // Set before reading, so the load is not repeated even when the stored string is empty or
        // every entry is invalid.
        recentStickersLoaded = true;

        // Rebuilds the list from storage; onDownloadFinished calls this directly so stored entries
        // are resolved against the newly loaded packages.
        recentStickers.clear();
        String recentStickersString = AppPreferences.getInstance().getRecentStickers();

        UiLog.debug(TAG, "loadRecentStickers. recentStickersString=" + recentStickersString);

        if (TextUtils.isEmpty(recentStickersString)) {
            return;
        }

        // Stored format, as written by persistRecentStickers, is entries split by '|', each
        // "TYPE;path", for example "STICKERS;p1|SELFIE_STICKERS;p2|"; String.split drops the
        // trailing empty element.
        String[] stickers = recentStickersString.split("\\|");
        for (String sticker : stickers) {
            if (TextUtils.isEmpty(sticker)) {
                UiLog.warn(TAG, "loadRecentStickers. Invalid sticker. stickerRawData=" + sticker);
                continue;
            }

            String[] keys = sticker.split(";");
            // An entry without a ';' cannot yield both type and path and is skipped.
            if (keys.length < 2) {
                UiLog.warn(TAG, "loadRecentStickers. Invalid sticker. stickerRawData=" + sticker);
                continue;
            }

            String stickerType = keys[0];
            String path = keys[1].substring(0, keys[1].length());
            if (TextUtils.isEmpty(stickerType) || TextUtils.isEmpty(path)) {
                UiLog.warn(TAG, "loadRecentStickers. Invalid sticker. stickerRawData=" + sticker);
                continue;
            }

            // An unknown type name becomes UNKNOWN, which getStickerByPreviewPathString never
            // resolves, so that entry is dropped.
            BasePackage.Type type = FileUtils.parseEnum(BasePackage.Type.class, stickerType, BasePackage.Type.UNKNOWN);
            // Selfie entries are always rebuilt from their path; other entries resolve only
            // against installed STICKERS packages.
            Sticker stickerInfo = getStickerByPreviewPathString(type, path);
            if (stickerInfo == null) {
                UiLog.warn(TAG, "loadRecentStickers. Invalid path. path=" + path);
                continue;
            }
            // The stored string is oldest first and add inserts at the front, so "B|A" is read
            // back as [A, B], restoring most-recent-first order.
            recentStickers.add(stickerInfo);
        }
    }

    private String getDeviceId() {
        if (deviceId == null) {
            Account currentAccount = AccountManager.getInstance().getCurrentAccount();
            if (currentAccount != null && currentAccount.hasCredentials()) {
                SIMSlotInfo slotInfo = currentAccount.getCredentials().getActiveSIMSlotInfo();
                // A slot id below 0 is treated as invalid, and the empty result is cached.
                if (slotInfo.getSlotId() > -1) {
                    deviceId = slotInfo.getIMEI();
                } else {
                    UiLog.error(TAG, "getDeviceId | Invalid sim slot info.");
                    deviceId = "";
                }
            } else {
                UiLog.error(TAG, "getDeviceId | Invalid account info.");
                deviceId = "";
            }
        }
        return deviceId;
    }

    @Override
    public boolean loadCatalog(boolean forceCatalogLoad) {
        // Public callers can never force a package reload here; forceCatalogLoad still bypasses
        // the throttle.
        return loadProducts(false, forceCatalogLoad);
    }

    /**
     * Method used to load the registered catalog.
     *
     * @param forcePackageLoad <code>true</code> should force the packages update or restore.
     *                         <code>false</code> otherwise
     * @param forceCatalogLoad flag passed on to the catalog load task; also bypasses the fetch
     *                         interval check
     * @return <code>true</code> if the catalog load task was started, <code>false</code> otherwise
     */
    private boolean loadProducts(boolean forcePackageLoad, boolean forceCatalogLoad) {
        UiLog.info(TAG, "loadProducts");
        // Get if the store has already been opened at least one time
        if (!AppPreferences.getInstance().isStoreOpened()) {
            UiLog.info(TAG, "Store has not been opened yet. Discarding load products");
            return false;
        }

        // Because of short-circuit evaluation, shouldForcePackageUpdate runs, and so clears the
        // persisted failure flag, only when forcePackageLoad is false.
        boolean forcePackageUpdate = forcePackageLoad || shouldForcePackageUpdate() || forceCatalogLoad;
        // Verify if it is necessary to force package update and restore
        if (!forcePackageUpdate) {
            // This local shadows the field; the comparison below sets the stored URL against the
            // field value.
            String catalogUrl = AppPreferences.getInstance().getStoreCatalogUrl();
            // The throttle applies only when a URL has been stored and equals the current one; a
            // new or missing URL always loads.
            if (!TextUtils.isEmpty(catalogUrl) && TextUtils.equals(this.catalogUrl, catalogUrl)) {
                long lastTimestamp = AppPreferences.getInstance().getStoreLastUpdate();
                // Verify if the interval is respected to execute
                if (System.currentTimeMillis() - lastTimestamp < 14400000) {
                    UiLog.info(TAG, "loadProducts | discarding request. fetch interval is not " +
                            "met yet. Last update: " + lastTimestamp);
                    return false;
                }
            }
        }

        // Check if the system is already loading
        if (isLoading()) {
            UiLog.info(TAG, "Store is already loading, discarding catalog task");
            return false;
        }

        // This manager is passed as the task's listener, together with the force flag.
        LoadCatalogTask task = new LoadCatalogTask(catalogUrl, this, forceCatalogLoad);
        taskManager.execute(task);
        return true;
    }

    @Override
    public List<String> getInstalledPackageImagePaths() {
        // Goes through StoreManager.getInstance() rather than this instance's own list.
        List<BasePackage> packages = StoreManager.getInstance().getInstalledPackages();
        List<String> images = new ArrayList<>();
        for (BasePackage bp : packages) {
            FileStorePath path = AssetUtils.getLocalPath(bp.getId(), bp.getThumbnail(), false);
            // Prefers the full path of a locally stored thumbnail; otherwise falls back to the
            // thumbnail's own path.
            images.add(FileStore.exists(path) ? FileStore.fullpath(path) : bp.getThumbnail().getPath());
        }
        return images;
    }

    @Override
    public String getPackageImagePath(String id) {
        BasePackage bp = findPackage(id);
        if (bp == null) {
            return null;
        }
        FileStorePath path = AssetUtils.getLocalPath(bp.getId(), bp.getThumbnail(), false);
        // Same local-first choice as getInstalledPackageImagePaths, for a single package.
        if (FileStore.exists(path)) {
            return FileStore.fullpath(path);
        }
        return bp.getThumbnail().getPath();
    }

    @Override
    public Sticker getStickerByEmoticonId(int emoticonId) {
        // Only installed STICKERS packages are searched; the first match in list order wins.
        for (BasePackage bPackage : packages) {
            if (bPackage.getType() == BasePackage.Type.STICKERS
                    && getPackageState(bPackage.getId()) == BasePackage.State.INSTALLED) {
                List<Sticker> stickers = ((StickersPackage) bPackage).getStickers();
                for (Sticker sticker : stickers) {
                    if (sticker.getEmoticonIds().contains(emoticonId)) {
                        return sticker;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public BasePackage.State getPackageState(String id) {
        // The in-memory state wins; otherwise the persisted installed set yields INSTALLED or
        // IDLE, so other states are not kept across instances.
        if (packageStates.containsKey(id)) {
            return packageStates.get(id);
        }
        Map<String, Integer> ids = AppPreferences.getInstance().getInstalledPackages();
        return (ids.containsKey(id) ? BasePackage.State.INSTALLED
                : BasePackage.State.IDLE);
    }

    @Override
    public void addRecentSticker(Sticker sticker) {
        if (sticker == null) {
            UiLog.warn(TAG, "addRecentSticker | invalid sticker. sticker=null");
            return;
        }

        synchronized (LOCK) {
            // Loading first keeps a later lazy load from wiping out the sticker added here.
            if (!recentStickersLoaded) {
                loadRecentStickers();
            }
            // Moves an existing sticker to the front, or inserts it and evicts the oldest at the
            // limit.
            recentStickers.add(sticker);
            // Every addition is written to preferences straight away.
            persistRecentStickers();
        }
    }

    /**
     * Helper method to persist the recent stickers in the
     * {@link AppPreferences}.
     */
    private void persistRecentStickers() {
        UiLog.info(TAG, "persistRecentStickers | Recent stickers: " + recentStickers.size());

        // Guards against writing an empty, not-yet-loaded list over the stored data.
        if (!recentStickersLoaded) {
            UiLog.info(TAG, "persistRecentStickers | Recent stickers not loaded yet");
            loadRecentStickers();
        }

        // Reversed so the string is oldest first; loadRecentStickers inserts each entry at the
        // front, which restores the order.
        List<Sticker> reversedList = new LinkedList<>(recentStickers);
        Collections.reverse(reversedList);

        StringBuilder sb = new StringBuilder();
        for (Sticker sticker : reversedList) {
            //Selfie Stickers
            if (sticker instanceof SelfieSticker) {
                String filePath = sticker.getFilePath();
                // Selfie stickers store their file path; other stickers store their preview path,
                // which loadRecentStickers matches against preview, file or local preview paths.
                sb.append(BasePackage.Type.SELFIE_STICKERS.name() + ";" + filePath + "|");
            }

            //Normal Stickers
            else {
                sb.append(BasePackage.Type.STICKERS.name() + ";"
                        + sticker.getPreviewPath().getPath() + "|");
            }
        }
        UiLog.debug(TAG, "persistRecentStickers | recentStickersString=" + sb);
        AppPreferences.getInstance()
                .setRecentStickers(sb.toString());
    }

    @Override
    public Sticker getStickerById(@NonNull String stickerId) {
        // Null or empty ids return null without touching the map.
        if (TextUtils.isEmpty(stickerId)) {
            return null;
        }

        // Only stickers of loaded, non-deprecated StickersPackages are in this map.
        return stickersById.get(stickerId);
    }

    @Override
    public boolean isPendingUpdate(String id) {
        return pendingUpdates.containsKey(id);
    }

    private boolean addPackageToList(BasePackage bp) {

        // Uses BasePackage equality, so a reloaded object equal to an existing entry replaces it.
        int indexOfPackage = packages.indexOf(bp);
        boolean contains = indexOfPackage >= 0;

        // Replace the existing entry, if any
        if (contains) {
            packages.remove(indexOfPackage);
        }
        // A replaced entry moves to the end, for example [a, b] plus a new a gives [b, a] and
        // returns false; only genuinely new packages return true.
        packages.add(bp);

        return !contains;
    }

    @Override
    public String getCatalogUrl() {
        return catalogUrl;
    }

    @Override
    public BasePackage findPackage(String id) {
        // Linear scan; the first package whose id equals the given one is returned.
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        for (BasePackage pack : packages) {
            if (id.equals(pack.getId())) {
                return pack;
            }
        }

        return null;
    }

    @Override
    public void installPackage(String id) {
        installPackageWithCallback(id, null);
    }

    @Override
    public void installPackageWithCallback(String id, InstallCallback installCallback) {
        UiLog.info(TAG, "installPackage. id=" + id + "; callback=" + installCallback);

        BasePackage bp = findPackage(id);

        if (bp == null) {
            UiLog.warn(TAG, "Package not found: " + id);
            return;
        }

        // The reset to IDLE happens before the free check, so a non-free package ends here in
        // IDLE.
        setPackageState(bp, BasePackage.State.IDLE);

        if (!bp.isFree()) {
            UiLog.warn(TAG, "Non-free packages cannot be directly downloaded");
            return;
        }

        // PENDING_INSTALL is one of the states that cancelPackageInstallation accepts.
        setPackageState(bp, BasePackage.State.PENDING_INSTALL);

        Map<String, String> params = StoreRequestParams.build();

        StoreTask task = new InstallPackageTask(bp, params, this, this);
        // The callback is stored under the task id before execution, so the finish, fail or cancel
        // handlers can find it.
        if (installCallback != null) {
            // Define the callback to be notified
            installCallbacks.put(task.getId(), installCallback);
        }
        taskManager.execute(task);
    }

    @Override
    public void updatePackageWithCallback(String id, InstallCallback installCallback) {
        UiLog.info(TAG, "updatePackage. id=" + id + "; callback=" + installCallback);

        BasePackage bp = findPackage(id);
        if (bp == null) {
            UiLog.warn(TAG, "Package not found: " + id);
            return;
        }

        // Updates need an INSTALLED package and an entry in pendingUpdates, which only
        // onUpdateFound adds.
        BasePackage.State state = getPackageState(id);
        if (state != BasePackage.State.INSTALLED) {
            UiLog.warn(TAG, "Illegal state for package " + id + ": " + state);
            return;
        }

        if (!pendingUpdates.containsKey(id)) {
            UiLog.warn(TAG, "Update not found for package " + id);
            return;
        }

        // The task installs the newer package object held in pendingUpdates, while the state
        // change is applied to the same id.
        BasePackage bpToUpdate = pendingUpdates.get(id);
        setPackageState(bp, BasePackage.State.PENDING_INSTALL);

        StoreTask task = new UpdatePackageTask(bpToUpdate, this, this);

        if (installCallback != null) {
            // Define the callback to be notified
            installCallbacks.put(task.getId(), installCallback);
        }

        // Execute the task to update the package
        taskManager.execute(task);
    }

    @Override
    public void addPackagesListener(PackagesListener listener) {
        // No duplicate check: a listener added twice is notified twice, and remove drops one
        // occurrence.
        packageListeners.add(listener);
    }

    @Override
    public void removePackagesListener(PackagesListener listener) {
        packageListeners.remove(listener);
    }

    @Override
    public void addUpdateListener(PackageUpdateListener listener) {
        updateListeners.add(listener);
    }

    @Override
    public void removeUpdateListener(PackageUpdateListener listener) {
        updateListeners.remove(listener);
    }

    @Override
    public void addStateListener(PackageStateListener listener) {
        stateListeners.add(listener);
    }

    @Override
    public void removeStateListener(PackageStateListener listener) {
        stateListeners.remove(listener);
    }

    @Override
    public void addProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    @Override
    public void removeProgressListener(ProgressListener listener) {
        progressListeners.remove(listener);
    }

    @Override
    public void addStickerListener(StickerListener listener) {
        stickerListeners.add(listener);
    }

    @Override
    public void removeStickerListener(StickerListener listener) {
        stickerListeners.remove(listener);
    }

    @Override
    public void onTaskFinished(StoreTask task) {
        // Every task on taskManager, whatever its kind, triggers a stickers-changed notification
        // both when it starts and when it finishes.
        for (StickerListener listener : stickerListeners) {
            listener.onStickersChanged();
        }
    }

    @Override
    public void onTaskStarted(StoreTask task) {
        for (StickerListener listener : stickerListeners) {
            listener.onStickersChanged();
        }
    }

    @Override
    public void cancelPackageInstallation(String id) {
        UiLog.info(TAG, "cancelPackageInstallation. id=" + id);

        BasePackage bp = findPackage(id);
        if (bp == null) {
            UiLog.warn(TAG, "Package not found: " + id);
            return;
        }

        BasePackage.State state = getPackageState(id);
        // Cancelling is allowed only while the package is pending install, installing or updating.
        if (state != BasePackage.State.PENDING_INSTALL
                && state != BasePackage.State.INSTALLING
                && state != BasePackage.State.UPDATING) {
            UiLog.warn(TAG, "Illegal state for package " + id + ": " + state);
            return;
        }

        // A new task for the package is used to find the matching tasks
        StoreTask taskById = new InstallPackageTask(bp, null, this, this);
        List<Integer> taskIds = taskManager.cancel(taskById);
        // An empty result is only logged; the record clearing below still runs.
        if (taskIds.isEmpty()) {
            UiLog.error(TAG, "cancelPackageInstallation | Failed cancelling a package's installation.");
        }

        // Clear the failed record
        clearFailedRecord(bp);

        for (int taskId : taskIds) {
            // Notify the install callback of the cancelled task
            if (installCallbacks.containsKey(taskId)) {
                InstallCallback callback = installCallbacks.get(taskId);
                if (callback != null) {
                    // The callback is told about the cancel and then removed, matching the
                    // one-shot handling in the finish and fail handlers.
                    callback.onInstallCancelled();
                }
                installCallbacks.remove(taskId);
            }
        }
    }

    @Override
    public List<BasePackage> getPackages(PackageFilter filter) {
        UiLog.info(TAG, "getPackages. filter=" + filter);

        // A null filter means only the built-in, hidden, deprecated and availability rules apply.
        if (filter == null) {
            filter = new PackageFilter();
        }

        List<BasePackage> matchingPacks = new ArrayList<>();

        // Check if the filter state is set to installed
        boolean isStateInstalled = (filter.getStates().size() == 1
                && filter.getStates().get(0) == BasePackage.State.INSTALLED);
        // If there another state is set
        boolean hasInstalledState = (!isStateInstalled
                && filter.getStates().contains(BasePackage.State.INSTALLED));
        for (BasePackage pack : packages) {
            // Filter out unwanted packets
            if (pack.isHidden() || (pack.isBuiltIn() && !isStateInstalled && !hasInstalledState)
                    || (pack.isDeprecated() && (isStateInstalled || !isPendingUpdate(pack.getId())))
                    || ((AssetUtils.isUnsupported(pack) || !pack.isAvailable()) && !isStateInstalled && !isPendingUpdate(pack.getId()))
                    || (filter.getFeatured() != 0 && (filter.getFeatured() == 1) != pack.isFeatured())
                    || (filter.getPreloaded() != 0 && (filter.getPreloaded() == 1) != pack.isPreloaded())
                    || (filter.getIncludeBundled() != 0 && (filter.getIncludeBundled() == 1) != AssetUtils.isBundled(pack))
                    || (!filter.getStates().isEmpty() && !filter.getStates().contains(getPackageState(pack.getId())))
                    || (!filter.getTypes().isEmpty() && !filter.getTypes().contains(pack.getType()))
                    || (!filter.getIds().isEmpty() && !filter.getIds().contains(pack.getId()))
                    || (!TextUtils.isEmpty(filter.getCriteria()) && !matchesSearchText(pack, filter.getCriteria()))) {
                continue;
            }

            matchingPacks.add(pack);
        }
        // Results are sorted by PackageComparator, not left in list order.
        Collections.sort(matchingPacks, new com.calmetra.wmc.store.ui.PackageComparator());
        return matchingPacks;
    }

    /**
     * Verify if the package matches the search text.
     *
     * @param bp          package to match
     * @param searchText  search text to apply
     * @return  <code>true</code> if the package matches, <code>false</code> otherwise.
     */
    private boolean matchesSearchText(BasePackage bp, String searchText) {
        // Case-insensitive substring match in the default locale; "cat" matches a title "Cats
        // Pack" through any of the five fields.
        String criteria = searchText.toLowerCase();
        return (AssetUtils.getLocalizedTitle(bp).toLowerCase().contains(criteria)
                || (bp.getTitle() != null && bp.getTitle().toLowerCase().contains(criteria))
                || (bp.getDescription() != null && bp.getDescription().toLowerCase().contains(criteria))
                || AssetUtils.getLocalizedDescription(bp).toLowerCase().contains(criteria)
                || AssetUtils.getTypeName(bp.getType()).toLowerCase().contains(criteria));
    }

    @Override
    public int getPackageProgress(String id) {
        // If the progress does not exist, the installation is done for sure
        return packageProgress.containsKey(id) ? packageProgress.get(id) : 99;
    }

    @Override
    public Sticker getStickerByPath(FileStorePath previewPath) {
        UiLog.info(TAG, "getStickerByPath. path=" + previewPath);
        if (previewPath == null) {
            UiLog.error(TAG, "getStickerByPath. Invalid  path!");
            return null;
        }

        // Exact-key lookup in the file-path map filled by onPackageLoaded.
        return stickersByPath.get(previewPath);
    }

    @Override
    public int getRecentStickerCount() {
        // Goes through getRecentStickers, so it also triggers the lazy load.
        List<Sticker> matchingStickers = getRecentStickers();
        return (matchingStickers != null ? matchingStickers.size() : 0);
    }

    @Override
    public List<Sticker> getStickerCatalog() {
        return stickerCatalog.getStickers();
    }

    @Override
    public boolean hasInstalledStickers() {
        // Only STICKERS packages count; installed selfie sticker packages do not.
        List<BasePackage> pacs = getPackages(new PackageFilter()
                .addState(BasePackage.State.INSTALLED)
                .addType(BasePackage.Type.STICKERS));
        return !pacs.isEmpty();
    }

    @Override
    public boolean hasStickerWithId(String id) {
        // Searches the sticker catalog, not the installed packages.
        List<Sticker> catalog = stickerCatalog.getStickers();
        if (catalog == null) {
            return false;
        }

        for (Sticker sticker : catalog) {
            if (sticker.getId().equals(id)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public Sticker getStickerByPreviewPathString(BasePackage.Type type, String previewPath) {
        UiLog.info(TAG, "getStickerByPreviewPath | previewPath=" + previewPath);

        // Selfie stickers are created directly from the path
        if (BasePackage.Type.SELFIE_STICKERS == type) {
            // Selfie stickers are not looked up: a new SelfieSticker is built from the path on
            // each call.
            return createSelfieSticker(previewPath);
        }

        // Search for the sticker in the first matching package
        for (BasePackage pack : packages) {
            // Skips packages of another type and packages not INSTALLED.
            if (pack.getType() != type || getPackageState(pack.getId()) != BasePackage.State.INSTALLED) {
                continue;
            }

            // Only STICKERS packages are cast to StickersPackage, so other requested types return
            // null.
            if (pack.getType() != BasePackage.Type.STICKERS) {
                continue;
            }

            List<Sticker> stickers = ((StickersPackage) pack).getStickers();
            for (Sticker sticker : stickers) {
                // A sticker matches on its preview path, its file path or its local preview path;
                // the first match wins.
                if (TextUtils.equals(sticker.getPreviewPath().getPath(), previewPath)
                        || TextUtils.equals(sticker.getPath().getPath(), previewPath)
                        || TextUtils.equals(AssetUtils.getLocalPath(sticker.getId(), sticker.getPreviewPath(), false).getPath(), previewPath)) {
                    return sticker;
                }
            }
        }

        return null;
    }

    @Override
    public Sticker getStickerByPreviewPath(BasePackage.Type packType, FileStorePath previewPath) {
        if (previewPath == null) {
            UiLog.error(TAG, "getStickerByPreviewPath. Invalid preview path!");
            return null;
        }
        UiLog.info(TAG, "getStickerByPreviewPath. previewPath=" + previewPath);

        Sticker sticker = null;
        switch (packType) {
            case STICKERS:
                // Unlike the String variant, this map also holds stickers of loaded packages that
                // are not installed.
                sticker = stickersByPreviewPath.get(previewPath);
                break;
            case SELFIE_STICKERS:
                sticker = createSelfieSticker(previewPath.getPath());
                break;
            default:
                // Any other type returns null.
                UiLog.error(TAG, "getStickerByPreviewPath. Unexpected type. type=" + packType);
                break;
        }
        return sticker;
    }

    @Override
    public void removeInstallCallback(InstallCallback listener) {
        // Uses the iterator to remove during iteration; every task entry holding this exact
        // callback object is dropped.
        Iterator<Map.Entry<Integer, InstallCallback>> iterator = installCallbacks.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, InstallCallback> entry = iterator.next();
            InstallCallback callback = entry.getValue();
            if (callback == listener) {
                iterator.remove();
            }
        }

        if (pendingCallback == listener) {
            pendingCallback = null;
        }
    }

    @Override
    public String getStickerIdByPath(FileStorePath previewPath) {
        if (previewPath == null) {
            return null;
        }

        // Returns null both for a null path and for a path with no mapped sticker.
        Sticker sticker = stickersByPath.get(previewPath);
        return (sticker != null ? sticker.getId() : null);
    }

    @Override
    public void setStickerCatalog(List<Sticker> catalog) {
        stickerCatalog.setStickers(catalog);
    }

    @Override
    public boolean hasStickerCatalog() {
        return stickerCatalog.isAvailable();
    }

    @Override
    public void onDownloadFinished(Set<BasePackage> downloadedPackages, boolean isOnlineCatalog) {
        UiLog.info(TAG, "onDownloadFinished | Finished loaded packages. isOnlineCatalog=" + isOnlineCatalog);
        // Restart the timer
        if (isOnlineCatalog) {
            schedulePeriodicRefresh();
        }

        List<BasePackage> packagesToBeRemoved = new ArrayList<>();
        // Packages missing from the new download are dropped unless installed, so installed ones
        // stay visible even when the catalog no longer lists them.
        for (BasePackage pack : packages) {
            if (!downloadedPackages.contains(pack) && getPackageState(pack.getId()) != BasePackage.State.INSTALLED) {
                //Put inside pending remove features
                packagesToBeRemoved.add(pack);
            }
        }
        //Now actually remove features
        packages.removeAll(packagesToBeRemoved);

        Set<String> newPreloadedPackages = new HashSet<>();
        // This set holds the known preloaded ids; it is extended below and saved only when
        // something new was added.
        Set<String> failedPackages = AppPreferences.getInstance().getKnownPreloadedPackages();
        if (failedPackages == null) failedPackages = new HashSet<>();

        for (BasePackage bp : downloadedPackages) {
            // Ignore failed packages when store is not online
            if (!isOnlineCatalog && getPackageState(bp.getId()) == BasePackage.State.FAILED) {
                UiLog.info(TAG, "Ignoring failed package " + bp.getId()
                        + " load when in offline store");
                continue;
            }

            if (getPackageState(bp.getId()) == BasePackage.State.INSTALLED) {
                bp.setInstalled(true);
            }

            // Built-in packages are marked installed at once; every other package gets a
            // CheckPackageTask.
            if (bp.isBuiltIn()) {
                onInstallFinished(-1, bp);
            } else {
                // Check if the package needs be updated
                CheckPackageTask task = new CheckPackageTask(bp, !needsReload, isOnlineCatalog, this);
                taskManager.execute(task);

                // To download pre-loaded packages a record is saved.
                if (bp.isPreloaded() && !AssetUtils.isBundled(bp)
                        && !failedPackages.contains(bp.getId())) {
                    newPreloadedPackages.add(bp.getId());
                    failedPackages.add(bp.getId());
                }
            }
        }

        // Set after the loop so the first load's check tasks all receive false.
        needsReload = false;

        // Re-reads the stored recent list against the packages as they are now.
        loadRecentStickers();

        for (PackagesListener listener : packageListeners) {
            listener.onPackagesChanged();
        }

        // Preferences are written only when new preloaded ids appeared; the pending set is given
        // just the ids found in this run.
        if (!newPreloadedPackages.isEmpty()) {
            AppPreferences.getInstance().setPendingPreloadedPackages(newPreloadedPackages);
            AppPreferences.getInstance().setKnownPreloadedPackages(failedPackages);
        }
    }

    @Override
    public void onPackageLoaded(BasePackage bp, boolean isInstalledOnDevice, boolean shouldInstall) {
        // Deprecated packages lose their recent stickers and their lookup-map entries; others have
        // their entries added or refreshed.
        if (bp.isDeprecated()) {
            removePackageStickersFromRecents(bp);

            // Clear sticker mappings of the package
            if (bp instanceof StickersPackage) {
                List<Sticker> stickers = ((StickersPackage) bp).getStickers();
                for (Sticker sticker : stickers) {
                    if (sticker.getPath() != null) {
                        stickersByPath.remove(sticker.getPath());
                    }
                    if (sticker.getPreviewPath() != null) {
                        stickersByPreviewPath.remove(sticker.getPreviewPath());
                    }
                    if (bp.getId() != null && sticker.getLocalId() != null) {
                        // Uses the same buildStickerId key as the put below, so the entry added
                        // for this sticker is the one removed.
                        stickersById.remove(AssetUtils.buildStickerId(bp.getId(), sticker.getLocalId()));
                    }
                }
            }
        } else {
            if (bp instanceof StickersPackage) {
                List<Sticker> stickers = ((StickersPackage) bp).getStickers();
                for (Sticker sticker : stickers) {
                    if (sticker.getPath() != null) {
                        stickersByPath.put(sticker.getPath(), sticker);
                    }
                    if (sticker.getPreviewPath() != null) {
                        stickersByPreviewPath.put(sticker.getPreviewPath(), sticker);
                    }
                    if (bp.getId() != null && sticker.getLocalId() != null) {
                        stickersById.put(AssetUtils.buildStickerId(bp.getId(), sticker.getLocalId()), sticker);
                    }
                }
            }
        }

        // True only for a package not yet in the list, which decides the listener notification at
        // the end.
        boolean notifyListeners = addPackageToList(bp);

        // Get current state
        BasePackage.State state = getPackageState(bp.getId());
        // Check if the state is idle or failed
        if (state == BasePackage.State.IDLE || state == BasePackage.State.FAILED) {
            // Verify if the package is already installed
            if (isInstalledOnDevice) {
                onInstallFinished(-1, bp);
            } else if (bp.isPreloaded()) {
                // Check if it is necessary to download a pending preloaded package
                Set<String> failedPackages = AppPreferences.getInstance().getPendingPreloadedPackages();
                if (failedPackages != null && failedPackages.contains(bp.getId())) {
                    // Create a new task for the compare only, to see if a task is running
                    StoreTask task = new InstallPackageTask(bp, null, null, null);
                    // Verify if there is not any task running
                    if (!taskManager.contains(task)) {
                        // Verify if it is necessary to install the package
                        if (shouldInstall) {
                            // installPackage finds the package through findPackage, which succeeds
                            // because it was added to the list above.
                            installPackage(bp.getId());
                        } else {
                            UiLog.info(TAG, "Ignoring failed package " + bp.getId() + " load when in offline store");
                        }
                    }
                }
            }
        } else if (state == BasePackage.State.INSTALLED) {
            // Re-running the finish handler refreshes the list entry and clears any pending
            // preloaded record; the state itself is unchanged.
            onInstallFinished(-1, bp);
        }

        if (notifyListeners) {
            // Notify the listeners
            for (PackagesListener listener : packageListeners) {
                listener.onPackagesChanged();
            }
        }
    }

    @Override
    public void onUninstallFinished(BasePackage bp) {
        // Any pending update is dropped so it is not offered for a package that is no longer
        // installed.
        pendingUpdates.remove(bp.getId());

        // IDLE removes the persisted installed record.
        setPackageState(bp, BasePackage.State.IDLE);

        removePackageStickersFromRecents(bp);
    }

    @Override
    public void onUninstallStarted(BasePackage bp) {
        setPackageState(bp, BasePackage.State.UNINSTALLING);
    }

    @Override
    public void onUpdateFound(BasePackage bp) {
        // Verify if the update is installed right away
        if (bp.isAutoUpdate()) {
            setPackageState(bp, BasePackage.State.PENDING_INSTALL);

            taskManager.execute(new UpdatePackageTask(bp, this, this));
        } else {
            pendingUpdates.put(bp.getId(), bp);
            // Notify the listeners that the package have an pending update
            for (PackageUpdateListener listener : updateListeners) {
                listener.onUpdateAvailable(bp.getId());
            }
        }
    }

    @Override
    public void uninstallPackage(String id) {
        UiLog.info(TAG, "uninstallPackage. id=" + id);

        BasePackage bp = findPackage(id);
        if (bp == null) {
            UiLog.warn(TAG, "Package not found: " + id);
            return;
        }

        BasePackage.State state = getPackageState(id);
        // Only INSTALLED packages can be uninstalled.
        if (state != BasePackage.State.INSTALLED) {
            UiLog.warn(TAG, "Illegal state for package " + id + ": " + state);
            return;
        }

        setPackageState(bp, BasePackage.State.PENDING_UNINSTALL);

        UninstallPackageTask task = new UninstallPackageTask(bp, this);

        // Runs on the separate uninstall manager, so loading and install cancelling are not
        // affected.
        uninstallTaskManager.execute(task);
    }

    @Override
    public void onProgressUpdated(String id, int progress) {
        UiLog.info(TAG, "onProgressUpdated. id=" + id + "; progress=" + progress);
        // 99 marks the end, so the entry is removed, and getPackageProgress still reports 99 for
        // this id.
        if (progress == 99) {
            // The install process is over, so remove the relation.
            packageProgress.remove(id);
        } else {
            packageProgress.put(id, progress);
        }

        // Notify the progress listeners
        for (ProgressListener progressListener : progressListeners) {
            // Listeners receive every value, 99 included.
            progressListener.onProgressUpdated(id, progress);
        }
    }

    @Override
    public void onUpdateStarted(BasePackage bp) {
        // Progress restarts at 0 for the update.
        packageProgress.put(bp.getId(), 0);
        setPackageState(bp, BasePackage.State.UPDATING);
    }

    @Override
    public void onPackageFailed(BasePackage bp) {
        // Removing the state first makes the FAILED below count as a change even if the package
        // had already failed, so persistence and listeners run again.
        packageStates.remove(bp.getId());

        setPackageState(bp, BasePackage.State.FAILED);

        // Updates need to be forced until the first install after a failure
        AppPreferences.getInstance().setPackageInstallFailed(true);

        // Verify if is there is the need to remove the package from the list
        if (packages.remove(bp)) {
            for (PackagesListener listener : packageListeners) {
                listener.onPackagesChanged();
            }
        }
    }

    @Override
    public void onConfigurationUpdated(Configuration configuration, boolean imeiChanged, Account account) {
        UiLog.info(TAG, "onConfigurationUpdated");

        // Once the config is updated it is possible to set the catalog url
        String configCatalogUrl = AccountManager.getInstance().getAccountConfig().getStoreCatalogUrl();
        // Only a URL that differs from the current field value reaches setCatalogUrl.
        if (!TextUtils.equals(catalogUrl, configCatalogUrl)) {
            setCatalogUrl(configCatalogUrl);
        }
    }

    /**
     * Update the package state accordantly and notify its listeners.
     *
     * @param bp    package to update
     * @param state state of the package
     */
    private void setPackageState(BasePackage bp, BasePackage.State state) {
        // The package's version is what gets persisted when the state is INSTALLED.
        setPackageState(bp.getId(), state, bp.getVersion());
    }

    /**
     * Update the package state accordantly and notify its listeners.
     *
     * @param id    id of package
     * @param state state of the package
     */
    private void setPackageState(String id, BasePackage.State state) {
        // Passes -1 as the version.
        setPackageState(id, state, -1);
    }

    private Sticker createSelfieSticker(String stickerPath) {
        // A new object is built on every call; only the file path is set.
        SelfieSticker stickerInfo = new SelfieSticker();
        stickerInfo.setFilePath(stickerPath);
        return stickerInfo;
    }

    /**
     * List of recent stickers, most recent first, limited to a maximum size
     */
    private static class RecentStickersList extends CopyOnWriteArrayList<Sticker> {

        private static final long serialVersionUID = -7917838845954930231L;

        /**
         * Size limit for this list; the copy constructor sets it to the copied list's size.
         */
        private int mSize = 0;

        public RecentStickersList(int size) {
            mSize = size;
        }

        @Override
        public synchronized boolean add(Sticker element) {
            /*
            * If item is already in list, remove it and add again
            * so it's on the top on the list
            */
            if (this.remove(element)) {
                super.add(0, element); // always keep the first item in the list
                return true;
            }

            // At the limit the last, oldest entry goes first; with limit 10 and 10 entries, adding
            // X removes index 9 and puts X at index 0, leaving 10 entries.
            if (this.size() == mSize) {
                /*
                * We have reached the maximum size of recent items
                * so we must remove the oldest (at the end of list)
                * so we can always keep in the top of the list the
                * last recently used items
                */
                this.remove(mSize - 1);
            }

            super.add(0, element); // always keep the first item in the list

            return true;
        }

        public RecentStickersList(List<? extends Sticker> data) {
            super(data);
            // The copy's limit is its size at construction.
            mSize = data.size();
        }
    }
}
