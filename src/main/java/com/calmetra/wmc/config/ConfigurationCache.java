package com.calmetra.wmc.config;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.dortatra.wcl.Configuration;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.WmcApplication;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AccountLoginManager;

/**
 * It stores the configuration (/wcl/*) values we use in the WMC Application.
 * <p>
 * This cache is Android dependent
 */
public class ConfigurationCache extends AbstractConfigurationCache
{
    /**
     * Constructor
     *
     * @param account associated account
     */
    public ConfigurationCache(Account account)
    {
        super(account);
        // Set after super so this subclass logs under its own tag.
        logTag = "ConfigurationCache";
    }

    /**
     * Getter of the configuration "/application/serviceproviderext/allowchatwhenoffline"
     *
     * @return is chat allowed offline
     */
    boolean isChatAllowedOffline()
    {
        return getBooleanConfig("/application/serviceproviderext/allowchatwhenoffline", false);
    }

    /**
     * Getter of the configuration "/application/services/ftauth"
     *
     * @return if the FT authentication service is enabled or not
     */
    boolean isFtAuthEnabled()
    {
        return getBooleanConfig("/application/services/ftauth", false);
    }

    boolean isFtHttpDefaultMech()
    {
        String ftDefaultMech = getStringConfig("/application/im/ftdefaultmech", null);
        // Case-insensitive; a missing or empty value means false.
        return !TextUtils.isEmpty(ftDefaultMech) && "HTTP".equalsIgnoreCase(ftDefaultMech);
    }

    boolean isFtAutoAcceptEnabled()
    {
        // Reads the same key as getFtAutoAcceptValue, but as a boolean.
        return getBooleanConfig("/application/im/ftautaccept", false);
    }

    boolean isFtHttpFallbackSmsEnabled()
    {
        return getBooleanConfig("/application/serviceproviderext/joyn/messaging/fthttpfallbacksms/enabled", false);
    }

    int getFtAutoAcceptValue()
    {
        // Same key as isFtAutoAcceptEnabled, read as an integer.
        return getIntConfig("/application/im/ftautaccept", 0);
    }

    boolean isFtHttpCapAlwaysOn()
    {
        return getBooleanConfig("/application/serviceproviderext/joyn/messaging/fthttpcapalwayson", false);
    }

    String getRemoteConfigHostFormat()
    {
        return getStringConfig("/wcl/config/remoteconfig/opco_list/opco1/3gppremoteconfig/confighostformat", "");
    }

    boolean isFtCapAlwaysOn()
    {
        return getBooleanConfig("/application/im/ftcapalwayson", false);
    }

    String getAuthorizedAccountRegex()
    {
        return getStringConfig("/application/serviceproviderext/authorizedaccount/regex", "");
    }

    boolean isFtAutoAcceptFileTypeBased()
    {
        return getBooleanConfig("/wcl/filetransfercontroller/autacceptfiletypebased", false);
    }

    /**
     * @return the max size (1-1)
     */
    int getMaxSize1to1()
    {
        return getIntConfig("/application/im/maxsize1to1", 200);
    }

    /**
     * Returns if the full configuration has been loaded or not
     *
     * @return Whether the full configuration has been loaded or not
     */
    boolean isFullConfigLoaded()
    {
        // Reflects only the last event: a partial update after a full one makes this false.
        return fullConfig;
    }

    String getChatbotDirectory()
    {
        return getStringConfig("/application/messaging/chatbot/chatbotdirectory", "");
    }

    /**
     * Is group chat enabled
     *
     * @return True if group chat is enabled. False otherwise.
     */
    boolean isGroupChatAuthEnabled()
    {
        // The default is computed on every call, even when the key is present. It is true only when
        // the default manager is provisioned on a non-debuggable build.
        return getBooleanConfig("/application/services/groupchatauth", AccountLoginManager.getDefaultManager().isProvisioned() && !WmcApplication.getInstance().isDebuggable());
    }

    String getCallBotUsername()
    {
        return getStringConfig("/application/serviceproviderext/callbot/username", "");
    }

    boolean isGeolocationFallbackSmsEnabled()
    {
        return getBooleanConfig("/application/serviceproviderext/joyn/messaging/geolocationfallbacksms/enabled", false);
    }

    String getCallBotPassword()
    {
        return getStringConfig("/application/serviceproviderext/callbot/password", "");
    }

    /**
     * Get configuration "geolocpushauth"
     * Indicates if GeolocPush Authentication is enabled.
     *
     * @return geolocpushauth configuration
     */
    boolean isGeolocPushAuthEnabled()
    {
        return getBooleanConfig("/application/services/geolocpushauth", false);
    }

    String getChatbotInfoFqdnRoot()
    {
        return getStringConfig("/application/messaging/chatbot/botinfofqdnroot", "");
    }

    boolean isNoAuthRequired()
    {
        boolean chatAuth = isChatAuthEnabled();
        boolean ftAuth = isFtAuthEnabled();
        boolean vsAuth = isVsAuthEnabled();
        boolean authService = isAuthServiceEnabled();

        // True only when all four auth flags are off; chat counts if either of its two keys is on.
        return !vsAuth &&
                !authService &&
                !chatAuth &&
                !ftAuth;
    }

    /**
     * Returns callbot info scheme configuration
     *
     * @return Callbot info scheme
     */
    String getCallBotInfoScheme()
    {
        return getStringConfig("/application/serviceproviderext/callbot/botinfofqdnrootscheme", "https");
    }

    /**
     * Get configuration "lastseenactive"
     *
     * @return Status of last seen configuration
     */
    boolean isLastSeenActive()
    {
        return getBooleanConfig("/application/capdiscovery/ext/joyn/lastseenactive", false);
    }

    int getClevertapStatsSend()
    {
        return getIntConfig("/application/serviceproviderext/clevertapstatsend", 0);
    }

    boolean isBlackbirdProfile()
    {
        // False before any configuration is loaded.
        return configuration != null && configuration.getProfile() == Configuration.Profile.PROFILE_BLACKBIRD;
    }

    String getDeviceInfoPath()
    {
        // Spins on the calling thread, with no delay or limit, until getFilesDir returns non-null,
        // blocking that thread meanwhile.
        File file = null;
        // Wait until the files directory is available
        while (file == null)
        {
            file = WmcApplication.getInstance().getFilesDir();
        }
        // Same path as DeviceInfoPathProvider builds.
        return file.getAbsolutePath() + File.separator + "device-info.xml";
    }

    boolean isSyncSmsEnabled()
    {
        // Any nonzero value enables SMS sync; a missing key also enables it.
        return getIntConfig("/wcl/synccontroller/nativedb/syncsms", 1) != 0;
    }

    long getDevConfigRefreshMillis()
    {
        // Configured in seconds; e.g. 3600 gives 3600000 ms. The default 0 gives 0.
        return TimeUnit.SECONDS.toMillis(getIntConfig("/application/serviceproviderext/devconfig/cfgrefreshperiod", 0));
    }

    boolean isSmsOverIpIndication()
    {
        return getBooleanConfig("/application/sms_over_ip_networks_indication", false);
    }

    String getDevConfigFile()
    {
        return getStringConfig("/application/serviceproviderext/devconfig/file", "");
    }

    /**
     * Getter of the configuration "/application/serviceproviderext/smsoip/allowoffline"
     *
     * @return if we are allowed to use SMSOIP when offline
     */
    boolean isSmsOverIpAllowedOffline()
    {
        return getBooleanConfig("/application/serviceproviderext/smsoip/allowoffline", false);
    }

    String getStickersFavoriteList()
    {
        return getStringConfig("/application/serviceproviderext/stickers/favoritelist", "");
    }

    int getMaxFileTransferSize()
    {
        int result = Integer.MAX_VALUE;

        int maxsize = getIntConfig("/application/im/maxsizefiletr", Integer.MAX_VALUE);
        // Integer.MAX_VALUE marks no limit and is returned unconverted. Other values are
        // kilobytes, e.g. 5120 gives 5242880 bytes. Values above 2097151 overflow int when
        // multiplied.
        if (maxsize != Integer.MAX_VALUE)
        {
            result = maxsize * 1024;
        }
        return result;
    }

    int getFtWarnSize()
    {
        // Kilobytes to bytes, e.g. 100 gives 102400; a missing key gives 0. Same int overflow
        // bound as getMaxFileTransferSize.
        return getIntConfig("/application/im/ftwarnsize", 0) * 1024;
    }

    /**
     * @return the max size (1-M)
     */
    int getMaxSize1toM()
    {
        return getIntConfig("/application/im/maxsize1tom", 200);
    }

    int getGroupChatSubjectLimit()
    {
        return getIntConfig("/wcl/groupchat/subjectlimit", 50);
    }

    int getImCapNonRcsGroupChat()
    {
        return getIntConfig("/application/im/groupchatnonrcswhitelist/imcapnonrcsgroupchat", 0);
    }

    List<String> getGroupChatAllowedPrefixes()
    {
        // The %d placeholder is passed unformatted to getIndexedStringList; a missing list gives
        // an empty one.
        return getStringListConfig("/application/im/groupchatnonrcswhitelist/groupchatallowedprefixes/prefix%d");
    }

    int getRcsVoiceCallAuthMode2()
    {
        int mode = getIntConfig("/application/services/rcsipvoicecallauth", 0b000);
        int finalMode;

        // Bit 0b010 wins over 0b100: 6 (0b110) gives 3, 4 gives 4, and 0, 1 or a missing key give
        // 5.
        if ((mode & 0b010) != 0)
        {
            finalMode = 3;
        }
        else if ((mode & 0b100) != 0)
        {
            finalMode = 4;
        }
        else
        {
            finalMode = 5;
        }

        return finalMode;
    }

    String getAppAuthPassword()
    {
        return getStringConfig("/application/appauth/userpwd", "");
    }

    /**
     * Max size of ad hoc group chats.
     *
     * @return The max number.
     */
    int getMaxAdhocGroupSize()
    {
        return getIntConfig("/application/im/max_adhoc_group_size", 20);
    }

    /**
     * Returns the regex to determine the operator accounts
     *
     * @return Regex to be used to determine the operator accounts
     */
    String getOperatorAccountRegex()
    {
        return getStringConfig("/application/serviceproviderext/operatoraccount/regex", "");
    }

    String getProfileUpdateContentType()
    {
        return getStringConfig("/application/serviceproviderext/groupchat/profileupdatecontenttype", "");
    }

    String getWcasReportUrl()
    {
        return getStringConfig("/application/serviceproviderext/wcas-profile/report/url", "");
    }

    String getStoreCatalogueUrl()
    {
        return getStringConfig("/application/serviceproviderext/storecatalogueurl", "");
    }

    boolean isStoreSslVerifyPeer()
    {
        // Defaults to true, unlike most flags here.
        return getBooleanConfig("/application/serviceproviderext/storesslverifypeer", true);
    }

    String getSystemRequestData()
    {
        return getStringConfig("/systemrequest/data", "");
    }

    String getSystemRequestType()
    {
        return getStringConfig("/systemrequest/type", "");
    }

    /**
     * Get Message
     *
     * @return Message to be shown
     */
    String getMessage()
    {
        // Null, not empty, when no message is configured.
        return getStringConfig("/msg/message", null);
    }

    /**
     * Getter of the configuration "composerauth"
     *
     * @return if call composer auth is enabled
     */
    boolean isComposerAuthEnabled()
    {
        return getBooleanConfig("/application/services/composerauth", false);
    }

    /**
     * Getter of the configuration "/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled"
     *
     * @return if Call composer chat handler is enabled
     */
    boolean isCallComposerChatHandlerEnabled()
    {
        return getBooleanConfig("/wcl/enrichedcalling/callcomposercontroller/chathandler/enabled", false);
    }

    /**
     * Getter of the configuration "/wcl/enrichedcalling/callcomposercontroller/msrphandler/enabled"
     *
     * @return if call composer MSRP handler is enabled
     */
    boolean isCallComposerMsrpHandlerEnabled()
    {
        return getBooleanConfig("/wcl/enrichedcalling/callcomposercontroller/msrphandler/enabled", false);
    }

    /**
     * Getter of the configuration "/wcl/capability/disablepolling"
     *
     * @return if polling is enabled
     */
    boolean isPollingEnabled()
    {
        // Inverted: a missing key means polling is on.
        return !getBooleanConfig("/wcl/capability/disablepolling", false);
    }

    /**
     * Getter of the configuration "/application/services/postcallauth"
     *
     * @return if post call auth service is enabled
     */
    boolean isPostCallAuthEnabled()
    {
        return getBooleanConfig("/application/services/postcallauth", false);
    }

    /**
     * Getter of the configuration "/wcl/enrichedcalling/postcallcontroller/chathandler/enabled"
     *
     * @return if post call chat handler is enabled
     */
    boolean isPostCallChatHandlerEnabled()
    {
        return getBooleanConfig("/wcl/enrichedcalling/postcallcontroller/chathandler/enabled", false);
    }

    /**
     * Getter of the configuration "/wcl/enrichedcalling/postcallcontroller/msrphandler/enabled"
     *
     * @return if post call MSRP handler is enabled
     */
    boolean isPostCallMsrpHandlerEnabled()
    {
        return getBooleanConfig("/wcl/enrichedcalling/postcallcontroller/msrphandler/enabled", false);
    }

    /**
     * Returns if presence is enabled based on the presenceprfl config
     *
     * @return Whether presence is enabled or not
     */
    boolean isPresenceProfileEnabled()
    {
        return getBooleanConfig("/application/services/presenceprfl", false);
    }

    boolean hasPublicLboPcscfAddress()
    {
        // True when the address is set to a non-empty string.
        return !TextUtils.isEmpty(getStringConfig("/application/serviceproviderext/rjil/fqdn/public_lbo_p-cscf_address", ""));
    }

    /**
     * Getter of the configuration "sharedmapauth"
     *
     * @return if Shared Map Authentication is enabled
     */
    boolean isSharedMapAuthEnabled()
    {
        return getBooleanConfig("/application/services/sharedmapauth", false);
    }

    /**
     * Getter of the configuration "sharedsketchauth"
     *
     * @return if Shared sketch auth is enabled
     */
    boolean isSharedSketchAuthEnabled()
    {
        return getBooleanConfig("/application/services/sharedsketchauth", false);
    }

    /**
     * Whether chat is authorized in the services or IM configuration
     */
    boolean isChatAuthEnabled()
    {
        // Either the services or the IM key enables chat; both default to false.
        return getBooleanConfig("/application/services/chatauth", false) || getBooleanConfig("/application/im/chatauth", false);
    }

    /**
     * Getter of the configuration "application/im/imcapnonrcs"
     *
     * @return Is IM capabilities with non RCS contacts enabled
     */
    boolean isImCapNonRcsEnabled()
    {
        return getBooleanConfig("/application/im/imcapnonrcs", false);
    }

    /**
     * Getter of the configuration "application/im/imcapalwayson"
     *
     * @return true if IM_CAPABILITY_ALWAYS_ON is enabled
     */
    boolean isImCapAlwaysOn()
    {
        return getBooleanConfig("/application/im/imcapalwayson", false);
    }

    /**
     * @return local HTML page
     */
    String getLocalHtmlPage()
    {
        // This and the next two methods return fixed values, not configuration.
        return "jiofiber.local.html";
    }

    int getDefaultRetryCount()
    {
        return 12;
    }

    String getUnsetValue()
    {
        return null;
    }

    /**
     * Called once per listener for every config-changed event, through TaskExecutors.launchSafely.
     */
    @WorkerThread
    public interface ConfigChangedListener
    {
        /**
         * Config changed
         *
         * @param config  Updated configuration
         * @param isFull  Check if the config contains the complete configuration (true) or only the updated values (false)
         * @param account Associated account
         */
        void onConfigChanged(Configuration config, boolean isFull, Account account);
    }
}
