/*
 * Keeps the latest configuration pushed by ConfigAPI and answers typed questions about it, falling
 * back to fixed defaults whenever no configuration is held or a key is absent. startCache
 * subscribes this singleton to config-change events. onConfigChangedEvent stores the new
 * configuration, records whether it came from local storage and passes it on to every registered
 * ConfigurationListener. The public getters read through private boolean, int, string and
 * indexed-list helpers, so they never throw when a key is missing. stopCache drops listeners,
 * unsubscribes and discards the configuration, after which every getter returns its default again.
 */
package com.calmetra.wmc.config;

import android.text.TextUtils;

import com.dortatra.wcl.ConfigAPI;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.WmcApplication;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.ListenerSet;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.UiLog;

/**
 * Configuration
 */
public enum ConfigurationCache implements ConfigAPI.ConfigChangedEventCallback {

    /**
     * The single enum constant is the process-wide instance, so every caller shares one cached
     * configuration and one listener set.
     */
    INSTANCE;

    /**
     * Log component for configuration component logs
     */
    private static final String LOG_TAG = "ConfigurationCache";

    private static final String DEFAULT_PROFILE_UPDATE_CONTENT_TYPE = "";

    private static final boolean DEFAULT_GROUP_CHAT_DISPLAYED_NOTIFICATIONS = false;
    private static final boolean DEFAULT_CHAT_AUTH = false;
    private static final boolean DEFAULT_CHAT_TO_OFFLINE = false;
    private static final boolean DEFAULT_CHAT_TO_NON_RCS = false;
    private static final boolean DEFAULT_CHAT_WHEN_OFFLINE = false;
    private static final boolean DEFAULT_FT_AUTH = false;
    private static final boolean DEFAULT_FT_TO_OFFLINE = false;
    private static final boolean DEFAULT_FT_HTTP_TO_OFFLINE = false;
    private static final boolean DEFAULT_IMAGE_SHARE_AUTH = false;
    private static final boolean DEFAULT_VIDEO_SHARE_AUTH = false;
    private static final boolean DEFAULT_CALL_COMPOSER_PRELOAD = false;
    private static final boolean DEFAULT_CALL_COMPOSER_MSRP_HANDLER = false;
    private static final boolean DEFAULT_CALL_COMPOSER_AUTH = false;
    private static final boolean DEFAULT_CALL_COMPOSER_CHAT_HANDLER = false;
    private static final boolean DEFAULT_POST_CALL_MSRP_HANDLER = false;
    private static final boolean DEFAULT_VOWIFI_PRELOAD = false;
    private static final boolean DEFAULT_ENRICHED_CALLING_PRELOAD = false;
    private static final boolean DEFAULT_SHARED_MODULES_PRELOAD = false;
    private static final boolean DEFAULT_POST_CALL_PRELOAD = false;
    private static final boolean DEFAULT_POST_CALL_CHAT_HANDLER = false;
    private static final boolean DEFAULT_POST_CALL_AUTH = false;
    private static final boolean DEFAULT_PRESENCE_PRFL = false;
    private static final boolean DEFAULT_VOWIFI_ENABLED = false;
    private static final boolean DEFAULT_BREAKOUT_TO_OFFLINE = false;
    private static final boolean DEFAULT_BREAKOUT_TO_NON_RCS = false;
    private static final boolean DEFAULT_VIDEO_BREAKOUT = false;
    private static final boolean DEFAULT_LOCATION_PUSH_AUTH = false;
    private static final boolean DEFAULT_FT_AUTO_ACCEPT_FILE_TYPE_BASED = false;
    private static final boolean DEFAULT_SHARE_SKETCH_AUTH = false;
    private static final boolean DEFAULT_SHARE_MAP_AUTH = false;
    private static final boolean DEFAULT_LOCATION_FALLBACK_TO_SMS = false;
    private static final boolean DEFAULT_FT_FALLBACK_TO_SMS = false;
    private static final boolean DEFAULT_ONLINE_STATUS = false;
    private static final boolean DEFAULT_BLACKLIST_PRELOAD = false;
    private static final boolean DEFAULT_SMS_OVER_IP = false;
    private static final boolean DEFAULT_SMS_OVER_IP_OFFLINE = false;
    private static final boolean DEFAULT_DISABLE_POLLING = false;
    private static final boolean DEFAULT_VIDEO_SETTINGS_OVERLOAD = false;

    /**
     * Integer fallbacks; for example 5 * 1024 * 1024 evaluates to 5,242,880 and 10 * 1024 to
     * 10,240.
     */
    private static final int DEFAULT_CALL_WAITING = 2;
    private static final int DEFAULT_FT_WARN_SIZE = 0;
    private static final int DEFAULT_REMOTE_CONFERENCE_MAX_SIZE = 4;
    private static final int DEFAULT_LOCAL_CONFERENCE_MAX_SIZE = 3;
    private static final int DEFAULT_CONFERENCE_TECH = 1;
    private static final int DEFAULT_CONFERENCE_ENABLED = 0;
    private static final int DEFAULT_GROUP_CALL_SUBJECT_LIMIT = 32;
    private static final int DEFAULT_GROUP_CALL_CREATE_MODES = 2;
    private static final int DEFAULT_GROUP_CALL_INVITE_MODES = 2;
    private static final int DEFAULT_CALL_TRANSFER_DIRECTION = 0;
    private static final int DEFAULT_FT_AUTO_ACCEPT = 0;
    private static final int DEFAULT_IMAGE_SHARE_MAX_SIZE = 5 * 1024 * 1024;
    private static final int DEFAULT_MAX_GROUP_CHAT_SIZE = 20;
    private static final int DEFAULT_CHAT_MESSAGE_MAX_SIZE = 200;
    private static final int DEFAULT_GROUP_CHAT_MESSAGE_MAX_SIZE = 200;
    private static final int DEFAULT_CLEVERTAP_STAT_PUSH_TIME = 0;
    private static final int DEFAULT_GROUP_CHAT_SUBJECT_LIMIT = 50;
    private static final int DEFAULT_VIDEO_CALL_AUTH = 1;
    private static final int DEFAULT_THUMBNAIL_MAX_SIZE = 10 * 1024;
    private static final int DEFAULT_VOICE_CALL_AUTH = 1;
    private static final int DEFAULT_MSRP_TRANSPORT_BUFFER_SIZE = 10 * 1024;

    /**
     * Manifest meta-data names passed to FileUtils.getMetaData to get the fallback key when the
     * configuration carries no API key of its own.
     */
    private static final String GOOGLE_MAPS_API_KEY_NAME = "com.google.android.maps.v2.API_KEY";

    private static final String GOOGLE_SEARCH_API_KEY_NAME = "com.google.images.v1.API_KEY";

    private static final String YOUTUBE_API_KEY_NAME = "com.google.youtube.v3.API_KEY";

    private static final String DROPBOX_APP_KEY_NAME = "com.galsavik.join.dropbox.APP_KEY";

    private static final String MAPS_BROWSER_API_KEY_NAME = "com.galsavik.join.maps.browser.API_KEY";

    private static final String DEFAULT_STORE_CATALOGUE_URL ="";
    private static final String DEFAULT_MSISDN = null;
    private static final String DEFAULT_SYSTEM_REQUEST_DATA = null;
    private static final String DEFAULT_SYSTEM_REQUEST_TYPE = null;
    private static final int DEFAULT_SYNC_CALL = 1;
    /**
     * Evaluates to 12 and is returned as is by getMaxOTPLength, never read from the configuration.
     */
    private static final int MAX_OTP_LENGTH = 1 * 12;
    private static final int DEFAULT_SYNC_SMS = 1;
    private static final boolean DEFAULT_STORE_SSL_VERIFY_PEER = true;

    /**
     * Decoded from the high nibble of the call-waiting value by position, so BOTH is 0, INCOMING 1
     * and OUTGOING 2; reordering the constants changes how stored values are read.
     */
    public enum CALL_WAITING_DIRECTION {
        CALLWAITING_DIRECTION_BOTH, CALLWAITING_DIRECTION_INCOMING, CALLWAITING_DIRECTION_OUTGOING
    }

    /**
     * Decoded from the low nibble of the call-waiting value by position, so the default value 0x02
     * maps to CALLWAITING_ENABLED_VOICE_ONLY.
     */
    public enum CALL_WAITING_TYPE {
        CALLWAITING_DISABLED,
        CALLWAITING_ENABLED,
        CALLWAITING_ENABLED_VOICE_ONLY,
        CALLWAITING_DEFAULT
    }

    /**
     * getGroupCallMode returns ALL.ordinal(), which is 3, when the conference tech is local; the
     * positions of these constants therefore carry meaning.
     */
    public enum GROUP_CALL_MODES {
        NONE, PARTICIPANTS, CALLS, ALL
    }

    public enum GROUP_CALL_INVITE_MODES {
        NONE, PARTICIPANTS, CALLS, ALL
    }

    /**
     * Null until the first change event arrives and again after stopCache; every getter checks it
     * and falls back to its default while it is null.
     */
    private Configuration mConfig;
    /**
     * Starts false, while mIsLocal below starts true, so before any event isLocalConfig() reports
     * false but isLocal() reports true; both are overwritten together on each event.
     */
    private boolean mIsLocalConfig;
    private boolean mIsLocal = true;

    /**
     * Listeners are notified in the set's iteration order; adding the same listener twice relies
     * on the set to keep a single entry.
     */
    private Set<ConfigurationListener> listeners = new ListenerSet<>();

    /**
     * Receives each configuration as it arrives, together with the same isLocal flag this cache
     * stores.
     */
    public interface ConfigurationListener {
        void onConfigurationReceived(final Configuration config, boolean isLocal);
    }

    /**
     * Mode values compared against getGroupChatToNonRCSMode; NEVER, 0, is also the fallback when
     * the key is missing.
     */
    public static final byte RCS_IM_IMCAPNONRCS_GROUPCHAT_NEVER = 0;
    public static final byte RCS_IM_IMCAPNONRCS_GROUPCHAT_ALWAYS = 1;
    public static final byte RCS_IM_IMCAPNONRCS_GROUPCHAT_ON_GROUP_CHAT_CREATION = 2;

    /**
     * Must run before any configuration can be cached; until then hasConfig() stays false and
     * getters return defaults.
     */
    public void startCache() {
        ConfigAPI.subscribeConfigChangedEvent(this);
    }

    /**
     * Listeners are cleared before unsubscribing, so none of them is notified again; the isLocal
     * flags keep their last values even though the configuration is dropped.
     */
    public void stopCache() {
        listeners.clear();
        ConfigAPI.unsubscribeConfigChangedEvent(this);
        mConfig = null;
    }

    /**
     * Replaces the cached configuration before notifying listeners, so a listener that calls back
     * into this cache already sees the new values; only locally sourced configurations update the
     * saved last-update time.
     */
    @Override
    public void onConfigChangedEvent(final Configuration config, final boolean isLocal) {
        UiLog.log(LOG_TAG, "onConfigChangedEvent. isLocal=" + isLocal);
        mConfig = config;
        mIsLocal = isLocal;
        mIsLocalConfig = isLocal;
        if(isLocal == true)
            PreferenceUtils.saveLastUpdateTime(System.currentTimeMillis());

        // Listeners run one after another on the thread that delivered the event, each receiving
        // the same config object.
        for (ConfigurationListener listener : listeners) {
            listener.onConfigurationReceived(config, isLocal);
        }
    }

    /**
     * A listener added after a configuration has arrived is not called for it; it should check
     * hasConfig() and read the current values itself.
     */
    public void subscribeConfiguration(ConfigurationListener listener) {
        listeners.add(listener);
    }

    public void unsubscribeConfiguration(ConfigurationListener listener) {
        listeners.remove(listener);
    }

    public boolean hasConfig() {
        return mConfig != null;
    }

    public boolean isLocalConfig() {
        return mIsLocalConfig;
    }

    /**
     * Returns false rather than throwing when no configuration is held.
     */
    public boolean isRCSBlackbirdProfile() {
        return (mConfig != null) && (mConfig.getProfile() == Configuration.Profile.PROFILE_BLACKBIRD);
    }

    /**
     * Falls back to the given default both when no configuration is held (without logging) and
     * when the key is missing (logged as not found).
     */
    private boolean getBooleanSetting(String settingName, boolean defaultValue) {
        boolean setting = defaultValue;
        if (mConfig != null) {
            try {
                setting = mConfig.getBoolean(settingName);
            } catch (Configuration.ConfigNotFound e) {
                UiLog.log(LOG_TAG, settingName + " not found");
            }
        }
        return setting;
    }

    /**
     * Same fallback rules as getBooleanSetting, applied to integer keys.
     */
    private int getIntSetting(String settingName, int defaultValue) {
        int setting = defaultValue;
        if (mConfig != null) {
            try {
                setting = mConfig.getInt(settingName);
            } catch (Configuration.ConfigNotFound e) {
                UiLog.log(LOG_TAG, settingName + " not found");
            }
        }
        return setting;
    }

    /**
     * Same fallback rules; the default may itself be null, which several callers rely on to signal
     * an absent value.
     */
    private String getStringSetting(String settingName, String defaultValue) {
        String setting = defaultValue;
        if (mConfig != null) {
            try {
                setting = mConfig.getString(settingName);
            } catch (Configuration.ConfigNotFound e) {
                UiLog.log(LOG_TAG, settingName + " not found");
            }
        }
        return setting;
    }


    /**
     * Returns null both when no configuration is held and when it has no preferred identity, so
     * callers must handle null.
     */
    public URI getPreferredIdentity() {
        URI result = null;
        if (mConfig != null) {
            try {
                result = mConfig.getPreferredUserIdentity();
            } catch (Configuration.ConfigNotFound configNotFound) {
                // Nothing to do here, we will just return null
            }
        }
        return result;
    }

    /**
     * The setting name carries a %d placeholder and is handed to getIndexedStringList as is; with
     * no configuration or a missing key, the result is a fresh empty list, never null.
     */
    private List<String> getStringListSetting(String settingName) {
        List<String> setting = new ArrayList<>();

        if (mConfig != null) {
            try {
                setting = mConfig.getIndexedStringList(settingName);
            } catch (Configuration.ConfigNotFound e) {
                // Keeps returning default value if setting is not found
                UiLog.log(LOG_TAG, settingName + " not found");
            }
        }

        return setting;
    }


    /*
     * IM settings
     */

    public boolean isChatAvailable() {
        // Chat counts as available if either the services key or the IM key grants it; both
        // missing gives false.
        return (getBooleanSetting("/application/services/chatauth", false)
                || getBooleanSetting("/application/im/chatauth", false));
    }

    public boolean isChatToOfflineAvailable() {
        return getBooleanSetting("/application/im/imcapalwayson", false);
    }

    public boolean isChatToNonRCSAvailable() {
        return getBooleanSetting("/application/im/imcapnonrcs", false);
    }

    public boolean isChatWhenOfflineAvailable() {
        return getBooleanSetting("/application/serviceproviderext/allowchatwhenoffline", false);
    }

    public int getChatMessageMaxSize() {
        return getIntSetting("/application/im/maxsize1to1", 200);
    }

    /*
     * Group Chat settings
     */

    public boolean isGroupChatAvailable() {
        // The default depends on the build: with no value configured, group chat is available
        // outside debug mode and unavailable in debug mode.
        return getBooleanSetting("/application/services/groupchatauth", !WmcApplication.getInstance().isDebugMode());
    }

    public int getMaxGroupChatSize() {
        return getIntSetting("/application/im/max_adhoc_group_size", 20);
    }

    public int getGroupChatToNonRCSMode() {
        // by default is never
        return getIntSetting(
                "/application/im/groupchatnonrcswhitelist/imcapnonrcsgroupchat",
                RCS_IM_IMCAPNONRCS_GROUPCHAT_NEVER);
    }

    /**
     * The %d in the name is expanded by the indexed list lookup; no prefixes yields an empty list.
     */
    public List<String> getGroupChatToNonRCSPrefixes() {
        String settingName = "/application/im/groupchatnonrcswhitelist/groupchatallowedprefixes/prefix%d";
        return getStringListSetting(settingName);
    }

    public int getGroupChatMessageMaxSize() {
        return getIntSetting("/application/im/maxsize1tom", 200);
    }

    public int getGroupChatSubjectLimit() {
        return getIntSetting("/wcl/groupchat/subjectlimit", 50);
    }

    public String getProfileUpdateContentType() {
        return getStringSetting("/wcl/groupchat/profileupdatecontenttype", "");
    }

    public boolean isGroupChatDisplayedNotificationsEnabled() {
        return getBooleanSetting("/wcl/groupchat/displayednotificationsenabled", DEFAULT_GROUP_CHAT_DISPLAYED_NOTIFICATIONS);
    }

    /*
     * Group Call settings
     */

    public int getMaxGroupCallSize() {
        // Tech 0 selects the local conference limit (default 3); any other value, including the
        // default 1 when the key is missing, selects the remote limit (default 4).
        int groupCallTech = getIntSetting("/wcl/conferencecall/tech", 1);
        if (groupCallTech == 0)
            return getIntSetting("/wcl/conferencecall/local/maxsize", 3);
        else
            return getIntSetting("/application/serviceproviderext/remoteconferencecall/maxsize", 4);
    }

    public int getGroupCallSubjectLimit() {
        return getIntSetting("/wcl/conferencecall/subjectlimit", 32);
    }

    /**
     * With local tech every mode is allowed, returned as ordinal 3; otherwise the configured
     * create modes apply, defaulting to 2, the ordinal of CALLS.
     */
    public int getGroupCallMode() {
        int groupCallTech = getIntSetting("/wcl/conferencecall/tech", 1);
        if (groupCallTech == 0)
            return GROUP_CALL_MODES.ALL.ordinal();
        else
            return getIntSetting("/application/serviceproviderext/remoteconferencecall/createmodes", 2);
    }

    /**
     * Same tech switch as getGroupCallMode, but reads the add-participant modes for remote
     * conferences.
     */
    public int getGroupCallInviteMode() {
        int groupCallTech = getIntSetting("/wcl/conferencecall/tech", 1);
        if (groupCallTech == 0)
            return GROUP_CALL_INVITE_MODES.ALL.ordinal();
        else
            return getIntSetting("/application/serviceproviderext/remoteconferencecall/addparticipantmodes", 2);
    }

    /*
     * File Transfer settings
     */

    public boolean isFileTransferAvailable() {
        return getBooleanSetting("/application/services/ftauth", false);
    }

    public boolean isFileTransferToOfflineAvailable() {
        return getBooleanSetting("/application/im/ftcapalwayson", false);
    }

    public boolean isFileTransferOverHTTPToOfflineAvailable() {
        return getBooleanSetting(
                "/application/serviceproviderext/joyn/messaging/fthttpcapalwayson", false);
    }

    /**
     * Checks if the default protocol for sharing files is over HTTP.
     *
     * @return <code>true</code> if HTTP is the default protocol. Otherwise it
     * returns <code>false</code>
     */
    public boolean isFileTransferDefaultMechHTTP() {
        // A null or empty value means false; otherwise any casing of HTTP, such as "http", gives
        // true and every other mechanism gives false.
        String mech = getStringSetting("/application/im/ftdefaultmech", null);
        return TextUtils.isEmpty(mech) ? false : "HTTP".equalsIgnoreCase(mech);
    }

    /**
     * For example a configured 500 becomes 512,000 bytes; the default 0 stays 0.
     */
    public int getFileTransferWarnSize() {
        // reported in Kbytes so have to return in bytes
        return getIntSetting("/application/im/ftwarnsize", 0) * 1024;
    }

    /**
     * Integer.MAX_VALUE acts as the no-limit marker and is returned unscaled; any configured value
     * is multiplied by 1024, so 10,240 becomes 10,485,760 bytes.
     */
    public int getFileTransferMaxSize() {
        // reported in Kbytes so have to return in bytes
        int maxSize = getIntSetting("/application/im/maxsizefiletr", Integer.MAX_VALUE);
        return maxSize == Integer.MAX_VALUE ? maxSize : maxSize * 1024;
    }

    public int getFileTransferThumbnailMaxSize() {
        // Default is 10 KB
        return getIntSetting("/wcl/filetransfer/thumbmaxsize", 10 * 1024);
    }

    /*
     * EnrichedCallProxy settings
     */

    public boolean hasSharedModulesPreload() {
        // Requires both the enriched-calling master preload and the shared-modules preload; either
        // missing key counts as false.
        return getBooleanSetting("/wcl/enrichedcalling/preload", DEFAULT_ENRICHED_CALLING_PRELOAD)
                && getBooleanSetting("/wcl/enrichedcalling/sharedmodulescontroller/preload", DEFAULT_SHARED_MODULES_PRELOAD);
    }

    public boolean hasShareSketchAuth() {
        return getBooleanSetting(
                "/application/services/sharedsketchauth",
                false);
    }

    public boolean hasShareMapAuth() {
        return getBooleanSetting("/application/services/sharedmapauth", false);
    }

    /*
     * Image share settings
     */

    public boolean isImageShareAvailable() {
        return getBooleanSetting("/application/services/isauth", false);
    }

    public int getImageShareMaxSize() {
        return getIntSetting("/application/ext/maxsizeimageshare", 5 * 1024 * 1024);
    }

    /*
     * Location share settings
     */

    public boolean isLocationPushAvailable() {
        return getBooleanSetting("/application/services/geolocpushauth", false);
    }

    public boolean isLocationFallbackToSMSAvailable() {
        return getBooleanSetting("/application/serviceproviderext/joyn/messaging/geolocationfallbacksms/enabled", false);
    }

    /*
     * Video share settings
     */

    public boolean isVideoShareAvailable() {
        return getBooleanSetting("/application/services/vsauth", false);
    }

    /*
     * Call Transfer settings
     */

    public boolean isCallTransferAvailable() {
        // Any positive allowed direction enables transfer; the default 0 disables it.
        return getIntSetting("/wcl/call/transfer/alloweddirection", 0) > 0;
    }

    /*
     * VOIP Call capabilities
     */

    public int getVOIPCallAuth() {
        // Raw authorisation level; isVOIPAvailable and isVOIPEnabled interpret the same key with
        // the same default of 1.
        return getIntSetting("/application/services/rcsipvoicecallauth", 1);
    }

    /**
     * With the default 1, VoIP counts as available even when no configuration is held.
     */
    public boolean isVOIPAvailable() {
        return getIntSetting("/application/services/rcsipvoicecallauth", 1) > 0;
    }

    public boolean isVOIPEnabled() {
        // Level 0 disables, level 1 defers to whether the device supports VoIP, and any other
        // level, such as 2, enables regardless of the device.
        switch (getIntSetting("/application/services/rcsipvoicecallauth", 1)) {
            case 0:
                return false;
            case 1:
                return DeviceUtils.isVoipSupported();
            default:
                return true;
        }
    }

    public boolean isBreakoutToOffline() {
        return getBooleanSetting("/application/other/ipcallbreakout", false);
    }

    public boolean isBreakoutToNonRCS() {
        return getBooleanSetting("/application/other/ipcallbreakoutcs", false);
    }

    /*
     * Video VOIP call capabilities
     */

    public int getVideoOIPCallAuth() {
        // Video counterpart of getVOIPCallAuth, reading the video-call key with the same default
        // of 1.
        return getIntSetting("/application/services/rcsipvideocallauth", 1);
    }

    public boolean isVideoOIPAvailable() {
        return getIntSetting("/application/services/rcsipvideocallauth", 1) > 0;
    }

    /**
     * Same interpretation as isVOIPEnabled: 0 off, 1 depends on DeviceUtils.isVoipSupported,
     * anything else on.
     */
    public boolean isVideoOIPEnabled() {
        switch (getIntSetting("/application/services/rcsipvideocallauth", 1)) {
            case 0:
                return false;
            case 1:
                return DeviceUtils.isVoipSupported();
            default:
                return true;
        }
    }

    public boolean isVideoOIPBreakoutEnabled() {
        return getBooleanSetting("/application/serviceproviderext/ipvideocallbreakout", false);
    }

    /*
     * Other extended settings
     */

    /**
     * Method to get string with network description
     *
     * @return User´s configured network description or <code>null</code> if description does not exist.
     */
    public String getNetworkDescription() {
        String networkDescriptionColor = null;
        return networkDescriptionColor;
    }

    /**
     * Returns null when no configuration is held or the identity key is missing.
     */
    public String getMSISDN() {
        return getStringSetting("/application/public_user_identity_list/public_user_identity", DEFAULT_MSISDN);
    }

    /**
     * The same key is also read as an integer by fileTransferAutoAcceptAllowedValue; which reading
     * succeeds depends on how Configuration converts the stored value.
     */
    public boolean fileTransferAutoAcceptAllowed() {
        return getBooleanSetting("/application/im/ftautaccept", false);
    }

    public int fileTransferAutoAcceptAllowedValue() {
        return getIntSetting("/application/im/ftautaccept", 0);
    }

    public boolean addCallVideoSettings() {
        return getBooleanSetting("/wcl/videoshare/h264profiles/overloadappsettings", false);
    }

    public boolean isOnlineStatusEnabled() {
        return getBooleanSetting("/application/capdiscovery/ext/joyn/lastseenactive", false);
    }

    public boolean isBlacklistEnabled() {
        return getBooleanSetting("/wcl/blacklist/preload", false);
    }

    public boolean isSmsOverIPEnabled() {
        return getBooleanSetting("/application/sms_over_ip_networks_indication", false);
    }

    public boolean isSmsOverIPOfflineEnabled() {
        return getBooleanSetting("/application/serviceproviderext/smsoip/allowoffline", false);
    }

    /**
     * @return URL of the remote store catalogue
     */
    public String getStoreCatalogueUrl() {
        return getStringSetting("/application/serviceproviderext/storecatalogueurl", "");
    }

    /**
     * @return True if the TLS authentication in the store server is required
     */
    public boolean getStoreSslVerifyPeer() {
        return getBooleanSetting("/application/serviceproviderext/storesslverifypeer", true);
    }

    /**
     * @return True if the progress indicator is displayed on the screen while
     * checking users' capabilities.
     */
    public boolean hasPollingProgress() {
        // Inverts the disable-polling flag, so the progress indicator shows unless polling is
        // explicitly disabled.
        return !getBooleanSetting("/wcl/capability/disablepolling", false);
    }

    /**
     * Returns whether the file transfer should fallback to SMS or not.
     *
     * @return <code>true</code> whether the console allows file transfer fallback to SMS
     */
    public boolean isFileTransferFallbackToSMSAvailable() {
        return getBooleanSetting(
                "/application/serviceproviderext/joyn/messaging/fthttpfallbacksms/enabled", false);
    }

    /**
     * Indexed list like the group-chat prefixes; an empty list comes back when none are
     * configured.
     */
    public List<String> getCapabilitiesDiscoveryAllowedPrefixes() {
        String settingName = "/application/capdiscovery/capdiscoverywhitelist/capdiscoveryallowedprefixes/prefix%d";
        return getStringListSetting(settingName);
    }

    /**
     * Returns the <i>Google</i> Maps API key.
     *
     * @return the configured maps key, or the one from the application meta-data.
     */
    public String getGoogleMapsAPIKey() {
        // The configured key wins; the meta-data fallback is looked up on every call, because Java
        // evaluates the argument before getStringSetting runs.
        return getStringSetting("/application/serviceproviderext/googleapi/key",
                FileUtils.getMetaData(GOOGLE_MAPS_API_KEY_NAME));
    }

    /**
     * Returns the <i>Google Custom Search</i> API key.
     *
     * @return the configured search key, or the one from the application meta-data.
     */
    public String getGoogleSearchAPIKey() {
        return getStringSetting("/application/serviceproviderext/googlecustomsearchapi/key",
                FileUtils.getMetaData(GOOGLE_SEARCH_API_KEY_NAME));
    }

    /**
     * Returns the <i>YouTube</i> API key.
     *
     * @return the configured YouTube key, or the one from the application meta-data.
     */
    public String getYoutubeAPIKey() {
        return getStringSetting("/application/serviceproviderext/youtubeapi/key",
                FileUtils.getMetaData(YOUTUBE_API_KEY_NAME));
    }

    /**
     * Returns the <i>Dropbox</i> API key.
     *
     * @return the configured Dropbox key, or the one from the application meta-data.
     */
    public String getDropboxAPIKey() {
        return getStringSetting("/application/serviceproviderext/dropboxapi/key",
                FileUtils.getMetaData(DROPBOX_APP_KEY_NAME));
    }

    /**
     * Returns the <i>Google</i> Maps browser API key.
     *
     * @return the configured maps key, or the one from the application meta-data.
     */
    public String getGoogleMapsBrowserAPIKey() {
        return getStringSetting("/application/serviceproviderext/googlebrowserapi/key",
                FileUtils.getMetaData(MAPS_BROWSER_API_KEY_NAME));
    }

    /**
     * Needs both the enriched-calling master preload and the call-composer preload to be true.
     */
    public boolean hasEnrichedCallPreload() {
        return getBooleanSetting("/wcl/enrichedcalling/preload", DEFAULT_ENRICHED_CALLING_PRELOAD)
                && getBooleanSetting("/wcl/enrichedcalling/callcomposercontroller/preload", DEFAULT_CALL_COMPOSER_PRELOAD);
    }

    public boolean hasEnrichedCallAuth() {
        return getBooleanSetting("/application/services/composerauth", false);
    }

    public boolean hasEnrichedCallingMSRPHandler() {
        return getBooleanSetting("/wcl/enrichedcalling/callcomposercontroller/msrphandler/enabled",DEFAULT_CALL_COMPOSER_MSRP_HANDLER);
    }

    public boolean hasEnrichedCallingChatHandler() {
        return getBooleanSetting("/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled",DEFAULT_CALL_COMPOSER_CHAT_HANDLER);
    }

    /**
     * Same two-level preload rule as hasEnrichedCallPreload, using the post-call controller's
     * flag.
     */
    public boolean hasPostCallPreload() {
        return (getBooleanSetting(
                "/wcl/enrichedcalling/preload", DEFAULT_ENRICHED_CALLING_PRELOAD) && getBooleanSetting(
                "/wcl/enrichedcalling/postcallcontroller/preload", DEFAULT_POST_CALL_PRELOAD));
    }

    public boolean hasPostCallAuth() {
        return getBooleanSetting("/application/services/postcallauth", false);
    }

    public boolean hasPostCallChatHandler() {
        return getBooleanSetting("/wcl/enrichedcalling/postcallcontroller/chathandler/enabled",
                DEFAULT_POST_CALL_CHAT_HANDLER);
    }

    public boolean hasPostCallMSRPHandler() {
        return getBooleanSetting("/wcl/enrichedcalling/postcallcontroller/msrphandler/enabled", DEFAULT_POST_CALL_MSRP_HANDLER);
    }

    /**
     * Any positive value enables conferences; the default 0 leaves them off.
     */
    public boolean isConferenceAvailable() {
        return getIntSetting("/wcl/conferencecall/enabled", DEFAULT_CONFERENCE_ENABLED) > 0;
    }

    /**
     * Only tech 1, also the default, counts as remote; 0 and any other value return false.
     */
    public boolean isConferenceRemote() {
        return getIntSetting("/wcl/conferencecall/tech", DEFAULT_CONFERENCE_TECH) == 1;
    }

    /**
     * Either the call or the chat controller flag is enough to report Wi-Fi calling.
     */
    public boolean hasVoWifi() {
        return getBooleanSetting("/wcl/call/voiceoverwifi/enabled", false)
                || getBooleanSetting("/wcl/chatcontroller/voiceoverwifi/enabled", false);
    }

    public boolean hasPresencePrfl() {
        return getBooleanSetting("/application/services/presenceprfl", DEFAULT_PRESENCE_PRFL) ;
    }

    public String getTermsOfServiceMessage() {
        // Returns null when no terms message is configured.
        return getStringSetting("/msg/message", null);
    }

    public int getMaxOTPLength() {
        return MAX_OTP_LENGTH;
    }

    public String getSystemRequestData() {
        return getStringSetting("/systemrequest/data", DEFAULT_SYSTEM_REQUEST_DATA);
    }

    public String getSystemRequestType() {
        return getStringSetting("/systemrequest/type", DEFAULT_SYSTEM_REQUEST_TYPE);
    }

    public boolean isFtAutoAcceptFileTypeBased() {
        return getBooleanSetting("/wcl/filetransfercontroller/autacceptfiletypebased", false);
    }

    /**
     * Msrp transport buffer size.
     *
     * @return the msrp transport buffer size
     */
    public int getMsrpTransportbuffersize() {
        return getIntSetting("/wcl/msrp/transportbuffersize", 10240);
    }

    /**
     * True only when chat, file transfer, video share and image share are all unavailable; a
     * single granted service makes it false.
     */
    public boolean isNonTeleverified() {
        boolean isChatWhenOfflineAvailable = isChatAvailable();
        boolean isFileTransferAvailable = isFileTransferAvailable();
        boolean isVideoShareAvailable = isVideoShareAvailable();
        boolean isImageShareAvailable = isImageShareAvailable();
        return (!isVideoShareAvailable && !isImageShareAvailable
                && !isChatWhenOfflineAvailable && !isFileTransferAvailable);
    }


    public String getDeviceConfigUrl() {
        return getStringSetting("/application/serviceproviderext/devconfig/file", "");
    }

    /**
     * The configured period is in seconds and falls back to the module manager's
     * device_config_refresh value; for example 86,400 seconds becomes 86,400,000 milliseconds.
     */
    public long getDeviceConfigRefreshTime() {
        int refreshPeriod = getIntSetting("/application/serviceproviderext/devconfig/cfgrefreshperiod",
                ModuleManager.getInstance().getIntValue("DeviceRemoteConfig", "device_config_refresh"));

        return TimeUnit.SECONDS.toMillis(refreshPeriod);
    }

    /**
     * The loop has no delay or limit, so the calling thread stays blocked until getFilesDir
     * returns a directory.
     */
    public String getDeviceConfigPath() {
        File file = null;
        // retry until the folder is accessible (might not be available)
        while (file == null) {
            file = WmcApplication.getInstance().getFilesDir();
        }

        return file.getAbsolutePath() + File.separator + "device-info.xml";
    }

    /**
     * Uses the low four bits as the type's ordinal; for example 0x11 gives CALLWAITING_ENABLED,
     * and the nibble must be 0 to 3 to index the enum.
     */
    public CALL_WAITING_TYPE getCallWaiting() {
        int callWaiting = getCallWaitingValue();
        int ordinal = callWaiting & 0x0f;
        return CALL_WAITING_TYPE.values()[ordinal];
    }

    /**
     * Uses bits four to seven as the direction's ordinal; for example 0x11 gives INCOMING and the
     * default 0x02 gives BOTH; the nibble must be 0 to 2.
     */
    public CALL_WAITING_DIRECTION getCallWaitingDirection() {
        int callWaiting = getCallWaitingValue();
        int ordinal = (callWaiting & 0xf0) >> 4;
        return CALL_WAITING_DIRECTION.values()[ordinal];
    }

    /**
     * Packed value holding direction in the high nibble and type in the low nibble; the default
     * 0x02 means both directions, voice only.
     */
    public int getCallWaitingValue() {
        return getIntSetting("/wcl/call/supplementaryservices/callwaiting", 0x02);
    }

    public boolean isCallWaitingAvailable() {
        // Any nonzero packed value counts as available, even one whose type nibble is
        // CALLWAITING_DISABLED, such as 0x10.
        return getCallWaitingValue() > 0;
    }

    public int getCallWaitingMaximumCalls() {
        return getIntSetting("/wcl/call/maxsimultaneous", 2);
    }

    /**
     * Only 0 turns call sync off; 1, the default and any other value, such as 2 or -1, leave it
     * active.
     */
    public boolean isCallSynchronizationActive() {
        int value = getIntSetting("/wcl/synccontroller/nativedb/synccall", 1);

        boolean active;
        switch (value) {
            case 0:
                active = false;
                break;
            case 1:
            default:
                active = true;
        }

        return active;
    }

    /**
     * Same rule as call sync: only 0 disables SMS synchronisation.
     */
    public boolean isSMSSynchronizationActive() {
        int value = getIntSetting("/wcl/synccontroller/nativedb/syncsms", 1);

        boolean active;
        switch (value) {
            case 0:
                active = false;
                break;
            case 1:
            default:
                active = true;
        }

        return active;
    }

    /**
     * Reports true before any configuration has arrived, because the flag starts true.
     */
    public boolean isLocal() {
        return mIsLocal;
    }

    /**
     * Returns 0 when no configuration is held or the key is absent.
     */
    public int getCleverTapStatPushTime() {
        return getIntSetting("/application/serviceproviderext/clevertapstatsend", 0);
    }
}
