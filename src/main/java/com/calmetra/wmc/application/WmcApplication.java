/*
 * The application class that starts up the COMLib-based app. onCreate first publishes the static
 * instance and starts CleverTap, then calls the superclass. After that it sets up the theme, chat
 * cache, network platform, NSD discovery for a contact-sync service and the startup and call SDKs,
 * and it creates the controller last, so isInitialized becomes true only at the very end. COMLib
 * gets its app settings and user input from the primary account, and global settings from a lazily
 * created GlobalSettings. With the legacy API off, this class builds the COMLib core itself.
 * Low-memory events are passed to the registered listeners.
 */
package com.calmetra.wmc.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;

import com.google.android.gms.analytics.Tracker;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CoreConfig;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.GlobalSettingsInterface;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.settings.GlobalSettings;
import com.calmetra.wmc.themes.ThemesManager;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.ConfigUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AndroidPlatform;
import unnamed.AppHelper;
import unnamed.ChatCacheInitializer;
import unnamed.CleverTapUtils;
import unnamed.LogcatLogger;
import unnamed.LowMemoryCallbacks;
import unnamed.NsdDiscoveryManager;
import unnamed.NsdHandler;
import unnamed.NetworkPlatform;
import unnamed.ReceiverRegistry;
import unnamed.StartupInitializer;
import unnamed.TaskExecutors;
import unnamed.UiLog;

public class WmcApplication extends COMLibApp implements ReceiverRegistry {

    /**
     * 0 means not yet resolved, 1 means a system app and 2 means any other app; it is set in
     * onCreate and resolved lazily by isDebuggable.
     */
    private int appMode;

    /**
     * Null until onCreate starts; it is assigned before any other initialization runs.
     */
    @SuppressLint("StaticFieldLeak")
    private static WmcApplication sInstance;

    private WmcApplicationController controller;

    private GlobalSettings globalSettings;
    /**
     * Copy-on-write lets listeners be added while onLowMemory iterates, without a
     * ConcurrentModificationException.
     */
    private List<LowMemoryCallbacks> lowMemoryListeners = new CopyOnWriteArrayList<>();
    /**
     * Null means the value has not been queried yet; once set, the value is reused, including
     * false.
     */
    private Boolean cachedFeatureEnabled = null;

    /**
     * Get the application instance
     *
     * @return the application instance
     */
    public static WmcApplication getInstance() {
        return sInstance;
    }

    private int resolveAppMode() {
        // Null application info returns 0 and is not cached as a mode, so isDebuggable tries again
        // on its next call.
        if (getApplicationInfo() == null) {
            return 0;
        }
        // For example, flags that include FLAG_SYSTEM give 1, and isDebuggable then returns true.
        boolean isSystemApp = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM));
        return isSystemApp ? 1 : 2;
    }

    public void addLowMemoryListener(LowMemoryCallbacks lowMemoryCallbacks) {
        // Skips a listener that is already registered, so each one is notified once.
        if(!lowMemoryListeners.contains(lowMemoryCallbacks)){
            lowMemoryListeners.add(lowMemoryCallbacks);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached, so secondary dex files load before
        // any of their classes are used.
        MultiDex.install(this);
    }

    @Override
    public Context getContext2() {
        return COMLibApp.getContext();
    }

    public WmcApplicationController getController() {
        return controller;
    }

    /**
     * True once onCreate has finished and the controller exists.
     */
    public boolean isInitialized() {
        return controller != null;
    }


    public Tracker getTracker() {
        // Needs isInitialized(): the controller is null until onCreate has finished.
        return controller.getTracker();
    }

    /**
     * Check if the current user is the admin user
     *
     * @return true if the current user is the admin user otherwise false
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isAdminUser() {
        // Before Lollipop every user is treated as admin.
        if (!CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            return true;
        }

        UserManager userManager = (UserManager) COMLibApp.getContext().getSystemService(Context.USER_SERVICE);
        UserHandle userHandle = Process.myUserHandle();
        if (userManager != null) {
            // From M onward the system-user check decides; on Lollipop to L MR1, only serial
            // number 0 counts as admin.
            if (CompatibilityUtils.isSdkVersionAtLeast(Build.VERSION_CODES.M)) {
                UiLog.debug("WmcApplication", "isAdminUser | isSystemUser=" + userManager.isSystemUser());
                return userManager.isSystemUser();
            } else {
                long userSerialNumber = userManager.getSerialNumberForUser(userHandle);
                UiLog.debug("WmcApplication", "isAdminUser | userSerialNumber=" + userSerialNumber);
                return (userSerialNumber == 0);
            }
        }
        // With no UserManager available, the user is treated as admin.
        return true;
    }


    public boolean isFeatureEnabled() {
        return cachedFeatureEnabled != null ? cachedFeatureEnabled :
               (cachedFeatureEnabled = AppHelper.isNativeEnrichedCallSupported());
    }

    @Override
    public boolean allowCOMLibSetup() {
        return false;
    }

    public boolean isDebuggable() {
        // Resolves the mode on first use if onCreate has not set it or if application info was
        // null.
        if (appMode == 0) appMode = resolveAppMode();
        return appMode == 1;
    }

    /**
     * True once the user skipped the default account's login screens: the skip button of the
     * provisioning options stores account status 3.
     */
    public boolean isSoftLoginCancelled() {
        return PreferencesProvider.getDefaultPreferences().getAccountStatus() == 3;
    }

    @Override
    protected AppSettingsInterface getAppSettingsInterface() {
        // Requires a primary account to exist when COMLib asks for settings.
        return AccountManager.getInstance().getPrimaryAccount().getAppSettings();
    }

    @Override
    protected GlobalSettingsInterface getGlobalSettingsInterface() {
        // Created on first request, and the same instance is returned from then on.
        if (globalSettings == null) {
            globalSettings = new GlobalSettings();
        }
        return globalSettings;
    }

    @Override
    protected UserInputInterface getUserInputInterface() {
        return AccountManager.getInstance().getPrimaryAccount().getProfile();
    }

    @Override
    public void onCreate() {
        sInstance = this;
        // CleverTap starts before the superclass onCreate, so it is ready during COMLib's own
        // startup.
        CleverTapUtils.initCleverTap(this);
        super.onCreate();
        setTheme(ThemesManager.getInstance().getThemeResId());
        ChatCacheInitializer.initialize(this);
        LogcatLogger logcatLogger = new LogcatLogger();
        NetworkPlatform.init(new AndroidPlatform(getContext2(), logcatLogger));
        //nsd
        NsdHandler nsdHandler = new NsdHandler(getContext2(), TaskExecutors.getNsdExecutor(),
                "STBContactSync", "_stbcontactsync._tcp", logcatLogger);
        NsdDiscoveryManager.getInstance().register(nsdHandler);
        StartupInitializer.init();
        com.callator.mobile.sdk.CallatorService.init(this);
        //setup application build mode
        appMode = resolveAppMode();
        setupDefaults();
        // Created last; until this line runs, getController returns null and getTracker fails.
        controller = new WmcApplicationController(this);
    }

    @Override
    public void onLowMemory() {
        UiLog.warnMessage("WmcApplication", "onLowMemory");
        // Every listener runs before the superclass handles the event.
        for(LowMemoryCallbacks lowMemoryCallbacks : lowMemoryListeners){
            lowMemoryCallbacks.onLowMemory();
        }
        super.onLowMemory();
    }

    @Override
    protected void setupCoreConfig(@NonNull CoreConfig coreConfig) {
        String fallbackFilename = "config_core.xml";
        String jrdFileName = "config_core.cfg";
        // Passes the XML fallback name and the cfg file name to ConfigUtils.
        ConfigUtils.setConfigInitConfiguration(this, coreConfig, fallbackFilename, jrdFileName);
    }

    @Override
    protected boolean useLegacyAPI() {
        return false;
    }

    @Override
    public void setupCOMLib() {
        super.setupCOMLib();
        // Not the legacy API: setupCOMLib leaves the core to the app, made from the core config.
        if (isCOMLibLoaded()) {
            comLibCoreInstance(COMLibCore.make(getCoreConfig(), getProgressCallback()));
        }
    }

    private void setupDefaults() {
    }

    @Override
    public void unregisterReceivers() {
        // Posts setupCOMLib to the UI handler, so it runs later on the main thread and not inside
        // this call.
        TaskExecutors.getUiHandler().post(this::setupCOMLib);
    }

    @Override
    public void registerReceiver2(BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Delegates to the application context's registerReceiver.
        registerReceiver(broadcastReceiver, intentFilter);
    }
}
