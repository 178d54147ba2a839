/*
 * Reads and writes the default account's preferences through static methods; each one fetches
 * AppPreferences from PreferencesProvider.getDefaultPreferences() and delegates to it. Values with
 * a key declared here use the generic getX/setX calls, and the rest use dedicated AppPreferences
 * accessors. Methods without a Context parameter use the app-wide context from COMLibApp, while
 * the plain-value helpers, the launch counter and the last-tab pair use the caller's Context.
 * Enums are stored by constant name and read back through readEnum. Timestamps come from
 * System.currentTimeMillis(), and 0 is written when the login or provisioning flag is cleared.
 */
package com.calmetra.wmc.utils;

import android.content.Context;

import com.dortatra.wcl.AppSettingsHandler;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.sdk.appsettings.AppSettingsDefault;
import com.calmetra.wmc.config.DeviceConfigManagerImpl;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.volte.VoLTEValues;

import java.util.Map;

/**
 * Static access to the preferences of the default account (login, provisioning, device
 * configuration, notifications and screens' flags).
 */
public final class PreferenceUtils {
    /**
     * These strings are the storage names; renaming one leaves the value saved under the old name
     * unread.
     */
    private static final String KEY_LOGIN_TYPE = "preference_login_type";
    private static final String KEY_LOGIN_TIMESTAMP = "preference_login_timestamp";
    private static final String KEY_PROVISIONING_PENDING = "preference_provisioning_pending";
    private static final String KEY_PROVISIONING_START_TIME = "preference_provisioning_start_time";
    private static final String KEY_PROVISIONING_SCREEN_REASON = "preference_provisioning_screen_reason";
    private static final String KEY_PROVISIONING_NOTIFICATION_SHOWN = "preference_provisioning_notification_shown";
    private static final String KEY_HARD_SIM_IMSI = "preference_hard_sim_imsi";
    private static final String KEY_MIFI_IMSI = "preference_mifi_imsi";
    private static final String KEY_MULTIPLE_HARD_SIMS = "preference_multiple_hard_sims";
    private static final String KEY_CONFIG_VERSION = "preference_config_version";
    private static final String KEY_DEVICE_REMOTE_CONFIG = "preference_device_remote_config_enabled";
    private static final String KEY_EUCR_CLEANUP = "preference_eucr_cleanup";
    private static final String KEY_EUCR_CLEANUP_DATA = "preference_eucr_cleanup_data";
    private static final String KEY_MIFI_EUCR_CLEANUP = "preference_mifi_eucr_cleanup";
    private static final String KEY_GAE_LOGIN_PENDING = "preference_gae_login_pending";
    private static final String KEY_JOYN_CLIENT_INACTIVE = "preference_joyn_client_inactive";
    private static final String KEY_JOYN_CLIENT_CHECK_PENDING = "preference_joyn_client_check_pending";
    private static final String KEY_USER_ACTIVE = "preference_user_active";
    private static final String KEY_APP_STARTED = "preference_app_started";
    private static final String KEY_APP_START_TIME = "preference_app_start_time";
    private static final String KEY_LAUNCH_COUNT = "preference_launch_count";
    private static final String KEY_LAST_UPDATE_TIME = "preference_config_last_update_time";
    private static final String KEY_LAST_SELECTED_TAB = "preference_last_selected_tab";
    private static final String KEY_REQUEST_DEFAULT_SMS_APP = "preference_request_default_sms_app";
    private static final String KEY_CALL_INTERCEPT_ENABLED = "preference_call_intercept_enabled";
    private static final String KEY_CALL_INTERCEPT_CONFIGURED = "preference_call_intercept_configured";
    private static final String KEY_CALL_INTERCEPT_TIMESTAMP = "preference_call_intercept_timestamp";
    /**
     * Has no "preference_" prefix and holds an int (-1 or 0) written by setFirstRun, not a
     * boolean.
     */
    private static final String KEY_FIRST_RUN = "first_run";

    private PreferenceUtils() {
    }

    /**
     * Looked up on every access instead of kept in a field.
     */
    private static AppPreferences prefs() {
        return PreferencesProvider.getDefaultPreferences();
    }

    /**
     * Used by every method that takes no Context parameter.
     */
    private static Context context() {
        return COMLibApp.getContext();
    }

    /**
     * Reads with a null default, so an absent key hands null to AppUtils.getEnumValue together
     * with the fallback.
     */
    private static <T extends Enum<T>> T readEnum(Class<T> type, String key, T defaultValue) {
        return AppUtils.getEnumValue(type, prefs().getString(context(), key, null), defaultValue);
    }

    // ---------------------------------------------------------------- plain values

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Uses the caller's Context, unlike the methods tied to the keys above.
        return prefs().getBoolean(context, key, defaultValue);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        prefs().setBoolean(context, key, value);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // Another name for setBoolean; both write the same value.
        setBoolean(context, key, value);
    }

    /**
     * The enum constant stored under the key, or the default when none (or an unknown one) is.
     */
    public static <T extends Enum<T>> T getEnum(Class<T> type, String key, T defaultValue) {
        return readEnum(type, key, defaultValue);
    }

    // ---------------------------------------------------------------- login and provisioning

    public static LoginValues.LoginType getLoginType() {
        // INVALID is returned until setLoginType stores a type.
        return readEnum(LoginValues.LoginType.class, KEY_LOGIN_TYPE, LoginValues.LoginType.INVALID);
    }

    public static void setLoginType(LoginValues.LoginType type) {
        // Stores name(), so renaming a LoginType constant makes an older stored value fall back to
        // INVALID on the next read; null stores a null string.
        prefs().setString(context(), KEY_LOGIN_TYPE, type == null ? null : type.name());
    }

    /**
     * Records when the current login started.
     */
    public static void setLoginStarted(boolean started) {
        // Passing false writes 0, so getLoginTimestamp returns 0 both before any login and after a
        // reset.
        prefs().setLong(context(), KEY_LOGIN_TIMESTAMP, started ? System.currentTimeMillis() : 0L);
    }

    public static long getLoginTimestamp() {
        return prefs().getLong(context(), KEY_LOGIN_TIMESTAMP, 0L);
    }

    public static long getLastLoginTime() {
        // Another name for getLoginTimestamp.
        return getLoginTimestamp();
    }

    /**
     * Marks a provisioning as running and records when it started.
     */
    public static void setProvisioningPending(boolean pending) {
        prefs().setBoolean(context(), KEY_PROVISIONING_PENDING, pending);
        // Start time follows the flag: false writes 0, so getProvisioningStartTime reads 0
        // whenever this method last cleared the flag.
        prefs().setLong(context(), KEY_PROVISIONING_START_TIME, pending ? System.currentTimeMillis() : 0L);
    }

    public static long getProvisioningStartTime() {
        return prefs().getLong(context(), KEY_PROVISIONING_START_TIME, 0L);
    }

    /**
     * Time of the first valid configuration, 0 while the app was never provisioned.
     */
    public static long getProvisioningTimestamp() {
        return prefs().getFirstValidConfiguration();
    }

    public static long getStoredTimestamp() {
        // Same value as getProvisioningTimestamp, getFirstValidConfigDate and
        // getFirstValidConfigTime; all read getFirstValidConfiguration.
        return getProvisioningTimestamp();
    }

    public static long getFirstValidConfigDate() {
        return prefs().getFirstValidConfiguration();
    }

    public static long getFirstValidConfigTime() {
        return prefs().getFirstValidConfiguration();
    }

    public static void setFirstValidConfigDate() {
        // Takes no time argument; setFirstValidConfigurationNow chooses the moment itself.
        prefs().setFirstValidConfigurationNow();
    }

    public static LoginValues.ProvisioningScreenReason getProvisioningScreenReason() {
        // UNKNOWN when no reason was stored; setProvisioningScreenReason stores name(), as
        // setLoginType does.
        return readEnum(LoginValues.ProvisioningScreenReason.class, KEY_PROVISIONING_SCREEN_REASON,
                LoginValues.ProvisioningScreenReason.UNKNOWN);
    }

    public static void setProvisioningScreenReason(LoginValues.ProvisioningScreenReason reason) {
        prefs().setString(context(), KEY_PROVISIONING_SCREEN_REASON, reason == null ? null : reason.name());
    }

    public static boolean isProvisioningNotificationShown() {
        return prefs().getBoolean(context(), KEY_PROVISIONING_NOTIFICATION_SHOWN, false);
    }

    public static void setProvisioningNotificationShown(boolean shown) {
        prefs().setBoolean(context(), KEY_PROVISIONING_NOTIFICATION_SHOWN, shown);
    }

    public static String getHardSimImsi() {
        // Empty string, not null, when no IMSI was stored; the same holds for getMifiImsi.
        return prefs().getString(context(), KEY_HARD_SIM_IMSI, "");
    }

    public static void setHardSimImsi(String imsi) {
        prefs().setString(context(), KEY_HARD_SIM_IMSI, imsi);
    }

    public static String getMifiImsi() {
        return prefs().getString(context(), KEY_MIFI_IMSI, "");
    }

    public static void setMifiImsi(String imsi) {
        prefs().setString(context(), KEY_MIFI_IMSI, imsi);
    }

    /**
     * This method and the setters below it up to setJoynClientInactive only write; this class has
     * no getters for their keys.
     */
    public static void setMultipleHardSims(boolean multiple) {
        prefs().setBoolean(context(), KEY_MULTIPLE_HARD_SIMS, multiple);
    }

    public static void setEucrCleanup(boolean cleanup) {
        prefs().setBoolean(context(), KEY_EUCR_CLEANUP, cleanup);
    }

    public static void setEucrCleanupData(String data) {
        prefs().setString(context(), KEY_EUCR_CLEANUP_DATA, data);
    }

    public static void setMifiEucrCleanup(boolean cleanup) {
        prefs().setBoolean(context(), KEY_MIFI_EUCR_CLEANUP, cleanup);
    }

    public static void setGaeLoginPending(boolean pending) {
        prefs().setBoolean(context(), KEY_GAE_LOGIN_PENDING, pending);
    }

    public static void setJoynClientInactive(boolean inactive) {
        prefs().setBoolean(context(), KEY_JOYN_CLIENT_INACTIVE, inactive);
    }

    public static boolean isJoynClientCheckPending() {
        return prefs().getBoolean(context(), KEY_JOYN_CLIENT_CHECK_PENDING, false);
    }

    public static void setJoynClientCheckPending(boolean pending) {
        prefs().setBoolean(context(), KEY_JOYN_CLIENT_CHECK_PENDING, pending);
    }

    public static int getCommercialStage() {
        // Returns the commercial login mode int as AppPreferences stores it.
        return prefs().getCommercialLoginMode();
    }

    public static boolean isTermsAccepted(Context context) {
        return prefs().isTermsAndConditionsAccepted();
    }

    public static String getDeviceId(int slot) {
        // The slot index goes to AppPreferences unchanged; removeDeviceId uses it the same way.
        return prefs().getDeviceId(slot);
    }

    public static void removeDeviceId(int slot) {
        prefs().removeDeviceId(slot);
    }

    // ---------------------------------------------------------------- configuration

    public static long getConfigVersion() {
        // 0 when no version has been stored.
        return prefs().getLong(context(), KEY_CONFIG_VERSION, 0L);
    }

    public static void setConfigVersion(long version) {
        prefs().setLong(context(), KEY_CONFIG_VERSION, version);
    }

    public static Map<String, String> getAdditionalConfig() {
        // Whole map read and written through AppPreferences additional config params.
        return prefs().getAdditionalConfigParams();
    }

    public static void setAdditionalConfig(Map<String, String> values) {
        prefs().setAdditionalConfigParams(values);
    }

    public static void saveLastUpdateTime(long time) {
        // Stores the given time; this class does not stamp it with the current time.
        prefs().setLong(context(), KEY_LAST_UPDATE_TIME, time);
    }

    public static boolean isDeviceRemoteConfigEnabled() {
        // Defaults to true, so remote device configuration counts as enabled until it is turned
        // off.
        return prefs().getBoolean(context(), KEY_DEVICE_REMOTE_CONFIG, true);
    }

    public static void setDeviceRemoteConfigEnabled(boolean enabled) {
        prefs().setBoolean(context(), KEY_DEVICE_REMOTE_CONFIG, enabled);
    }

    public static String getDeviceConfigUrl() {
        return prefs().getRemoteDeviceConfigUrl();
    }

    public static void setDeviceConfigUrl(String url) {
        prefs().setRemoteDeviceConfigUrl(url);
    }

    public static String getDeviceConfigEtag() {
        return prefs().getDeviceCfgEtag();
    }

    public static void setDeviceConfigEtag(String etag) {
        prefs().setDeviceCfgEtag(etag);
    }

    public static long getDeviceConfigNextRefresh() {
        return prefs().getDeviceCfgNextFetchMillis();
    }

    public static void setDeviceConfigNextRefresh(long nextRefresh) {
        prefs().setDeviceCfgNextFetchMillis(nextRefresh);
    }

    public static void setStoreDeviceConfigFrom(DeviceConfigManagerImpl.StoreDeviceConfigFrom from) {
        // Stores the constant's name, or null when from is null.
        prefs().setDeviceCfgStoredFrom(from == null ? null : from.name());
    }

    public static void setVolteCoexistenceEnabled(boolean enabled) {
        // Forwards to the AppPreferences method whose name is spelled "Coexistance".
        prefs().setVolteCoexistanceEnabled(enabled);
    }

    public static VoLTEValues.VVMUpdateReason getVvmUpdateReason() {
        // The stored int is read as an ordinal into these constants.
        VoLTEValues.VVMUpdateReason[] reasons = VoLTEValues.VVMUpdateReason.values();
        int reason = prefs().getVvmUpdateReason();
        // Out-of-range values give NONE; with three constants, 1 gives the second constant, while
        // 3 or -1 give NONE.
        return reason >= 0 && reason < reasons.length ? reasons[reason] : VoLTEValues.VVMUpdateReason.NONE;
    }

    public static AppSettingsDefault.RoamingAccess getRoamingAccess() {
        // Comes from AppSettingsHandler, not from the preferences object.
        return AppSettingsHandler.getRoamingAccessType();
    }

    // ---------------------------------------------------------------- app state

    public static boolean isFirstRun() {
        return prefs().isFirstRun();
    }

    public static void setFirstRun(boolean firstRun) {
        // true is stored as -1 and false as 0.
        prefs().setInt(context(), KEY_FIRST_RUN, firstRun ? -1 : 0);
    }

    /**
     * True until the launcher screen counted its first launch.
     */
    public static boolean isFirstLaunch() {
        // Count is 0 before any updateLaunchState and 1 after the first call, both true; after the
        // second call it is 2, so this returns false.
        return prefs().getInt(context(), KEY_LAUNCH_COUNT, 0) <= 1;
    }

    public static void updateLaunchState(Context context) {
        // Reads and writes with the caller's Context and adds one to the stored count.
        prefs().setInt(context, KEY_LAUNCH_COUNT, prefs().getInt(context, KEY_LAUNCH_COUNT, 0) + 1);
    }

    public static void setAppStarted(boolean started) {
        prefs().setBoolean(context(), KEY_APP_STARTED, started);
    }

    public static void setAppStartTime(long time) {
        prefs().setLong(context(), KEY_APP_START_TIME, time);
    }

    public static void setUserActive(boolean active) {
        prefs().setBoolean(context(), KEY_USER_ACTIVE, active);
    }

    public static int getLastAppVersion() {
        // The application version code saved earlier with setLastAppVersion.
        return prefs().getSavedApplicationVersionCode();
    }

    public static void setLastAppVersion(int versionCode) {
        prefs().setSavedApplicationVersionCode(versionCode);
    }

    public static boolean wasWizardDisplayed(Context context) {
        return prefs().isOobeWizardSeen();
    }

    public static String getLastSelectedTab(Context context) {
        // null when no tab has been saved.
        return prefs().getString(context, KEY_LAST_SELECTED_TAB, null);
    }

    public static void setLastSelectedTab(Context context, String tag) {
        prefs().setString(context, KEY_LAST_SELECTED_TAB, tag);
    }

    public static boolean wasBatteryOptimizationDialogShown(Context context) {
        return prefs().isBatteryOptimizationDialogSeen();
    }

    public static void setBatteryOptimizationDialogShown(Context context) {
        // Marks the dialog as seen; there is no way to clear it through this class.
        prefs().setBatteryOptimizationDialogSeen();
    }

    public static boolean shouldRequestDefaultSmsApp() {
        // Defaults to true until set to false.
        return prefs().getBoolean(context(), KEY_REQUEST_DEFAULT_SMS_APP, true);
    }

    public static void setRequestDefaultSmsApp(boolean request) {
        prefs().setBoolean(context(), KEY_REQUEST_DEFAULT_SMS_APP, request);
    }

    public static boolean isAutoSaveMediaInitialized() {
        return prefs().isFtAutoSaveMediaLoaded();
    }

    public static void setAutoSaveMediaInitialized() {
        prefs().setFtAutoSaveMediaLoaded();
    }

    // ---------------------------------------------------------------- notifications

    public static boolean isSoundEnabled() {
        // isSoundEnabled and isNotificationSoundEnabled read the same value; the two vibration
        // getters do too.
        return prefs().isNotificationPlaySoundEnabled();
    }

    public static boolean isNotificationSoundEnabled() {
        return prefs().isNotificationPlaySoundEnabled();
    }

    public static boolean isVibrationEnabled() {
        return prefs().isNotificationVibrateEnabled();
    }

    public static boolean isNotificationVibrationEnabled() {
        return prefs().isNotificationVibrateEnabled();
    }

    public static boolean isLightEnabled() {
        return prefs().isNotificationPulseLightEnabled();
    }

    // ---------------------------------------------------------------- call intercept

    public static boolean isCallInterceptEnabled() {
        // false until setCallInterceptEnabled stores a value.
        return prefs().getBoolean(context(), KEY_CALL_INTERCEPT_ENABLED, false);
    }

    /**
     * A value set from the settings screen; it also marks the setting as chosen by the user.
     */
    public static void setCallInterceptEnabled(boolean enabled) {
        prefs().setBoolean(context(), KEY_CALL_INTERCEPT_ENABLED, enabled);
        // Stamping the current time here is what makes isCallInterceptSetManually return true.
        prefs().setLong(context(), KEY_CALL_INTERCEPT_TIMESTAMP, System.currentTimeMillis());
    }

    public static void setCallInterceptConfigured(boolean configured) {
        prefs().setBoolean(context(), KEY_CALL_INTERCEPT_CONFIGURED, configured);
    }

    public static void setCallInterceptTimestamp(long timestamp) {
        // Writing 0 or a negative value makes isCallInterceptSetManually return false again.
        prefs().setLong(context(), KEY_CALL_INTERCEPT_TIMESTAMP, timestamp);
    }

    /**
     * True when the user changed the call intercept setting since it was last reset.
     */
    public static boolean isCallInterceptSetManually() {
        // An absent key reads as -1, which returns false; any positive timestamp returns true.
        return prefs().getLong(context(), KEY_CALL_INTERCEPT_TIMESTAMP, -1L) > 0L;
    }
}
