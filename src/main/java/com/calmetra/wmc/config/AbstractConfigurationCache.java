package com.calmetra.wmc.config;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.api.ConfigAPI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.utils.DebugStrings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import unnamed.NetworkObserver;
import unnamed.TaskExecutors;
import unnamed.UiLog;

/**
 * It stores the configuration (/wcl/*) values we use in the WMC Application.
 */
public class AbstractConfigurationCache implements ConfigAPI.ConfigChangedEventCallback
{
    /**
     * Null: getPublicUserIdentity returns null when the key is absent.
     */
    static final String defaultPublicIdentity = null;

    /**
     * Weak so the cache does not keep the account alive; getAccount returns null once it is
     * collected.
     */
    private WeakReference<Account> accountRef;

    /**
     * Null until the first config-changed event; until then the typed getters return their
     * defaults.
     */
    Configuration configuration;

    protected String logTag = "AbstractConfigurationCache";

    /**
     * True when the last event carried the complete configuration, false for a partial update.
     */
    boolean fullConfig = false;

    /**
     * Copy-on-write so onConfigChangedEvent can iterate while listeners are added or removed;
     * adding the same listener twice keeps one entry.
     */
    private Set<ConfigurationCache.ConfigChangedListener> listeners;

    /**
     * Constructor
     *
     * @param account Associated account
     */
    AbstractConfigurationCache(Account account)
    {
        accountRef = new WeakReference<>(account);
        listeners = new CopyOnWriteArraySet<>();
    }

    /**
     * Getter of the call waiting configuration
     *
     * @return Call waiting settings
     */
    private int getCallWaitingSetting()
    {
        // Default 0x11: incoming direction (high nibble), call waiting enabled (low nibble)
        return getIntConfig("/wcl/call/supplementaryservices/callwaiting", 17);
    }

    boolean isRcsVideoCallAuthAllowed()
    {
        // 0 - disabled, 1 - enabled when registered, other - enabled
        int videoCallAuthSetting = getIntConfig("/application/services/rcsipvideocallauth", 1);
        switch (videoCallAuthSetting)
        {
            case 0:
                return false;
            case 1:
                // Read live, so the result can change with registration state without any config
                // change.
                return NetworkObserver.get().isRegistered();
            default:
                return true;
        }
    }

    boolean isVsAuthEnabled()
    {
        return getBooleanConfig("/application/services/vsauth", false);
    }

    /**
     * Start the caching and register the event listener
     */
    public void subscribeConfigChanges()
    {
        Account account = getAccount();
        // Without a loaded account nothing subscribes, so no events arrive and configuration stays
        // null.
        if (account != null && account.isLoaded())
        {
            account.getConfigApi().subscribeConfigChangedEvent(this);
        }
        else
        {
            UiLog.warnMessage(logTag, "startCache | invalid account to subscribe config change events");
        }
    }

    void removeListener(ConfigurationCache.ConfigChangedListener listener)
    {
        listeners.remove(listener);
    }

    // Call Waiting Methods
    CallWaitingMode getCallWaitingMode()
    {
        int callWaitingSetting = getCallWaitingSetting();
        // The low nibble indexes CallWaitingMode, so it must be 0 to 3; e.g. 0x11 gives 1,
        // CALLWAITING_ENABLED. Higher values make the array index throw.
        int mode = callWaitingSetting & 0x0F;
        return CallWaitingMode.values()[mode];
    }

    CallWaitingDirection getCallWaitingDirection()
    {
        int callWaitingSetting = getCallWaitingSetting();
        // The high nibble indexes CallWaitingDirection and must be 0 to 2; e.g. 0x11 gives (0x10
        // >> 4) = 1, CALLWAITING_DIRECTION_INCOMING.
        int direction = (callWaitingSetting & 0xF0) >> 4;
        return CallWaitingDirection.values()[direction];
    }

    int getMaxSimultaneousCalls()
    {
        return getIntConfig("/wcl/call/maxsimultaneous", 17);
    }

    int getAddParticipantMode()
    {
        // With tech 0 the result is always ALL (3). Any other tech reads the configured value,
        // default CALLS (2), returned unchecked as an ordinal.
        int result = AddParticipantMode.ALL.ordinal();
        if (getIntConfig("/wcl/conferencecall/tech", 1) != 0)
        {
            result = getIntConfig("/application/serviceproviderext/remoteconferencecall/addparticipantmodes", AddParticipantMode.CALLS.ordinal());
        }
        return result;
    }

    int getCreateConferenceMode()
    {
        // Same rule as getAddParticipantMode, against CreateConferenceMode ordinals.
        int result = CreateConferenceMode.ALL.ordinal();
        if (getIntConfig("/wcl/conferencecall/tech", 1) != 0)
        {
            result = getIntConfig("/application/serviceproviderext/remoteconferencecall/createmodes", CreateConferenceMode.CALLS.ordinal());
        }
        return result;
    }

    int getConferenceSubjectLimit()
    {
        return getIntConfig("/wcl/conferencecall/subjectlimit", 32);
    }

    String getPublicUserIdentity()
    {
        return getStringConfig("/application/public_user_identity_list/public_user_identity", defaultPublicIdentity);
    }

    int getConferenceMaxSize()
    {
        int result;

        // Tech 0 uses the local limit (default 3); any other tech uses the remote limit (default
        // 4).
        if (getIntConfig("/wcl/conferencecall/tech", 1) == 0)
        {
            result = getIntConfig("/wcl/conferencecall/local/maxsize", 3);
        }
        else
        {
            result = getIntConfig("/application/serviceproviderext/remoteconferencecall/maxsize", 4);
        }

        return result;
    }

    int getConferenceVideoMaxParticipants()
    {
        return getIntConfig("/application/serviceproviderext/remoteconferencecall/maxconfvideoparticipantsize", 4);
    }

    int getMsrpTransportBufferSize()
    {
        return getIntConfig("/wcl/msrp/transportbuffersize", 10 * 1024);
    }

    /**
     * Get rcs voice call auth mode
     *
     * @return Auth mode
     */
    int getRcsVoiceCallAuthMode()
    {
        return getIntConfig("/application/services/rcsipvoicecallauth", 1);
    }

    /**
     * Get rcs video call auth mode
     *
     * @return Auth mode
     */
    int getRcsVideoCallAuthMode()
    {
        return getIntConfig("/application/services/rcsipvideocallauth", 1);
    }

    /**
     * Returns if the configuration has already been loaded or not
     *
     * @return Whether the configuration has already been loaded or not
     */
    boolean isConfigLoaded()
    {
        return configuration != null;
    }

    /**
     * On configuration change
     *
     * @param config  Updated configuration
     * @param isLocal Flag that indicates if this event is local or not
     */
    @Override
    public void onConfigChangedEvent(final Configuration config, boolean isLocal)
    {
        final Account account = getAccount();
        UiLog.debug(logTag, "onConfigChangedEvent | isLocal=" + isLocal +
                " | isFull=" + config.isFull() +
                " | account=" + DebugStrings.accountToString(account));
        // Stored before notifying, so listeners that call back into the getters see the new
        // values.
        configuration = config;
        fullConfig = config.isFull();
        // Only partial updates for a loaded account stamp the last config update time; full
        // configurations do not.
        if (!fullConfig && account != null && account.isLoaded())
        {
            account.getPreferences().setLastConfigUpdateTimestamp(System.currentTimeMillis());
        }

        final boolean isFull = fullConfig;
        for (final ConfigurationCache.ConfigChangedListener listener : listeners)
        {
            // The lambda reads the account when it executes, not when this loop
            // reaches it.
            TaskExecutors.launchSafely(() -> listener.onConfigChanged(config, isFull, getAccount()));
        }
    }

    /**
     * Getter of the configuration "/application/other/ipcallbreakoutcs"
     *
     * @return If IP call breakout to Circuit Switch is enabled
     */
    boolean isIpCallBreakoutCs()
    {
        return getBooleanConfig("/application/other/ipcallbreakoutcs", false);
    }

    /**
     * Getter of the configuration "/application/other/ipcallbreakout"
     *
     * @return If IP call breakout is enabled
     */
    boolean isIpCallBreakout()
    {
        return getBooleanConfig("/application/other/ipcallbreakout", false);
    }

    boolean isSyncCallEnabled()
    {
        return getIntConfig("/wcl/synccontroller/nativedb/synccall", 1) != 0;
    }

    boolean hasCallWaiting()
    {
        // Any positive raw value counts, including one with only the direction nibble set.
        return getCallWaitingSetting() > 0;
    }

    boolean isConferenceCallEnabled()
    {
        return getIntConfig("/wcl/conferencecall/enabled", 0) > 0;
    }

    boolean isConferenceTechRemote()
    {
        // Only exactly 1 counts as remote; a missing key also counts as remote.
        return (getIntConfig("/wcl/conferencecall/tech", 1) == 1);
    }

    boolean isAuthServiceEnabled()
    {
        return getBooleanConfig("/application/services/isauth", false);
    }

    boolean isRcsVoiceCallAuthEnabled()
    {
        return (getIntConfig("/application/services/rcsipvoicecallauth", 1) > 0);
    }

    /**
     * Check if voice call auth is enabled or not
     *
     * @return True if voice call auth is enabled. False otherwise
     */
    boolean canUseVoiceCallAuth()
    {
        // 0 - disabled, 1 - enabled when registered, other - enabled
        int voiceCallAuth = getIntConfig("/application/services/rcsipvoicecallauth", 1);
        switch (voiceCallAuth)
        {
            case 0:
                return false;
            case 1:
                return NetworkObserver.get().isRegistered();
            default:
                return true;
        }
    }

    /**
     * Check if video call auth is enabled or not
     *
     * @return True if video call auth is enabled. False otherwise.
     */
    boolean isRcsVideoCallAuthEnabled()
    {
        return getIntConfig("/application/services/rcsipvideocallauth", 1) > 0;
    }

    /**
     * Getter of the configuration "/application/serviceproviderext/ipvideocallbreakout"
     *
     * @return If IP video call breakout is enabled
     */
    boolean isIpVideoCallBreakout()
    {
        return getBooleanConfig("/application/serviceproviderext/ipvideocallbreakout", false);
    }

    /**
     * Adds a listener for the configuration changed event
     *
     * @param listener Listener for the configuration changed event
     */
    void addListener(ConfigurationCache.ConfigChangedListener listener)
    {
        listeners.add(listener);
    }

    /**
     * Getter account
     *
     * @return The account
     */
    protected Account getAccount()
    {
        WeakReference<Account> ref = accountRef;
        return ref != null && ref.get() != null ? accountRef.get() : null;
    }

    /**
     * Returns a boolean configuration value.
     *
     * @param key          Requested configuration
     * @param defaultValue Default return value, to be used if the configuration is not set
     * @return The corresponding configuration value
     */
    protected boolean getBooleanConfig(String key, boolean defaultValue)
    {
        // The default is used when no configuration is loaded or the key is missing; other
        // exceptions from the lookup propagate. The same rule holds in getIntConfig and
        // getStringConfig.
        boolean value = defaultValue;
        if (configuration != null)
        {
            try
            {
                value = configuration.getBoolean(key);
            }
            catch (Configuration.ConfigNotFound ignored)
            {
                // Configuration not found
            }
        }
        return value;
    }

    /**
     * Returns an integer configuration value.
     *
     * @param key          Requested configuration
     * @param defaultValue Default return value, to be used if the configuration is not set
     * @return The corresponding configuration value
     */
    protected int getIntConfig(String key, int defaultValue)
    {
        int value = defaultValue;
        if (configuration != null)
        {
            try
            {
                value = configuration.getInt(key);
            }
            catch (Configuration.ConfigNotFound ignored)
            {
                // Configuration not found
            }
        }
        return value;
    }

    /**
     * Returns a string configuration value.
     *
     * @param key          Requested configuration
     * @param defaultValue Default return value, to be used if the configuration is not set
     * @return The corresponding configuration value
     */
    protected String getStringConfig(String key, String defaultValue)
    {
        String value = defaultValue;
        if (configuration != null)
        {
            try
            {
                value = configuration.getString(key);
            }
            catch (Configuration.ConfigNotFound ignored)
            {
                // Configuration not found
            }
        }
        return value;
    }

    List<String> getStringListConfig(String key)
    {
        // Returns an empty list, not null, when no configuration is loaded or the key is missing.
        List<String> list = new ArrayList<>();

        if (configuration != null)
        {
            try
            {
                list = configuration.getIndexedStringList(key);
            }
            catch (Configuration.ConfigNotFound ignored)
            {
                // Configuration not found
            }
        }

        return list;
    }

    boolean isH264OverloadAppSettings() {
        return getBooleanConfig("/wcl/videoshare/h264profiles/overloadappsettings", false);
    }

    /**
     * Order matters: getCallWaitingMode indexes these constants by the low nibble of the setting.
     */
    public enum CallWaitingMode
    {
        CALLWAITING_DISABLED,
        CALLWAITING_ENABLED,
        CALLWAITING_ENABLED_VOICE_ONLY,
        CALLWAITING_DEFAULT
    }

    /**
     * Order matters: indexed by the high nibble of the call waiting setting.
     */
    public enum CallWaitingDirection
    {
        CALLWAITING_DIRECTION_BOTH, // Both incoming and outgoing calls trigger call waiting
        CALLWAITING_DIRECTION_INCOMING, // Only incoming calls trigger call waiting
        CALLWAITING_DIRECTION_OUTGOING  // Only outgoing calls trigger call waiting
    }

    /**
     * Ordinals are the config values: ALL is 3, CALLS is 2. Reordering changes what stored
     * integers mean.
     */
    public enum AddParticipantMode
    {
        NONE,
        PARTICIPANTS,
        CALLS,
        ALL
    }

    /**
     * Ordinals are the config values, as for AddParticipantMode.
     */
    public enum CreateConferenceMode
    {
        NONE,
        PARTICIPANTS,
        CALLS,
        ALL
    }
}
