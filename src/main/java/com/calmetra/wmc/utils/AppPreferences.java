package com.calmetra.wmc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.MccMncSettings;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.dortatra.wcl.sdk.platform.entities.MccMncItem;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.AccountType;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.chats.FileTransferUtils;
import com.calmetra.wmc.chats.SendChannel;
import com.calmetra.wmc.chats.XmsSendMode;
import com.calmetra.wmc.chats.mute.GroupChatMute;
import com.calmetra.wmc.chats.mute.GroupChatMuteProvider;
import com.calmetra.wmc.components.font.FontUtils;
import com.calmetra.wmc.filetransfer.FileTransferConfig;
import com.calmetra.wmc.registration.VvmUpdateReason;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.upgradesystem.AppUpgradeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.calmetra.wmc.calls.utils.CallValues.ImageSharpen;
import unnamed.LegacyMarker;
import unnamed.UiLog;
import unnamed.VoltePermanentState;

/**
 * Typed accessors over one shared preferences store. Most keys carry no account part, so values
 * are shared by all accounts. accountId is only used to look up the account in the delivery report
 * and internet telephony getters. Subclasses must supply getAdditionalConfigParams.
 */
public abstract class AppPreferences {
    /**
     * Captured once at construction from the application instance. Accessors without a Context
     * parameter use it, while others use COMLibApp.getContext(). Both contexts are ignored once
     * the secure store is migrated.
     */
    protected final Context context = WmcApplication.getInstance();
    protected String logTag = "Preferences";
    @AccountType
    private int accountId;
    /**
     * Created on first use by getSerializer and kept for the life of this instance. setList and
     * getList build their own converter instead.
     */
    private Gson serializer;

    public AppPreferences(@AccountType int accountId) {
        this.accountId = accountId;
    }

    /**
     * Lazily creates the shared serializer
     *
     * @return the serializer
     */
    protected Gson getSerializer() {
        // There is no locking, so concurrent first calls can each create one, and the last
        // assignment wins.
        if (serializer == null) {
            serializer = new GsonBuilder().create();
        }
        return serializer;
    }

    /**
     * Get the SharedPreferences for the given context, or the secure preferences once they have been migrated
     *
     * @return the SharedPreferences for the given context
     */
    protected SharedPreferences getPreferences(Context context) {
        // Migration is checked on every access. Once the secure store reports it is migrated,
        // every read and write goes there and the context argument is ignored. An editor obtained
        // before the switch keeps targeting the plain file.
        SecurePreferences securePreferences = SecurePreferencesRegistry.getPreferences(Context.MODE_PRIVATE);
        if (securePreferences.isMigrated()) {
            return securePreferences;
        }

        // This file name is also opened directly by getDeviceId and removeDeviceId, which do not
        // go through this method and so never use the secure store.
        return context.getSharedPreferences("wmc_shared_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Get the Editor for the SharedPreferences of the given context
     *
     * @return the Editor for the SharedPreferences of the given context
     */
    private SharedPreferences.Editor getEditor(Context context) {
        // Each call takes a fresh editor from whichever store is current at that moment. Changes
        // made on one editor are not visible through another until applied or committed.
        return getPreferences(context).edit();
    }

    /**
     * Check if an preference value exists
     *
     * @param key Name of the preference
     * @return true if an preference value exists
     */
    private boolean hasPreference(Context context, String key) {
        return getPreferences(context).contains(key);
    }

    /**
     * Remove an specific preference
     *
     * @param key Name of the preference
     */
    private void removePreference(Context context, String key) {
        // apply() updates the in-memory store at once and writes to disk asynchronously. Every
        // single-key setter below follows this pattern.
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        editor.apply();
    }

    /**
     * Save an Integer value to the given sharedpreferences context and sets a value to the given key. If the key is already in use, the value
     * is overrided
     *
     * @param key   Key of the preference, to associate the value and later use it
     * @param value Value to be saved with the given key
     */
    public void setInt(Context context, String key, int value) {
        // As with every setter here, the value is stored under a key shared by all accounts and
        // written with apply(), so a read right after sees it.
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Save an Long value to the given sharedpreferences context and sets a value to the given key. If the key is already in use, the value
     * is overrided
     *
     * @param key   Key of the preference, to associate the value and later use it
     * @param value Value to be saved with the given key
     */
    public void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * Save an Float value to the given sharedpreferences context and sets a value to the given key. If the key is already in use, the value
     * is overrided
     *
     * @param key   Key of the preference, to associate the value and later use it
     * @param value Value to be saved with the given key
     */
    private void setFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        editor.apply();
    }

    /**
     * Save an String value to the given sharedpreferences context and sets a value to the given key. If the key is already in use, the value
     * is overrided
     *
     * @param key   Key of the preference, to associate the value and later use it
     * @param value Value to be saved with the given key
     */
    public void setString(Context context, String key, String value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Save an Set value to the given sharedpreferences context and sets a value to the given key. If the key is already in use, the value
     * is overrided
     *
     * @param key   Key of the preference, to associate the value and later use it
     * @param value Value to be saved with the given key
     */
    public void setStringSet(Context context, String key, Set<String> value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putStringSet(key, value);
        editor.apply();
    }

    /**
     * Save an Boolean value to the given sharedpreferences context and sets a value to the given key. If the key is already in use, the value
     * is overrided
     *
     * @param key   Key of the preference, to associate the value and later use it
     * @param value Value to be saved with the given key
     */
    public void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Retrieves an Integer from the current preferences or return the given default value in case of the given key is not in use
     *
     * @param key          Key of the preference, to retrieve the value
     * @param defaultValue Default value to use, in case of the value associated with the given key is not found
     * @return Integer value of the given key
     */
    public int getInt(Context context, String key, int defaultValue) {
        // The recovery uses two separate writes, a remove and then setInt, so afterwards the key
        // holds the default as an int and the next read succeeds. For example, a stored string "5"
        // read with default -1 returns -1 and leaves -1 stored.
        try {
            return getPreferences(context).getInt(key, defaultValue);
        } catch (ClassCastException exception) {
            // The stored value has another type, so it is replaced by the default value
            SharedPreferences.Editor editor = getEditor(context);
            editor.remove(key);
            editor.apply();
            setInt(context, key, defaultValue);
            return defaultValue;
        }
    }

    /**
     * Retrieves an Long from the current preferences or return the given default value in case of the given key is not in use
     *
     * @param key          Key of the preference, to retrieve the value
     * @param defaultValue Default value to use, in case of the value associated with the given key is not found
     * @return long value of the given key
     */
    public long getLong(Context context, String key, long defaultValue) {
        try {
            return getPreferences(context).getLong(key, defaultValue);
        } catch (ClassCastException exception) {
            // The stored value has another type, so it is replaced by the default value
            SharedPreferences.Editor editor = getEditor(context);
            editor.remove(key);
            editor.apply();
            setLong(context, key, defaultValue);
            return defaultValue;
        }
    }

    /**
     * Retrieves an Float from the current preferences or return the given default value in case of the given key is not in use
     *
     * @param key          Key of the preference, to retrieve the value
     * @param defaultValue Default value to use, in case of the value associated with the given key is not found
     * @return float value of the given key
     */
    private float getFloat(Context context, String key, float defaultValue) {
        // Unlike getInt and getLong, a stored value of another type is not recovered here. The
        // ClassCastException reaches the caller, and the same holds for getString, getBoolean and
        // getStringSet.
        return getPreferences(context).getFloat(key, defaultValue);
    }

    /**
     * Retrieves an String from the current preferences or return the given default value in case of the given key is not in use
     *
     * @param key          Key of the preference, to retrieve the value
     * @param defaultValue Default value to use, in case of the value associated with the given key is not found
     * @return String value of the given key
     */
    public String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    /**
     * Retrieves an Set from the current preferences or null in case of the given key is not in use
     *
     * @param key Key of the preference, to retrieve the value
     * @return Set value of the given key
     */
    public Set<String> getStringSet(Context context, String key) {
        // Returns null, not an empty set, when the key is absent. Per the SharedPreferences
        // contract, the returned set must not be modified in place. Store a new set through
        // setStringSet instead.
        return getPreferences(context).getStringSet(key, null);
    }

    /**
     * Retrieves an Boolean from the current preferences or return the given default value in case of the given key is not in use
     *
     * @param key          Key of the preference, to retrieve the value
     * @param defaultValue Default value to use, in case of the value associated with the given key is not found
     * @return Boolean value of the given key
     */
    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Save a Map with the given Key to the sharedpreferences context
     *
     * @param map Map with the values to saved
     * @param key Key of the object to stored at the preference
     */
    public void setMap(Context context, Map<String, Object> map, String key) {
        // A null map or one with values JSONObject cannot wrap will fail here, before anything is
        // written.
        String mapValue = new JSONObject(map).toString();
        SharedPreferences.Editor editor = getEditor(context);
        // The removal is committed synchronously first and the new string is committed in a second
        // synchronous write on the same editor. Both block until written, unlike the apply-based
        // setters.
        editor.remove(key).commit();
        editor.putString(key, mapValue);
        editor.commit();
    }

    /**
     * Retrieve a Map saved with the given Key from the sharedpreferences context
     *
     * @param key Key of the object that contain de map to be fetched from the preferences
     * @return Map from the preferences with the given key
     */
    public Map<String, Object> getMap(Context context, String key) {
        Map<String, Object> outputMap = new HashMap<>();

        try {
            // A missing key reads as "{}", giving an empty map. A stored value of another type or
            // an unparsable string is caught below, logged, and also gives an empty map.
            String jsonString = getPreferences(context).getString(key, (new JSONObject()).toString());
            JSONObject jsonObject = new JSONObject(jsonString);
            for (Iterator<String> iterator = jsonObject.keys(); iterator.hasNext(); ) {
                String key2 = iterator.next();
                // Values keep their JSONObject types: nested objects and arrays stay JSONObject
                // and JSONArray and are not turned into maps or lists.
                Object value = jsonObject.get(key2);
                outputMap.put(key2, value);
            }

        } catch (Exception exception) {
            UiLog.warn(logTag, "getMap | Error while loading map from shared preference.", exception);
        }

        return outputMap;
    }

    /**
     * Save a List with the given Key to the sharedpreferences context
     *
     * @param list A List that is gonna be saved in sharedPreferences
     * @param key  Key of the object to stored at the preference
     */
    public void setList(Context context, String key, final ArrayList<String> list) {
        Gson converter = new Gson();

        //convert list to string JSON
        String jsonString = converter.toJson(list);
        SharedPreferences.Editor editor = getEditor(context);
        // Uses the same remove-then-put sequence with synchronous commits as setMap.
        editor.remove(key).commit();
        editor.putString(key, jsonString);
        editor.commit();
    }

    /**
     * Retrieve a List saved with the given Key from the sharedpreferences context
     *
     * @param key Key of the object that contain de List to be fetched from the preferences
     * @return List from the preferences with the given key
     */
    public ArrayList<String> getList(Context context, String key) {
        Gson converter = new Gson();

        //retrieve string JSON from sharedPreferences and convert it to the list
        String jsonString = getPreferences(context).getString(key, null);
        return (ArrayList) converter.fromJson(jsonString, new com.google.gson.reflect.TypeToken<ArrayList<String>>() {}.getType());
    }

    /**
     * Checks if the splash screen was already shown
     *
     * @return true if the splash screen was already shown
     */
    public boolean isSplashScreenSeen(Context context) {
        return getBoolean(context, "splash_screen_seen", false);
    }

    /**
     * Sets the flag to true, to indicate that the application splash screen has been seen
     */
    public void setSplashScreenSeen(Context context) {
        setBoolean(context, "splash_screen_seen", true);
    }

    /**
     * Checks if the welcome wizard was already seen
     *
     * @return true if the welcome wizard was already seen
     */
    public boolean isOobeWizardSeen() {
        return getBoolean(context, "oobe_wizard_seen", false);
    }

    /**
     * Sets the flag to true, to indicate that the welcome wizard has been seen
     */
    public void setOobeWizardSeen(Context context) {
        // The flag is stored before the accounts are notified, so a listener that reads it back
        // sees true.
        setBoolean(context, "oobe_wizard_seen", true);
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Every account is told that first run is over, not only the one tied to this
            // instance.
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FIRSTRUN, Boolean.valueOf(true));
        }
    }

    /**
     * Sets the current time as the moment the welcome wizard has been seen
     */
    public void setOobeWizardSeenNow() {
        setLong(context, "preferences_oobe_wizard_seen", System.currentTimeMillis());
    }

    /**
     * Retrieves the moment the welcome wizard has been seen
     *
     * @return Timestamp corresponding to the moment the welcome wizard has been seen or 0 if the wizard was not yet seen
     */
    public long getOobeWizardSeenTime() {
        return getLong(context, "preferences_oobe_wizard_seen", 0L);
    }

    /**
     * Get the last seen page of the contacts list
     *
     * @return Returns the last seen page of the contacts list or -1
     */
    public int getContactsListLastPageSeen() {
        return getInt(context, "contacts_list_lastpage_seen", -1);
    }

    /**
     * Set the last seen page of the contacts list
     */
    public void setContactsListLastPageSeen(int lastPageSeen) {
        setInt(context, "contacts_list_lastpage_seen", lastPageSeen);
    }

    /**
     * Get the last tabs seen
     *
     * @return Returns a string that represents the tabs last seen
     */
    public String getTabsLastSeen(Context context) {
        return getString(context, "tabs_last_seen", (String) null);
    }

    /**
     * Set the last tabs seen
     */
    public void setTabsLastSeen(Context context, String tabsLastSeen) {
        setString(context, "tabs_last_seen", tabsLastSeen);
    }

    /**
     * Indicates whether the user has accepted the terms and conditions
     *
     * @return true if the user has accepted the terms and conditions
     */
    public boolean isTermsAndConditionsAccepted() {
        return getBoolean(context, "terms_and_conditions_accepted", false);
    }

    /**
     * Sets if the user has accepted the terms and conditions
     */
    public void setTermsAndConditionsAccepted(boolean value) {
        setBoolean(context, "terms_and_conditions_accepted", value);
    }

    /**
     * Sets the end-user licence agreement
     */
    public void setTermsAndConditionsEula(String value) {
        setString(context, "terms_and_conditions_eula", value);
    }

    /**
     * Sets the last used carrier mifi IMSI
     */
    /** Stamped by the configuration cache on each partial configuration update. */
    public void setLastConfigUpdateTimestamp(long timestamp) {
        setLong(context, "last_config_update_timestamp", timestamp);
    }

    public void setLastCommercialMifiImsi(String imsi) {
        setString(context, "preferences_last_rjil_comercial_mifi_imsi", imsi);
    }

    /**
     * Sets the last carrier provisioned hard sim IMSI
     */
    public void setCarrierProvisionedHardSimImsi(String imsi) {
        UiLog.debug(logTag, "setCarrierProvisionedHardSimIMSI | set carrier provisioned hardsim. | imsi=" + imsi);
        setString(context, "preferences_rjil_comercial_jio_provisioned_hard_sim_imsi", imsi);
    }

    /**
     * Gets last used IMSI at the carrier new sim dialog
     *
     * @return String with the last used IMSI
     */
    public String getCarrierNewSimDialogLastShownImsi() {
        return getString(context, "preferences_rjil_comercial_new_sim_dialog_last_shown_imsi", "");
    }

    /**
     * Sets last used IMSI at the carrier new sim dialog
     *
     * @param imsi last used imsi
     */
    public void setCarrierNewSimDialogLastShownImsi(String imsi) {
        UiLog.debug(logTag, "setCarrierNewSimDialogLastShownIMSI | Set new sim dialog last shown imsi. | imsi=" + imsi);
        setString(context, "preferences_rjil_comercial_new_sim_dialog_last_shown_imsi", imsi);
    }

    /**
     * Checks if it is the first time that the application as been executed
     *
     * @return True if it is the first time that the app runs, otherwise false
     */
    public boolean isFirstRun() {
        // True while "first_run" holds -1 or is absent. Because getInt replaces a value of another
        // type with the default, a mistyped value is rewritten as -1 and also reads as a first
        // run.
        return getInt(COMLibApp.getContext(), "first_run", -1) == -1;
    }

    /**
     * Sets the timestamp of the application's first run
     *
     * @param timestamp Timestamp with the first run
     */
    public void setFirstRunTimestamp(long timestamp) {
        // The timestamp is written once only. It is stored while the current value is negative
        // (absent reads as -1), and later calls are ignored. Passing a negative timestamp leaves
        // it reading as unset.
        if (getFirstRunTimestamp() < 0L) {
            setLong(COMLibApp.getContext(), "first_run_timestamp", timestamp);
        }
    }

    /**
     * Retrieves the timestamp of the application's first run
     *
     * @return timestamp of the application's first run
     */
    public long getFirstRunTimestamp() {
        return getLong(COMLibApp.getContext(), "first_run_timestamp", -1L);
    }

    /**
     * Retrieves the timestamp of the app first time opened
     *
     * @return timestamp of the app first time opened
     */
    private long getFirstTimeAppOpened() {
        return getLong(COMLibApp.getContext(), "first_time_app_opened", 0L);
    }

    /**
     * Sets the timestamp of the first time app opened
     *
     * @param timestamp Timestamp of the first time app opened
     */
    public void setFirstTimeAppOpened(long timestamp) {
        // The timestamp is written once only, keyed on 0 meaning unset. Passing 0 leaves it unset,
        // so a later call can still store a real value.
        if (getFirstTimeAppOpened() == 0L) {
            setLong(COMLibApp.getContext(), "first_time_app_opened", timestamp);
        }
    }

    /**
     * Retrieves if the subscribers calls screening is enabled
     *
     * @return True if the subscribers calls screening is enabled, otherwise false
     */
    public boolean isCsCallsPreCall() {
        return getBoolean(context, "cs_calls_pre_call", true);
    }

    /**
     * Sets if the subscribers calls screening is enabled
     *
     * @param csCallsPreCall True if the subscribers calls screening is enabled, otherwise false
     */
    public void setCsCallsPreCall(boolean csCallsPreCall) {
        setBoolean(context, "cs_calls_pre_call", csCallsPreCall);
    }

    /**
     * Retrieves if the subscribers calls tracking is enabled
     *
     * @return True if the subscribers calls are saved locally, otherwise false
     */
    public boolean isCsCallsPostCall() {
        return getBoolean(context, "cs_calls_post_call", true);
    }

    /**
     * Sets if the subscribers calls tracking is enabled
     *
     * @param csCallsPostCall True if the subscribers calls are saved locally, otherwise false
     */
    public void setCsCallsPostCall(boolean csCallsPostCall) {
        setBoolean(context, "cs_calls_post_call", csCallsPostCall);
    }

    /**
     * Retrieves the timestamp of the last circuit switch call made by the user
     *
     * @return Timestamp of the last CS call made by the user
     */
    public long getCallsCsLastCallTimestamp() {
        // -1 means no call time has been recorded.
        return getLong(context, "preferences_calls_cs_last_call_timestamp", -1L);
    }

    /**
     * Sets the timestamp of the last circuit switch call made by the user
     *
     * @param callsCsLastCallTimestamp Timestamp of the last CS call made by the user
     */
    public void setCallsCsLastCallTimestamp(long callsCsLastCallTimestamp) {
        setLong(context, "preferences_calls_cs_last_call_timestamp", callsCsLastCallTimestamp);
    }

    /**
     * Retrieves if the started DeviceConfig first get has been completed
     *
     * @return True if the started DeviceConfig first get has been completed, otherwise false
     */
    public boolean isDeviceCfgFirstGetCompleted() {
        return getBoolean(context, "preferences_device_cfg_first_get_completed", false);
    }

    /**
     * Sets if the started DeviceConfig first get has been completed
     *
     * @param completed True if the started DeviceConfig first get has been completed, otherwise false
     */
    public void setDeviceCfgFirstGetCompleted(boolean completed) {
        setBoolean(context, "preferences_device_cfg_first_get_completed", completed);
    }

    /**
     * Retrieves the ETag of the last downloaded DeviceConfig
     *
     * @return ETag of the DeviceConfig
     */
    public String getDeviceCfgEtag() {
        return getString(context, "preferences_device_cfg_etag", (String) null);
    }

    /**
     * Sets the ETag of the last downloaded DeviceConfig
     *
     * @param etag ETag of the DeviceConfig
     */
    public void setDeviceCfgEtag(String etag) {
        setString(context, "preferences_device_cfg_etag", etag);
    }

    /**
     * Retrieves the version of the last downloaded DeviceConfig
     *
     * @return version of the DeviceConfig
     */
    public int getDeviceCfgVersion() {
        // -1 means no version has been stored. The major and minor getters use the same sentinel.
        return getInt(context, "preferences_device_cfg_version", -1);
    }

    /**
     * Sets the version of the last downloaded DeviceConfig
     *
     * @param version version of the DeviceConfig
     */
    public void setDeviceCfgVersion(int version) {
        setInt(context, "preferences_device_cfg_version", version);
    }

    /**
     * Retrieves the app where the last stored DeviceConfig was fetched from
     *
     * @return package name
     */
    public String getDeviceCfgStoredFrom() {
        return getString(context, "preferences_device_cfg_stored_from", "NONE");
    }

    /**
     * Sets the app where the last stored DeviceConfig was fetched from
     *
     * @param storedFrom package name of the app
     */
    public void setDeviceCfgStoredFrom(String storedFrom) {
        setString(context, "preferences_device_cfg_stored_from", storedFrom);
    }

    /**
     * Retrieves the major version of the last downloaded DeviceConfig
     *
     * @return major version of the DeviceConfig
     */
    public int getDeviceCfgVersionMajor() {
        return getInt(context, "preferences_device_cfg_version_major", -1);
    }

    /**
     * Sets the major version of the last downloaded DeviceConfig
     *
     * @param versionMajor major version of the DeviceConfig
     */
    public void setDeviceCfgVersionMajor(int versionMajor) {
        setInt(context, "preferences_device_cfg_version_major", versionMajor);
    }

    /**
     * Retrieves the minor version of the last downloaded DeviceConfig
     *
     * @return minor version of the DeviceConfig
     */
    public int getDeviceCfgVersionMinor() {
        return getInt(context, "preferences_device_cfg_version_minor", -1);
    }

    /**
     * Sets the minor version of the last downloaded DeviceConfig
     *
     * @param versionMinor minor version of the DeviceConfig
     */
    public void setDeviceCfgVersionMinor(int versionMinor) {
        setInt(context, "preferences_device_cfg_version_minor", versionMinor);
    }

    /**
     * Retrieves the earliest timestamp (UTC) that the next DeviceConfig fetch can be made
     *
     * @return timestamp (UTC) of the next fetch
     */
    public long getDeviceCfgNextFetchMillis() {
        // 0 when never set, which is earlier than any real timestamp.
        return getLong(context, "preferences_device_cfg_next_fetch_millis", 0L);
    }

    /**
     * Sets the earliest timestamp (UTC) that the next DeviceConfig fetch can be made
     *
     * @param nextFetchMillis timestamp (UTC) of the next fetch
     */
    public void setDeviceCfgNextFetchMillis(long nextFetchMillis) {
        setLong(context, "preferences_device_cfg_next_fetch_millis", nextFetchMillis);
    }

    /**
     * Retrieves the url defined in the last downloaded DeviceConfig that allows the client to
     * fetch an updated DeviceConfig
     *
     * @return url used to fetch an updated DeviceConfig
     */
    public String getRemoteDeviceConfigUrl() {
        return getString(context, "preferences_remote_device_config_url", "");
    }

    /**
     * Sets the url defined in the last downloaded DeviceConfig that allows the client to
     * fetch an updated DeviceConfig
     *
     * @param remoteDeviceConfigUrl url used to fetch an updated DeviceConfig
     */
    public void setRemoteDeviceConfigUrl(String remoteDeviceConfigUrl) {
        setString(context, "preferences_remote_device_config_url", remoteDeviceConfigUrl);
    }

    /**
     * Retrieves the map with additional configuration params regarding the remote device configuration.
     *
     * @return map with additional information regarding the remote device configuration
     */
    public abstract Map<String, String> getAdditionalConfigParams();

    /**
     * Updates the map containing additional configuration params
     *
     * @param additionalConfigParams map containing the additional configuration params
     */
    public void setAdditionalConfigParams(Map<String, String> additionalConfigParams) {
        // Stored as a JSON object string. Reading it back is left to the abstract
        // getAdditionalConfigParams.
        setString(context, "additional_config_params", new JSONObject(additionalConfigParams).toString());
    }

    /**
     * Gets Volte coexistance enabled state
     *
     * @return state
     */
    public boolean isVolteCoexistanceEnabled() {
        return getBoolean(context, "settings_volte_coexistance_enable", true);
    }

    /**
     * Sets Volte coexistance state
     *
     * @param volteCoexistanceEnabled state to be set
     */
    /**
     * Whether VoLTE can be used next to the app's calls for the account: the VoLTE coexistence
     * that the login flow stored.
     */
    public boolean hasVolteCapabilities(Account account) {
        return account != null && isVolteCoexistanceEnabled();
    }

    public void setVolteCoexistanceEnabled(boolean volteCoexistanceEnabled) {
        setBoolean(context, "settings_volte_coexistance_enable", volteCoexistanceEnabled);
    }

    /**
     * Get the volte permanent state
     *
     * @return permanent state
     */
    public
    @VoltePermanentState
    int getVolteState() {
        return getInt(context, "preferences_volte_permanent_state", 0);
    }

    /**
     * Set the volte permanent state
     *
     * @param state state to be set
     */
    public void setVolteState(@VoltePermanentState int state) {
        setInt(context, "preferences_volte_permanent_state", state);
    }

    /**
     * Reset the volte state
     */
    public void resetVolteState() {
        // Writes 0 rather than removing the key. It matches the getter's default, so a reset and a
        // never-set state read the same.
        setInt(context, "preferences_volte_permanent_state", 0);
    }

    /**
     * Gets the stored master switch state for the account.
     *
     * @param account Account used to compute the default value (3 if its RCSe service is enabled, otherwise 1)
     * @return the stored master switch state
     */
    public int getMasterSwitchStateForAccount(@androidx.annotation.NonNull Account account) {
        // With a null account the default is 3, because isRcseServiceEnabled treats null as
        // enabled. The key has no account part, so every account reads and writes the same stored
        // state.
        int defaultState = isRcseServiceEnabled(account) ? 3 : 1;
        return getInt(COMLibApp.getContext(), "preferences_master_switch_state_for_account", defaultState);
    }

    /**
     * Sets the stored master switch state for the account.
     *
     * @param masterswitchStateForAccount master switch state to store
     */
    // The master switch controller's names for the members around them (appstart-4).

    public int readState(@androidx.annotation.NonNull Account account) {
        return getMasterSwitchStateForAccount(account);
    }

    public void saveState(int state) {
        setMasterSwitchStateForAccount(state);
    }

    public void setEnabled(Account account, boolean enabled) {
        setMasterSwitchEnabled(account, enabled);
    }

    public boolean isEnabled(Account account) {
        return getMasterSwitch(account) != AppSettingsDefinitions.MasterSwitch.MASTER_SWITCH_DISABLED;
    }

    public boolean isRcsEnabled(Account account) {
        return account != null && isRcseServiceEnabled(account);
    }

    public boolean isRcseEnabled(Account account) {
        return isRcseServiceEnabled(account);
    }

    public boolean hasWizardBeenShown() {
        return isOobeWizardSeen();
    }

    public int getLastAppVersion() {
        return getSavedApplicationVersionCode();
    }

    public void setRjilComercialLoginMode(int mode) {
        setCommercialLoginMode(mode);
    }

    public void setRjilComercialLoginPresentProvisioning(int value) {
        setCommercialLoginPresentProvisioning(value);
    }

    public void setMasterSwitchStateForAccount(int masterswitchStateForAccount) {
        setInt(COMLibApp.getContext(), "preferences_master_switch_state_for_account", masterswitchStateForAccount);
    }

    /**
     * Retrieves TTE SMS delivery report value
     *
     * @return TTE SMS delivery report value
     */
    public boolean isSmsDeliveryReportRequired() {
        Account account = AccountManager.getInstance().getAccount(accountId);
        // A missing or unloaded account gives false regardless of the stored value, so the stored
        // flag is only consulted once the account is loaded.
        if (account == null || !account.isLoaded()) {
            return false;
        }
        SIMSlotInfo activeSlot = account.getSimManagerApi().getActiveSIMSlotInfo();
        String mcc = activeSlot.getMCC();
        String mnc = activeSlot.getMNC();
        MccMncItem settings = MccMncSettings.getInstance(COMLibApp.getContext()).getSettings(mcc, mnc);
        // When there are no MCC/MNC settings the default is true. When settings exist but lack the
        // property, Boolean.parseBoolean(null) gives false. Only a case-insensitive "true" gives
        // true.
        boolean defaultValue = settings != null ? Boolean.parseBoolean(settings.getProperty("default_sms_delivery_report")) : true;
        return getBoolean(COMLibApp.getContext(), "sms_delivery_report_req", defaultValue);
    }

    /**
     * Sets TTE SMS delivery report value
     *
     * @param smsDeliveryReportValue TTE SMS delivery report value
     */
    public void setSmsDeliveryReportReqFlag(boolean smsDeliveryReportValue) {
        setBoolean(COMLibApp.getContext(), "sms_delivery_report_req", smsDeliveryReportValue);

        for (Account account : AccountManager.getInstance().getAccounts()) {
            // All accounts are notified, since the stored flag is global.
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_SMSDELIVERYREPORTSENABLED,
                    Boolean.valueOf(smsDeliveryReportValue));
        }
    }

    /**
     * Retrieves MMS delivery report value
     *
     * @return MMS delivery report value
     */
    public boolean isMmsDeliveryReportRequired() {
        Account account = AccountManager.getInstance().getAccount(accountId);
        // Same rule as the SMS variant: false without a loaded account, then the MCC/MNC property
        // decides the default, with true when no settings exist.
        if (account == null || !account.isLoaded()) {
            return false;
        }
        SIMSlotInfo activeSlot = account.getSimManagerApi().getActiveSIMSlotInfo();
        String mcc = activeSlot.getMCC();
        String mnc = activeSlot.getMNC();
        MccMncItem settings = MccMncSettings.getInstance(COMLibApp.getContext()).getSettings(mcc, mnc);
        boolean defaultValue = settings != null ? Boolean.parseBoolean(settings.getProperty("default_mms_delivery_report")) : true;
        return getBoolean(COMLibApp.getContext(), "mms_delivery_report_req", defaultValue);
    }

    /**
     * Sets MMS delivery report value
     *
     * @param mmsDeliveryReportEnabled MMS delivery report value
     */
    public void setMmsDeliveryReportReq(boolean mmsDeliveryReportEnabled) {
        // Unlike the SMS setter, no account is notified of this change.
        setBoolean(COMLibApp.getContext(), "mms_delivery_report_req", mmsDeliveryReportEnabled);
    }

    /**
     * Sets MMS read report value
     *
     * @param mmsReadReportEnabled MMS read report value
     */
    public void setMmsReadReportReq(boolean mmsReadReportEnabled) {
        setBoolean(COMLibApp.getContext(), "mms_read_report_req", mmsReadReportEnabled);
    }

    /**
     * Retrieves MMS read report value
     *
     * @return MMS read report value
     */
    public boolean isMmsReadReportRequired() {
        boolean defaultValue = SettingsManager.getInstance().getToggleDefaultValue("setting_mms_read_report_req");
        return getBoolean(COMLibApp.getContext(), "mms_read_report_req", defaultValue);
    }

    /**
     * Retrieves MMS resend delivery report value
     *
     * @return MMS resend delivery report value
     */
    public boolean isMmsDeliveryReportRes() {
        return getBoolean(COMLibApp.getContext(), "mms_delivery_report_res", true);
    }

    /**
     * Retrieves MMS resend read report value
     *
     * @return MMS resend read report value
     */
    public boolean isMmsReadReportRes() {
        boolean defaultValue = SettingsManager.getInstance().getToggleDefaultValue("setting_mms_read_report_res");
        return getBoolean(COMLibApp.getContext(), "mms_read_report_res", defaultValue);
    }

    /**
     * Sets MMS resend read report value
     *
     * @param mmsReadReportResEnabled MMS resend read report value
     */
    public void setMmsReadReportRes(boolean mmsReadReportResEnabled) {
        setBoolean(COMLibApp.getContext(), "mms_read_report_res", mmsReadReportResEnabled);
    }

    /**
     * Retrieves when the MMS auto retrieve was enabled
     *
     * @return Timestamp of the MMS auto retrieve activation, or a negative value if it is disabled
     */
    public long getMmsAutoAcceptMillis() {
        // When nothing is stored, the default is the first-opened timestamp if configuration
        // enables auto retrieve, and -1 otherwise. Any non-negative result means enabled. A result
        // of 0 means enabled while the first-opened time was never recorded.
        long defaultMillis = SettingsManager.getInstance().getToggleDefaultValue("setting_mms_auto_retrieve")
                ? getLong(COMLibApp.getContext(), "first_time_app_opened", 0L) : -1L;
        return getLong(COMLibApp.getContext(), "mms_auto_accept_millis", defaultMillis);
    }

    /**
     * Retrieves when the MMS auto retrieve in roaming was enabled
     *
     * @return Timestamp of the roaming MMS auto retrieve activation, or -1 if it is disabled
     */
    public long getMmsRoamingAutoAcceptMillis() {
        long autoAcceptMillis = getMmsAutoAcceptMillis();
        long disabledMillis = -1L;
        // Roaming auto retrieve can only be on while the base auto retrieve is; a negative base
        // value returns -1 whatever is stored for roaming.
        if (autoAcceptMillis < 0L) {
            return -1L;
        }
        long defaultMillis = SettingsManager.getInstance().getToggleDefaultValue("setting_roaming_mms_auto_retrieve")
                ? getLong(COMLibApp.getContext(), "first_time_app_opened", 0L) : disabledMillis;
        return getLong(COMLibApp.getContext(), "mms_roaming_auto_accept_millis", defaultMillis);
    }

    /**
     * Enables or disables the MMS auto retrieve. Disabling it also disables the roaming auto retrieve.
     *
     * @param enabled True to enable the MMS auto retrieve
     * @return True if the roaming auto retrieve was disabled as well, otherwise false
     */
    public boolean setMmsAutoAccept(boolean enabled) {
        // Enabling records the current time and disabling stores -1. Getters treat any negative
        // value as disabled.
        long millis = enabled ? System.currentTimeMillis() : -1L;
        long roamingMillis = getMmsRoamingAutoAcceptMillis();
        // This write goes through the PreferencesApi instance rather than this object, while the
        // reads in this class use getPreferences.
        PreferencesProvider.getDefaultPreferences().setLong(COMLibApp.getContext(), "mms_auto_accept_millis", millis);
        // Only a positive roaming timestamp is reset to -1, so 0 is not treated as enabled here.
        // The return value tells the caller the roaming option was switched off as a side effect.
        if (!enabled && roamingMillis > 0L) {
            PreferencesProvider.getDefaultPreferences().setLong(COMLibApp.getContext(), "mms_roaming_auto_accept_millis", -1L);
            return true;
        }
        return false;
    }

    /**
     * Enables or disables the MMS auto retrieve in roaming
     *
     * @param enabled True to enable the roaming MMS auto retrieve
     */
    public void setMmsRoamingAutoAccept(boolean enabled) {
        long millis = enabled ? System.currentTimeMillis() : -1L;
        setLong(COMLibApp.getContext(), "mms_roaming_auto_accept_millis", millis);
    }

    /**
     * Sets the path to the files
     *
     * @param pathTemporaryValue Path to the files
     */
    public void setPathTemporary(String pathTemporaryValue) {
        setString(COMLibApp.getContext(), "path_temporary", pathTemporaryValue);
    }

    /**
     * Retrieves the path to the files
     *
     * @return Path to the files
     */
    public String getPathTemporary(String defaultPathTemporary) {
        return getString(COMLibApp.getContext(), "path_temporary", defaultPathTemporary);
    }

    /**
     * Sets the path to the avatar files
     *
     * @param avatarFilesPath Path to the avatar files
     */
    public void setAvatarFilesPath(String avatarFilesPath) {
        setString(COMLibApp.getContext(), "path_avatar_files", avatarFilesPath);

        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Stored before notifying, so every account receives the same path that
            // getAvatarFilesPath will return.
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_AVATARFILESPATH, avatarFilesPath);
        }
    }

    /**
     * Retrieves the path to the avatar files
     *
     * @return Path to the avatar files
     */
    public String getAvatarFilesPath(String defaultAvatarFilesPath) {
        return getString(COMLibApp.getContext(), "path_avatar_files", defaultAvatarFilesPath);
    }

    /**
     * Checks if the IM disposition notification requests are enabled
     *
     * @return True if the IM disposition notification requests are enabled, otherwise false
     */
    public boolean isSendDisplayNotificationEnabled() {
        boolean defaultValue = SettingsManager.getInstance().getToggleDefaultValue("setting_notification_displayed_chat");
        return getBoolean(COMLibApp.getContext(), "im_send_display_notification", defaultValue);
    }

    /**
     * Sets if the IM disposition notification requests are enabled
     *
     * @param sendDisplayNotificationEnabled True if the IM disposition notification requests are enabled, otherwise false
     */
    public void setImSendDisplayNotification(boolean sendDisplayNotificationEnabled) {
        setBoolean(COMLibApp.getContext(), "im_send_display_notification", sendDisplayNotificationEnabled);

        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Accounts are told to re-read the value instead of being passed it, so they pick up
            // the stored value combined with its configuration default.
            account.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_SENDIMDISPLAYNOTIFICATIONENABLED);
        }
    }

    /**
     * Check if the roaming feature is enabled
     *
     * @return True if the roaming feature is enabled, otherwise False
     */
    public boolean isRoamingEnabled() {
        // When nothing is stored, the default comes from the account settings, not from
        // SettingsManager.
        boolean defaultValue = AccountManager.getInstance().getAccountSettings().isRoamingEnabled();
        return getBoolean(COMLibApp.getContext(), "roaming_enabled", defaultValue);
    }

    /**
     * Retrieves if the last state of roaming
     *
     * @return True if the last state of roaming was "set", otherwise false
     */
    public boolean isRoamingLastState() {
        return getBoolean(COMLibApp.getContext(), "roaming_last_state", false);
    }

    /**
     * Sets the last roaming state
     *
     * @param enable True if the state is "set", otherwise false
     */
    public void setRoamingLastState(boolean enable) {
        setBoolean(COMLibApp.getContext(), "roaming_last_state", enable);
    }

    /**
     * Whether the contact share confirmation dialog was shown already (it is shown once per install)
     */
    public boolean hasShownShareContactsDialog() {
        return getBoolean(COMLibApp.getContext(), "share_contacts_dialog_shown", false);
    }

    public void setShareContactsDialogShown(boolean shown) {
        setBoolean(COMLibApp.getContext(), "share_contacts_dialog_shown", shown);
    }

    /**
     * Sets the access type location of roaming
     *
     * @param roamingAccessType True if the access type location of roaming is "roaming", otherwise false
     *                          for "Home" state
     */
    public void setRoamingAccessType(boolean roamingAccessType) {
        setBoolean(COMLibApp.getContext(), "roaming_access_type", roamingAccessType);
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Changing the access type republishes the master switch state for every account,
            // computed by getMasterSwitch.
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_MASTERSWITCH, getMasterSwitch(account));
        }
    }

    /**
     * Sets the TTE "saved_application_version_code"
     *
     * @param versionCode TTE version code
     */
    public void setSavedApplicationVersionCode(int versionCode) {
        setInt(COMLibApp.getContext(), "saved_application_version_code", versionCode);
    }

    /**
     * Gets the TTE "saved_application_version_code"
     *
     * @return TTE version code or -1 if none was saved
     */
    public int getSavedApplicationVersionCode() {
        // -1 means no version code has been saved.
        return getInt(COMLibApp.getContext(), "saved_application_version_code", -1);
    }

    /**
     * Checks if the dont intercept next call is enabled
     *
     * @return True if the dont intercept next call is enabled, otherwise false
     */
    public boolean isDontInterceptNextCall() {
        return getBoolean(context, "dont_intercept_next_call", true);
    }

    /**
     * Sets if the dont intercept next call is enabled
     *
     * @param dontInterceptNextCall True if the dont intercept next call is enabled, otherwise false
     */
    public void setDontInterceptNextCall(boolean dontInterceptNextCall) {
        setBoolean(context, "dont_intercept_next_call", dontInterceptNextCall);
    }

    /**
     * Return the Set of welcome wizard pages already shown
     *
     * @return Set of shown pages
     */
    public Set<String> getWelcomeWizardPagesShown() {
        return getStringSet(context, "welcomewizard_pages_shown");
    }

    /**
     * Set the Set of welcome wizard pages already shown
     *
     * @param tabsSet Set of shown pages
     */
    public void setWelcomeWizardPagesShown(Set<String> tabsSet) {
        setStringSet(context, "welcomewizard_pages_shown", tabsSet);
    }

    /**
     * Sets the channel to be used with auto sms
     *
     * @param mode channel to set
     */
    public void setSmsInputModeAuto(SendChannel mode) {
        // Enum settings are stored by ordinal. Reordering or inserting constants in SendChannel,
        // XmsSendMode, ImageSharpen, FTRThumbnails, VideoQuality, OIROverride, TIROverride or
        // GroupChatMute.MuteDuration changes the meaning of values already stored.
        setInt(context, "setting_sms_input_mode_auto", mode.ordinal());
    }

    /**
     * Returns the channel to be used with auto sms
     *
     * @return channel to be used
     */
    public SendChannel getSmsInputModeAuto() {
        int autoSmsSetting = getInt(context, "setting_sms_input_mode_auto", -1);
        // -1 marks "nothing stored". A stored index at or above the constant count is ignored and
        // the configured index is used instead.
        if (autoSmsSetting != -1 && autoSmsSetting < SendChannel.values().length) {
            return SendChannel.values()[autoSmsSetting];
        }

        int smsInputModeAuto = SettingsManager.getInstance().getRadioDefaultValue("setting_sms_inputmode");
        // The configured index is used when it is below the constant count, otherwise the first
        // constant. For example, with 3 constants a configured 7 yields values()[0].
        return (SendChannel.values().length > smsInputModeAuto) ? SendChannel.values()[smsInputModeAuto] : SendChannel.values()[0];
    }

    /**
     * Sets the mode to send a message as a XMS
     *
     * @param sendAsXms mode to send a message as a XMS
     */
    public void setSendAsXms(XmsSendMode sendAsXms) {
        setInt(context, "setting_send_as_xms", sendAsXms.ordinal());
    }

    /**
     * Gets the mode to send a message as a XMS
     *
     * @return mode to send a message as a XMS
     */
    public XmsSendMode getSendAsXms() {
        int sendAsXmsIndex = getInt(context, "setting_send_as_xms", -1);
        // Same lookup order as getSmsInputModeAuto: the stored ordinal if it is in range, then the
        // configured index, then the first constant.
        if (sendAsXmsIndex != -1 && sendAsXmsIndex < XmsSendMode.values().length) {
            return XmsSendMode.values()[sendAsXmsIndex];
        }

        int sendAsXmsSetting = SettingsManager.getInstance().getRadioDefaultValue("setting_send_as_xms");
        return (XmsSendMode.values().length > sendAsXmsSetting) ? XmsSendMode.values()[sendAsXmsSetting] : XmsSendMode.values()[0];
    }

    /**
     * Stores the dimension chosen in "File transfer size to resize options"
     *
     * @param resizeDimension Resize dimension
     */
    public void setResizeDimension(FileTransferConfig.ThumbnailSize resizeDimension) {
        setInt(context, "setting_resize_dimension", resizeDimension.ordinal());
    }

    /**
     * Stores the image sharpen quality chosen in "Sharpen file transfer images"
     *
     * @param imageSharpen Image sharpen quality
     */
    public void setImageSharpen(ImageSharpen imageSharpen) {
        setInt(context, "general_image_sharpen", imageSharpen.ordinal());
    }

    /**
     * Get the stored image Sharpen
     *
     * @return The stored settings value from file form
     */
    public ImageSharpen getImageSharpen() {

        int imageSharpenIndex = getInt(context, "general_image_sharpen", -1);
        // Same lookup order: the stored ordinal if it is in range, then the configured index, then
        // the first constant.
        if (imageSharpenIndex != -1 && imageSharpenIndex < ImageSharpen.values().length) {
            return ImageSharpen.values()[imageSharpenIndex];
        }

        int imageSharpen = SettingsManager.getInstance().getRadioDefaultValue("setting_image_sharpen");
        return (ImageSharpen.values().length > imageSharpen) ? ImageSharpen.values()[imageSharpen] : ImageSharpen.values()[0];
    }

    /**
     * Stores the video quality chosen in "Video Resize" option
     *
     * @param videoQuality Video quality
     */
    public void setVideoQuality(AppSettingsDefinitions.VideoQuality videoQuality) {
        setInt(context, "video_quality", videoQuality.ordinal());
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Only "video_quality" is stored, but both the wideband and the cellular entries are
            // notified with this value, so each account sees the same quality for both networks.
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_VIDEOQUALITYWIDEBAND, videoQuality);
            // Also notifies the cellular entry, which setVideoQualityCellular notifies separately
            // with its own stored value.
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_VIDEOQUALITYCELLULAR, videoQuality);
        }
    }

    /**
     * Gets the setting that should be used for video resizing
     *
     * @return VideoQuality to be used for video resizing
     */
    public AppSettingsDefinitions.VideoQuality getVideoQuality() {
        // Neither the stored nor the configured value is range checked before indexing, so both
        // must be valid VideoQuality ordinals or the array access throws.
        int videoQuality = getInt(context, "video_quality", SettingsManager.getInstance().getRadioDefaultValue("video_quality"));
        return AppSettingsDefinitions.VideoQuality.values()[videoQuality];
    }

    /**
     * Stores the substitution dimension chosen in "Video Resize substitution" option
     *
     * @param resizeDimension Substitution dimension
     */
    public void setVideoResizeDimension(FileTransferConfig.ThumbnailSize resizeDimension) {
        setInt(context, "setting_video_resize_dimension", resizeDimension.ordinal());
    }

    /**
     * Gets the setting that should be used for video resizing
     *
     * @return FTRThumbnails to be used for video resizing
     */
    public FileTransferConfig.ThumbnailSize getVideoResizeDimension() {
        // A non-null fallback view from FileTransferUtils takes precedence over anything stored or
        // configured. isDialogVideoResizeEnabled reads false in that case.
        FileStorePath.View videoResizeViewFallback = FileTransferUtils.fallbackView;
        if (videoResizeViewFallback != null) {
            return FileTransferConfig.ThumbnailSize.fromView(videoResizeViewFallback);
        }

        int videoResizeDimensionIndex = getInt(context, "setting_video_resize_dimension", -1);

        if (videoResizeDimensionIndex != -1 && videoResizeDimensionIndex < FileTransferConfig.ThumbnailSize.values().length) {
            return FileTransferConfig.ThumbnailSize.values()[videoResizeDimensionIndex];
        }

        // The configured index is used when it is below the FTRThumbnails count, otherwise the
        // first constant.
        int videoResizeSizeIndex = SettingsManager.getInstance().getRadioDefaultValue("setting_video_resize_size");
        return (FileTransferConfig.ThumbnailSize.values().length > videoResizeSizeIndex)
                ? FileTransferConfig.ThumbnailSize.values()[videoResizeSizeIndex]
                : FileTransferConfig.ThumbnailSize.values()[0];
    }

    /**
     * Gets the setting that should be used for video resizing based on cellular network
     *
     * @return VideoQuality to be used for video resizing
     */
    public AppSettingsDefinitions.VideoQuality getVideoQualityCellular() {
        // The cellular quality is also indexed without a range check, so stored and configured
        // values must be valid ordinals.
        int videoQuality = getInt(context, "video_quality_cellular", SettingsManager.getInstance().getRadioDefaultValue("video_quality_cellular"));
        return AppSettingsDefinitions.VideoQuality.values()[videoQuality];
    }

    /**
     * Stores the video quality chosen in "Video Resize" option
     *
     * @param videoQuality Video quality
     */
    public void setVideoQualityCellular(AppSettingsDefinitions.VideoQuality videoQuality) {
        setInt(context, "video_quality_cellular", videoQuality.ordinal());
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Only the cellular entry is notified here, unlike setVideoQuality, which updates
            // both.
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_VIDEOQUALITYCELLULAR, videoQuality);
        }
    }

    /**
     * Gets the setting that should be used for video resizing on wideband
     *
     * @return quality smart resize
     */
    public AppSettingsDefinitions.VideoQuality getVideoQualityWideband() {
        // The wideband quality is also indexed without a range check, so stored and configured
        // values must be valid ordinals.
        int videoQuality = getInt(context, "video_quality_wideband", SettingsManager.getInstance().getRadioDefaultValue("video_quality_wideband"));
        return AppSettingsDefinitions.VideoQuality.values()[videoQuality];
    }

    /**
     * Stores the video quality chosen in "Video Resize" option
     *
     * @param videoQuality Video quality
     */
    public void setVideoQualityWideband(AppSettingsDefinitions.VideoQuality videoQuality) {
        setInt(context, "video_quality_wideband", videoQuality.ordinal());
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Only the wideband entry is notified here.
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_VIDEOQUALITYWIDEBAND, videoQuality);
        }
    }

    /**
     * Retrieve the stored settings value from file form
     *
     * @return stored settings value dimension
     */
    public FileTransferConfig.ThumbnailSize getResizeDimension() {
        // A non-null default view from FileTransferUtils takes precedence over anything stored or
        // configured. canShowDialogResize reads false in that case.
        FileStorePath.View defaultViewToUse = FileTransferUtils.defaultView;
        if (defaultViewToUse != null) {
            return FileTransferConfig.ThumbnailSize.fromView(defaultViewToUse);
        }

        int resizeDimensionIndex = getInt(context, "setting_resize_dimension", -1);
        // Same lookup order: the stored ordinal if it is in range, then "setting_resize_size",
        // then the first constant.
        if (resizeDimensionIndex != -1 && resizeDimensionIndex < FileTransferConfig.ThumbnailSize.values().length) {
            return FileTransferConfig.ThumbnailSize.values()[resizeDimensionIndex];
        }

        int resizeDimensionSettingIndex = SettingsManager.getInstance().getRadioDefaultValue("setting_resize_size");
        return (FileTransferConfig.ThumbnailSize.values().length > resizeDimensionSettingIndex)
                ? FileTransferConfig.ThumbnailSize.values()[resizeDimensionSettingIndex]
                : FileTransferConfig.ThumbnailSize.values()[0];
    }

    /**
     * Get the last location saved in the app
     *
     * @return Location (Latitude and Longitude) - Return null if there is no data saved yet
     */
    public LatLng getLastLocation() {
        // Coordinates are kept as floats, about 7 significant digits, and only widened to double
        // here. For example, 38.72234 degrees is stored to roughly metre precision.
        double latitude = getFloat(context, "preferences_last_location_lat", 0.0F);
        double longitude = getFloat(context, "preferences_last_location_lon", 0.0F);
        // The point (0, 0) doubles as "nothing stored", so a location saved exactly at 0,0 also
        // reads back as null.
        if (latitude != 0 || longitude != 0) {
            return new LatLng(latitude, longitude);
        }
        return null;
    }

    /**
     * Save the last location in the app
     *
     * @param latitude  Latitude from the location
     * @param longitude Longitude from the location
     */
    public void setLastLocation(float latitude, float longitude) {
        // Two separate apply() calls, so a reader in between can see a new latitude with the old
        // longitude.
        setFloat(context, "preferences_last_location_lat", latitude);
        setFloat(context, "preferences_last_location_lon", longitude);
    }

    /**
     * Indicates whether is the first time of FT Auto Accept configuration screen
     *
     * @return Returns a boolean that indicates whether is the first time of preference being used
     */
    public boolean isFtFirstTime() {
        return getBoolean(context, "ft_first_time", true);
    }

    /**
     * Sets a boolean flag that indicates whether is the first time of FT Auto Accept configuration screen
     *
     * @param ftFirstTime Boolean flag that indicates whether is the first time of preference being used
     */
    public void setFtFirstTime(boolean ftFirstTime) {
        setBoolean(context, "ft_first_time", ftFirstTime);
    }

    /**
     * Gets the application language
     *
     * @return Language to used in the TTE
     */
    public String getApplicationLanguage() {
        return getString(context, "application_language", (String) null);
    }

    /**
     * Sets the application language
     *
     * @param language Language to use in the TTE
     */
    public void setApplicationLanguage(String language) {
        setString(context, "application_language", language);
    }

    /**
     * Indicates if TTE can show the background data restricted dialog
     *
     * @param context Context of the application
     * @return true if it must be visible, otherwise false
     */
    public boolean shouldShowBackgroundDataRestrictedDialog(Context context) {
        return getBoolean(context, "show_background_data_restricted_dialog", true);
    }

    /**
     * Indicates if TTE must show the background data restricted dialog
     *
     * @param context                 Context of the application
     * @param showBackgroundDataRestrictedDialog Variable that sets if it must be visible
     */
    public void setShowBackgroundDataRestrictedDialog(Context context, boolean showBackgroundDataRestrictedDialog) {
        setBoolean(context, "show_background_data_restricted_dialog", showBackgroundDataRestrictedDialog);
    }

    /**
     * Save the given String with the contacts notifications as a json array
     *
     * @param value String with the json array
     */
    public void setContactsCustomNotifications(String value) {
        setString(context, "contacts_custom_notifications", value);
    }

    /**
     * Returns the json array string with the contacts notifications
     *
     * @return json array so the Contacts notifications or an empty string if nothing is saved
     */
    public String getContactsCustomNotifications() {
        return getString(context, "contacts_custom_notifications", "");
    }

    /**
     * Save a map with all the installed packages
     *
     * @param jsonSids - Map with the installed packages
     */
    public void setInstalledPackages(Map<String, Integer> jsonSids) {
        setString(context, "installed_packages", new JSONObject(jsonSids).toString());
    }

    /**
     * Returns the info about already installed packages.
     *
     * @return the installed packages
     */
    public Map<String, Integer> getInstalledPackages() {
        String jsonInstaledPackages = getString(context, "installed_packages", "");
        // An absent key or an empty string gives an empty map without logging.
        if (TextUtils.isEmpty(jsonInstaledPackages)) {
            return new HashMap<>();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonInstaledPackages);
        } catch (JSONException e) {
            UiLog.warnMessage(logTag, "getInstalledPackages | Failed parsing the list of installed packages. | json=" + jsonInstaledPackages);
            // A string that is not a JSON object is logged and gives an empty map, and the stored
            // value is left unchanged.
            return new HashMap<>();
        }

        Map<String, Integer> packagesMap = new HashMap<>();
        String key = null;
        Iterator<String> iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            try {
                key = iterator.next();
                // Entries whose value JSONObject.getInt cannot convert are logged and skipped,
                // while the remaining entries are still returned.
                packagesMap.put(key, jsonObject.getInt(key));
            } catch (JSONException e) {
                UiLog.warnMessage(logTag, "getInstalledPackages | Failed parsing the list of installed packages. | key=" + key);
            }
        }

        return packagesMap;
    }

    public Set<String> getLoadedPreloadedPackages() {
        return getStringSet(context, "loaded_preloaded_packages");
    }

    public void setLoadedPreloadedPackages(Set<String> packages) {
        setStringSet(context, "loaded_preloaded_packages", packages);
    }

    public Set<String> getPendingPreloadedPackages() {
        return getStringSet(context, "pending_preloaded_packages");
    }

    public void setPendingPreloadedPackages(Set<String> packages) {
        setStringSet(context, "pending_preloaded_packages", packages);
    }

    /**
     * Retrieves if the smart dialer capable setting is enabled
     *
     * @return True if the smart dialer capable setting is enabled or not defined, otherwise false
     */
    public boolean isSmartDialerCapable() {
        boolean isSmartCallingCapable = getBoolean(context, "preferences_allow_smart_dialer_capable", true);
        UiLog.debug(logTag, "setSlotAvailableForIntent | smartCapable=" + isSmartCallingCapable);

        return isSmartCallingCapable;
    }

    /**
     * Sets the smart dialer capable setting
     *
     * @param isSmartCallingCapable True if the smart dialer capable setting is enabled otherwise false
     */
    public void setSmartDialerCapable(boolean isSmartCallingCapable) {
        UiLog.debug(logTag, "setSlotAvailableForIntent | isSmartCallingCapable=" + isSmartCallingCapable);
        setBoolean(context, "preferences_allow_smart_dialer_capable", isSmartCallingCapable);
    }

    /**
     * Return if the tags were vanished in the first register and must be untagged after in the next tag
     *
     * @return True if the tags are to be untagged, otherwise false
     */
    public boolean isAppUntagRegisterNotifications() {
        return getBoolean(context, "preferences_app_untag_register_notifications", true);
    }

    /**
     * Change the value of if the tags were vanished in the first register and must be untagged after in the next tag
     *
     * @param value Boolean that indicates if the tags are to be untagged
     */
    public void setAppUntagRegisterNotifications(boolean value) {
        setBoolean(context, "preferences_app_untag_register_notifications", value);
    }

    /**
     * Return the number of smart dialer setting updates
     *
     * @return Number of smart dialer setting updates
     */
    public int getSmartDialerSettingUpdateCount() {
        int count = getInt(context, "preferences_smart_dialer_setting_update_count", 0);
        UiLog.debug(logTag, "getSmartDialerSettingUpdateCount| count=" + count);

        return count;
    }

    /**
     * Stores the number of smart dialer setting updates
     *
     * @param count Number of smart dialer setting updates
     */
    public void setSmartDialerSettingUpdateCount(int count) {
        UiLog.debug(logTag, "setSmartDialerSettingUpdateCount | count=" + count);
        setInt(context, "preferences_smart_dialer_setting_update_count", count);
    }

    /**
     * Deletes the number of smart dialer setting updates
     */
    public void resetSmartDialerSettingUpdateCount() {
        // After removal, getSmartDialerSettingUpdateCount reads the default 0 again.
        removePreference(context, "preferences_smart_dialer_setting_update_count");
    }

    /**
     * Gets the status if is allowed to update the smart dialer
     *
     * @return True if it is allowed to update the smart dialer, otherwise false
     */
    public boolean isAllowSmartDialerSettingUpdate() {
        return getBoolean(context, "preferences_allow_smart_dialer_setting_update", true);
    }

    /**
     * Stores the status if is allowed to update the smart dialer
     *
     * @param allowSmartDialerSettingUpdate True if it is allowed to update the smart dialer, otherwise false
     */
    public void setAllowSmartDialerSettingUpdate(boolean allowSmartDialerSettingUpdate) {
        setBoolean(context, "preferences_allow_smart_dialer_setting_update", allowSmartDialerSettingUpdate);
    }

    /**
     * Gets the status if is allowed to notify to update the smart dialer
     *
     * @return True if it is allowed to notify to update the smart dialer, otherwise false
     */
    public boolean isAllowSmartDialerSettingUpdateNotifications() {
        boolean canNotifyUpdate = getBoolean(context, "preferences_allow_smart_dialer_setting_update_notifications", true);
        UiLog.debug(logTag, "allowSmartDialerSettingUpdateNotifications | allowSmartDialerSettingUpdateNotifications=" + canNotifyUpdate);

        return canNotifyUpdate;
    }

    /**
     * Stores the status if is allowed to notify to update the smart dialer
     *
     * @param allowSmartDialerNotifications True if it is allowed to notify to update the smart dialer, otherwise false
     */
    public void setAllowSmartDialerSettingUpdateNotifications(boolean allowSmartDialerNotifications) {
        UiLog.debug(logTag, "setAllowSmartDialerSettingUpdateNotifications | allowNotifications=" + allowSmartDialerNotifications);

        setBoolean(context, "preferences_allow_smart_dialer_setting_update_notifications", allowSmartDialerNotifications);
    }

    /**
     * Deletes the status if is allowed to notify to update the smart dialer
     */
    public void resetAllowSmartDialerNotifications() {
        // After removal, the flag reads as its default true again.
        removePreference(context, "preferences_allow_smart_dialer_setting_update_notifications");
    }

    /**
     * Returns if the RCSE service is enabled, falling back to the SettingsManager value when nothing is stored
     *
     * @param rcseServiceNameSetting    Name of the setting of the RCSE service from SettingsManager
     * @param rcseServiceNamePref       Name of the preference of the RCSE service
     * @param rcseServiceNameSettingApi Name of the setting of the RCSE service from API.Settings (not used)
     * @return boolean if the RCSE Service is enabled
     */
    private boolean isRcseServiceEnabledSetting(String rcseServiceNameSetting, String rcseServiceNamePref, String rcseServiceNameSettingApi) {
        // The third parameter is not read. The stored preference wins, and the SettingsManager
        // flag is only the default for when nothing is stored.
        boolean defaultValue = SettingsManager.getInstance().getToggleDefaultValue(rcseServiceNameSetting);
        boolean isServiceAllowed = getBoolean(COMLibApp.getContext(), rcseServiceNamePref, defaultValue);

        return isServiceAllowed;
    }

    /**
     * Checks if the Internet Telephony Calls/SMSoIP is enabled
     *
     * @param account Account to be used to check if Account is capable
     * @return True if the JOYN is enabled, otherwise false
     */
    public boolean isRcseServiceEnabled(Account account) {
        if (account == null) {
            // A null account counts as enabled.
            return true;
        }
        // Only the account whose name equals the default account name uses the
        // "gsma.joyn.preferences" key. Every other account shares the gateway key.
        if (AccountManager.getInstance().getDisplayName().equals(account.getName())) {
            return isRcseServiceEnabledSetting("setting_rcse_service_default", "gsma.joyn.preferences", "gsma.joyn.enabled");
        } else {
            return isRcseServiceEnabledSetting("setting_rcse_service_gateway", "gsma.joyn.preferences.gateway", "gsma.joyn.enabled.gateway");
        }
    }

    /**
     * Checks if the SMS oip Calls/SMSoIP is enabled
     *
     * @return True if the SMS oip is enabled, otherwise false
     */
    public boolean isSmsOipServiceEnabled() {
        return getBoolean(context, "settings_smsoip_service_enable", true);
    }

    /**
     * Checks if the Internet Telephony Calls is enabled
     *
     * @return True if the Calls is enabled, otherwise false
     */
    public boolean isCallServiceEnabled() {
        return getBoolean(context, "settings_call_service_enable", true);
    }

    /**
     * Checks if the Oip Internet Telephony Calls/SMSoIP is enabled for the Account received
     *
     * @param account Account to be used to check if Account is capable
     * @return True if some of the Internet Telephony Calls/SMSoIP is enabled, otherwise false
     */
    public boolean isRcseServiceActive(Account account) {
        // A null account counts as active, and any other account reduces to isRcseServiceEnabled.
        return (account == null || isRcseServiceEnabled(account));
    }

    /**
     * Removes the SMS oip Internet Telephony Calls/SMSoIP from Accounts
     *
     * @param account Account to be used in the notify to register that service as disable
     */
    public void disableSmsOipService(Account account) {
        setBoolean(context, "settings_smsoip_service_enable", false);
        // The account must be non-null. The flag is global, but only the given account is
        // notified, while other accounts read the new value on their next lookup.
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_SERVICEENABLED,
                AppSettingsDefinitions.ServiceName.SERVICE_SMSOIP, Boolean.valueOf(false));
    }

    /**
     * Removes the Internet Telephony Calls from the Account
     *
     * @param account Account to be used in the notify to register that service as disable
     */
    public void disableCallService(Account account) {
        setBoolean(context, "settings_call_service_enable", false);
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_SERVICEENABLED,
                AppSettingsDefinitions.ServiceName.SERVICE_CALL, Boolean.valueOf(false));
    }

    /**
     * Add the SMS oip Internet Telephony Calls/SMSoIP
     *
     * @param account Account to be used in the notify to register that service as enabled
     */
    public void enableSmsOipService(Account account) {
        setBoolean(context, "settings_smsoip_service_enable", true);
        // The account must be non-null. Only this account is notified of the global flag.
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_SERVICEENABLED,
                AppSettingsDefinitions.ServiceName.SERVICE_SMSOIP, Boolean.valueOf(true));
    }

    /**
     * Adds the Internet Telephony Calls to the Account
     *
     * @param account Account to be used in the notify to register that service as enabled
     */
    public void enableCallService(Account account) {
        setBoolean(context, "settings_call_service_enable", true);
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_SERVICEENABLED,
                AppSettingsDefinitions.ServiceName.SERVICE_CALL, Boolean.valueOf(true));
    }

    /**
     * Checks if the dialpad touch tones feature is available
     *
     * @return True if dialpad touch tones are enabled, otherwise false
     */
    public boolean isDialpadTouchTonesEnabled() {
        return getBoolean(COMLibApp.getContext(), "dialpad_touch_tones_enabled", true);
    }

    /**
     * Sets if the dialpad touch tones feature is available
     *
     * @param dialpadTouchTonesEnable True if dialpad touch tones are enabled, otherwise false
     */
    public void setDialpadTouchTonesEnabled(boolean dialpadTouchTonesEnable) {
        setBoolean(COMLibApp.getContext(), "dialpad_touch_tones_enabled", dialpadTouchTonesEnable);
    }

    /**
     * Sets the default call app
     *
     * @param callApp Call app ID
     */
    public void setDefaultCallApp(int callApp) {
        setInt(context, "default_call_app", callApp);
    }

    /**
     * Retrieves the default call app
     *
     * @return Call app ID
     */
    public int getDefaultCallApp() {
        int defaultCallAppIndex = SettingsManager.getInstance().getRadioDefaultValue("setting_default_call_app");

        // The fallback to 0 applies only while nothing is stored and the configured index exceeds
        // the number of default app options. For example, with 3 options a configured 4 gives 0,
        // while a configured 3 is still returned.
        if (!hasPreference(context, "default_call_app")
                && defaultCallAppIndex > CallUtils.CallActions.getDefaultAppOptions().size()) {
            // 0 is returned directly and is not stored.
            return 0;
        }
        return getInt(context, "default_call_app", defaultCallAppIndex);
    }

    /**
     * Deletes the Call app identifier of the system's dialer
     */
    public void resetDefaultCallApp() {
        // After removal, getDefaultCallApp goes back to the configured index and the range check
        // above.
        removePreference(context, "default_call_app");
    }

    /**
     * Retrieves if the use available account for calls setting is enabled
     *
     * @return True if the use available account for calls setting is enabled, otherwise false
     */
    public boolean isUseAvailableAccountForCalls() {
        return getBoolean(context, "settings_use_available_account_for_calls", false);
    }

    /**
     * Sets if the use available account for calls setting is enabled
     *
     * @param useAvailableAccountForCalls True if the use available account for calls setting is enabled, otherwise false
     */
    public void setUseAvailableAccountForCalls(boolean useAvailableAccountForCalls) {
        setBoolean(context, "settings_use_available_account_for_calls", useAvailableAccountForCalls);
    }

    /**
     * Checks if the resize dialog can be shown
     *
     * @return True if the resize dialog is enabled and no default view is forced, otherwise false
     */
    public boolean canShowDialogResize() {
        // Forced off whenever FileTransferUtils.defaultView is set, matching getResizeDimension,
        // which then ignores the stored dimension.
        return getBoolean(context, "dialog_resize_enable", true) && FileTransferUtils.defaultView == null;
    }

    /**
     * Sets if the DialogResize option is available
     *
     * @param resizeEnabled True if the resize dialog is available, otherwise false
     */
    public void setDialogResizeEnabled(boolean resizeEnabled) {
        setBoolean(context, "dialog_resize_enable", resizeEnabled);
    }

    /**
     * Checks if the Dialog Video Resize option is available
     *
     * @return True if the Dialog Video Resize option is available, otherwise false
     */
    public boolean isDialogVideoResizeEnabled() {
        // Forced off whenever FileTransferUtils.fallbackView is set, matching
        // getVideoResizeDimension.
        return getBoolean(context, "dialog_video_resize_enable", true) && FileTransferUtils.fallbackView == null;
    }

    /**
     * Sets if the Dialog Video Resize option is available
     *
     * @param resizeEnabled True if the Dialog Video Resize option is available, otherwise false
     */
    public void setDialogVideoResizeEnabled(boolean resizeEnabled) {
        setBoolean(context, "dialog_video_resize_enable", resizeEnabled);
    }

    /**
     * Returns the recent sticker ids inserted by the user
     *
     * @return string with all the ids of the stickers
     */
    public String getRecentStickers() {
        return getString(context, "recent_stickers", "");
    }

    public void setRecentStickers(String recentStickers) {
        setString(context, "recent_stickers", recentStickers);
    }

    public String getStickersLastUrl() {
        return getString(context, "stickers_last_url", "");
    }

    public void setStickersLastUrl(String url) {
        setString(context, "stickers_last_url", url);
    }

    public long getStickersLastUpdate() {
        // -1 means no update has been recorded.
        return getLong(context, "stickers_last_update", -1L);
    }

    public void setStickersLastUpdate(long timestamp) {
        setLong(context, "stickers_last_update", timestamp);
    }

    /**
     * Returns the flag to indicate if the notifications are enabled only after the last provisioning
     *
     * @return True if the notifications are enabled only after the last provisioning, otherwise false
     */
    public boolean isNotificationAfterProvisioning() {
        return getBoolean(context, "preferences_notification_after_provisioning", false);
    }

    /**
     * Sets the flag to indicate if the notifications are enabled only after the last provisioning
     *
     * @param notificationAfterProvisioning True if the notifications are enabled only after the last provisioning, otherwise false
     */
    public void setNotificationAfterProvisioning(boolean notificationAfterProvisioning) {
        setBoolean(context, "preferences_notification_after_provisioning", notificationAfterProvisioning);
    }

    /**
     * Sets the index of the last Roaming agreement session
     *
     * @param roamingAgreement Index of the last Roaming agreement session
     */
    public void setLastRoamingAgreement(@LegacyMarker int roamingAgreement) {
        setInt(COMLibApp.getContext(), "last_roaming_agreement", roamingAgreement);
    }

    /**
     * Gets the index of the last Roaming agreement session
     *
     * @return Index of the last Roaming agreement session
     */
    @LegacyMarker
    public int getLastRoamingAgreement() {
        // The default 0 is returned when no agreement was stored.
        return getInt(COMLibApp.getContext(), "last_roaming_agreement", 0);
    }

    /**
     * Stores the IMEI of the user
     *
     * @param imei IMEI of the user
     */
    public void setImei(String imei) {
        setString(context, "settings_imei", imei);
    }

    /**
     * Gets the IMEI of the user
     *
     * @return IMEI of the user
     */
    public String getImei() {
        return getString(context, "settings_imei", "");
    }

    /**
     * Stores the IMEI slot 1 of the user
     *
     * @param imei IMEI slot 1 of the user
     */
    public void setOwnImeiSlot1(String imei) {
        setString(context, "settings_imei_slot_1", imei);
    }

    /**
     * Gets the IMEI slot 1 of the user
     *
     * @return IMEI slot 1 of the user or an empty string if none was yet saved
     */
    public String getOwnImeiSlot1() {
        return getString(context, "settings_imei_slot_1", "");
    }

    /**
     * Returns the flag to indicate if unknown source application installation has failed
     *
     * @return True if unknown source application installation has failed, false otherwise
     */
    public boolean isPackageInstallationFailed() {
        return getBoolean(context, "package_installation_failed", false);
    }

    /**
     * Sets the falg to indicate if unknown source application installation has failed
     *
     * @param packageInstallationFailed True if unknown source application installation has failed, false otherwise
     */
    public void setPackageInstallationFailed(boolean packageInstallationFailed) {
        setBoolean(context, "package_installation_failed", packageInstallationFailed);
    }

    /**
     * Gets if the application is in foreground or background
     *
     * @return True if the application is foreground otherwise false
     */
    public boolean isUserOnForeground() {
        return getBoolean(context, "is_user_on_foreground", true);
    }

    /**
     * Sets if the application is in foreground or background
     *
     * @param isUserOnForeground True if the application is foreground otherwise false
     */
    public void setUserOnForeground(boolean isUserOnForeground) {
        setBoolean(context, "is_user_on_foreground", isUserOnForeground);
    }

    /**
     * Checks if the notification for undelivered messages is enabled
     *
     * @return True if notifications for undelivered messages are enabled, otherwise false
     */
    public boolean isUndeliveredMessagesNotificationEnabled() {
        return getBoolean(context, "settings_undelivered_messages_notification", true);
    }

    public void setUndeliveredMessagesNotificationEnabled(boolean enabled) {
        setBoolean(context, "settings_undelivered_messages_notification", enabled);
    }

    /**
     * Enables or disables the master switch for the given account
     *
     * @param account            Account where the master switch is changed
     * @param masterswitchEnable True to enable the master switch
     */
    public void setMasterSwitchEnabled(Account account, boolean masterswitchEnable) {
        UiLog.debug(logTag, "setMasterSwitchEnabled | enabled=" + masterswitchEnable + " | account=" + account);
        // A null account changes nothing and notifies nobody.
        if (account == null) {
            return;
        }
        if (masterswitchEnable) {
            com.calmetra.wmc.upgradesystem.UpgradeService appUpgradeManager = AppUpgradeManager.getInstance();
            AppUpgradeManager.UpgradeObject upgrade = appUpgradeManager.getUpgradeObject();
            // Enabling is blocked while a mandatory upgrade is pending. The upgrade is shown instead,
            // nothing is stored and no notification is sent. Disabling is never blocked.
            if (upgrade != null && upgrade.isMandatory()) {
                appUpgradeManager.showUpdate();
                return;
            }
        }
        UiLog.debug(logTag, "setMasterSwitchEnabled | enabled=" + masterswitchEnable + " | IS_MULTIPLE_CLIENT_AVAILABLE=false");
        // Both the default and the gateway keys get the same value, so isRcseServiceEnabled reads
        // the new state for every account. Only the given account is notified.
        setBoolean(COMLibApp.getContext(), "gsma.joyn.preferences", masterswitchEnable);
        setBoolean(COMLibApp.getContext(), "gsma.joyn.preferences.gateway", masterswitchEnable);
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_MASTERSWITCH,
                (masterswitchEnable) ? AppSettingsDefinitions.MasterSwitch.MASTER_SWITCH_ENABLED : AppSettingsDefinitions.MasterSwitch.MASTER_SWITCH_DISABLED);
    }

    /**
     * Checks if the master switch is enabled or disabled how to be shown for the given account
     *
     * @param account Account to check if master switch should be enabled
     * @return MasterSwitch
     */
    public AppSettingsDefinitions.MasterSwitch getMasterSwitch(Account account) {
        // NOTE: if the account is null, the master switch is considered enabled
        if (!isRcseServiceEnabled(account)) {
            // Disabled when the stored service flag for the account's key is false. A null account
            // never lands here.
            return AppSettingsDefinitions.MasterSwitch.MASTER_SWITCH_DISABLED;
        } else if (!isRcseServiceActive(account)) {
            return AppSettingsDefinitions.MasterSwitch.MASTER_SWITCH_DISABLED_ON_ROAMING;
        } else {
            return AppSettingsDefinitions.MasterSwitch.MASTER_SWITCH_ENABLED;
        }
    }

    /**
     * Gets the primary device mode
     *
     * @return Primary device mode
     */
    public int getPrimaryDeviceMode() {
        return getInt(COMLibApp.getContext(), "primary_device_mode", 0);
    }

    /**
     * Sets the primary device mode and notifies the account
     *
     * @param account              Account to notify
     * @param primaryDeviceEnabled Primary device mode
     */
    public void setPrimaryDeviceMode(Account account, int primaryDeviceEnabled) {
        setInt(COMLibApp.getContext(), "primary_device_mode", primaryDeviceEnabled);
        // The notified value comes from DeviceUtils.isPrimaryDevice(), not from the int
        // argument. The store happens first so that call can see it. The account must be non-null.
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_PRIMARYDEVICE,
                Boolean.valueOf(DeviceUtils.isPrimaryDevice()));
    }

    /**
     * Gets the value that indicates the secondary device only mode is selected and enabled
     *
     * @return If the secondary device only mode is enabled or disabled
     */
    public boolean isJseOnlyMode() {
        return getBoolean(context, "jse_only_mode", false);
    }

    /**
     * Sets the value that indicates the secondary device only mode is selected and enabled
     *
     * @param jseOnlyModeEnabled Boolean indicate the mode is selected
     */
    public void setJseOnlyMode(boolean jseOnlyModeEnabled) {
        setBoolean(context, "jse_only_mode", jseOnlyModeEnabled);
    }

    /**
     * Gets the current state of the Internet Telephony Calls/SMSoIP
     *
     * @return Current state of the INTERNET_TELEPHONY mode
     */
    public String getInternetTelephonyMode() {
        Account account = AccountManager.getInstance().getAccount(accountId);
        // Without an account for this instance's accountId, the default is "DISABLE". A stored
        // value always wins.
        String defaultMode = account != null ? account.getCapabilitiesHelper().getDefaultInternetTelephonyMode() : "DISABLE";
        return getString(context, "internet_telephony_mode", defaultMode);
    }

    /**
     * Returns if the notification preview dialog can be shown
     *
     * @return True if enabled to show in application forground false otherwise
     */
    public boolean shouldDisplayNotificationPreviewDialog() {
        return getBoolean(COMLibApp.getContext(), "preference_should_display_notification_message_preview_dialog", true);
    }

    /**
     * Sets enabled to show the notification preview dialog
     *
     * @param shouldDisplayPreviewInDialog enable to show the dialog to when the app is on foreground
     */
    public void setShouldDisplayNotificationPreviewDialog(boolean shouldDisplayPreviewInDialog) {
        setBoolean(COMLibApp.getContext(), "preference_should_display_notification_message_preview_dialog", shouldDisplayPreviewInDialog);
    }

    /**
     * Stores the login credentials
     *
     * @param username Login username
     * @param password Login password
     */
    public void setLoginCredentials(String username, String password) {
        setString(COMLibApp.getContext(), "login_username", username);
        setString(COMLibApp.getContext(), "login_password", password);
    }

    public String getLoginUsername() {
        return getString(COMLibApp.getContext(), "login_username", (String) null);
    }

    public String getLoginPassword() {
        return getString(COMLibApp.getContext(), "login_password", (String) null);
    }

    /**
     * Gets the last login server
     *
     * @return The last login server
     */
    public String getLoginLastServer() {
        return getString(COMLibApp.getContext(), "login_last_server", "None");
    }

    /**
     * Sets the last login server
     *
     * @param server The last login server
     */
    public void setLoginLastServer(String server) {
        setString(COMLibApp.getContext(), "login_last_server", server);
    }

    /**
     * Stores the OIR override and notifies every account
     *
     * @param enable OIR override to store
     */
    public void setOirOverride(AppSettingsDefinitions.OIROverride enable) {
        // All accounts are notified with the new override, and the value is stored before that.
        setInt(COMLibApp.getContext(), "oir_override", enable.ordinal());
        for (Account account : AccountManager.getInstance().getAccounts()) {
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_OIROVERRIDE, enable);
        }
    }

    /**
     * Gets the stored OIR override
     *
     * @return the OIR override
     */
    public AppSettingsDefinitions.OIROverride getOirOverride() {
        int ordinal = getInt(context, "oir_override", 0);
        // The stored ordinal is not range checked; it must be a valid OIROverride ordinal. The
        // default 0 selects the first constant.
        return AppSettingsDefinitions.OIROverride.values()[ordinal];
    }

    /**
     * Stores the TIR override and notifies every account
     *
     * @param enable TIR override to store
     */
    public void setTirOverride(AppSettingsDefinitions.TIROverride enable) {
        // All accounts are notified with the new override, and the value is stored before that.
        setInt(COMLibApp.getContext(), "tir_override", enable.ordinal());
        for (Account account : AccountManager.getInstance().getAccounts()) {
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIROVERRIDE, enable);
        }
    }

    /**
     * Gets the stored TIR override
     *
     * @return the TIR override
     */
    public AppSettingsDefinitions.TIROverride getTirOverride() {
        int ordinal = getInt(context, "tir_override", 0);
        // The stored ordinal is not range checked; it must be a valid TIROverride ordinal. The
        // default 0 selects the first constant.
        return AppSettingsDefinitions.TIROverride.values()[ordinal];
    }

    /**
     * Get the last registration type
     *
     * @return String with the registration type
     */
    public String getRegistrationType() {
        return getString(context, "registration_type", "");
    }

    /**
     * Sets the last registration type
     *
     * @param type String with the registration type
     */
    public void setRegistrationType(String type) {
        setString(context, "registration_type", type);
    }

    /**
     * Reads the generic file transfer auto accept state. When it is still the default one, it is
     * computed from the configuration and stored for the active account.
     *
     * @return True if file transfers are auto accepted, otherwise false
     */
    public boolean isFtAutoAcceptEnabled() {
        // When the stored generic state is still FT_AUTO_ACCEPT_DEFAULT, which includes the key
        // being absent, the value is computed from the feature flag and the configuration and then
        // written back through setFtAutoAccept. Later calls then take the stored path. The write
        // only happens when there is an active account, and setFtAutoAccept skips it again unless
        // that account is loaded. Until then the value is recomputed on every call.
        int state = getInt(COMLibApp.getContext(), "ft_auto_accept_generic",
                AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal());
        int defaultOrdinal = AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal();
        boolean enabled = true;
        if (state == defaultOrdinal) {
            if (!AccountManager.getInstance().getFeatureSettings().isFtAutoAcceptAllowed()
                    || !SettingsManager.getInstance().getToggleDefaultValue("setting_ft_auto_accept")) {
                enabled = false;
            }
            if (AccountManager.getInstance().hasActiveAccount()) {
                // Persisting also notifies the active account of the Wi-Fi, mobile and roaming
                // entries derived from this value.
                setFtAutoAccept(AccountManager.getInstance().getActiveAccount(), enabled);
            }
            return enabled;
        }
        // Any stored state other than FT_AUTO_ACCEPT_YES reads as disabled, so NO and any unknown
        // ordinal both give false.
        return state != AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal() ? false : enabled;
    }

    public boolean isFtAutoAcceptOnMobileNetwork() {
        int state = getInt(COMLibApp.getContext(), "ft_mobile_network_auto_accept",
                AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal());
        int defaultOrdinal = AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal();
        boolean enabled = true;
        // Unlike the generic and Wi-Fi getters, the default path here is computed but never
        // persisted, so it follows configuration changes until a value is stored explicitly.
        if (state == defaultOrdinal) {
            return !AccountManager.getInstance().getFeatureSettings().isFtAutoAcceptAllowed()
                    || !SettingsManager.getInstance().getToggleDefaultValue("setting_ft_auto_accept_network") ? false : enabled;
        }
        return state != AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal() ? false : enabled;
    }

    /**
     * Reads the file transfer auto accept state in roaming. It is always disabled when roaming follows the
     * mobile network setting and that one is disabled.
     *
     * @return True if file transfers are auto accepted in roaming, otherwise false
     */
    public boolean isFtAutoAcceptOnRoaming() {
        boolean linkedToMobile = AccountManager.getInstance().getFeatureSettings().isRoamingFtAutoAcceptLinkedToMobile();
        boolean enabled = false;
        // When roaming is linked to the mobile setting, a disabled mobile state forces false
        // whatever the stored roaming state is.
        if (linkedToMobile && !isFtAutoAcceptOnMobileNetwork()) {
            UiLog.debug(logTag, "getFtAutoAcceptRoaming | return false");
            return false;
        }
        int state = getInt(COMLibApp.getContext(), "roaming_auto_accept",
                AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal());
        UiLog.debug(logTag, "getFtAutoAcceptRoaming | state=" + state);
        // The default roaming state is true only when the feature allows auto accept and the
        // roaming configuration flag is set. Like the mobile getter, it is not persisted.
        if (state == AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal()) {
            return AccountManager.getInstance().getFeatureSettings().isFtAutoAcceptAllowed()
                    && SettingsManager.getInstance().getToggleDefaultValue("setting_ft_auto_accept_roaming") ? true : enabled;
        }
        return state == AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal() ? true : enabled;
    }

    /**
     * Reads the file transfer auto accept state on Wi-Fi. When it is still the default one, it is
     * computed from the configuration and stored for the active account.
     *
     * @return True if file transfers are auto accepted on Wi-Fi, otherwise false
     */
    public boolean isFtAutoAcceptOnWifi() {
        int state = getInt(COMLibApp.getContext(), "ft_auto_accept",
                AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal());
        int defaultOrdinal = AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_DEFAULT.ordinal();
        boolean enabled = true;
        // The default Wi-Fi state is computed and persisted the same way as the generic one, but
        // under the "ft_auto_accept" key and through setFtAutoAcceptOnWifi.
        if (state == defaultOrdinal) {
            if (!AccountManager.getInstance().getFeatureSettings().isFtAutoAcceptAllowed()
                    || !SettingsManager.getInstance().getToggleDefaultValue("setting_ft_auto_accept_wifi")) {
                enabled = false;
            }
            if (AccountManager.getInstance().hasActiveAccount()) {
                // Persisting also notifies the active account of the Wi-Fi entries.
                setFtAutoAcceptOnWifi(AccountManager.getInstance().getActiveAccount(), enabled);
            }
            return enabled;
        }
        return state != AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES.ordinal() ? false : enabled;
    }

    /**
     * Stores the generic file transfer auto accept state and notifies the Wi-Fi, mobile and roaming settings
     */
    public void setFtAutoAccept(Account account, boolean enabled) {
        // Nothing is stored or notified for a null or not yet loaded account. This is also how the
        // default path of isFtAutoAcceptEnabled can leave the state unpersisted.
        if (account != null && account.isLoaded()) {
            AppSettingsInterface appSettings = account.getAppSettings();
            AppSettingsDefinitions.FTAutoAccept accept;
            if (enabled) {
                accept = AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES;
            } else {
                accept = AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;
            }
            // The generic state is stored before the per-network getters run below, so they see
            // the new value. isFtAutoAcceptOnWifi may itself persist a default Wi-Fi state during
            // this call.
            setInt(COMLibApp.getContext(), "ft_auto_accept_generic", accept.ordinal());
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTCFG, accept);
            // The Wi-Fi notifications carry the Wi-Fi state as read, not combined with the enabled
            // argument. The mobile and roaming ones below are forced to false when enabled is
            // false.
            boolean wifiEnabled = isFtAutoAcceptOnWifi();
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIAUDIOSCFG, Boolean.valueOf(wifiEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIIMAGESCFG, Boolean.valueOf(wifiEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIVIDEOSCFG, Boolean.valueOf(wifiEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIOTHERCFG, Boolean.valueOf(wifiEnabled));
            boolean roamingEnabled = true;
            boolean mobileEnabled;
            // The mobile value is enabled AND the mobile state, e.g. enabled=true with a stored
            // mobile NO gives false.
            if (enabled && isFtAutoAcceptOnMobileNetwork()) {
                mobileEnabled = true;
            } else {
                mobileEnabled = false;
            }
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEAUDIOSCFG, Boolean.valueOf(mobileEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEIMAGESCFG, Boolean.valueOf(mobileEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEVIDEOSCFG, Boolean.valueOf(mobileEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEOTHERCFG, Boolean.valueOf(mobileEnabled));
            // The roaming value is enabled AND the roaming state, and that state is already false
            // when it is linked to a disabled mobile state.
            if (!enabled || !isFtAutoAcceptOnRoaming()) {
                roamingEnabled = false;
            }
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGAUDIOSCFG, Boolean.valueOf(roamingEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGIMAGESCFG, Boolean.valueOf(roamingEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGVIDEOSCFG, Boolean.valueOf(roamingEnabled));
            appSettings.notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGOTHERCFG, Boolean.valueOf(roamingEnabled));
        }
    }

    public void setFtAutoAcceptOnMobileNetwork(Account account, boolean enabled) {
        AppSettingsDefinitions.FTAutoAccept accept = enabled ? AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES
                : AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;
        // The account must be non-null, since there is no guard here. Only the mobile entries are
        // republished, even though isFtAutoAcceptOnRoaming reads this value when roaming is linked
        // to mobile.
        setInt(COMLibApp.getContext(), "ft_mobile_network_auto_accept", accept.ordinal());
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEAUDIOSCFG, Boolean.valueOf(enabled));
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEIMAGESCFG, Boolean.valueOf(enabled));
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEVIDEOSCFG, Boolean.valueOf(enabled));
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTMOBILEOTHERCFG, Boolean.valueOf(enabled));
    }

    public void setFtAutoAcceptOnRoaming(Account account, boolean enabled) {
        AppSettingsDefinitions.FTAutoAccept accept = enabled ? AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES
                : AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;
        // Besides the four roaming entries, this also notifies the roaming auto accept
        // configuration entry with the same flag.
        setInt(COMLibApp.getContext(), "roaming_auto_accept", accept.ordinal());
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_ROAMINGAUTOACCEPTCFG, Boolean.valueOf(enabled));
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGAUDIOSCFG, Boolean.valueOf(enabled));
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGIMAGESCFG, Boolean.valueOf(enabled));
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGVIDEOSCFG, Boolean.valueOf(enabled));
        account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTROAMINGOTHERCFG, Boolean.valueOf(enabled));
    }

    public void setFtAutoAcceptOnWifi(Account account, boolean enabled) {
        if (account != null && account.isLoaded()) {
            AppSettingsDefinitions.FTAutoAccept accept;
            if (enabled) {
                accept = AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_YES;
            } else {
                accept = AppSettingsDefinitions.FTAutoAccept.FT_AUTO_ACCEPT_NO;
            }
            // The Wi-Fi setter also notifies the shared FTAUTOACCEPTCFG entry, the same one
            // setFtAutoAccept notifies for the generic state.
            setInt(COMLibApp.getContext(), "ft_auto_accept", accept.ordinal());
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTCFG, accept);
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIAUDIOSCFG, Boolean.valueOf(enabled));
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIIMAGESCFG, Boolean.valueOf(enabled));
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIVIDEOSCFG, Boolean.valueOf(enabled));
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_FTAUTOACCEPTWIFIOTHERCFG, Boolean.valueOf(enabled));
        }
    }

    public boolean isFtAutoSaveMediaLoaded() {
        return getBoolean(COMLibApp.getContext(), "ft_auto_save_media_loaded", false);
    }

    public void setFtAutoSaveMediaLoaded() {
        setBoolean(COMLibApp.getContext(), "ft_auto_save_media_loaded", true);
    }

    public void removeDbKey() {
        removePreference(context, "db_key");
    }

    @androidx.annotation.NonNull
    public String getDbUuid() {
        return getString(context, "db_uuid", "");
    }

    public void setDbUuid(@androidx.annotation.NonNull String dbUuid) {
        setString(context, "db_uuid", dbUuid);
    }

    public long getFirstValidConfiguration() {
        return getLong(context, "first_valid_configuration", 0L);
    }

    /**
     * 0 marks "never configured", so the reset below writes 0 rather than removing the key, and
     * the getter's default reads the same.
     */
    public void setFirstValidConfigurationNow() {
        setLong(context, "first_valid_configuration", System.currentTimeMillis());
    }

    public void resetFirstValidConfiguration() {
        setLong(context, "first_valid_configuration", 0L);
    }

    /**
     * Gets the group chat mute mode, migrating the former boolean mute flag when needed
     *
     * @return the group chat mute mode
     */
    public GroupChatMute.MuteDuration getGroupChatMuteMode() {
        // The old boolean key is migrated once. It is converted only while the mode key is absent,
        // and writing the mode key makes later calls skip this branch. The old key is left in
        // place but is no longer read.
        if (!hasPreference(context, "settings_notification_mute_group_chat_mode")
                && hasPreference(context, "settings_notification_mute_group_chat")) {
            GroupChatMute.MuteDuration mode;
            if (getBoolean(context, "settings_notification_mute_group_chat", false)) {
                // An old muted=true becomes FOREVER and false becomes OFF. A value stored under
                // the old key with another type makes getBoolean throw.
                mode = GroupChatMute.MuteDuration.FOREVER;
            } else {
                mode = GroupChatMute.MuteDuration.OFF;
            }
            setGroupChatMuteMode(mode);
            return mode;
        }
        int modeIndex = getInt(context, "settings_notification_mute_group_chat_mode", -1);
        // The stored ordinal is used if it is in range, then the configured index, then the first
        // constant.
        if (modeIndex != -1 && modeIndex < GroupChatMute.MuteDuration.values().length) {
            return GroupChatMute.MuteDuration.values()[modeIndex];
        }
        int modeSetting = SettingsManager.getInstance().getRadioDefaultValue("setting_notification_mute_group_chat");
        return GroupChatMute.MuteDuration.values().length > modeSetting ? GroupChatMute.MuteDuration.values()[modeSetting]
                : GroupChatMute.MuteDuration.values()[0];
    }

    public void setGroupChatMuteMode(GroupChatMute.MuteDuration mode) {
        setInt(context, "settings_notification_mute_group_chat_mode", mode.ordinal());
        // The provider is reset before the new mute is applied, so no state from the previous mode
        // carries over.
        GroupChatMuteProvider.getInstance().deleteAllEntries();
        GroupChatMuteProvider.getInstance().addOrUpdateEntry(new GroupChatMute(mode));
    }

    public boolean isGroupChatMuted() {
        // Every mode other than OFF counts as muted, including timed ones.
        return getGroupChatMuteMode() != GroupChatMute.MuteDuration.OFF;
    }

    public boolean isBatteryOptimizationDialogSeen() {
        return getBoolean(context, "battery_optimization_dialog_seen", false);
    }

    public void setBatteryOptimizationDialogSeen() {
        setBoolean(context, "battery_optimization_dialog_seen", true);
    }

    public boolean hasSimSlotInfo() {
        return getBoolean(context, "cs_has_sim_slot_info", false);
    }

    public void setHasSimSlotInfo(boolean hasSimSlotInfo) {
        setBoolean(context, "cs_has_sim_slot_info", hasSimSlotInfo);
    }

    public boolean isFirstCallMade() {
        return getBoolean(context, "cs_first_call_made", false);
    }

    public void setFirstCallMade(boolean firstCallMade) {
        setBoolean(context, "cs_first_call_made", firstCallMade);
    }

    public boolean isRawContactsEnabled() {
        return getBoolean(context, "contacts_raw_contacts_enabled",
                SettingsManager.getInstance().getToggleDefaultValue("setting_raw_contacts_enabled"));
    }

    public void setRawContactsEnabled(boolean enabled) {
        setBoolean(context, "contacts_raw_contacts_enabled", enabled);
    }

    public boolean isGeneralNotificationEnabled() {
        return getBoolean(context, "settings_notification_general",
                SettingsManager.getInstance().getToggleDefaultValue("setting_notification_general"));
    }

    public void setGeneralNotificationEnabled(boolean enabled) {
        setBoolean(context, "settings_notification_general", enabled);
    }

    public boolean isBackgroundNotificationEnabled() {
        // The notification flags form a hierarchy. The general flag gates background and
        // foreground notifications. Chat, sound, vibration and preview need at least one of those.
        // Group chat additionally needs chat.
        return isGeneralNotificationEnabled() && getBoolean(context, "settings_notification_background",
                SettingsManager.getInstance().getToggleDefaultValue("setting_notification_background"));
    }

    public void setBackgroundNotificationEnabled(boolean enabled) {
        setBoolean(context, "settings_notification_background", enabled);
    }

    public boolean isForegroundNotificationEnabled() {
        return isGeneralNotificationEnabled() && getBoolean(context, "settings_notification_foreground",
                SettingsManager.getInstance().getToggleDefaultValue("setting_notification_foreground"));
    }

    public void setForegroundNotificationEnabled(boolean enabled) {
        setBoolean(context, "settings_notification_foreground", enabled);
    }

    public boolean isChatNotificationEnabled() {
        return (isBackgroundNotificationEnabled() || isForegroundNotificationEnabled())
                && getBoolean(context, "settings_notification_chat",
                SettingsManager.getInstance().getToggleDefaultValue("setting_notification_chat"));
    }

    public void setChatNotificationEnabled(boolean enabled) {
        setBoolean(context, "settings_notification_chat", enabled);
    }

    public boolean isGroupChatNotificationEnabled() {
        // isChatNotificationEnabled already includes the general and background/foreground checks.
        return isChatNotificationEnabled() && getBoolean(context, "settings_notification_group_chat",
                SettingsManager.getInstance().getToggleDefaultValue("setting_notification_group_chat"));
    }

    public void setGroupChatNotificationEnabled(boolean enabled) {
        setBoolean(context, "settings_notification_group_chat", enabled);
    }

    public boolean isInChatPlaySoundEnabled() {
        // In-chat sound depends only on the foreground branch, so disabling background
        // notifications does not silence it.
        return isForegroundNotificationEnabled() && getBoolean(context, "setting_notification_in_chat_play_sound",
                SettingsManager.getInstance().getToggleDefaultValue("setting_notification_in_chat_play_sound"));
    }

    public void setInChatPlaySoundEnabled(boolean enabled) {
        setBoolean(context, "setting_notification_in_chat_play_sound", enabled);
    }

    public boolean isNotificationPlaySoundEnabled() {
        return (isBackgroundNotificationEnabled() || isForegroundNotificationEnabled())
                && getBoolean(context, "setting_notification_play_sound",
                SettingsManager.getInstance().getToggleDefaultValue("setting_notification_play_sound"));
    }

    public void setNotificationPlaySoundEnabled(boolean enabled) {
        setBoolean(context, "setting_notification_play_sound", enabled);
    }

    public boolean isNotificationVibrateEnabled() {
        return (isBackgroundNotificationEnabled() || isForegroundNotificationEnabled())
                && getBoolean(context, "setting_notification_vibrate",
                SettingsManager.getInstance().getToggleDefaultValue("setting_notification_vibrate"));
    }

    public void setNotificationVibrateEnabled(boolean enabled) {
        setBoolean(context, "setting_notification_vibrate", enabled);
    }

    public boolean isNotificationPulseLightEnabled() {
        // Pulse light depends only on the background branch, and its default is a fixed true
        // rather than a configuration value.
        return isBackgroundNotificationEnabled() && getBoolean(context, "settings_notification_pulse_light", true);
    }

    public void setNotificationPulseLightEnabled(boolean enabled) {
        setBoolean(context, "settings_notification_pulse_light", enabled);
    }

    public boolean isDisplayPreviewInNotificationEnabled() {
        return (isBackgroundNotificationEnabled() || isForegroundNotificationEnabled())
                && getBoolean(COMLibApp.getContext(), "setting_display_preview_in_notification",
                SettingsManager.getInstance().getToggleDefaultValue("setting_display_preview_in_notification"));
    }

    public void setDisplayPreviewInNotification(boolean enabled) {
        setBoolean(COMLibApp.getContext(), "setting_display_preview_in_notification", enabled);
    }

    public boolean isLoadSoundsFirstTime() {
        return getBoolean(context, "load_sounds_first_time", true);
    }

    public void setLoadSoundsFirstTimeDone() {
        // The flag reads true until this is called. There is no setter back to true, so this is
        // one-way.
        setBoolean(context, "load_sounds_first_time", false);
    }

    public boolean isReportingEnabled() {
        return getBoolean(context, "reporting_enabled", true);
    }

    public void setReportingEnabled(boolean enabled) {
        setBoolean(context, "reporting_enabled", enabled);
    }

    public boolean isStoreOpened() {
        return getBoolean(context, "store_opened", false);
    }

    public void setStoreOpened() {
        // One-way flag: nothing in this class writes it back to false.
        setBoolean(context, "store_opened", true);
    }

    public boolean isRichSmartCallEnabled() {
        return getBoolean(context, "rich_smart_call_enabled", true);
    }

    public void setRichSmartCallEnabled(boolean enabled) {
        setBoolean(context, "rich_smart_call_enabled", enabled);
    }

    public boolean hasShownInternetTelephonyActivatedWarning() {
        return getBoolean(context, "has_shown_internet_telephony_activated_warning", false);
    }

    public void setShownInternetTelephonyActivatedWarning(boolean shown) {
        setBoolean(context, "has_shown_internet_telephony_activated_warning", shown);
    }

    public boolean hasShownNewMobileConfigurationAvailable() {
        return getBoolean(context, "has_shown_new_mobile_configuration_available", false);
    }

    public void setShownNewMobileConfigurationAvailable(boolean shown) {
        setBoolean(context, "has_shown_new_mobile_configuration_available", shown);
    }

    public boolean shouldRegisterOnNextResume() {
        return getBoolean(context, "setting_register_next_resume", false);
    }

    public void setRegisterOnNextResume(boolean register) {
        setBoolean(context, "setting_register_next_resume", register);
    }

    public boolean shouldShowInternetTelephonyCallWarning() {
        return getBoolean(context, "show_internet_telephony_call_warning", true);
    }

    public void setShowInternetTelephonyCallWarning(boolean show) {
        setBoolean(context, "show_internet_telephony_call_warning", show);
    }

    public boolean shouldShowEucrMessage() {
        return getBoolean(context, "preferences_show_eucr_message", false);
    }

    public void setShowEucrMessage(boolean show) {
        setBoolean(context, "preferences_show_eucr_message", show);
    }

    public boolean hasEucrSkipButton() {
        return getBoolean(context, "preferences_rjil_comercial_has_eucr_skip_button", false);
    }

    public void setHasEucrSkipButton(boolean hasSkipButton) {
        setBoolean(context, "preferences_rjil_comercial_has_eucr_skip_button", hasSkipButton);
    }

    public boolean shouldShowSmsDefaultAppDialog() {
        return getBoolean(context, "settings_show_sms_default_app_dialog", true);
    }

    public void setShowSmsDefaultAppDialog(boolean show) {
        setBoolean(context, "settings_show_sms_default_app_dialog", show);
    }

    public boolean isCallLogMessagesEnabled() {
        return getBoolean(context, "call_log_messages", SettingsManager.getInstance().getToggleDefaultValue("setting_call_log_messages"));
    }

    public void setCallLogMessagesEnabled(boolean enabled) {
        setBoolean(context, "call_log_messages", enabled);
    }

    public boolean isCallWaitingEnabled() {
        return getBoolean(context, "calls_call_waiting_enable", true);
    }

    public void setCallWaitingEnabled(Account account, boolean enabled) {
        // A null account leaves both the stored flag and the notification untouched.
        if (account != null) {
            setBoolean(context, "calls_call_waiting_enable", enabled);
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_CALLWAITINGENABLE, Boolean.valueOf(enabled));
        }
    }

    public String getMutedGroupChats() {
        return getString(context, "preferences_muted_groupchats", (String) null);
    }

    public void setMutedGroupChats(String mutedGroupChats) {
        setString(context, "preferences_muted_groupchats", mutedGroupChats);
    }

    public String getMyProfileLocalPhotoFilePath() {
        return getString(COMLibApp.getContext(), "my_profile_local_photo_file_path", (String) null);
    }

    public void setMyProfileLocalPhotoFilePath(String path) {
        setString(COMLibApp.getContext(), "my_profile_local_photo_file_path", path);
    }

    public boolean isTipEnabled() {
        return getBoolean(COMLibApp.getContext(), "tip_enabled", false);
    }

    public void setTipEnabled(boolean enabled) {
        setBoolean(COMLibApp.getContext(), "tip_enabled", enabled);
        // The flag is global, so every account is notified.
        for (Account account : AccountManager.getInstance().getAccounts()) {
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_TIPENABLED, Boolean.valueOf(enabled));
        }
    }

    public boolean isShowLastActive() {
        return getBoolean(COMLibApp.getContext(), "setting_show_last_active", true);
    }

    public void setShowLastActive(boolean show) {
        setBoolean(COMLibApp.getContext(), "setting_show_last_active", show);
        for (Account account : AccountManager.getInstance().getAccounts()) {
            // Every account is told to re-read the setting rather than being passed the value.
            account.getAppSettings().notifySettingInvalidated(Settings.APPSETTINGS_USELASTACTIVEENABLED);
        }
    }

    public boolean isDisplayFullScreenStickersEnabled() {
        return getBoolean(COMLibApp.getContext(), "display_full_screen_stickers",
                SettingsManager.getInstance().getToggleDefaultValue("setting_display_full_screen_stickers"));
    }

    public void setDisplayFullScreenStickers(boolean enabled) {
        setBoolean(COMLibApp.getContext(), "display_full_screen_stickers", enabled);
    }

    public int getCommercialLoginPresentProvisioning() {
        return getInt(context, "preferences_current_rjil_comercial_login_present_provisioning", 0);
    }

    public void setCommercialLoginPresentProvisioning(int value) {
        setInt(context, "preferences_current_rjil_comercial_login_present_provisioning", value);
    }

    public static DefaultPreferences getDefaultPreferences() {
        return PreferencesProvider.getDefaultPreferences();
    }

    public static DefaultPreferences getInstance() {
        return PreferencesProvider.getDefaultPreferences();
    }

    public int getLoginMode() {
        return getInt(context, "preference_login_mode", 0);
    }

    public void setLastAppVersion(int versionCode) {
        setSavedApplicationVersionCode(versionCode);
    }

    public boolean isFtAutoAccept() {
        return isFtAutoAcceptEnabled();
    }

    public boolean isFtAutoAcceptRoaming() {
        return isFtAutoAcceptOnRoaming();
    }

    public boolean isFtAutoAcceptWifi() {
        return isFtAutoAcceptOnWifi();
    }

    public boolean isFtMobileNetworkAutoAccept() {
        return isFtAutoAcceptOnMobileNetwork();
    }

    public int getRjilComercialLoginMode() {
        return getCommercialLoginMode();
    }

    public void setCsFirstCallMade(boolean made) {
        setFirstCallMade(made);
    }

    public int getCommercialLoginMode() {
        return getInt(context, "preferences_current_rjil_comercial_login_mode", 0);
    }

    public void setCommercialLoginMode(int mode) {
        UiLog.debug(logTag, "setCarrierComercialLoginType | mode=" + mode);
        setInt(context, "preferences_current_rjil_comercial_login_mode", mode);
    }

    /**
     * The queued SMS sync is enabled by default only for login mode 1
     */
    public boolean isSmsQueuedSyncEnabled() {
        // A stored value wins in both branches. Only the default differs: true for login mode 1,
        // false for every other mode.
        if (getCommercialLoginMode() == 1) {
            return getBoolean(context, "settings_sms_queued_sync_enabled", true);
        }
        return getBoolean(context, "settings_sms_queued_sync_enabled", false);
    }

    public String getStoredAlias() {
        return getString(context, "stored_alias", "");
    }

    public void setStoredAlias(String alias) {
        setString(context, "stored_alias", alias);
    }

    public boolean isShowAllContacts() {
        return getBoolean(COMLibApp.getContext(), "show_all_contacts", true);
    }

    public String getTrialId() {
        return getString(COMLibApp.getContext(), "trial_id", "");
    }

    @VvmUpdateReason
    public int getVvmUpdateReason() {
        // The default 0 is also the value a never-set reason reads as.
        return getInt(context, "settings_vvm_update_reason", 0);
    }

    public void setVvmUpdateReason(@VvmUpdateReason int reason) {
        setInt(context, "settings_vvm_update_reason", reason);
    }

    public float getFontSize() {
        // The configured "setting_font_size" is used as the index into the available sizes for the
        // default.
        return getFontSize(SettingsManager.getInstance().getRadioDefaultValue("setting_font_size"));
    }

    /**
     * Gets the stored font size, defaulting to the size at the given index of the available ones
     *
     * @param index Index of the default font size
     * @return the font size, or -1 if neither is available
     */
    public float getFontSize(int index) {
        List<ScaledText> fontSizes = FontUtils.getFontSizes(context);
        // An index outside the available sizes gives a default of -1.0F, e.g. index 4 with 4
        // sizes. A stored "font_size" always wins, and a value stored with another type throws
        // from getFloat.
        float defaultSize = index >= 0 && index < fontSizes.size() ? fontSizes.get(index).getSize() : -1.0F;
        return getFloat(context, "font_size", defaultSize);
    }

    public void setFontSize(float fontSize) {
        setFloat(context, "font_size", fontSize);
    }

    public int getContactsListViewMode() {
        return getInt(context, "contacts_list_view_mode", SettingsManager.getInstance().getRadioDefaultValue("setting_view_contacts_as"));
    }

    public void setContactsListViewMode(int mode) {
        setInt(context, "contacts_list_view_mode", mode);
    }

    public int getContactsListSortMode() {
        return getInt(context, "contacts_list_sort_mode", SettingsManager.getInstance().getRadioDefaultValue("setting_sort_contacts"));
    }

    public void setContactsListSortMode(int mode) {
        setInt(context, "contacts_list_sort_mode", mode);
    }

    public int getAppUpgradeVersion() {
        return getInt(context, "app_upgrade_version", 0);
    }

    public void setAppUpgradeVersion(int version) {
        setInt(context, "app_upgrade_version", version);
    }

    public void setAppUpgradeLocked(boolean locked) {
        setBoolean(context, "app_upgrade_locked", locked);
    }

    public String getAppUpgradeJson() {
        return getString(context, "app_upgrade_json", "");
    }

    public void setAppUpgradeJson(String json) {
        setString(context, "app_upgrade_json", json);
    }

    public String getCallHeadPosition() {
        return getString(context, "call_head_position", "");
    }

    public void setCallHeadPosition(String position) {
        setString(context, "call_head_position", position);
    }

    public boolean isRemovedUser() {
        return getBoolean(context, "removed_user", false);
    }

    public void setRemovedUser(boolean removed) {
        setBoolean(context, "removed_user", removed);
    }

    public String getMyUri() {
        return getString(context, "my_uri", "");
    }

    public void setMyUri(String uri) {
        setString(context, "my_uri", uri);
    }

    /**
     * Gets the device id stored for the given index
     *
     * @param index Device index
     * @return the device id, an empty string if none is stored, or null for a negative index
     */
    public String getDeviceId(int index) {
        if (index < 0) {
            return null;
        }
        // Reads the plain preferences file directly, even after migration to the secure store.
        // For index 2 the key is "wmc.communicator.deviceid_2", and an
        // absent id reads as "".
        return context.getSharedPreferences("wmc_shared_preferences", Context.MODE_PRIVATE).getString("wmc.communicator.deviceid_" + index, "");
    }

    /**
     * Removes the device id stored for the given index
     *
     * @param index Device index
     */
    public void removeDeviceId(int index) {
        if (index < 0) {
            return;
        }
        // Removes from the plain preferences file directly, like getDeviceId, and a negative index
        // is a no-op.
        SharedPreferences.Editor editor = context.getSharedPreferences("wmc_shared_preferences", Context.MODE_PRIVATE).edit();
        editor.remove("wmc.communicator.deviceid_" + index);
        editor.apply();
    }
}
