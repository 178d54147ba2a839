package com.calmetra.wmc.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.device.DeviceSupportManagerImpl;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.PreferencesProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Headers;
import unnamed.AccountListener;
import unnamed.DeviceConfigParserTask;
import unnamed.GetDeviceConfigTask;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Class responsible for managing device configuration.
 */
public class DeviceConfigDownloader implements GetDeviceConfigTask.ResultCallback, DeviceConfigParserTask.TaskListener, ConfigurationCache.ConfigChangedListener, AccountListener {

    /**
     * Static, so it is shared by every instance. It orders config-listener registration against
     * the start of parser tasks.
     */
    private static final Object lock = new Object();

    /**
     * Interface to notify when the download of the configuration has finished
     */
    public interface DeviceConfigListener {

        /**
         * Called when a device configuration fetch has started
         */
        void onFetchStarted();

        /**
         * Called when a device configuration fetch has finished
         */
        void onFetchFinished(boolean success);
    }

    private static final String TAG = "DeviceConfigManager";

    @NonNull
    private final ArrayList<DeviceConfigListener> listeners = new ArrayList<>();

    /**
     * String that represents the remote device configuration url from which the device cfg collection
     * will be downloaded
     */
    @Nullable
    private String deviceConfigUrl = null;

    /**
     * The refresh interval to renew the device configuration
     */
    private long refreshIntervalMs = Long.MAX_VALUE;

    /**
     * Flag true when there is an ongoing fetch of the device configuration
     */
    private volatile boolean fetchInProgress = false;

    /**
     * Flag true if the download of the device configuration is enabled
     */
    private boolean deviceCfgEnabled = PreferencesProvider.getDefaultPreferences().isDeviceCfgEnabled();

    /**
     * Flag true when remote configuration is available for the user
     */
    private boolean remoteConfigAvailable;

    /**
     * remoteConfigAvailable must be set before setupDeviceCfg, because setupRefreshAlarm reads it
     * to decide whether to schedule at all.
     */
    DeviceConfigDownloader() {
        // Register the account listener, this way we will be notified of all account
        // changes and act accordingly
        AccountManager.getInstance().addAccountListener(this);

        // Register a listener to account configuration changes
        registerAccountListener();

        // Initialize remote config available attribute
        remoteConfigAvailable = AccountManager.getInstance().getConfigProvider().isRemoteConfigAvailable();

        // Initialize alarm to renew device cfg
        setupDeviceCfg(true);
    }

    /**
     * Schedules the refresh alarm
     *
     * @param triggerTime the date to be scheduled
     */
    private void scheduleNextAlarm(long triggerTime) {
        Intent intent = new Intent(COMLibApp.getContext(), DeviceConfigRenewService.class);
        // The fixed request code 0 and FLAG_UPDATE_CURRENT make each call reuse the same
        // PendingIntent. AlarmManager.set then replaces any earlier alarm instead of adding a
        // second one.
        PendingIntent pendingIntent = PendingIntent.getService(COMLibApp.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) (COMLibApp.getContext().getSystemService(COMLibApp.getContext().ALARM_SERVICE));
        if (am != null) {
            // RTC_WAKEUP takes a wall-clock time and wakes the device when it fires.
            am.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
        }

        UiLog.info(TAG, "scheduleNextAlarm | schedule device cfg renew for: " + new Date(triggerTime));
        // The time is persisted even when no AlarmManager was obtained. setupRefreshAlarm reads it
        // back to keep a pending alarm across restarts.
        PreferencesProvider.getDefaultPreferences().setDeviceCfgRenewTime(triggerTime);
    }

    /**
     * Downloads the device configuration
     */
    private void downloadDeviceCfg() {
        // Check for invalid device configuration url
        if (TextUtils.isEmpty(deviceConfigUrl)) {
            UiLog.warnMessage(TAG, "downloadDeviceCfg | Invalid device cfg url");
            // An empty URL re-enables the download flag and returns before fetchInProgress is set,
            // so listeners are told neither start nor finish.
            setDeviceCfgEnabled(true);
            return;
        }

        // Check if there is any fetch in progress
        if (fetchInProgress) {
            // A second request while one is running is dropped, not queued. The flag is cleared
            // only in onResult.
            UiLog.warnMessage(TAG, "downloadDeviceCfg | Config already being fetched");
            return;
        }

        // The flag is set before listeners are notified, so a listener that asks for a download
        // from onFetchStarted hits the guard above.
        fetchInProgress = true;
        notifyFetchStarted();

        Headers customHeaders = null;
        String domain = AccountManager.getInstance().getConfigProvider().getDefaultUrl();
        // Retrieves the etag from preferences
        String etag = PreferencesProvider.getDefaultPreferences().getDeviceCfgEtag();
        UiLog.debug(TAG, "downloadDeviceCfg | stored etag: " + etag);
        // The stored etag is sent only when one exists and the default URL is valid. Otherwise the
        // fetch is unconditional. With If-None-Match the server may answer that nothing changed.
        if (!TextUtils.isEmpty(etag) && AppUtils.isValidUrl(domain)) {
            // Add the etag as request header
            Headers.Builder headersBuilder = new Headers.Builder();
            headersBuilder.add("If-None-Match", etag);
            customHeaders = headersBuilder.build();
        }

        // Download the device configuration
        UiLog.debug(TAG, "downloadDeviceCfg | start fetch new device cfg");
        TaskExecutors.getNetworkTaskExecutor().execute(new GetDeviceConfigTask(deviceConfigUrl, this, customHeaders));
    }

    /**
     * Setup the device config url and refresh configuration
     *
     * @param force true to reschedule the refresh alarm from the current time
     */
    private synchronized void setupDeviceCfg(boolean force) {
        boolean urlLoaded = false;
        // Try to load it from accounts configs
        if (!TextUtils.isEmpty(AccountManager.getInstance().getConfigProvider().getDeviceConfigUrl())) {
            UiLog.info(TAG, "setupDeviceCfg | load device config url from acs configuration");
            // The URL from the account configuration wins over the one stored in preferences. If
            // both are empty, the field keeps its previous value.
            deviceConfigUrl = AccountManager.getInstance().getConfigProvider().getDeviceConfigUrl();
            urlLoaded = true;
        } else if (!TextUtils.isEmpty(PreferencesProvider.getDefaultPreferences().getDeviceCfgUrl())) {
            // If it is not available, try to load it from preferences
            UiLog.info(TAG, "setupDeviceCfg | load device config url from acs configuration");
            deviceConfigUrl = PreferencesProvider.getDefaultPreferences().getDeviceCfgUrl();
            urlLoaded = true;
        }

        try {
            if (urlLoaded && !TextUtils.isEmpty(deviceConfigUrl)) {
                final int major = 1;

                UiLog.debug(TAG, "setupDeviceCfg | major version: " + major);

                deviceConfigUrl += "." + major;

                UiLog.debug(TAG, "setupDeviceCfg | update device config: " + deviceConfigUrl);
            }
        } catch (Exception e) {
            UiLog.error(TAG, "setupDeviceCfg | Unable to append build version to dev-info url. Exception ", e);
        }

        // Get the device config renew time to schedule an alarm
        // Without a loaded account config there is no refresh time: 0 schedules no alarm.
        Long refreshTime = AccountManager.getInstance().getConfigProvider().getDeviceConfigRefreshTime();
        refreshIntervalMs = refreshTime != null ? refreshTime : 0;

        UiLog.debug(TAG, "setupDeviceCfg | device config url: " + deviceConfigUrl +
                " | device config refresh time: " + refreshIntervalMs +
                " | is remote config available: " + remoteConfigAvailable);

        // Schedule next schedule alarm to renew device configuration
        setupRefreshAlarm(force);

        // Download device config
        downloadDeviceCfg();
    }

    /**
     * Setups the device config alarm to refresh the configuration
     *
     * @param publicIdentityChanged true to always reschedule from the current time, false to keep a pending alarm
     */
    private void setupRefreshAlarm(boolean publicIdentityChanged) {
        // Check for a valid refresh time
        if (refreshIntervalMs <= 0) {
            UiLog.warnMessage(TAG, "setupRefreshAlarm | Invalid refresh time");
            return;
        }

        // Check if remote configuration is available
        if (!remoteConfigAvailable) {
            UiLog.warnMessage(TAG, "setupRefreshAlarm | Remote config unavailable, skip refresh configuration");
            return;
        }

        long now = System.currentTimeMillis();
        long nextScheduledAlarm = PreferencesProvider.getDefaultPreferences().getDeviceCfgRenewTime();

        // Keep a pending alarm unless forced, never scheduled or already expired
        if (publicIdentityChanged || nextScheduledAlarm <= 0 || now >= nextScheduledAlarm) {
            nextScheduledAlarm = System.currentTimeMillis() + refreshIntervalMs;
        }

        scheduleNextAlarm(nextScheduledAlarm);
    }

    /**
     * Registers account listener
     */
    private void registerAccountListener() {
        synchronized (lock) {
            AccountConfigProvider config = AccountManager.getInstance().getConfigProvider();
            // Register a listener so that configuration is received
            if (config != null) {
                config.addConfigListener(this);
            }
        }
    }

    /**
     * Refreshes the device configuration
     */
    synchronized void refreshDeviceCfg() {
        // Initialize alarm to renew device cfg
        setupDeviceCfg(false);
    }

    /**
     * Notifies listeners that the download of the device configuration has finished
     */
    private void notifyOnFetchCompleted(boolean success) {

        // The device-info reload runs only after a successful parse and only while the core is in
        // the Valid state.
        if (success) {
            // Send app event
            if (COMLibApp.comLibCoreInstance() != null
                    && COMLibApp.comLibCoreInstance().state() == COMLibCore.State.Valid) {
                sendAppEvent();
            } else {
                UiLog.debug(TAG, "notifyOnFetchCompleted | No appEvent sent, due to invalid comLibCore");
            }
        }

        // Listeners run while the monitor is held, in list order, so DeviceSupportManagerImpl
        // instances are told first.
        synchronized (listeners) {
            for (final DeviceConfigListener listener : listeners) {
                listener.onFetchFinished(success);
            }
        }
    }

    /**
     * Called when the download of the device configuration has finished; starts parsing the result
     */
    @Override
    public void onResult(boolean success, GetDeviceConfigTask.DeviceConfigResult result) {
        UiLog.info(TAG, "onRequestDeviceConfig | device cfg fetch with success=" + success);

        // Cleared before parsing starts, so a new fetch may begin while the previous result is
        // still being parsed.
        fetchInProgress = false;

        synchronized (lock) {
            // Parsing is started even for a failed fetch. The success passed on to listeners is
            // the one reported by the parser in onTaskFinished.
            TaskExecutors.executeSingle(new DeviceConfigParserTask(result, this));
        }
    }

    /**
     * Reloads the device info now that a new device configuration is available
     */
    private void sendAppEvent() {
        UiLog.info(TAG, "sendAppEvent | new device config available, invoke app event");
        PlatformService.getInstance().reloadDeviceInfo();
    }

    @Override
    public void onConfigChanged(Configuration configuration, boolean isFull,
                                Account account) {
        UiLog.debug(TAG, "onConfigurationUpdated | isFull=" + isFull);

        // Don't handle partial configurations
        if (!isFull) {
            return;
        }

        // Retrieve device config url
        final String acsCfg = AccountManager.getInstance().getConfigProvider().getDeviceConfigUrl();
        // Store the latest device-info link
        PreferencesProvider.getDefaultPreferences().setDeviceCfgUrl(acsCfg);

        // Retrieve refresh time
        long refreshTimeMs = AccountManager.getInstance().getConfigProvider().getDeviceConfigRefreshTime();

        // Update remote config available attribute
        final boolean wasAvailable = remoteConfigAvailable;
        // Receiving a full configuration is what marks remote config as available.
        remoteConfigAvailable = true;

        // Initialize device configuration alarm again or just trigger a fetch now
        if (wasAvailable && this.refreshIntervalMs == refreshTimeMs) {
            refreshDeviceCfg();
        } else {
            setupDeviceCfg(true);
        }
    }

    private void notifyFetchStarted() {
        synchronized (listeners) {
            for (final DeviceConfigListener listener : listeners) {
                listener.onFetchStarted();
            }
        }
    }

    private void setDeviceCfgEnabled(boolean enabled) {
        // Persisted so that a new instance starts from the last stored value.
        deviceCfgEnabled = enabled;
        PreferencesProvider.getDefaultPreferences().setDeviceCfgEnabled(deviceCfgEnabled);
    }

    /**
     * Adds a listener for the download of the device configuration
     */
    public void addListener(DeviceConfigListener listener) {
        // Null listeners are ignored.
        if (listener == null) {
            return;
        }

        // The DeviceSupportManagerImpl must be always first to be notified
        synchronized (listeners) {
            // Adding the same listener twice has no effect.
            if (!listeners.contains(listener)) {
                if (listener instanceof DeviceSupportManagerImpl) {
                    // Each DeviceSupportManagerImpl is inserted at the front, so several of them
                    // end up in reverse order of addition.
                    listeners.add(0, listener);
                } else {
                    listeners.add(listener);
                }
            }
        }
    }

    @Override
    public void onTaskFinished(boolean success) {
        UiLog.debug(TAG, "onDeviceConfigParseFinish | success=" + success);

        // Re-enabled after every parse, whether it succeeded or failed.
        setDeviceCfgEnabled(true);
        // DeviceConfigUtils.isMissingDeviceConfig counts a local file as missing until this is set.
        if (success) {
            PreferencesProvider.getDefaultPreferences().setDeviceCfgFirstGetCompleted(true);
        }

        notifyOnFetchCompleted(success);
    }

    /**
     * Retrieves whether the download of the device configuration is enabled
     *
     * @return boolean flag true when the device configuration download is enabled, false otherwise
     */
    public boolean isDeviceCfgEnabled() {
        return deviceCfgEnabled;
    }

    /**
     * SOURCE retention means this marker is discarded at compile time and has no runtime effect.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConfigMarker {
    }

    @Override
    public void onAccountChanged(Account account) {
        if (account != null) {
            // Only update account's configuration after loading is finished
            if (account.isLoaded() && account.getType() == 0) {
                registerAccountListener();
            }
        }
    }
}
