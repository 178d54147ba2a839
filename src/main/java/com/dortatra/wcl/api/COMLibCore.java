package com.dortatra.wcl.api;

import com.dortatra.wcl.AppAttestationInterface;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.CoreConfig;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.PhoneNumberUtils;
import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.UtilsConfiguration;
import com.dortatra.wcl.api.settings.AppSettingsInterface;
import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.sdk.filestore.FileStoreCommonPaths;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.media.codecs.MediaCodecFactory;
import com.dortatra.wcl.sdk.media.device.MediaDeviceFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.List;

/**
 * COMLibCore is the main entry point of the Communication C Library.
 * <p>
 * It allows you to load one or several account (using the {@link #accountLoad(String, AccountConfig)} method)
 * and thus get a {@link COMLib} object which is the API class for calls, SMS, etc.
 * <p>
 * A new instance of the {@link COMLibCore} can be created thanks to the {@link #make(CoreConfig, ProgressCallback)} method.
 */
public class COMLibCore extends Native
{
    /**
     * CAPTURE_VOIPANDSHARE equals CAPTURE_VOIP | CAPTURE_SHARE (1 | 2 = 3), and CAPTURE_NONE is 0,
     * so the values read as two independent bits. Any new option has to keep that pattern.
     */
    public static final int CAPTURE_NONE = 0;
    public static final int CAPTURE_VOIP = 1;
    public static final int CAPTURE_SHARE = 2;
    public static final int CAPTURE_VOIPANDSHARE = 3;

    /**
     * Capture option values (the CAPTURE_* constants)
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CaptureOptions {}

    /**
     * An AccountConfig contain all information needed to load an account
     */
    public static class AccountConfig
    {
        /**
         * All three interface fields start as null and stay null unless their setters are called.
         * A config built with no further calls carries no settings, no user input interface and no
         * attestation map.
         */
        protected AppSettingsInterface mAppSettings = null;
        protected UserInputInterface mUserInput = null;
        protected HashMap<String, AppAttestationInterface> mAppAttestation = null;

        /**
         * The defaults are an empty password and a newly constructed FileStorePath, so these
         * getters return null only if a setter was given null.
         */
        protected String mLocalConfigPassword = "";
        protected FileStorePath mLocalConfigPath = new FileStorePath();

        /**
         * This is false by default, so the SIM card list does not restrict loading until
         * setSIMCardBound(true) is called.
         */
        protected boolean mSIMCardBound = false;


        /**
         * Returns a list of {@link AppAttestationInterface} associated to the hosts
         */
        public HashMap<String, AppAttestationInterface > appAttestationInterface() {
            // Returns the stored map itself, not a copy, so the caller's changes are seen by this
            // config. Returns null if no map was ever set.
            return mAppAttestation;
        }

        /**
         * Return the initial app settings
         */
        public AppSettingsInterface appSettings() {
            return mAppSettings;
        }

        /**
         * Return if thise new account is bound to physical SIM card.
         * @see #setSIMCardBound(boolean)
         */
        public boolean isSIMCardBound() {
            return mSIMCardBound;
        }

        /**
         * Return the path where the local config file will be stored
         */
        public FileStorePath localConfigFilePath() {
            return mLocalConfigPath;
        }

        /**
         * Return the password to use to encrypt local config file
         */
        public String localConfigPassword() {
            return mLocalConfigPassword;
        }

        /**
         * Mark the new account as Bound to physical SIM card.
         * If true, this new account will only be loaded if found in the list of
         * SIM cards accounts received during core init.
         */
        public void setSIMCardBound(boolean enabled) {
            mSIMCardBound = enabled;
        }

        /**
         * return the interface to access user cert or user input
         */
        public UserInputInterface userInputInterface() {
            return mUserInput;
        }

        /**
         * Set a list of AppAttestationInterface with respect to hosts
         */
        public void appAttestationInterface(HashMap<String, AppAttestationInterface> ai) {
            // Keeps the caller's map reference rather than copying it, so later changes to that
            // map show up in this config.
            this.mAppAttestation = ai;
        }

        /**
         * Set the initial app settings for this account
         */
        public void appSettings(AppSettingsInterface appSettings) {
            this.mAppSettings = appSettings;
        }

        /**
         * Set the path where the local config file will be stored
         */
        public void localConfigFilePath(FileStorePath path) {
            // Stores the given path as is; passing null replaces the non-null default.
            this.mLocalConfigPath = path;
        }

        /**
         * Set the password to use to encrypt local config file
         */
        public void localConfigPassword(String lcPwd) {
            this.mLocalConfigPassword = lcPwd;
        }

        /**
         * set the interface to access user cert or user input
         */
        public void userInputInterface(UserInputInterface ui) {
            this.mUserInput = ui;
        }
    }

    /**
     * An Account represent an account present in this core instance
     *
     * It is returned by the accountList method and can be used with the methods {@link #accountLoad(String name, AccountConfig config)} and
     * {@link #resetAccount(COMLib comlib, int tables, boolean wait)}
     */
    public static class Account
    {
        /**
         * The account name
         */
        public String name;
        /**
         * An optional account tag
         */
        public String tag;
        /**
         * Whether the account is currently loaded
         */
        public boolean loaded;

        /**
         * A plain value holder. The fields are public and nothing refreshes them, so loaded
         * reflects the state at the moment this object was built.
         */
        public Account(String name, String tag, boolean loaded)
        {
            this.name = name;
            this.tag = tag;
            this.loaded = loaded;
        }
    }

    /**
     * The different states in which the core can be
     *
     * Note that in ErrorDBCrypt state, you can delete the login database by calling resetAccount with the GlobalDB type
     */
    public enum State
    {
        /**
         * Everything went fine
         */
        Valid,
        /**
         * A generic error has occurred
         */
        ErrorGeneric,
        /**
         * An error occurred with the login database
         */
        ErrorDB,
        /**
         * An error occurred with the login database encryption
         *
         * If this error occurs, you need to call {@link #resetAccount(COMLib comlib, int tables, boolean wait)} with the GlobalDB type to delete the database
         */
        ErrorDBCrypt;

        /**
         * Maps the native integer state to a constant by explicit case, not by ordinal, so
         * reordering the constants does not change the mapping. Codes outside 0..3 give null,
         * which callers have to handle.
         */
        private static State fromInt(int res)
        {
            switch (res)
            {
                case 0:
                    return Valid;
                case 1:
                    return ErrorGeneric;
                case 2:
                    return ErrorDB;
                case 3:
                    return ErrorDBCrypt;
                default:
                    return null;
            }
        }
    }

    private static final String TAG = "COMLibCore";
    /**
     * This initializer runs only after super(jniCtor(...)) has returned, so the API objects are
     * built once the native handle exists. apis() always returns this same instance.
     */
    private APIs m_apis = new APIs(this);

    /**
     * ProgressCallback is implemented by the user to get progress when long operations are being performed in the core
     */
    public interface ProgressCallback
    {
        void onProgressChanged(int progress, int totalSteps);
    }

    /**
     * AppEventCallback is implemented by the user to receive Application Events
     *
     * @see COMLibCore#subscribeAppEvents(AppEventCallback)
     */
    public interface AppEventCallback
    {
        void onAppEventTriggered(final String event, final String data);
    }

    /**
     * Structure holding all WCL APIs
     * @see #apis()
     */
    public static class APIs
    {
        private final COMLibCore m_core;

        private final PeerAPI m_peerAPI;
        private final HistoryAPI m_historyAPI;
        private final AppStateAPI m_appStateAPI;
        private final CoreSettingsAPI m_coreSettingsAPI;

        /**
         * Each API object is bound to the same core. They are created once here and never
         * replaced, since the fields are final.
         */
        public APIs(COMLibCore core)
        {
            m_core = core;
            m_peerAPI = new PeerAPI(m_core);
            m_historyAPI = new HistoryAPI(m_core);
            m_appStateAPI = new AppStateAPI(m_core);
            m_coreSettingsAPI = new CoreSettingsAPI(m_core);
        }


        /**
         * API to report global application state
         */
        public AppStateAPI appState() { return m_appStateAPI; }

        /**
         * API to set some core settings like log levels
         */
        public CoreSettingsAPI coreSettings() { return m_coreSettingsAPI; }

        /**
         * API handling history retrieval
         */
        public HistoryAPI history() { return m_historyAPI; }

        /**
         * The peer API handles the features related to peers such as peerhub, persistent IM, and capabilities management
         */
        public PeerAPI peer() { return m_peerAPI; }
    }

    private COMLibCore(CoreConfig config, ProgressCallback progressCallback)
    {
        // jniCtor has to be static because Java allows no instance calls before super(...)
        // completes. The native object is therefore created from the raw config and callback, and
        // a null progressCallback is passed straight through.
        super(jniCtor(config, progressCallback));

        // bind common file paths
        FileStoreCommonPaths cp = new FileStoreCommonPaths();
        cp.setReceivedFilesPath(config.getReceivedFilesPath());
        cp.setTempFilesPath(config.getTemporaryFilesPath());
        // setCommonPaths is a static call, so these paths are not held per core instance. Every
        // construction sets them again from its own config.
        FileStore.setCommonPaths(cp);
    }

    /**
     * Pushes the phone number rules of a UtilsConfiguration into the static PhoneNumberUtils
     * settings. Country code, default domain, number schemas and the international format flag are
     * only logged here, not applied.
     */
    private static void applyUtilsConfiguration(UtilsConfiguration config)
    {
        PhoneNumberUtils.setInternationalReplaceByCountryCode(config.getInternationalReplaceByCountryCode());
        PhoneNumberUtils.setInternationalDialingPrefixes(config.getInternationalDialPrefixes());
        PhoneNumberUtils.setAllowCountryCodeDup(config.getAllowCountryCodeDup());
        PhoneNumberUtils.setShortCodeRegex(config.getShortCodeRegex());
        PhoneNumberUtils.setInternationalReplaceByCountryCode(config.getInternationalReplaceByCountryCode());
        ReportManagerAPI.debug(TAG, "utils config changed | countryCode=" + config.getCountryCode()
                + ", host=" + config.getDefaultDomain()
                + ", int=" + config.getIntNumberSchema()
                + ", nat=" + config.getNatNumberSchema()
                + ", enfInt=" + config.getUriEnforceInternationalFormat());
    }

    /**
     * Create a COMLibCore with the provided CoreConfig
     *
     * @param config The configuration of this new COMLibCore
     */
    public static COMLibCore make(CoreConfig config)
    {
        // Same as make(config, null), so no progress callback is supplied.
        return make(config, null);
    }

    /**
     * Access all WCL APIs.
     */
    public APIs apis()
    {
        return m_apis;
    }

    /**
     * Create a COMLibCore with the provided CoreConfig and ProgressCallback when doing update
     *
     * @param config The configuration of this new COMLibCore
     * @param progressCallback The ProgressCallback to receive update progress events
     */
    public static COMLibCore make(CoreConfig config, ProgressCallback progressCallback)
    {
        // This is the only way to construct a core, because the constructor is private.
        return new COMLibCore(config, progressCallback);
    }

    /**
     * Try to update the SDK if there is any update available
     *
     * @param config A CoreConfig to use for the update, currently, only the local config folder path is taken into account
     *
     * @return false if it was not possible to create a temporary COMLibCore to do the update
     *         true in any other cases
     * */
    public static native boolean areUpdatesAvailable(CoreConfig config);

    /**
     * Returns the list of accounts present in the device
     */
    public native List<Account> accountsList();

    /**
     * Load an account into a COMLib with the provided AccountConfig
     *
     * @param accountName Name of account to load in the core
     * @param accountConfig AccountConfig specifying info of account for a connection to happen
     *
     * @return a new COMLib instance working with that account or null if we could not load account
     */
    public native COMLib accountLoad(String accountName, AccountConfig accountConfig);

    /**
     * Create an account
     *
     * @param hostname Hostname of the server with whom this account will be created
     * @param accountName Name of the account to create
     */
    public native boolean accountCreate(String hostname, String accountName);

    /**
     * migrate account to a new host
     * @param accountName        name of the account to migrate
     * @param newHostname        name of the new host with whom the account will be migrated
     * @return true if account migrated,else false.
     */
    public native boolean accountRename(String accountName, String newHostname);

    /**
     * Ask the core to delete the provided account
     *
     * @param name Name of account to delete
     *
     * @return whenever the account was deleted.
     */
    public native boolean accountDelete(String name);

    /**
     * Global configuration of the SDK and the applications
     */
    public native Configuration configLocal();

    /**
     * Get the current core state
     */
    public native State state();

    /**
     * Reset the specified database or cache for the account
     *
     * This will disconnect the account, reset it and if keepConnected is true, reconnect to it,
     * if not it will instead return null.
     *
     * @param comlib The comlib to reset, it must not be used anymore after that call as it will
     *               be invalidated
     * @param tables The part of the account to erase
     * @param keepConnected Whether the account should be reconnected after the reset
     *
     * @return This method will return a new comlib if we should have been reconnected, in this case the comlib specified as the
     *         first parameter shouldn't be used anymore.
     */
    public native COMLib resetAccount(COMLib comlib, int tables, boolean keepConnected);

    /**
     * Set Capabilities
     */
    public native void setVideoCaptureAvailability(int enabled);

    /**
     * Start Capturing syslog or shared traffic
     */
    public native boolean pcapStartCapture(String filename);

    /**
     * stop Capturing syslog, shared and stop writing to the pcap files in flash memory
     */
    public native void pcapStopCapture();

    /**
     * Create a backup of all databases (including accounts databases) to the given directory path.
     * This method should be called only when no other accounts are loaded.
     *
     * @return true if the backup was done with success or false in case that some account is loaded
     *
     * @throws COMError if it failed to create any backup file
     */
    public native boolean backupDBs(String destFolderPath);

    /**
     * Subscribe to AppEvent received by that core instance
     *
     * @param callback A callback implementing the {@link AppEventCallback} interface
     *
     * @return an {@link EventSubscription} object, all app events will be sent up to unsubscribe is called
     */
    public native EventSubscription subscribeAppEvents(AppEventCallback callback);

    /**
     * Unsubscribe to AppEvent received by that core instance
     *
     * @param subscription The {@link EventSubscription} object returned by a previous call to {@link #subscribeAppEvents}
     */
    public native void unsubscribe(EventSubscription subscription);

    /**
     * Inform the core that an application event occurred
     *
     * Note that the core might not have subscribed to that event, so calling
     * this method doesn't guarantee that the core will do anything
     *
     * @param event The name of the event
     * @param data  Some payload data to pass with the event
     */
    public native void invokeAppEvent(String event, String data);

    /**
     * Register a new custom codec factory associated to a codec name
     */
    public native boolean registerCodecFactory(int type, String codecName, MediaCodecFactory factory);

    /**
     * Register a new custom device factory associated to a device name
     */
    public native boolean registerDeviceFactory(int type, String deviceName, MediaDeviceFactory factory, int deviceOptions);

    /**
     * Static because it runs inside the super(...) argument, before this object exists. Its long
     * result is the handle passed to Native.
     */
    static native long jniCtor(CoreConfig config, ProgressCallback progressCallback);
    /**
     * Overrides the Native hook, which receives a handle of the same long type that jniCtor
     * returns.
     */
    @Override
    protected native void jniDtor(long ptr);
}
