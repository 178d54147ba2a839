package com.calmetra.wmc.config;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.dortatra.wcl.AppEventsHandler;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ServiceManagerAPI;
import com.dortatra.wcl.ServiceManagerData;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.device.DeviceSupportManagerImpl;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.CipherUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.PreferenceUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.message.BasicHeader;

import okhttp3.Headers;
import unnamed.GetDeviceConfigTask;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * Manager responsible to handle device config set up according to
 * the remote configuration features and parameters
 */
public class DeviceConfigManagerImpl implements ServiceManagerAPI.StateChangedEventCallback,
        ConfigurationCache.ConfigChangedListener, GetDeviceConfigTask.ResultCallback {

    private static final String TAG = "DeviceConfigManager";

    /* Synchronization object */
    private static final Object LOCK = new Object();

    @NonNull
    private final ArrayList<ConfigListener> listeners = new ArrayList<>();

    /* Device configuration url */
    @Nullable
    private String deviceConfigUrl = null;

    /* Device configuration refresh interval */
    private long refreshTime = Long.MAX_VALUE;

    /* Flag to identify if configuration is being fetched at the moment */
    private volatile boolean fetching = false;

    /* Flag to identify if we're waiting for ACS SM to initialize */
    private boolean waitingForServiceState = false;

    private boolean remoteConfigEnabled = false;

    private boolean remoteConfigAvailable = false;

    protected DeviceConfigManagerImpl() {
        // With the module disabled, nothing is loaded and remoteConfigEnabled stays false.
        // Construction always reschedules the alarm from now.
        super();

        // check if device remote config feature is enabled
        if (ModuleManager.getInstance().isModuleActive("DeviceRemoteConfig")) {

            // load previous state
            remoteConfigEnabled = PreferenceUtils.isDeviceRemoteConfigEnabled();

            // observe configuration changes
            AccountManager.getInstance().getConfigProvider().addConfigListener(this);

            // check if new configuration with device parameters are available
            remoteConfigAvailable = AccountManager.getInstance().getConfigProvider().isRemoteConfigAvailable();

            // try to load configuration
            loadConfig(true);
        }
    }

    /**
     * Reload configuration
     */
    public synchronized void reloadConfig() {
        // check if device remote config feature is enabled
        if (ModuleManager.getInstance().isModuleActive("DeviceRemoteConfig")) {
            // load new configurations
            loadConfig(false);
        }
    }

    /**
     * Reload device configurations by updating configuration url and refresh time
     *
     * @param scheduleRenew {@code boolean} flag that indicates when to schedule alarm to renew configurations
     */
    private synchronized void loadConfig(boolean scheduleRenew) {

        // check for device configuration url
        if (!TextUtils.isEmpty(AccountManager.getInstance().getConfigProvider().getDeviceConfigUrl())) {
            // load url from acs configuration
            UiLog.info(TAG, "load device config url from acs configuration");
            // Source priority: live ACS value, then the ACS value saved by
            // onConfigurationReceived, then the apk module property.
            deviceConfigUrl = AccountManager.getInstance().getConfigProvider().getDeviceConfigUrl();
        } else if (!TextUtils.isEmpty(PreferenceUtils.getDeviceConfigUrl())) {
            // load url from stored acs configuration
            UiLog.info(TAG, "load device config url from acs configuration");
            deviceConfigUrl = PreferenceUtils.getDeviceConfigUrl();
        } else {
            // load url from local apk
            UiLog.info(TAG, "load device config url from local apk");
            deviceConfigUrl = ModuleManager.getInstance().getSettingValue("DeviceRemoteConfig", "device_config_url");
        }

        // append the configuration major version to the device configuration url
        try {
            // The URL is reassigned from its source above on every load, so the version suffix is
            // appended once. For example, ".../devinfo" becomes ".../devinfo.1".
            if (!TextUtils.isEmpty(deviceConfigUrl)) {
                final int majorVersion = 1;
                UiLog.debug(TAG, "major version: " + majorVersion);

                // append build version major to dev-info url
                deviceConfigUrl += "." + majorVersion;

                UiLog.debug(TAG, "update device config: " + deviceConfigUrl);
            }
        } catch (Exception e) {
            UiLog.warn(TAG, "unable to append build version to dev-info url", e);
        }

        // update refresh time
        refreshTime = AccountManager.getInstance().getConfigProvider().getDeviceConfigRefreshTime();

        UiLog.debug(TAG, "device config url: " + deviceConfigUrl + " | device config refresh time: " + refreshTime
                + " | is remote config available: " + remoteConfigAvailable);

        // The alarm is scheduled before the fetch. The fetch still runs when scheduling returns
        // early.
        scheduleRefresh(scheduleRenew);
        fetchConfig();
    }

    /**
     * Find next valid moment to refresh remote configuration
     *
     * @param scheduleRenew {@code boolean} flag that forces the next refresh to be scheduled from now
     */
    private void scheduleRefresh(boolean scheduleRenew) {
        // check if refresh time is valid
        if (refreshTime <= 0) {
            // A non-positive refresh time disables the periodic alarm only; a fetch is still
            // attempted.
            UiLog.warnMessage(TAG, "invalid refresh time");
            return;
        }

        // No alarm is set until a non-local ACS configuration has been seen.
        if (!remoteConfigAvailable) {
            UiLog.warnMessage(TAG, "remote config unavailable, skip refresh configuration");
            return;
        }

        // check if there's remaining time until next refresh
        final long now = System.currentTimeMillis();
        long nextRefresh = PreferenceUtils.getDeviceConfigNextRefresh();
        // A stored future refresh time is kept so that an alarm set earlier is not pushed back. It
        // is replaced only when a renew is forced, none is stored, or it has passed. For example,
        // with refreshTime 86400000 and a stored time one hour ahead, the alarm stays one hour
        // ahead unless scheduleRenew is true.
        if (scheduleRenew || nextRefresh <= 0 || now >= nextRefresh) {
            // no remaining time until next refresh, schedule alarm to get the new remote configuration
            nextRefresh = System.currentTimeMillis() + refreshTime;
        }

        // schedule alarm to refresh remote configuration
        scheduleAlarm(nextRefresh);
    }

    /**
     * Schedules an alarm for the given time
     *
     * @param nextRefresh {@code long} time to schedule alarm
     */
    private void scheduleAlarm(long nextRefresh) {
        final Context ctx = WmcApplication.getContext();
        final Intent intent = new Intent(ctx, DeviceConfigRenewService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call, so
        // set() replaces the pending alarm instead of adding another.
        PendingIntent pendingIntent = PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // schedule time to refresh device configuration
        AlarmManager alarmMgr = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
        alarmMgr.set(AlarmManager.RTC_WAKEUP, nextRefresh, pendingIntent);

        UiLog.info(TAG, "schedule device cfg renew for: " + new Date(nextRefresh));

        // update schedule time
        PreferenceUtils.setDeviceConfigNextRefresh(nextRefresh);
    }

    /**
     * Fetch new dev-info xml file
     */
    private void fetchConfig() {

        // Without a URL, remote config is still marked enabled, but no fetch or update
        // notification is sent to listeners.
        if (TextUtils.isEmpty(deviceConfigUrl)) {
            UiLog.warnMessage(TAG, "invalid device cfg url");

            // update remote config state
            setRemoteConfigEnabled(true);
            return;
        }

        // This prevents overlapping requests; both fetch callbacks clear the flag.
        if (fetching) {
            UiLog.warnMessage(TAG, "config already being fetched");
            return;
        }

        // update fetching state
        fetching = true;

        // notify config fetch
        notifyFetchStarted();

        // check for etag
        Headers headers = null;
        final String path = AccountManager.getInstance().getStorage().getDeviceConfigPath();
        final String etag = PreferenceUtils.getDeviceConfigEtag();
        UiLog.debug(TAG, "stored etag: " + etag);
        // If-None-Match is sent only when both the ETag and the stored file exist. A 304 reply
        // then always has a file to fall back on.
        if (!TextUtils.isEmpty(etag) && AppUtils.fileExists(path)) {
            headers = new Headers.Builder().add("If-None-Match", etag).build();
        }

        // fetch remote configuration
        UiLog.debug(TAG, "start fetch new device cfg");
        TaskExecutors.getNetworkTaskExecutor().execute(new GetDeviceConfigTask(deviceConfigUrl, this, headers));
    }

    /**
     * Hands the fetch result to onConfigFetched or onConfigFetchFailed
     */
    @Override
    public void onResult(boolean success, GetDeviceConfigTask.DeviceConfigResult result) {
        String content = null;
        try {
            content = result.responseBody != null ? result.responseBody.string() : null;
        } catch (IOException e) {
            UiLog.warnMessage(TAG, "unable to read device cfg response");
        }
        if (!success) {
            onConfigFetchFailed(result.code, content);
            return;
        }
        Header[] headers = new Header[result.headers != null ? result.headers.size() : 0];
        for (int i = 0; i < headers.length; i++) {
            headers[i] = new BasicHeader(result.headers.name(i), result.headers.value(i));
        }
        onConfigFetched(content, headers);
    }

    /**
     * Holder for config response
     */
    public static class ConfigPayload {
        /**
         * processConfig replaces content with the decrypted text.
         */
        Header[] headers;
        String content;

        public ConfigPayload(String content, Header[] headers) {
            this.headers = headers;
            this.content = content;
        }
    }

    /**
     * AsyncTask to process new configurations
     */
    private class ConfigProcessTask extends AsyncTask<ConfigPayload, Void, Boolean> {

        @Override
        protected Boolean doInBackground(ConfigPayload... params) {
            // This runs off the main thread; onPostExecute runs on the main thread.
            return processConfig(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            handleResult(result);
        }

        /**
         * Process new configuration file
         *
         * @param params config payload
         */
        protected Boolean processConfig(ConfigPayload... params) {

            // retrieve payload content
            final ConfigPayload payload = params[0];
            final String content = payload.content;

            // check if response body is available
            if (TextUtils.isEmpty(content)) {
                // Every failure path in this method falls back to the bundled device config. That includes
                // an empty body or an error body passed in from onConfigFetchFailed.
                clearConfig();
                return false;
            }

            String decryptedContent;

            // decode content body
            try {
                // The ciphertext is decrypted here for validation and storage, and again for the
                // parser below, because this stream is consumed by readStream.
                InputStream encryptedStream = CipherUtils.decryptStreamDefault(new ByteArrayInputStream(content.getBytes()));
                decryptedContent = FileUtils.readStream(encryptedStream, "UTF-8");
            } catch (IOException e) {
                UiLog.warnMessage(TAG, "error unable to decrypt remote cfg");
                clearConfig();
                return false;
            }

            // check for device configuration validity
            boolean valid = false;
            try {
                // Validity is checked before parsing, so invalid content never reaches
                // DeviceSupportManager.
                valid = FileUtils.isValid(new ByteArrayInputStream(decryptedContent.getBytes("UTF-8")));
            } catch (UnsupportedEncodingException e) {
                UiLog.warnMessage(TAG, "error checking device cfg validity");
                clearConfig();
                return false;
            }

            if (!valid) {
                UiLog.warnMessage(TAG, "new device cfg is not valid, skip update");
                clearConfig();
                return false;
            }

            // device configuration is valid, parse device support from it
            try {
                InputStream parserStream = CipherUtils.decryptStreamDefault(new ByteArrayInputStream(content.getBytes()));
                DeviceSupportManager.getInstance().tryReadDeviceSupportFile(parserStream, false);

                // device support was parsed with success
                UiLog.debug(TAG, "parse device support");

            } catch (Exception e) {
                UiLog.warn(TAG, "error parsing remote cfg", e);
                clearConfig();
                return false;
            }

            // update payload with decrypted content
            payload.content = decryptedContent;

            // device configuration is valid, store it for future usage
            if (!storeConfig(payload)) {
                clearConfig();
                return false;
            }

            return true;
        }

        /**
         * Falls back to the bundled device configuration
         */
        private void clearConfig() {
            // The static LOCK serialises the fallback with the delete-and-write in storeConfig.
            synchronized (LOCK) {
                DeviceConfigUtils.setupEarlyDeviceConfig(WmcApplication.getContext());
            }
        }

        /**
         * Stores valid device configuration to be used in the future
         *
         * @param payload config payload
         */
        private boolean storeConfig(ConfigPayload payload) {

            boolean stored = false;
            final String content = payload.content;
            final Header[] headers = payload.headers;

            synchronized (LOCK) {

                // check whether the remote device config should be set up
                if (!DeviceConfigUtils.shouldUseLocalConfigFile(new ByteArrayInputStream(content.getBytes()))) {
                    UiLog.info(TAG, "ignore setup remote device config");
                    // Returning false here makes processConfig clear the stored config.
                    return stored;
                }

                UiLog.info(TAG, "new valid device cfg found");

                // remove previous device config file (if it exists)
                if (!AppUtils.deleteFile(AccountManager.getInstance().getStorage().getDeviceConfigPath())) {
                    UiLog.warnMessage(TAG, "unable to delete deprecated device cfg file");
                } else {

                    // store device config
                    String fileName = FileUtils.writeFile(AccountManager.getInstance().getStorage().getDeviceConfigPath(), content.getBytes(), true);

                    if (fileName == null) {
                        UiLog.warnMessage(TAG, "unable to store new device cfg file");

                    } else {

                        // get etag
                        String etag = null;

                        if (headers != null && headers.length > 0) {
                            for (Header header : headers) {
                                // Only a header named exactly "ETag" matches; if several are
                                // present, the last one wins.
                                if ("ETag".equals(header.getName())) {
                                    etag = header.getValue();
                                }
                            }
                        }

                        // check if etag is valid
                        if (!TextUtils.isEmpty(etag)) {
                            // Without a new ETag, the previously stored one is left in place.
                            UiLog.debug(TAG, "store new etag: " + etag);
                            PreferenceUtils.setDeviceConfigEtag(etag);
                        }

                        // update shared preferences to indicate that file was stored from remote cfg
                        PreferenceUtils.setStoreDeviceConfigFrom(StoreDeviceConfigFrom.REMOTE);

                        stored = true;
                    }
                }
            }

            return stored;
        }

        protected void handleResult(Boolean result) {

            super.onPostExecute(result);

            // update remote config state
            setRemoteConfigEnabled(true);

            if (result) {
                UiLog.info(TAG, "device cfg stored with success");

                notifyConfigUpdated(true);
            } else {
                UiLog.warnMessage(TAG, "unable to fetch new device cfg");

                notifyConfigUpdated(false);
            }
        }
    }

    /**
     * Callback invoked when a new configuration file was fetched
     */
    public void onConfigFetched(String content, Header[] headers) {
        // The flag is cleared before processing, so a new fetch may start while this payload is
        // still being processed.
        UiLog.info(TAG, "device cfg fetch with success");

        // update fetching state
        fetching = false;

        // process new config
        new ConfigProcessTask().execute(new ConfigPayload(content, headers));
    }

    public void onContentReceived(String content) {
        // nothing to do here
    }

    /**
     * Callback called when a fetch request failed
     */
    public void onConfigFetchFailed(int errorCode, String content) {

        // update fetching state
        fetching = false;

        /*
         * if the server returned not modified, do not proceed
         * any further and keep using the stored file
         */
        if (errorCode == HttpStatus.SC_NOT_MODIFIED) {

            // device cfg not modified
            UiLog.info(TAG, "device cfg not modified");

            // update remote config state
            setRemoteConfigEnabled(true);

            // A 304 keeps the stored file untouched and notifies no listener.
            return;

        } else {
            // try load previous cfg
            UiLog.errorMessage(TAG, "unable to fetch remote device config, code: " + errorCode + " response: " + content);
            // An error response body runs through the same pipeline as a fetched config. With no
            // headers, no ETag is stored.
            new ConfigProcessTask().execute(new ConfigPayload(content, null));
        }
    }

    @Override
    public void onConfigChanged(Configuration configuration, boolean isFull, Account account) {
        onConfigurationReceived(configuration, !isFull);
    }

    public void onConfigurationReceived(Configuration configuration, boolean isLocal) {
        // A true flag means the configuration is not a full one; those are ignored.
        UiLog.debug(TAG, "new config updated, is local: " + isLocal);

        // ignore local configurations
        if (isLocal) {
            return;
        }

        // save new configuration url
        PreferenceUtils.setDeviceConfigUrl(AccountManager.getInstance().getConfigProvider().getDeviceConfigUrl());

        // refresh time from the new configuration
        long prevRefreshTime = AccountManager.getInstance().getConfigProvider().getDeviceConfigRefreshTime();

        // update remote config presence
        boolean prevAvailable = remoteConfigAvailable;
        // This is marked before loadConfig runs, otherwise scheduleRefresh would still see it
        // unset and skip the alarm. If remote config was already seen and the refresh time is
        // unchanged, reloadConfig keeps the stored alarm time; otherwise loadConfig(true)
        // reschedules from now.
        remoteConfigAvailable = true;

        // valid remote configuration found, load it
        if (prevAvailable && refreshTime == prevRefreshTime) {
            // remote configuration already configured, update remote
            // device config if remote configuration parameters has changed
            reloadConfig();
        } else {
            // remote configuration not available before or refresh time changed,
            // need to schedule refresh alarms
            loadConfig(true);
        }

    }

    @Override
    public void onStateChanged(ServiceManagerData.State state, ServiceManagerData.Reason reason) {
        if (waitingForServiceState && state != ServiceManagerData.State.STATE_NOT_INITIALIZED) {
            // The flag is cleared before posting, so further state events cannot post the event
            // twice.
            waitingForServiceState = false;

            // unsubscribe event and invoke config event
            FileUtils.post(new Runnable() {
                @Override
                public void run() {
                    ServiceManagerAPI.unsubscribeStateChangedEvent(DeviceConfigManagerImpl.this);
                    invokeConfigEvent();
                }
            });
        }
    }

    /**
     * Register a device config listener
     *
     * @param listener {@link ConfigListener} listener to be registered
     */
    public void addListener(ConfigListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                if (!listeners.contains(listener)) {
                    // Duplicates are ignored; a DeviceSupportManagerImpl is put first so it is
                    // notified before the others.
                    if (listener instanceof DeviceSupportManagerImpl) {
                        listeners.add(0, listener);
                    } else {
                        listeners.add(listener);
                    }
                }
            }
        }
    }

    /**
     * Unregister a device config listener
     *
     * @param listener {@link ConfigListener} listener to be unregistered
     */
    public void removeListener(ConfigListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Notify listeners a new fetch started
     */
    private void notifyFetchStarted() {
        // Callbacks run over the live list while holding its lock, so a listener must not add or
        // remove listeners from inside them.
        synchronized (listeners) {
            for (ConfigListener listener : listeners) {
                listener.onConfigFetchStarted();
            }
        }
    }

    /**
     * Notify listeners that remote config was updated
     */
    private void notifyConfigUpdated(boolean result) {
        if (result) {
            // The app event fires only on success, deferred until the service manager leaves
            // STATE_NOT_INITIALIZED. Listeners are notified immediately either way.
            if (ServiceManagerAPI.getState() != ServiceManagerData.State.STATE_NOT_INITIALIZED) {
                // application already initialized, proceed with config event invoke
                invokeConfigEvent();
            } else {
                // we need to wait for ACS SM to initialize before
                // invoking ACS application events
                waitingForServiceState = true;
                ServiceManagerAPI.subscribeStateChangedEvent(this);
            }
        }

        synchronized (listeners) {
            for (ConfigListener listener : listeners) {
                listener.onConfigStateChanged(result);
            }
        }
    }

    /**
     * Invoke event for device information
     */
    private void invokeConfigEvent() {
        UiLog.info(TAG, "new device config available, invoke app event");
        AppEventsHandler.invokeEvent("/wcl/app/android/deviceinfo/", "");
    }

    /**
     * Get remote config state
     *
     * @return {@code boolean} indicating remote config state
     */
    public boolean isRemoteConfigEnabled() {
        return remoteConfigEnabled;
    }

    /**
     * Update remote config state
     *
     * @param enable {@code boolean} flag indicating remote config state
     */
    private void setRemoteConfigEnabled(boolean enable) {
        // This is persisted so the constructor can restore it.
        remoteConfigEnabled = enable;
        PreferenceUtils.setDeviceRemoteConfigEnabled(remoteConfigEnabled);
    }

    /**
     * Listener to be notified about device configuration parameters fetch
     */
    public interface ConfigListener {

        /**
         * Called when a configuration file fetch starts
         */
        void onConfigFetchStarted();

        /**
         * Called when the device config state changes
         *
         * @param hasValidConfig {@code boolean} flag indicating if a new device config was stored
         */
        void onConfigStateChanged(boolean hasValidConfig);
    }

    /**
     * Enum to mark the origin of config file that was stored
     */
    public enum StoreDeviceConfigFrom {
        /**
         * This class only ever sets REMOTE.
         */
        NONE,
        LOCAL,
        REMOTE
    }
}
