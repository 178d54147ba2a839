package com.calmetra.wmc.application;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.analytics.Tracker;
import com.dortatra.wcl.COMLibApp;
import com.calmetra.wmc.addons.clevertap.CleverTapManager;
import com.calmetra.wmc.locale.LocaleManager;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import com.calmetra.wmc.uri.UriManager;
import unnamed.AccountLoginManager;
import com.calmetra.wmc.utils.BackgroundDataRestrictionReceiver;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.LocaleListener;
import unnamed.UiLog;

/**
 * Application state that the splash screen observes. Created at the end of
 * WmcApplication.onCreate: it initializes the app components once and then publishes
 * 11 (user not allowed), 3 (critical permissions missing) or 10 (ready, the splash screen
 * redirects). Every resumed activity makes it check the permissions again.
 */
public final class WmcApplicationController extends MutableLiveData<Integer> {

    private static final String TAG = "WmcApplicationController";

    private final WmcApplication application;

    /**
     * Null: no analytics tracker is configured.
     */
    private Tracker tracker;

    private boolean componentsInitialized;

    /**
     * Registered by the first initBackground, and kept for the process.
     */
    private BackgroundDataRestrictionReceiver backgroundDataReceiver;

    /**
     * The channel names follow the language.
     */
    private final LocaleListener localeListener =
            () -> NotificationChannelUtils.registerDefaultChannels(getApplication());

    WmcApplicationController(WmcApplication application) {
        super(0);
        this.application = application;
        application.registerActivityLifecycleCallbacks(new ResumeCallbacks(this));
        run();
    }

    public Tracker getTracker() {
        return tracker;
    }

    WmcApplication getApplication() {
        return application;
    }

    /**
     * Runs the application initialization and publishes the resulting state.
     */
    void run() {
        if (!application.isAdminUser()) {
            UiLog.warnMessage(TAG, "run | not the admin user");
            setValue(11);
            return;
        }
        if (!componentsInitialized) {
            componentsInitialized = true;
            initializeAppComponents();
        }
        updatePermissionState();
    }

    /**
     * Runs the initialization again, as after a manual configuration change.
     */
    public void reload() {
        UiLog.debug(TAG, "reload");
        componentsInitialized = false;
        run();
    }

    void onActivityResumed() {
        Integer state = getValue();
        // Only the permission state can change while an activity is shown.
        if (state != null && (state == 3 || state == 10)) {
            updatePermissionState();
        }
    }

    private void initializeAppComponents() {
        UiLog.debug(TAG, "initializeAppComponents");
        new InitializeAppComponents(this).initializeAppComponents();
    }

    /**
     * Sets up the engine, whose platform receivers follow the device's events, and makes its core
     * (WmcApplication.setupCOMLib). allowCOMLibSetup is false, so COMLibApp.onCreate leaves it to
     * the app; it runs here, before the accounts, which the engine creates and loads.
     */
    void setupEventHandlers() {
        if (!COMLibApp.isCOMLibLoaded()) {
            application.setupCOMLib();
        }
    }

    /**
     * The accounts come first (InitializeAppComponents' order): the channels read the contacts,
     * whose cache listens to the primary account.
     */
    void initAccounts() {
        AccountLoginManager.getAccountHandler().start();
    }

    /**
     * The service starts the account and login handlers.
     */
    void initServices() {
        if (!JoynService.isRunning()) {
            ContextCompat.startForegroundService(application,
                    new Intent(application, JoynService.class));
        }
    }

    /**
     * The managers that follow the accounts' events from the start: CleverTap's (event
     * statistics, its push alarm) and the URI manager (each account's configuration).
     */
    void initManagers() {
        CleverTapManager.getInstance();
        UriManager.getInstance();
    }

    /**
     * Follows background data restriction for the whole process, also once every account is set
     * up (BaseActivity registers its receiver only while one still needs setup).
     */
    void initBackground() {
        if (backgroundDataReceiver == null) {
            backgroundDataReceiver = new BackgroundDataRestrictionReceiver();
            application.registerReceiver2(backgroundDataReceiver,
                    new IntentFilter(ConnectivityManager.ACTION_RESTRICT_BACKGROUND_CHANGED));
        }
    }

    /**
     * Listens to the device's locale from the start: the first listener registers the locale
     * receiver.
     */
    void initLocale() {
        LocaleManager.getInstance().addLocaleListener(localeListener);
    }

    private void updatePermissionState() {
        int state = PermissionUtils.hasMissingCriticalPermissions(application) ? 3 : 10;
        Integer current = getValue();
        if (current == null || current != state) {
            UiLog.debug(TAG, "updatePermissionState | state=" + state);
            setValue(state);
            // Granted in the app's settings, where the splash sends the user: no permission
            // result reaches the permission listeners, so they are told here.
            if (current != null && current == 3) {
                PermissionUtils.updatePermissionStates(application, null);
            }
        }
    }
}
