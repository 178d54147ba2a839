/*
 * Binds an account name and type to an account in the COMLib engine. createAccount asks COMLibCore
 * to create it, loadAccount queues an AccountLoadTask that sets comLib and config, and start then
 * queues an AccountStartTask, which only runs once comLib is set. The created, loading, loaded,
 * starting and started flags are shared with those tasks, and the account's monitor guards the
 * check-and-set steps. Type 1 selects the primary or extension singletons and configuration files,
 * and every other type selects the default ones. The API getters throw until a load has set
 * comLib, and most later methods are other names for earlier getters or calls forwarded to the
 * AccountConfigProvider.
 */
package com.calmetra.wmc.accounts;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.COMLib;
import com.dortatra.wcl.api.COMLibCore;
import com.dortatra.wcl.api.CallAPI;
import com.dortatra.wcl.api.CapabilityAPI;
import com.dortatra.wcl.api.ChatAPI;
import com.dortatra.wcl.api.ChatbotAPI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.dortatra.wcl.api.ConfigAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.EUCRAPI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.FileManagerAPI;
import com.dortatra.wcl.api.FileTransferAPI;
import com.dortatra.wcl.api.FlashMessageAPI;
import com.dortatra.wcl.api.GenericFileTransferAPI;
import com.dortatra.wcl.api.GeolocationAPI;
import com.dortatra.wcl.api.GroupChatAPI;
import com.dortatra.wcl.api.ImageShareAPI;
import com.dortatra.wcl.api.PANIAPI;
import com.dortatra.wcl.api.PresenceAPI;
import com.dortatra.wcl.api.ReportAPI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.VideoShareAPI;
import com.dortatra.wcl.api.plugins.CallCheckPluginAPI;
import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.capabilities.BaseCapabilitiesManager;
import com.calmetra.wmc.capabilities.CapabilitiesManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.settings.AppSettings;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.AppUtils;
import com.calmetra.wmc.utils.ConfigUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.AccountLoginManager;
import unnamed.BaseSessionController;
import unnamed.BaseMasterSwitchController;
import unnamed.PresenceManager;
import unnamed.AdditionalPresenceData;
import unnamed.PresenceProvider;
import unnamed.ProvisioningUserInput;
import unnamed.TaskExecutors;
import unnamed.UiLog;
import unnamed.VisibilityCallback;

/**
 * Represents an account: creates, loads and starts it on COMLib and gives access to its APIs.
 *
 * @see AccountManager
 */
public class Account {

    /**
     * Null until AccountLoadTask stores the result of accountLoad. It stays null when the engine
     * instance is missing or the load fails.
     */
    COMLib comLib;
    /**
     * The account name, used to create and load the account on {@link COMLibCore}.
     */
    String name;
    /**
     * The configuration manager for the current account.
     */
    ConfigurationCache config;
    /**
     * The account type. It selects the configuration files and the managers used by the account.
     */
    @AccountType
    private int type;
    /**
     * An array containing all the capabilities ids used by the account.
     */
    private int capabilityIds[];
    private AccountCapabilities capabilitiesHelper;
    private AccountConfigProvider configManager;
    /**
     * The constructor always creates a PresenceManager here, which is why the cast in
     * getPresenceManager holds.
     */
    private PresenceProvider accountState;
    private ProvisioningUserInput profile;
    private AppSettings appSettings;
    /**
     * Caches a positive config-file check, so isConfigPresent stops touching the file system once
     * the file has been seen. updateAccountConfig can set it back to false.
     */
    private boolean configChecked;
    /**
     * The tasks write these flags on the executor thread. loading and starting are cleared inside
     * synchronized blocks on this account, so that loadAccount and start see a consistent state
     * when they check and set.
     */
    boolean created, loading, loaded, starting, started;
    /**
     * When this is still null at load time, AccountLoadTask builds one that points at
     * getConfigPath. updateAccountConfig lets a caller supply a config before loading.
     */
    COMLibCore.AccountConfig accountConfig;

    public Account(String name, @AccountType int type, int... ids) {
        this.name = name;
        this.type = type;
        // The varargs array is stored as given. getCapabilityIds returns this same array.
        this.capabilityIds = ids;
        // The helpers get this account while its constructor is still running. At that point
        // profile, appSettings and accountConfig are not yet assigned.
        capabilitiesHelper = new AccountCapabilities(this);
        configManager = new AccountConfigProvider(this);
        accountState = new PresenceManager(this);
        profile = null;
        appSettings = null;

        accountConfig = null;
    }

    /**
     * Like the other engine API getters below, this throws a RuntimeException instead of returning
     * null while no COMLib is loaded. Callers should check isLoaded first.
     */
    public ImageShareAPI getImageShareApi() {
        if (comLib != null)
            return comLib.apis().imageShare();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public BaseSessionController getBackend() {
        // Only type 1 uses the primary manager. Type 0 and any other value use the default
        // manager.
        return type != 1 ? AccountLoginManager.getDefaultManager() : AccountLoginManager.getPrimaryManager();
    }

    @NonNull
    public BaseMasterSwitchController getBackendHelper() {
        return getBackend().getManager();
    }

    public String getName() {
        return name;
    }

    public PANIAPI getPaniApi() {
        if (comLib != null)
            return comLib.apis().pani();
        throw new RuntimeException("COMLib account cannot be null");
    }

    @NonNull
    public AppPreferences getPreferences() {
        // The same split as getBackend: type 1 gets the extension preferences and every other type
        // gets the default preferences.
        return type != 1 ? PreferencesProvider.getDefaultPreferences() : PreferencesProvider.getExtPreferences();
    }

    public PresenceAPI getPresenceApi() {
        if (comLib != null)
            return comLib.apis().presence();
        throw new RuntimeException("COMLib account cannot be null");
    }

    /** The account's presence manager; getAccountState hands out the same object. */
    public PresenceManager getPresenceManager() {
        return (PresenceManager) accountState;
    }

    public PresenceProvider getAccountState() {
        return accountState;
    }

    public RegCheckPluginAPI getRegCheckPlugin() {
        if (comLib != null)
            return comLib.plugins().regCheck();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public ReportAPI getReportApi() {
        if (comLib != null)
            return comLib.apis().report();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public BroadcastAPI getBroadcastApi() {
        if (comLib != null)
            return comLib.apis().broadcast();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public AccountCapabilities getCapabilitiesHelper() {
        return capabilitiesHelper;
    }

    public SessionAPI getSessionApi() {
        if (comLib != null) {
            return comLib.apis().session();
        }
        throw new RuntimeException("Account config cannot be null");
    }

    public SettingsAPI getSettingsApi() {
        if (comLib != null) {
            return comLib.apis().settings();
        }
        throw new RuntimeException("COMLib account cannot be null");
    }

    public SIMManagerAPI getSimManagerApi() {
        if (comLib != null) {
            return comLib.apis().simManager();
        }
        throw new RuntimeException("COMLib account cannot be null");
    }

    public ProvisioningUserInput getProfile() {
        return profile;
    }

    public VideoShareAPI getVideoShareApi() {
        if (comLib != null)
            return comLib.apis().videoShare();
        throw new RuntimeException("COMLib account cannot be null");
    }

    /**
     * Returns the stored array itself, so writing into it changes this account's ids.
     */
    public int[] getCapabilityIds() {
        return capabilityIds;
    }

    public boolean isCreated() {
        return created;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isStarted() {
        return started;
    }

    /** SMS is disabled when this account's capabilities leave it out. */
    public boolean isSmsDisabled() {
        return !capabilitiesHelper.isSmsSupported();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing the exact class means an instance of a subclass is never equal to an Account.
        // Equality depends only on type and name, matching hashCode.
        if (o == null || Account.class != o.getClass()) return false;

        Account account2 = (Account) o;
        return type == account2.type && TextUtils.equals(name, account2.name);
    }

    public CallAPI getCallApi() {
        if (comLib != null) {
            return comLib.apis().call();
        }
        throw new RuntimeException("COMLib account cannot be null");
    }

    public CallCheckPluginAPI getCallCheckPlugin() {
        if (comLib != null) {
            return comLib.plugins().callCheck();
        }
        throw new RuntimeException("COMLib account cannot be null");
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals. A null name counts as 0, so a null name with type 1
        // hashes to 31 * 0 + 1 = 1.
        int result = (name != null ? name.hashCode() : 0);
        result = 31 * result + type;
        return result;
    }

    public CapabilityAPI getCapabilityApi() {
        if (comLib != null)
            return comLib.apis().capability();

        throw new RuntimeException("COMLib account cannot be null");
    }

    public BaseCapabilitiesManager getCapabilitiesManager() {
        // Type 1 gets the extension capabilities manager and every other type gets the default
        // one.
        return type != 1 ? CapabilitiesManager.getDefault() : CapabilitiesManager.getExtension();
    }

    public ChatAPI getChatApi() {
        if (comLib != null)
            return comLib.apis().chat();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public ChatbotAPI getChatbotApi() {
        if (comLib != null)
            return comLib.apis().chatbot();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public ConferenceCallAPI getConferenceCallApi() {
        if (comLib != null)
            return comLib.apis().conferenceCall();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public ConfigAPI getConfigApi() {
        if (comLib != null)
            return comLib.apis().config();
        throw new RuntimeException("COMLib account cannot be null");
    }

    /**
     * Obtain the configuration file path for the current account type.
     *
     * @return The resolved configuration file path.
     */
    public String getConfigPath() {
        String configExtPath = "config_jse.xml";
        String configExtPathLegacy = "config_jse.cfg";
        String configDefPath = "config_jio.xml";
        String configDefPathLegacy = "config_jio.cfg";

        // The default pair is used unless the switch changes it, so an invalid type logs an error
        // and still resolves the default files.
        String configFile = configDefPath;
        String configFileLegacy = configDefPathLegacy;
        // Type 0 keeps the default names, and type 1 switches both the current and the legacy name
        // to the extension pair. A type of 5, for example, is logged and then falls back to the
        // default pair.
        switch (type) {
            case 0:
                break;
            case 1:
                configFile = configExtPath;
                configFileLegacy = configExtPathLegacy;
                break;
            default:
                UiLog.errorMessage("Account", "getConfigPath | Invalid account type. | mType=" + type);
                break;
        }
        // Both names are passed on, and ConfigUtils decides which path to return.
        return ConfigUtils.resolveConfigPath(COMLibApp.getContext(), configFile, configFileLegacy);
    }

    public ConfigurationCache getConfig() {
        return config;
    }

    /** Callers' names for the members below (appstart-4). */
    public AccountCapabilities getAccountCapabilities() {
        return getCapabilitiesHelper();
    }

    /** The account's info, which is the account itself (AccountInfo stands as Account). */
    public Account getAccountInfo() {
        return this;
    }

    /**
     * The onAccountChanged handlers act on state 0, the default account type (as
     * NotificationChannelController checks getType() == 0).
     */
    public int getState() {
        return getType();
    }

    public boolean isActivated() {
        // Passes through isActive, so this is the same as isLoaded.
        return isActive();
    }

    /** The configuration flags that callers read as this account's settings, as getConfigManager. */
    public AccountConfigProvider getSettings() {
        return getConfigManager();
    }

    public AccountConfigProvider getConfigManager() {
        return configManager;
    }

    public ConversationAPI getConversationApi() {
        if (comLib != null)
            return comLib.apis().conversation();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public EnrichedCallingAPI getEnrichedCallingApi() {
        if (comLib != null)
            return comLib.apis().enrichedCalling();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public EUCRAPI getEucrApi() {
        if (comLib != null)
            return comLib.apis().eucr();
        throw new RuntimeException("COMLib account cannot be null");
    }

    @Override
    public String toString() {
        return DebugStrings.accountToString(this);
    }

    public FileManagerAPI getFileManagerApi() {
        if (comLib != null)
            return comLib.apis().fileManager();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public FileTransferAPI getFileTransferApi() {
        if (comLib != null)
            return comLib.apis().fileTransfer();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public FlashMessageAPI getFlashMessageApi() {
        if (comLib != null)
            return comLib.apis().flashMessage();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public GenericFileTransferAPI getGenericFileTransferApi() {
        if (comLib != null)
            return comLib.apis().genericFileTransfer();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public GeolocationAPI getGeolocationApi() {
        if (comLib != null)
            return comLib.apis().geolocation();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public GroupChatAPI getGroupChatApi() {
        if (comLib != null)
            return comLib.apis().groupChat();
        throw new RuntimeException("COMLib account cannot be null");
    }

    public COMLib getComLib() {
        return comLib;
    }

    /**
     * Synchronized so that it does not interleave with the locked sections of loadAccount, start
     * and the update methods.
     */
    synchronized void createAccount() {
        UiLog.info("Account", "createAccount | Request create account. | mName=" + name);

        COMLibCore comLibCore = COMLibApp.comLibCoreInstance();
        // Without an engine instance, created is reported as false and nothing is requested.
        // AccountLoadTask later sets created to true whatever the outcome here.
        if (comLibCore != null) {
            created = comLibCore.accountCreate(name, "");
        } else {
            created = false;
        }

        UiLog.info("Account", "createAccount | Create account. | mName=" + name + " | mIsCreated=" + created);
    }

    public int getAccountId() {
        // Returns -1 until a load has succeeded. Once loaded is true, comLib is non-null because
        // AccountLoadTask sets both together.
        return isLoaded() ? comLib.getAccountId() : -1;
    }

    @AccountType
    public int getType() {
        return type;
    }

    /**
     * @return The {@link AppSettings} set by the last profile update, or null.
     */
    public AppSettings getAppSettings() {
        return appSettings;
    }

    void loadAccount(VisibilityCallback callback) {
        UiLog.info("Account", "loadAccount | Request load account | account=" + DebugStrings.accountToString(this));
        synchronized (this) {
            // Check and set happen under one lock, so two concurrent calls queue only one
            // AccountLoadTask. After a failed load, loading and loaded are both false again, so a
            // later call retries.
            if (this.loading || this.loaded) return;

            this.loading = true;
        }
        // Queued outside the lock so the caller does not hold the account's monitor while the task
        // is handed off. The callback is passed through to the task and may be null.
        TaskExecutors.executeSingle(new AccountLoadTask(this, callback));
    }

    public synchronized void start(boolean clearConfig) {
        UiLog.info("Account", "start | request start account | account=" + DebugStrings.accountToString(this) + " clear config=" + clearConfig + " mIsStarting=" + starting + " mIsStarted=" + started + " mCOMLib=" + comLib);
        // The request is silently ignored while a start is in progress, after a successful start,
        // or before a load has set comLib.
        if (this.starting || this.started || comLib == null)
            return;

        // Set before queueing so that a second call made before the task runs is ignored.
        // AccountStartTask clears it, and a failed start leaves started false so the account can
        // be started again.
        starting = true;

        TaskExecutors.executeSingle(new AccountStartTask(this, clearConfig));
    }

    public synchronized void updateAccountConfig(COMLibCore.AccountConfig accConfig) {

        UiLog.info("Account","update | Request update account. | mName=" + name);

        this.accountConfig = accConfig;
        // Rechecks the file for the current type, so a new config replaces any earlier positive
        // result cached in configChecked.
        this.configChecked = AppUtils.fileExists(getConfigPath());
    }

    public void invokeEvent(String event, String data) {

        // Unlike the API getters, this logs a warning and drops the event when no COMLib is loaded
        // instead of throwing.
        if (comLib == null) {
            UiLog.warnMessage("Account","invokeEvent | COMLib account not ready.");
            return;
        }
        comLib.invokeAppEvent(event, data);
    }

    public synchronized void updateProfile(ProvisioningUserInput userInput, AppSettings setting) {

        UiLog.info("Account", "update | Request update account. | mName=" + name);

        this.profile = userInput;
        this.appSettings = setting;
    }

    /**
     * Returns the status of the configuration presence. If the config is not present at the time of the
     * call, it tries to find if new configurations were added.
     *
     * @return true if configuration is present.
     */
    public boolean isConfigPresent() {
        // Short-circuit evaluation means the file is checked only while the cached value is false,
        // and a true result is stored. For example, a first call with no file returns false, and a
        // call after the file appears returns true; after that no further file checks are made.
        return configChecked || (configChecked = AppUtils.fileExists(getConfigPath()));
    }

    // Callers' names (see /work/tools/shrunk-map.txt): other spellings of the getters above, and the
    // account's flags, which its AccountConfigProvider reads.

    public boolean isActive() {
        // isActive, isEnabled, isValid and isActivated all come down to isLoaded.
        return isLoaded();
    }

    public AccountConfigProvider getRolloutConfig() {
        return getConfigManager();
    }

    public boolean isEnabled() {
        return isLoaded();
    }

    public AccountCapabilities getCapabilities() {
        return getCapabilitiesHelper();
    }

    public int getAccountType() {
        return getType();
    }

    public AccountConfigProvider getConfiguration() {
        return getConfigManager();
    }

    public AccountConfigProvider getConfigCache() {
        return getConfigManager();
    }

    public boolean supportsCallOnHold() {
        // These flag methods forward to the AccountConfigProvider created in the constructor, so
        // their answers come from that provider.
        return configManager.supportsCallOnHold();
    }

    public boolean isNotAnsweringEnabled() {
        return configManager.isNotAnsweringEnabled();
    }

    public boolean isCsEnabled() {
        return configManager.isCsEnabled();
    }

    public boolean supportsMultiCalls() {
        return configManager.supportsMultiCalls();
    }

    public boolean useReceivedTime() {
        return configManager.useReceivedTime();
    }

    public boolean useReceivedTimeInGroups() {
        return configManager.useReceivedTimeInGroups();
    }

    public boolean isReady() {
        // Ready here means only that the config file is present, not that the account is loaded or
        // started.
        return isConfigPresent();
    }

    public String getUserId() {
        return configManager.getIdentity();
    }

    public boolean isCertificateValidationEnabled() {
        return configManager.isCertificateValidationEnabled();
    }

    public AccountConfigProvider getAccountSettings() {
        return getConfigManager();
    }

    public boolean isChatbotAddAvailable() {
        return configManager.isChatbotAddAvailable();
    }

    public boolean supportsEventUpdates() {
        return configManager.supportsEventUpdates();
    }

    public boolean isRcsEnabled() {
        return configManager.isRcsEnabled();
    }

    public boolean isGroupChatEnabled() {
        return configManager.isGroupChatEnabled();
    }

    public boolean isFileTransferEnabled() {
        return configManager.isFileTransferEnabled();
    }

    public boolean isLocationSharingEnabled() {
        return configManager.isLocationSharingEnabled();
    }

    public boolean isLocationFallbackEnabled() {
        return configManager.isLocationFallbackEnabled();
    }

    public boolean prefersSms() {
        return configManager.prefersSms();
    }

    public AccountConfigProvider getCallCapabilities() {
        return getConfigManager();
    }

    public int getId() {
        // Like getAccId, this returns -1 while the account is not loaded.
        return getAccountId();
    }

    public boolean isContentShareAllowed() {
        return configManager.isContentShareAllowed();
    }

    public boolean isChatEnabled() {
        return configManager.isChatEnabled();
    }

    public boolean isVideoShareAllowed() {
        return configManager.isVideoShareAllowed();
    }

    public boolean isGroupChatSupported() {
        return configManager.isGroupChatSupported();
    }

    public boolean isSharedMapSupported() {
        return configManager.isSharedMapSupported();
    }

    public boolean isSharedSketchSupported() {
        return configManager.isSharedSketchSupported();
    }

    public boolean isPostCallEnabled() {
        return configManager.isPostCallEnabled();
    }

    public boolean isPostCallFileTransferEnabled() {
        return configManager.isPostCallFileTransferEnabled();
    }

    public AccountConfigProvider getConfigProvider() {
        return getConfigManager();
    }

    public boolean isOverlayAllowed() {
        return configManager.isOverlayAllowed();
    }

    public AccountConfigProvider getServices() {
        return getConfigManager();
    }

    public boolean isValid() {
        return isLoaded();
    }

    public boolean isPostCallSupported() {
        return configManager.isPostCallSupported();
    }

    public PresenceAPI getPresenceAPI() {
        return getPresenceApi();
    }

    public boolean supportsPassiveIm() {
        return configManager.supportsPassiveIm();
    }

    public RegCheckPluginAPI getRegCheckPluginAPI() {
        return getRegCheckPlugin();
    }

    public CallAPI getCallAPI() {
        return getCallApi();
    }

    public ConferenceCallAPI getConferenceCallAPI() {
        return getConferenceCallApi();
    }

    public EnrichedCallingAPI getEnrichedCallingAPI() {
        return getEnrichedCallingApi();
    }

    public ChatAPI getChatAPI() {
        return getChatApi();
    }

    public GroupChatAPI getGroupChatAPI() {
        return getGroupChatApi();
    }

    public FileTransferAPI getFileTransferAPI() {
        return getFileTransferApi();
    }

    public GeolocationAPI getGeolocationAPI() {
        return getGeolocationApi();
    }

    public boolean isSmsEnabled() {
        return configManager.isSmsEnabled();
    }

    public boolean isVoiceCallSupported() {
        return configManager.isVoiceCallSupported();
    }

    public boolean isVideoCallSupported() {
        return configManager.isVideoCallSupported();
    }

    public boolean isVoWifiSupported() {
        return configManager.isVoWifiSupported();
    }

    public boolean isViWifiSupported() {
        return configManager.isViWifiSupported();
    }

    public boolean isIpCallSupported() {
        return configManager.isIpCallSupported();
    }

    public boolean isIntegratedMessagingEnabled() {
        return configManager.isIntegratedMessagingEnabled();
    }

    public boolean isMmsSupported() {
        return configManager.isMmsSupported();
    }

    public boolean isMmsDeliveryReportHidden() {
        return configManager.isMmsDeliveryReportHidden();
    }

    public boolean isCallLogSmsSupported() {
        return configManager.isCallLogSmsSupported();
    }

    public boolean isCallLogChatSupported() {
        return configManager.isCallLogChatSupported();
    }

    public boolean hasLegalNotices() {
        return configManager.hasLegalNotices();
    }

    public AccountConfigProvider getFeatures() {
        return getConfigManager();
    }

    public boolean isInitialized() {
        // Reports the created flag, which AccountLoadTask also sets.
        return isCreated();
    }

    public SessionAPI getSessionAPI() {
        return getSessionApi();
    }

    public SIMManagerAPI getSIMManagerAPI() {
        return getSimManagerApi();
    }

    public String getConfigFilePath() {
        return getConfigPath();
    }

    public String getDeviceConfigPath() {
        return configManager.getDeviceConfigPath();
    }

    public boolean isLinkPreviewEnabled() {
        return configManager.isLinkPreviewEnabled();
    }

    public int getAccId() {
        return getAccountId();
    }

    public boolean isHistoryTimestampEnabled() {
        return configManager.isHistoryTimestampEnabled();
    }

    public boolean useHistoryTimestamp() {
        return configManager.useHistoryTimestamp();
    }

    public boolean isProfileEnabled() {
        return configManager.isProfileEnabled();
    }

    public boolean isEnrichedCalling() {
        return configManager.isEnrichedCalling();
    }

    public boolean isSimSelectionEnabled() {
        return configManager.isSimSelectionEnabled();
    }

    public boolean isRegistered() {
        // Asks the backend that getBackend selects for this account's type.
        return getBackend().isRegistered();
    }

    public boolean isConnected() {
        return getBackend().isConnectedToComLib();
    }

    public com.dortatra.wcl.PresenceData getPresenceData() {
        // Goes through the PresenceManager cast from getPresenceManager.
        return getPresenceManager().getPresenceData();
    }

    public AdditionalPresenceData getAdditionalPresenceData() {
        return getPresenceManager().getOwnState();
    }
}
