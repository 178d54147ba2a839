package com.calmetra.wmc.application;

import android.content.Intent;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.analytics.Tracker;
import com.calmetra.wmc.application.receivers.ExternalIntentReceiver;
import com.calmetra.wmc.notifications.NotificationChannelUtils;
import unnamed.AccountLoginManager;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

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
        // The accounts come first (InitializeAppComponents' order): the channels read the contacts,
        // whose cache listens to the primary account.
        AccountLoginManager.getAccountHandler().start();
        NotificationChannelUtils.registerDefaultChannels(application);
        // Start the receiver if the user is already configured
        ExternalIntentReceiver.setReceiverEnabled(
                PreferencesProvider.getDefaultPreferences().getFirstValidConfiguration() > 0L);
        // The service starts the account and login handlers.
        if (!JoynService.isRunning()) {
            ContextCompat.startForegroundService(application,
                    new Intent(application, JoynService.class));
        }
    }

    private void updatePermissionState() {
        int state = PermissionUtils.hasMissingCriticalPermissions(application) ? 3 : 10;
        Integer current = getValue();
        if (current == null || current != state) {
            UiLog.debug(TAG, "updatePermissionState | state=" + state);
            setValue(state);
        }
    }
}
