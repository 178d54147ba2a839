/*
 * Coordinates SIM-based provisioning and login for the ACS flow through a lazily created
 * singleton, covering hard SIM cards in the phone and a SIM discovered on a MiFi device. It reacts
 * to SDK SIM manager states, SIM slot changes, connectivity, device config fetches, account
 * loading, activity resumes and user input, and many of these paths end in gating checks followed
 * by reconfigure(true) through loginWithHardSim or loginWithMiFi, or a reconfigure call on the
 * SIMManagerAPI. The chosen login type is persisted in AppSettings and read back through
 * getCurrentLoginType(), while the loginType field keeps a separate copy that getLoginType()
 * returns. MiFi discovery results are cached in discoveredSim and discoveredImsi and pushed to
 * MifiListener instances on the UI thread, and hard SIM availability is pushed to HardSimListener
 * instances on the calling thread. Event subscription happens in the constructor, or later in
 * onAccountReady when no account existed yet.
 */
package com.calmetra.wmc.login.multireg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;

import com.galsavik.join.R;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.api.PANIAPI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.receivers.ExternalIntentReceiver;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.SplashScreenActivity;
import com.calmetra.wmc.application.ui.TabNavActivity;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.callintercept.utils.CallInterceptUtils;
import com.calmetra.wmc.calls.postcall.PostCallActivity;
import com.calmetra.wmc.calls.ui.CallsActivity;
import unnamed.CallUtils;
import com.calmetra.wmc.config.DeviceConfigManager;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.login.LoginValues;
import com.calmetra.wmc.modules.ModuleManager;
import com.calmetra.wmc.notifications.register.RegisterNotificationManager;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningReconfigurationActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialRegisteringScreenActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionOtpActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionRegisteringScreenActivity;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AppSettings;
import com.calmetra.wmc.utils.ConfigValidator;
import com.calmetra.wmc.utils.JoynClientUtils;
import com.calmetra.wmc.utils.LogUtils;
import com.calmetra.wmc.utils.NavigationUtils;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.SmsUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.welcomewizard.WelcomeWizardActivity;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AcsLoginManager;
import unnamed.DialogManager;
import unnamed.DiscoveredSimCard;
import unnamed.HardSimListener;
import unnamed.UiLog;
import unnamed.LoginRequestHandler;
import unnamed.MifiDiscoveryHelper;
import unnamed.MifiListener;
import unnamed.ProvisioningErrorNotifier;
import unnamed.RequestHandlerRegistry;
import unnamed.RoamingManager;
import unnamed.SimDiscoveryListener;
import unnamed.SimStateListener;
import unnamed.SimStateNotifier;
import unnamed.UserInputHandler;

/**
 * Login manager for the ACS flow, handling hard SIM and MiFi provisioning.
 */
public class AcsJioLoginManagerImpl extends BaseLoginManager implements SimStateListener, SimDiscoveryListener,
        AcsLoginManager, SIMManagerAPI.ActiveSIMCardChangedCallback, ITelephonyManager.SIMSlotChangedListener,
        com.calmetra.wmc.config.DeviceConfigFetcher.FetchListener {

    /**
     * Variable to restrict the creation of multiple objects of this class.
     */
    private static volatile AcsJioLoginManagerImpl instance;

    /**
     * Object to manage multi thread access during login and configuration process.
     */
    private static final Object stateLock = new Object();

    /**
     * Missing critical permissions on embedded flow.
     */
    private boolean missingCriticalPermissions = false;

    /**
     * Indicates if there is a device config available.
     */
    private boolean deviceConfigAvailable = true;

    /**
     * Variable to ensure data access synchronization between Mifi network interface callbacks.
     */
    private final Object mifiLock = new Object();

    /**
     * Listener currently handling MiFi requests.
     */
    private MifiListener activeListener = null;

    /**
     * Variable to store the current login type of the provisioning process.
     */
    private LoginValues.LoginType loginType = LoginValues.LoginType.INVALID;

    /**
     * Flag to indicate if the provisioning SIM card dialog should be shown on the next configuration.
     */
    private boolean showSimDialogOnNextConfig;

    /**
     * Flag to indicate if provisioning coexistence with VoLTE is pending.
     */
    private boolean volteCoexistencePending;

    /**
     * Flag to indicate if provisioning coexistence with VoLTE is pending for Mifi.
     */
    private boolean volteMifiPending;

    /**
     * Flag to indicate if the EuCR dialog should be shown on resume.
     */
    private boolean showPendingEucrDialog;

    /**
     * {@code True} if the application is not initialized during start.
     */
    private boolean pendingLoadedAccount;

    /**
     * {@code True} if the MiFi is detected.
     */
    private boolean mifiDetected;

    /**
     * {@code True} if the application is resumed later after app initialized state.
     */
    private boolean lateResumed;

    /**
     * Flag to indicate if the native MiFi warning dialog should be shown.
     */
    private boolean showNativeMiFiWarning;

    /**
     * {@code True} if the provisioning screen should be displayed after ready state.
     */
    private boolean showScreenOnResume;

    /**
     * Flag to indicate reconfiguration pending.
     */
    private boolean reconfigurationPending;

    /**
     * {@code True} if the pre-configuration is ongoing.
     */
    private boolean preReconfigurationOngoing;

    /**
     * Flag to indicate the status of new sim configuration
     */
    private AtomicBoolean newSimConfiguredPending;

    /**
     * Flag to request configuration of new SIM card on connectivity available callback.
     */
    private AtomicBoolean newSimDialogPending;

    /**
     * {@code True} if hard sim available on this flavour based on sim mode.
     */
    private boolean hardSimAvailableOnConfig;

    /**
     * {@code True} if mifi sim available on this flavour based on sim mode.
     */
    private boolean mifiSimAvailableOnConfig;

    /**
     * List of MiFi state listeners.
     */
    private final List<MifiListener> loginListeners;

    /**
     * List of SIM card availability listeners.
     */
    private final List<HardSimListener> simListeners;

    /**
     * The current discovered SIM card.
     */
    private DiscoveredSimCard discoveredSim;

    /**
     * Stores the imsi of the mifi sim card.
     */
    private String discoveredImsi;

    /**
     * Object to handle MiFi requests.
     */
    private MifiDiscoveryHelper mifiDiscoveryHelper;

    /**
     * Flag to check pending discovery events.
     */
    private AtomicBoolean pendingDiscovery;

    /**
     * Enum with possible login modes.
     */
    private enum SimMode {
        /**
         * Each constant is one bit of the login_mode_options mask: HARDSIM is bit 0 (value 1) and
         * MIFISIM is bit 2 (value 4); the constructor tests both bits once.
         */
        HARDSIM(0b001), MIFISIM(0b100);

        private int mValue;

        private SimMode(int value) {
            mValue = value;
        }

        /**
         * Tests this mode's bit against the mask: a mask of 5 (0b101) makes both modes available,
         * a mask of 1 only HARDSIM, a mask of 4 only MIFISIM, and 0 neither.
         */
        public boolean isAvailable(int mask) {
            return ((mask & mValue) > 0);
        }
    }

    /**
     * Method called by {@link #getInstance()} to initialize the instance.
     */
    private AcsJioLoginManagerImpl() {
        // Passes the log tag and the account that is active when the singleton is first built; if
        // no account exists yet, hasAccount() fails in subscribeEvents and the remaining setup
        // waits for onAccountReady.
        super("AcsJioLoginManagerImpl", 0,
                AccountManager.getInstance().getActiveAccount());
        // The mask read here fixes hard SIM and MiFi availability for the lifetime of the
        // singleton, since hardSimAvailableOnConfig and mifiSimAvailableOnConfig are assigned only
        // in this constructor.
        int loginModes = ModuleManager.getInstance().getIntSetting("Login", "login_mode_options");
        UiLog.debug(logTag, "AcsJioLoginManagerImpl | availableModeMask=" + loginModes);
        // Both VoLTE flags start armed, so the first ENABLED state for a hard SIM or a MiFi login
        // runs its VoLTE coexistence step in onStateChanged.
        volteCoexistencePending = true;
        volteMifiPending = true;
        showPendingEucrDialog = false;
        lateResumed = false;
        preReconfigurationOngoing = false;
        newSimConfiguredPending = new AtomicBoolean(false);
        newSimDialogPending = new AtomicBoolean(false);
        // For example a mask of 1 or 5 enables hard SIM handling; with a mask of 4
        // hasOneOrMoreHardSims, hasOtherHardSim, hasHardSimWithImsi and isProvisionedSimInPhone
        // all return false.
        hardSimAvailableOnConfig = SimMode.HARDSIM.isAvailable(loginModes);
        // MiFi handling is off when the MIFISIM bit is missing or the app runs as a system app; a
        // mask of 4 on a non-system app gives true, the same mask on a system app gives false.
        // onDiscoveryStateChanged checks this flag first and clears all MiFi state when it is
        // false.
        mifiSimAvailableOnConfig =
                !SimMode.MIFISIM.isAvailable(loginModes) || WmcApplication.getInstance().isSystemApp() ? false
                        : true;
        // Copy-on-write lists let listeners be added or removed while notifyDiscoveryListeners (on
        // the UI thread) or notifyHardSimAvailability iterate over them, without a
        // ConcurrentModificationException.
        loginListeners = new CopyOnWriteArrayList<>();
        simListeners = new CopyOnWriteArrayList<>();
        discoveredSim = null;
        discoveredImsi = null;
        mifiDiscoveryHelper = new MifiDiscoveryHelper();
        // pendingDiscovery records a MiFi discovery the helper did not consume, so
        // processPendingSimCard can replay it later once no provisioning is running.
        pendingDiscovery = new AtomicBoolean(false);

        // Subscription runs before the SIM scan and the automatic login below; without an account
        // it registers nothing and sets pendingLoadedAccount, which also blocks the start just
        // below. The following processFirstSimWithImsi call then evaluates the first slot that
        // reports an IMSI, so hard SIM listeners and the new-SIM logic start from the current
        // device state.
        subscribeEvents();

        // Initialize
        processFirstSimWithImsi();

        // process any pending account
        UiLog.debug(logTag, "AcsJioLoginManagerImpl | mPendingLoadedAccount=" + pendingLoadedAccount);
        // Only a system app starts provisioning here, and only when the account was already
        // available at construction; otherwise onAccountReady makes the same call later.
        if (!pendingLoadedAccount && LoginUtils.isSystemApp()) {
            startLoginProvisioning();
        }
    }

    /**
     * Gets a singleton instance of this object.
     *
     * @return the singleton object.
     */
    static AcsJioLoginManagerImpl getInstance() {
        // Double-checked locking: the volatile field publishes the fully built instance to other
        // threads, and the second null check inside the class lock stops two threads that both saw
        // null from building two instances, each of which would subscribe to events and scan SIMs
        // again.
        if (instance == null) {
            synchronized (AcsJioLoginManagerImpl.class) {
                if (instance == null) {
                    instance = new AcsJioLoginManagerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Starts a background provisioning with the hard SIM if the conditions are met.
     */
    @Override
    public void startLoginProvisioning() {
        // The static stateLock serializes every provisioning start, which can arrive from
        // permission results, config fetches, account loading and connectivity callbacks on
        // different threads.
        synchronized (stateLock) {
            UiLog.info(logTag, "onSystemInputEmbedded");

            // Check critical permissions
            if (PermissionUtils.isMissingCriticalPermissions(WmcApplication.getContext())) {
                UiLog.warnMessage(logTag, "onSystemInputEmbedded | Required permissions are not granted. discarding.");
                // The missing-permission flag is what onMissingPermissionsChanged later checks;
                // only a change from missing to granted restarts this method from there.
                missingCriticalPermissions = true;
                return;
            }

            missingCriticalPermissions = false;

            boolean hasDeviceConfig = !com.calmetra.wmc.config.DeviceConfigUtils.isDeviceConfigMissing();
            if (!hasDeviceConfig) {
                UiLog.warnMessage(logTag, "onSystemInputEmbedded | Device config not found. skip current login request.");
                // Recording the missing device config lets onFetchCompleted retry this method once
                // a fetch delivers a valid device config id.
                deviceConfigAvailable = false;
                return;
            }

            deviceConfigAvailable = true;
            // The login type is stored as HARDSIM before any further check, so the
            // already-configured and both fallback paths also leave HARDSIM in AppSettings.
            AppSettings.getInstance().setLoginType(LoginValues.LoginType.HARDSIM);

            // A positive first valid config date means a configuration was obtained before, so
            // only initialize() runs and no new provisioning starts; initialize() checks the same
            // date again before calling the base class.
            if (AppSettings.getInstance().getFirstValidConfigDate() > 0) {
                // Device already configured.
                UiLog.info(logTag, "onSystemInputEmbedded | Device already configured.");
                initialize();
                return;
            }

            // With no IP network, or below with no ready hard SIM, provisioning cannot proceed and
            // fallbackToLocalConfig reconfigures without the PANI header instead.
            if (!PlatformService.getInstance().network().isIPNetworkConnected()) {
                // Not connected to network. Fallback to local config.
                UiLog.warnMessage(logTag, "onSystemInputEmbedded | No connectivity available for provisioning");
                fallbackToLocalConfig();
                return;
            }

            if (!hasOneOrMoreHardSims()) {
                // No sim available for provisioning. Fallback to local config.
                UiLog.warnMessage(logTag, "onSystemInputEmbedded | No sim card available for provisioning.");
                fallbackToLocalConfig();
                return;
            }

            // These steps match the HARDSIM branch of onUserInput and provisionInBackground: mark
            // the login as requested, clear stored hard SIM login info, flag a reconfiguration as
            // pending and, where call intercept is supported, set mode 0 and mark it configured
            // before reconfiguring.
            AppSettings.getInstance().setLoginRequested(true);
            AppSettings.getInstance().setHardSimLoginInfo("");
            reconfigurationState.setPending(true);
            if (DeviceSupportManager.getInstance().isCallInterceptSupported()) {
                CallInterceptUtils.setCallInterceptMode(0);
                AppSettings.getInstance().setCallInterceptConfigured(true);
            }
            loginWithHardSim();
        }
    }

    /**
     * Method to fallback to local simless configuration.
     */
    private void fallbackToLocalConfig() {
        // Used by startLoginProvisioning when there is no network or no usable hard SIM.
        UiLog.debug(logTag, "fallbackToLocalConfig | Start local config fallback.");

        // The PANI header is disabled only when an account exists, is active and exposes a PANI
        // API; reconfigure(true) runs in every case and its boolean result is ignored here, unlike
        // in loginWithHardSim.
        if (sdkAccount != null && sdkAccount.isActive()) {
            PANIAPI paniApi = sdkAccount.getPaniApi();
            if (paniApi != null) {
                paniApi.disablePANIHeader();
            }
        }

        // Reconfigure to fall back to the local configuration.
        reconfigure(true);
    }

    /**
     * Method called when the fetch configuration completes.
     *
     * @param success true if configuration succeeded, false otherwise
     */
    @Override
    public void onFetchCompleted(boolean success) {
        // The success flag is only logged; the decision rests on whether the account now has a
        // valid device config id.
        UiLog.debug(logTag, "onFetchCompleted | success=" + success);
        com.calmetra.wmc.accounts.Account account = getAccount();
        if (account == null) {
            UiLog.warnMessage(logTag, "onFetchCompleted | Invalid account.");
            return;
        }

        // Only the change from unavailable to available retries: a fetch while
        // deviceConfigAvailable is already true, or one that still yields no valid device config
        // id, does nothing.
        if (ConfigValidator.isValid(account.getProvisioningInfo().getDeviceConfigId()) && !deviceConfigAvailable) {
            // The device config is now available, retry the pending login request.
            deviceConfigAvailable = true;
            startLoginProvisioning();
        }
    }

    /**
     * Sets the received flag to indicate if critical permissions are missing or not.
     * @param isMissingCriticalPermissions value to set
     */
    @Override
    public void onMissingPermissionsChanged(boolean isMissingCriticalPermissions) {
        // Only the RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED mode reacts; other modes return before the
        // flag is examined.
        LoginValues.LoginMode loginMode = LoginManagerFactory.getLoginMode();

        // Since only embedded flavour is affected, return early for other flavours.
        if (loginMode != LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED) {
            return;
        }

        // This should only happen when we previously had missing critical permissions and now they are resolved.
        if (missingCriticalPermissions && !isMissingCriticalPermissions) {
            UiLog.info(logTag,
                    "setMissingCriticalPermissions | Critical permissions granted, start provisioning.");
            // The flag is cleared before the restart, and startLoginProvisioning sets it again if
            // its own permission check still fails.
            missingCriticalPermissions = false;
            startLoginProvisioning();
        }
    }

    /**
     * Method to check for pending provisioning requests.
     */
    private void checkPendingProvisioning() {
        // Called on connectivity gain and on ready hard SIM slots in the system-app flow; it
        // restarts provisioning only when no first configuration exists, no active SIM slot with
        // an id is known, and the SIM manager is in a state that asks for a new request.
        UiLog.info(logTag, "checkOnSystemInputEmbedded | Check pending background provisioning.");

        if (AppSettings.getInstance().getFirstValidConfigDate() > 0) {
            UiLog.debug(logTag, "checkOnSystemInputEmbedded | Valid configuration found.");
            return;
        }

        SIMSlotInfo simSlotInfo = SimCardUtils.getActiveSimSlot();

        // An active slot with a non-empty id means the SDK already works with a SIM, so nothing is
        // started and the SIM manager state is not consulted.
        if (simSlotInfo != null && !TextUtils.isEmpty(simSlotInfo.getId())) {
            UiLog.debug(logTag, "checkOnSystemInputEmbedded | Active sim slot found.");
        } else {
            SIMManagerDefinitions.State serviceManagerState = getSimManagerState();
            // NOT_WHITELISTED, NO_ACTIVE_SIM and DISABLED_CONFIG restart provisioning; every other
            // listed state is left alone and an unlisted value is only logged.
            switch (serviceManagerState) {
                case NOT_STARTED:
                case CONFIGURING:
                case CONFIGURED:
                case ENABLED:
                case NOT_CONFIGURED:
                case DISABLED_MASTERSWITCH:
                    // No need to do anything, just skip.
                    break;
                case NOT_WHITELISTED:
                case NO_ACTIVE_SIM:
                case DISABLED_CONFIG:
                    // A provisioning request is needed, start new process.
                    UiLog.info(logTag, "checkOnSystemInputEmbedded | pending provisioning detected, start new process.");
                    startLoginProvisioning();
                    break;
                default:
                    UiLog.warnMessage(logTag, "checkOnSystemInputEmbedded | Invalid state. | state="
                            + serviceManagerState);
                    break;
            }
        }
    }

    /**
     * Callback called when the permissions grant result of the requested permissions is received.
     *
     * @param requestCode  the request code as received on the activity result
     * @param permissions  the array of permissions
     * @param grantResults the array of permissions grant result
     */
    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A system app retries startLoginProvisioning, which rechecks permissions itself, and
        // skips the base class handling; other apps get only the base handling.
        if (LoginUtils.isSystemApp()) {
            // Process login if there are pending requests due to missing permission.
            startLoginProvisioning();
            return;
        }
        // Call super method
        super.onPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Subscribes the SIM, configuration, connectivity and discovery events.
     */
    private void subscribeEvents() {
        // Synchronized on the instance, the same monitor onAccountReady holds while calling this,
        // so the pendingLoadedAccount flag is read and written under one lock.
        synchronized (this) {
            boolean validAccount = hasAccount();
            UiLog.debug(logTag, "subscribeEvents | isValidAccount=" + validAccount);

            if (validAccount) {
                // Registers this object with the SIM manager active-card event (when the API
                // exists), SIM slot changes, device config fetches, network changes, SIM state for
                // this account id and JSE login state.
                final SIMManagerAPI simManagerAPI = this.sdkAccount.getSimManagerApi();
                if (simManagerAPI != null) {
                    simManagerAPI.subscribeActiveSIMCardChangedEvent(this);
                } else {
                    UiLog.warnMessage(logTag, "subscribeEvents | SIMManagerAPI not available.");
                }
                PlatformService.getInstance().deviceController().getTelephonyManager()
                        .addSIMSlotChangedListener(this);
                DeviceConfigManager.getInstance().addFetchListener(this);
                com.calmetra.wmc.network.NetworkMonitor.getInstance().addListener(this);
                SimStateNotifier.getInstance().addListener(this.sdkAccount.getAccountId(), this);
                LoginManagerFactory.getJseLoginManager().addStateListener(this);
            } else {
                // Recorded so onAccountReady subscribes and, for a system app, starts provisioning
                // once an account appears.
                pendingLoadedAccount = true;
            }
        }
    }

    /**
     * Callback when account loaded/changes
     * - subscribe account related events
     * - starts the login when running as system app
     */
    @Override
    public void onAccountReady(com.calmetra.wmc.accounts.Account account) {
        // The base class handles the account first, so hasAccount() below sees the new account.
        super.onAccountReady(account);

        synchronized (this) {
            if (hasAccount()) {
                // Acts only for account id 0 and only while pendingLoadedAccount is set; the flag
                // is cleared first so a later ready event does not subscribe again. Other account
                // ids reach only the base class.
                if (account.getAccountId() == 0 && pendingLoadedAccount) {
                    pendingLoadedAccount = false;

                    UiLog.debug(logTag, "onAccountReady | Account ready, subscribe events.");
                    subscribeEvents();

                    if (LoginUtils.isSystemApp()) {
                        startLoginProvisioning();
                    }
                }
            }
        }
    }

    /**
     * Callback called when the user has provided an input. All request inputs are associated to an activity type
     * and the request type, and those are also sent in this callback to identify the request context.
     *
     * @param currentActivity the authentication activity requesting an user input
     * @param bundle          a bundle with the provided input
     */
    @Override
    public void onUserInput(FragmentActivity currentActivity, Bundle bundle) {
        // Dispatches on the class of the activity that sent the input; the provisioning options
        // screen, the registering screen and the OTP screen read the ACTION extra as an int, a
        // serializable LoginType and a String respectively. Input from any other activity is
        // ignored.
        UiLog.info(logTag,
                "onUserInput | activity: " + LogUtils.toLogString(currentActivity) + " | type: "
                        + LogUtils.toLogString(bundle));

        if (!hasAccount()) {
            UiLog.warnMessage(logTag, "onUserInput | Invalid account.");
            return;
        }

        if (currentActivity == null) {
            // Invalid user input for null activity
            UiLog.warnMessage(logTag, "onUserInput | Invalid activity.");
            return;
        }

        if (currentActivity instanceof AcsProvisioningOptionsActivity) {
            if (bundle == null || bundle.isEmpty()) {
                return;
            }
            // The int ACTION maps 0 to hard SIM and 1 to MiFi, each stored in AppSettings before
            // navigating; 2 throws InvalidParameterException, 3 is ignored, and a missing key
            // gives -1, which is logged as invalid.
            int type = bundle.getInt("com.galsavik.join.intent.extra.ACTION", -1);
            switch (type) {
                case 0:
                    AppSettings.getInstance()
                            .setLoginType(LoginValues.LoginType.HARDSIM);
                    goToRegistrationScreen(currentActivity,
                            LoginValues.LoginType.HARDSIM);
                    break;
                case 1:
                    AppSettings.getInstance()
                            .setLoginType(LoginValues.LoginType.MIFI);
                    goToRegistrationScreen(currentActivity, LoginValues.LoginType.MIFI);
                    break;
                case 2:
                    throw new InvalidParameterException("HOME_PHONE type not available");
                case 3:
                    break;
                default:
                    UiLog.warnMessage(logTag, "onUserInput | Invalid login type. | type=" + type);
                    break;
            }
        } else if (currentActivity instanceof RjilAcsAuthComercialRegisteringScreenActivity) {
            // On the registering screen an empty bundle finishes the activity without starting
            // provisioning.
            if (bundle == null || bundle.isEmpty()) {
                currentActivity.finish();
                return;
            }
            // Start provisioning process selected by the user.
            LoginValues.LoginType loginTypeAction =
                    (LoginValues.LoginType) bundle.getSerializable("com.galsavik.join.intent.extra.ACTION");
            if (loginTypeAction == null) {
                UiLog.warnMessage(logTag, "onUserInput | Invalid login type");
                currentActivity.finish();
                return;
            }
            switch (loginTypeAction) {
                case HARDSIM:
                    // Another active joyn client, or below no ready hard SIM, sends the user to
                    // the zero state screen with a toast instead of provisioning.
                    if (JoynClientUtils.isOtherClientActive()) {
                        // Other joyn client active, unable to proceed, go to zero state screen.
                        ToastUtils.showToast(R.string.login_error_sim_card);
                        UiLog.warnMessage(logTag,
                                "onUserInput | Other joyn client is active at the moment, unable to proceed with registration.");
                        goToZeroStateScreen(currentActivity);
                        return;
                    }
                    if (!hasOneOrMoreHardSims()) {
                        // No sim detected, unable to proceed, go to zero state screen.
                        ToastUtils.showToast(R.string.login_error_sim_card);
                        UiLog.warnMessage(logTag,
                                "onUserInput | No sim card detected, unable to proceed with registration.");
                        goToZeroStateScreen(currentActivity);
                        return;
                    }
                    // Same preparation as startLoginProvisioning; the result of loginWithHardSim
                    // is not stored here, so showSimDialogOnNextConfig stays false as
                    // loginWithHardSim left it.
                    AppSettings.getInstance().setLoginRequested(true);
                    AppSettings.getInstance()
                            .setLoginType(LoginValues.LoginType.HARDSIM);
                    AppSettings.getInstance().setHardSimLoginInfo("");
                    reconfigurationState.setPending(true);

                    if (DeviceSupportManager.getInstance().isCallInterceptSupported()) {
                        CallInterceptUtils.setCallInterceptMode(0);
                        AppSettings.getInstance().setCallInterceptConfigured(true);
                    }

                    loginWithHardSim();
                    break;
                case MIFI:
                    if (JoynClientUtils.isOtherClientActive()) {
                        // Other joyn client active, unable to proceed, go to zero state screen.
                        ToastUtils.showToast(R.string.login_error_sim_card);
                        UiLog.warnMessage(logTag,
                                "onUserInput | Other joyn client is active at the moment, unable to proceed with registration.");
                        goToZeroStateScreen(currentActivity);
                        return;
                    }

                    // MiFi needs both a detected MiFi discovery and MiFi enabled by the flavour
                    // config, see isConnectedToMifi.
                    if (!isConnectedToMifi()) {
                        // Mifi not detected, unable to proceed, go to zero state screen.
                        ToastUtils.showToast(R.string.connect_mifi_provisioning_option);
                        UiLog.warnMessage(logTag,
                                "onUserInput | Mifi not detected, unable to proceed with registration.");
                        goToZeroStateScreen(currentActivity);
                        return;
                    }

                    AppSettings.getInstance().setLoginRequested(true);
                    AppSettings.getInstance()
                            .setLoginType(LoginValues.LoginType.MIFI);
                    // Unlike the hard SIM path, call intercept is set to mode 0 here but not
                    // marked configured, and the MiFi login info is the one cleared.
                    AppSettings.getInstance().setMifiLoginInfo("");
                    reconfigurationState.setPending(true);
                    if (DeviceSupportManager.getInstance().isCallInterceptSupported()) {
                        CallInterceptUtils.setCallInterceptMode(0);
                    }

                    // Now, confirm there is still a MiFi sim card available to start provisioning
                    if (mifiDiscoveryHelper != null) {
                        // The login is deferred to the helper callback, so loginWithMiFi runs on
                        // whichever thread the helper confirms on, and does not run at all if the
                        // helper never confirms.
                        mifiDiscoveryHelper.checkMifiSimCard(new MifiDiscoveryHelper.Callback() {
                            @Override
                            public void onMifiSimCardConfirmed() {
                                loginWithMiFi();
                            }
                        });
                    } else {
                        // Inform the user that the MiFi sim card is no longer valid.
                        UiLog.debug(logTag,
                                "onUserInput | onMifiStateChanged | Invalid Mifi sim card.");
                        goToZeroStateScreen(currentActivity);
                    }
                    break;
                default:
                    UiLog.warnMessage(logTag,
                            "onUserInput | Invalid login type. | type="
                                    + loginTypeAction);
                    currentActivity.finish();
                    break;
            }
        } else if (currentActivity instanceof RjilAcsAuthComercialProvisioningOtpActivity) {
            // An empty bundle from the OTP screen means the OTP was abandoned: with an account,
            // the SDK receives an OTP failure and notification (1, 1) is cancelled, then the user
            // goes to the zero state screen.
            if (bundle == null || bundle.isEmpty()) {
                if (hasAccount()) {
                    cancelOtpInput(true);
                    com.calmetra.wmc.notifications.NotificationHelper.getInstance()
                            .cancel(1, 1);
                }
                goToZeroStateScreen(currentActivity);
                return;
            }
            String action = bundle.getString("com.galsavik.join.intent.extra.ACTION");
            // A non-empty ACTION is a resend request: the OTP callback is dropped without telling
            // the SDK, the notification is cancelled, the registration screen restarts for the
            // stored login type and the SIM manager reconfigures with 1 and the slot id.
            if (!TextUtils.isEmpty(action)) {
                cancelOtpInput(false);
                com.calmetra.wmc.notifications.NotificationHelper.getInstance()
                        .cancel(1, 1);
                // The MiFi resend uses slot id 30, the hard SIM resend takes the slot from its
                // extra, and any other action string keeps slot 0.
                int simSlotId = 0;
                if ("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_MIFI".equals(action)) {
                    // MiFi sim slot
                    simSlotId = 30;
                    showSimDialogOnNextConfig = false;
                } else if ("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM".equals(
                        action)) {
                    simSlotId = bundle.getInt(
                            "com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM_SIM_SLOT");
                    showSimDialogOnNextConfig = false;
                }
                NavigationUtils.restartRegistrationScreen(currentActivity, getCurrentLoginType());
                sdkAccount.getSimManagerApi().reconfigure(1, simSlotId);
            } else {
                // Without ACTION the bundle carries the typed code under the PASSWORD key; a
                // missing key passes null on to submitOtp.
                submitOtp(bundle.getString("com.galsavik.join.intent.extra.PASSWORD"));
            }
        }
    }

    /**
     * Method when conditions are met for background provisioning, configure using Hard SIM.
     */
    private void startBackgroundProvisioning() {
        // Schedules provisionInBackground on the thread pool; checkRedirection holds the JSE
        // manager result and jseCheckRedirection the result of the current login manager from the
        // factory.
        boolean checkRedirection =
                LoginManagerFactory.getJseLoginManager().canGoHome();
        boolean jseCheckRedirection =
                LoginManagerFactory.getCurrentLoginManager().canGoHome();
        LoginValues.LoginType loginType = getCurrentLoginType();

        // Requires a stored login type of HARDSIM or INVALID, the JSE manager able to go home, the
        // current login manager unable to, and background provisioning not blocked.
        if ((loginType == LoginValues.LoginType.HARDSIM
                || loginType == LoginValues.LoginType.INVALID) && checkRedirection
                && !jseCheckRedirection && !AppSettings.getInstance().isBackgroundProvisioningBlocked()) {
            com.calmetra.wmc.threads.ThreadPool.getInstance()
                    .runInBackground(new com.calmetra.wmc.threads.ThreadTask() {
                        @Override
                        public void run() {
                            provisionInBackground();
                        }
                    });
        }
    }

    /**
     * Method to initiate provisioning in a background thread.
     */
    private synchronized void provisionInBackground() {
        // Synchronized on the instance, so scheduled tasks run one after another and each sees the
        // previous one's effects. It stops when a configuration exists or when lateResumed is
        // still false, which lateResume sets only for a non-system app on TabNavActivity.
        if (AppSettings.getInstance().getFirstValidConfigDate() > 0 || !lateResumed) {
            return;
        }
        SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
        boolean hasOneOrMoreHardSims = hasOneOrMoreHardSims();
        boolean isProvisioningOngoing = isProvisioningOngoing();
        boolean isJseProvisioningOngoing =
                LoginManagerFactory.getJseLoginManager().isProvisioningOngoing();
        boolean checkRedirection = canGoHome();
        boolean jseCheckRedirection =
                LoginManagerFactory.getJseLoginManager().canGoHome();
        boolean isIPNetworkConnected =
                com.calmetra.wmc.network.NetworkMonitor.getInstance().isConnected();

        // isBlacklistedActivity is true when the front activity is one of these splash, wizard,
        // provisioning, registering or OTP screens; a null current activity counts as not
        // blacklisted.
        BaseActivity currentActivity = BaseActivity.getCurrentActivity();
        boolean isBlacklistedActivity = currentActivity != null && (currentActivity instanceof
                SplashScreenActivity || currentActivity instanceof WelcomeWizardActivity
                || currentActivity instanceof AcsProvisioningOptionsActivity
                || currentActivity instanceof AcsProvisioningReconfigurationActivity
                || currentActivity instanceof ExtensionOtpActivity
                || currentActivity instanceof ExtensionRegisteringScreenActivity
                || currentActivity instanceof ExtensionProvisioningOptionsActivity
                || currentActivity instanceof
                RjilAcsAuthComercialRegisteringScreenActivity
                || currentActivity instanceof RjilAcsAuthComercialProvisioningOtpActivity);

        UiLog.info(logTag,
                "onSystemInput | activeSimSlot=" + LogUtils.toLogString(activeSimSlot)
                        + " | hasOneOrMoreHardSim=" + hasOneOrMoreHardSims + " | "
                        + "isProvisioningOngoing=" + isProvisioningOngoing
                        + " | isJseProvisioningOngoing=" + isJseProvisioningOngoing
                        + " | checkRedirection=" + checkRedirection
                        + " | jseCheckRedirection=" + jseCheckRedirection
                        + " | isIPNetworkConnected=" + isIPNetworkConnected
                        + " | isBlacklistedActivity=" + isBlacklistedActivity);

        // A SIM slot already known to the SDK stops the background start: an active slot with an
        // empty id but slot id 0 still returns, while slot id -1 with no id lets the checks
        // continue.
        if (activeSimSlot != null && (!TextUtils.isEmpty(activeSimSlot.getId())
                || activeSimSlot.getSlotId() > -1)) {
            return;
        }

        // Every condition must hold: a ready hard SIM, no provisioning in this or the JSE manager,
        // this manager unable to go home while JSE can, an IP connection, and no blacklisted
        // screen in front.
        if (hasOneOrMoreHardSims && !isProvisioningOngoing && !isJseProvisioningOngoing
                && !checkRedirection && jseCheckRedirection && isIPNetworkConnected
                && !isBlacklistedActivity) {
            // Pass required info
            AppSettings.getInstance().setLoginRequested(true);
            AppSettings.getInstance()
                    .setLoginType(LoginValues.LoginType.HARDSIM);
            AppSettings.getInstance().setHardSimLoginInfo("");
            reconfigurationState.setPending(true);
            if (DeviceSupportManager.getInstance().isCallInterceptSupported()) {
                CallInterceptUtils.setCallInterceptMode(0);
                AppSettings.getInstance().setCallInterceptConfigured(true);
            }
            // Start hard sim provisioning on background
            showSimDialogOnNextConfig = loginWithHardSim();
            // The reconfigure result stored just above decides the dialog flag: on false
            // cancelProvisioningSimCardDialog is called and the loginType field becomes INVALID,
            // otherwise it becomes HARDSIM.
            if (!showSimDialogOnNextConfig) {
                cancelProvisioningSimCardDialog();
                loginType = LoginValues.LoginType.INVALID;
            } else {
                loginType = LoginValues.LoginType.HARDSIM;
            }
        }
    }

    /**
     * Method to start login with SIM registration mode.
     */
    private boolean loginWithHardSim() {
        // Returns false without an account, otherwise the result of reconfigure(true), which
        // provisionInBackground and forceHardSimLogin store as showSimDialogOnNextConfig.
        if (!hasAccount()) {
            UiLog.warnMessage(logTag, "loginWithHardSIM | Invalid account state.");
            return false;
        }

        UiLog.debug(logTag, "loginWithHardSIM | start login with Hard SIM.");
        // Re-arms the hard SIM VoLTE step in onStateChanged and clears the dialog flag before
        // reconfiguring; the PANI header is disabled, matching setPaniStateBeforeStartService,
        // which enables it only for MIFI.
        volteCoexistencePending = true;
        showSimDialogOnNextConfig = false;
        PANIAPI paniAPI = sdkAccount.getPaniApi();
        if (paniAPI != null) {
            paniAPI.disablePANIHeader();
        } else {
            UiLog.warnMessage(logTag, "loginWithHardSIM | Invalid PaniAPI.");
        }
        // Any pre-reconfiguration started by preReconfigure is marked finished once the real login
        // begins.
        setPreReconfigurationOngoing(false);
        return reconfigure(true);
    }

    /**
     * Method to start login with MiFi registration mode.
     */
    private void loginWithMiFi() {
        // Mirrors loginWithHardSim for MiFi but returns nothing; the reconfigure result is
        // ignored, so showSimDialogOnNextConfig stays false after a MiFi login.
        if (!hasAccount()) {
            UiLog.warnMessage(logTag, "loginWithMiFi | Invalid account state.");
            return;
        }

        UiLog.debug(logTag, "loginWithMiFi | Start login with MiFi.");
        // Re-arms the MiFi VoLTE step, which on ENABLED turns VoLTE coexistence off; the PANI
        // header is enabled for MiFi.
        volteMifiPending = true;
        showSimDialogOnNextConfig = false;
        PANIAPI paniAPI = sdkAccount.getPaniApi();
        if (paniAPI != null) {
            paniAPI.enablePANIHeader();
        }
        setPreReconfigurationOngoing(false);
        reconfigure(true);
    }


    /**
     * Method called to carry out initialization after successful provisioning.
     */
    @Override
    public void initialize() {
        // Initialization is refused until a first valid configuration date exists, so the base
        // class setup runs only after provisioning succeeded once.
        if (AppSettings.getInstance().getFirstValidConfigDate() <= 0) {
            UiLog.warnMessage(logTag, "initialize | First provisioning not completed, skip initialization.");
            return;
        }
        super.initialize();
    }

    /**
     * Sets the pani state before starting services, notifying the SDK of same.
     */
    @Override
    protected void setPaniStateBeforeStartService() {
        // Runs before services start; without an account or PANI API the header state stays
        // unchanged.
        if (!hasAccount()) {
            UiLog.warnMessage(logTag,
                    "setPaniStateBeforeStartService | Valid account not found.");
            return;
        }
        PANIAPI paniAPI = sdkAccount.getPaniApi();
        if (paniAPI == null) {
            UiLog.warnMessage(logTag, "setPaniStateBeforeStartService | Invalid PaniAPI.");
            return;
        }
        LoginValues.LoginMode loginMode = LoginManagerFactory.getLoginMode();
        LoginValues.LoginType loginType =
                getCurrentLoginType();
        UiLog.info(logTag,
                "setPaniStateBeforeStartService | loginType=" + loginType);

        // The embedded mode always disables PANI; RJIL_AUTH_FLOW_COMERCIAL enables it only for the
        // MIFI login type, so MIFI_EUCR and HARDSIM disable it; MANUAL leaves it unchanged.
        switch (loginMode) {
            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                // Always disable PANI
                paniAPI.disablePANIHeader();
                break;
            case RJIL_AUTH_FLOW_COMERCIAL:
                // Fetch PANI only if user selected Mifi.
                if (loginType == LoginValues.LoginType.MIFI) {
                    paniAPI.enablePANIHeader();
                } else {
                    paniAPI.disablePANIHeader();
                }
                break;
            case MANUAL:
                // Not used.
                break;
            default:
                UiLog.warnMessage(logTag,
                        "setPaniStateBeforeStartService | Invalid login mode. | loginMode="
                                + loginMode);
                break;
        }
    }

    /**
     * Cancels the pending OTP input.
     *
     * @param shouldNotifySDK flag to indicate whether SDK has to be notified of the cancellation or not
     */
    private void cancelOtpInput(boolean shouldNotifySDK) {
        // Without an account nothing is cleared, so a waiting OTP callback remains in the handler.
        if (!hasAccount()) {
            return;
        }

        UserInputHandler loginRequestHandler = sdkAccount.getUserInputHandler();
        if (loginRequestHandler != null) {
            // When asked to notify, a waiting OTP callback receives a failure with an empty code;
            // without the flag it is dropped silently. The callback is cleared in both cases.
            if (shouldNotifySDK && loginRequestHandler.getOtpCallback() != null) {
                loginRequestHandler.getOtpCallback().doOTPCallback(false, "");
            }
            loginRequestHandler.clearOtpCallback();
        }
    }

    /**
     * Method to submit the user OTP for the OTP question.
     *
     * @param code the user provided OTP
     */
    private void submitOtp(String code) {
        // Passes the code as a success to the waiting OTP callback, if any, and clears it; the OTP
        // notifications are cancelled even when no callback was waiting.
        if (!hasAccount()) {
            return;
        }

        UserInputHandler loginRequestHandler = sdkAccount.getUserInputHandler();
        if (loginRequestHandler != null) {
            UserInputInterface.OTPCallback cb = loginRequestHandler.getOtpCallback();
            if (cb != null) {
                cb.doOTPCallback(true, code);
            }
            loginRequestHandler.clearOtpCallback();
        }
        com.calmetra.wmc.notifications.NotificationHelper.getInstance()
                .cancel(1, 1);
        RegisterNotificationManager.getInstance().cancelNotification();
    }

    /**
     * Opens the configuration screen with the provisioning options or the home screen, depending on whether
     * JSE has been configured successfully or not.
     */
    private void goToZeroStateScreen(FragmentActivity activityContext) {
        // The zero state is the home screen once JSE is provisioned and the provisioning options
        // screen otherwise; when the activity already is that screen the method only logs.
        boolean isJseProvisioned =
                LoginManagerFactory.getJseLoginManager().canGoHome();
        boolean isAvailable = activityContext != null;

        UiLog.info(logTag, "goToZeroStateScreen | redirectActivity | isAvailable="
                + isAvailable + " | isAppForeground="
                + PlatformService.getInstance().isAppForeground()
                + " | isJseProvisioned=" + isJseProvisioned);

        // The active request handler is reset before the activity check, so a null activity still
        // resets it but navigates nowhere.
        RequestHandlerRegistry.getActiveHandler().reset();

        if (isAvailable) {
            com.calmetra.wmc.utils.ActivityUtils.prepareRedirect(activityContext);

            if (isJseProvisioned) {
                // Go to client home screen
                if (activityContext instanceof TabNavActivity) {
                    UiLog.warnMessage(logTag, "goToHomeScreen | Already in screen activity. TabNavActivity | "
                            + "activity=" + LogUtils.toLogString(activityContext));
                } else {
                    NavigationUtils.goToHomeScreen(activityContext);
                }
            } else {
                // Go to provisioning options screen
                if (activityContext instanceof AcsProvisioningOptionsActivity) {
                    UiLog.warnMessage(logTag,
                            "goToZeroStateScreen | Already in screen activity. AcsProvisioningOptionsActivity | activity="
                                    + LogUtils.toLogString(activityContext));
                } else {
                    NavigationUtils.goToProvisioningOptionsScreen(activityContext);
                }
            }
        }
    }

    /**
     * Method to start the registration processing depending on the provisioning mode.
     *
     * @param currentActivity current application activity
     * @param loginType       selected login type
     */
    private void goToRegistrationScreen(FragmentActivity currentActivity,
                                        LoginValues.LoginType loginType) {
        // Refuses a null activity and the registering screen itself, so that screen is not opened
        // on top of itself.
        if (currentActivity == null || currentActivity
                instanceof RjilAcsAuthComercialRegisteringScreenActivity) {
            UiLog.warnMessage(logTag,
                    "goToRegistrationScreen | Already in screen activity. | activity="
                            + currentActivity);
            return;
        }
        AppSettings.getInstance().setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.UNKNOWN);
        // The loginType field keeps the user's choice; onStateChanged copies it into AppSettings
        // on ENABLED when the stored type is still INVALID.
        this.loginType = loginType;
        NavigationUtils.goToRegistrationScreen(currentActivity, loginType);
    }

    /**
     * Method called during the resume of any activity.
     *
     * @param currentActivity the resumed activity
     */
    @Override
    public void onResume(Activity currentActivity) {
        // Runs on every activity resume: shows a deferred EuCR dialog once, lets a stored
        // provisioning screen reason take over when it is handled, re-checks SIMs for HARDSIM and
        // MIFI_EUCR logins, and shows a provisioning screen deferred by showSimDialogOnNextConfig.
        LoginValues.LoginType loginType =
                getCurrentLoginType();
        LoginValues.ProvisioningScreenReason screenReason =
                AppSettings.getInstance().getProvisioningScreenReason();
        UiLog.debug(logTag,
                "onResume | loginType=" + loginType + " | reason=" + screenReason
                        + " | mShowPendingEucrDialog=" + showPendingEucrDialog);

        if (showPendingEucrDialog) {
            // The flag is cleared before showing, so the dialog deferred by
            // invalidateCurrentProvisioningSession appears on one resume only.
            showPendingEucrDialog = false;
            com.calmetra.wmc.provisioning.ProvisioningHelper.showEucrDialog();
        }

        // When the helper reports the reason as handled, the SIM re-check and pending screen below
        // are skipped for this resume.
        if (screenReason != LoginValues.ProvisioningScreenReason.UNKNOWN
                && com.calmetra.wmc.provisioning.ProvisioningHelper.handleProvisioningScreenReason(
                currentActivity, screenReason, true)) {
            return;
        }

        if (loginType == LoginValues.LoginType.MIFI_EUCR || loginType == LoginValues.LoginType.HARDSIM) {
            processFirstSimWithImsi();
        }

        if (isProvisioningScreenPending(currentActivity)) {
            dismissProvisioningScreen();
        }
    }

    /**
     * Checks whether the provisioning screen is pending.
     * @param currentActivity The current Activity.
     * @return {@code true} if the provisioning screen is pending and we should show it, {@code false} otherwise.
     */
    private boolean isProvisioningScreenPending(Activity currentActivity) {
        // True only when showSimDialogOnNextConfig is set, an active request handler exists with
        // no OTP callback waiting, and no call is active; a missing handler gives false. While an
        // OTP prompt is open the callback is non-null, so the screen stays pending.
        final LoginRequestHandler contentRequestHandler = RequestHandlerRegistry.getActiveHandler();
        boolean isPromptedSimDialog = false;

        if (contentRequestHandler != null) {
            isPromptedSimDialog = contentRequestHandler.getOtpCallback() == null;
        }

        return showSimDialogOnNextConfig && isPromptedSimDialog
                && !isCallActive(currentActivity);
    }

    /**
     * Checks whether there is an active call.
     *
     * @param currentActivity The current Activity.
     * @return {@code true} if there is an active call, {@code false} otherwise
     */
    private boolean isCallActive(Activity currentActivity) {
        // A call counts as active when any of the three call trackers reports one or the front
        // activity is the call or post-call screen; the instanceof checks give false for a null
        // activity.
        return CallsManager.getInstance().hasActiveCall()
                || ConferenceManager.getInstance().hasActiveConference()
                || com.calmetra.wmc.calls.CallSessionTracker.getInstance().hasOngoingCall()
                || currentActivity instanceof CallsActivity
                || currentActivity instanceof PostCallActivity;
    }

    /**
     * Method called when app comes to foreground after active SDK initialization.
     *
     * @param activity the resumed activity
     */
    @Override
    public void lateResume(Activity activity) {
        // Only a non-system app on TabNavActivity sets lateResumed, once for the lifetime of this
        // singleton since nothing in this class resets it, and it then tries background
        // provisioning; provisionInBackground refuses to run before this has happened.
        BaseActivity baseActivity = BaseActivity.getCurrentActivity();
        boolean isSystemApp = LoginUtils.isSystemApp();
        UiLog.debug(logTag,
                "lateResume | currentActivity=" + LogUtils.toLogString(baseActivity)
                        + " | isSystemApp=" + isSystemApp);

        if (!isSystemApp) {
            if (baseActivity instanceof TabNavActivity) {
                if (!lateResumed) {
                    lateResumed = true;
                    startBackgroundProvisioning();
                }
            }
        }
    }

    /**
     * Method to find out if the application initialization can proceed.
     * @return {@code true} if initialization can proceed, {@code false} otherwise.
     */
    @Override
    public boolean canGoHome() {
        // Calls isRedirectRequired without the redirect checks, so the result is true when a first
        // configuration exists or the SIM manager is in DISABLED_MASTERSWITCH, and false otherwise
        // or when neither an account nor a pending account exists.
        boolean canGoHome = isRedirectRequired(false);
        UiLog.info(logTag, "canGoHome | redirect=" + canGoHome);
        return canGoHome;
    }

    /**
     * Method to perform redirection to config screen.
     * @return {@code true} if redirection is required, {@code false} otherwise.
     */
    @Override
    public boolean checkRedirect() {
        // Same test with the redirect checks on; these can add true results only for a system app
        // before the first configuration.
        boolean redirect = isRedirectRequired(true);
        UiLog.info(logTag, "checkRedirect | redirect=" + redirect);
        return redirect;
    }

    /**
     * Method to find out if redirection is needed, depending on the service manager state and on whether a
     * valid configuration was already obtained.
     */
    private boolean isRedirectRequired(boolean checkRedirect) {
        // Without an account and without a pending one no redirect is reported, whatever the SIM
        // manager state.
        if (!hasAccount() && !AccountManager.getInstance().isAccountPending()) {
            return false;
        }
        SIMManagerDefinitions.State serviceManagerState = getSimManagerState();
        // Before the first configuration and outside DISABLED_MASTERSWITCH the answer depends on
        // the caller; for example with state NO_ACTIVE_SIM, canGoHome gives false, while
        // checkRedirect on a system app gives true if the session is registered, needsRedirect
        // says so, or the state ordinal is 3, 5, 6 or 8.
        if (serviceManagerState != SIMManagerDefinitions.State.DISABLED_MASTERSWITCH
                && AppSettings.getInstance().getFirstValidConfigDate() <= 0) {
            if (!checkRedirect || !LoginUtils.isSystemApp()) {
                return false;
            }
            Session.SessionState sessionState = getSessionState();
            if (sessionState == Session.SessionState.REG_STATE_REGISTERED) {
                return true;
            }

            if (AppSettings.getInstance().needsRedirect(WmcApplication.getContext())) {
                return true;
            }

            // States matched by their position in the state enum
            switch (serviceManagerState.ordinal()) {
                // Matching by ordinal depends on the declaration order of
                // SIMManagerDefinitions.State, so reordering that enum changes which states
                // redirect.
                case 3:
                case 5:
                case 6:
                case 8:
                    return true;
                default:
                    return false;
            }
        }
        // Reached when a configuration exists or the state is DISABLED_MASTERSWITCH.
        return true;
    }

    /**
     * Method to show login options selection dialog.
     *
     * @param fragmentActivity the current active activity fragment.
     */
    @Override
    public void showProvisioningDialog(Activity fragmentActivity) {
        // Shows the login options only for a non-null activity, when another usable SIM exists and
        // no provisioning is running.
        if (fragmentActivity != null && hasMultipleLoginOptions() && !isProvisioningOngoing()) {
            com.calmetra.wmc.provisioning.ProvisioningHelper.showLoginOptionsDialog(fragmentActivity, true);
        }
    }

    /**
     * Method to find out if the client is ready for reconfiguration.
     */
    @Override
    public boolean isReconfigurationAvailable() {
        // The options and ongoing-provisioning checks ask the current login manager from the
        // factory, which need not be this object; reconfiguration also needs no active call and a
        // login mode other than MANUAL.
        LoginValues.LoginMode loginMode = LoginManagerFactory.getLoginMode();
        boolean hasMultipleLoginOptions =
                LoginManagerFactory.getCurrentLoginManager().hasMultipleLoginOptions();
        boolean hasOneCallActive = CallUtils.hasActiveCall();
        boolean isProvisioningOngoing =
                LoginManagerFactory.getCurrentLoginManager()
                        .isProvisioningOngoing();

        UiLog.debug(logTag, "isReconfigurationAvailable | loginMode=" + loginMode
                + " | hasMultipleLoginOptions="
                + hasMultipleLoginOptions + " | hasOneCallActive=" + hasOneCallActive);
        return hasMultipleLoginOptions && !hasOneCallActive && !isProvisioningOngoing
                && loginMode != LoginValues.LoginMode.MANUAL;
    }

    /**
     * This method will be called whenever there is a state change on the SIM Manager API.
     *
     * @param state  the new state.
     * @param reason the reason for the state change.
     */
    @Override
    public void onStateChanged(SIMManagerDefinitions.State state,
                               SIMManagerDefinitions.Reason reason) {
        // The base class handles the event first. The switch below uses the state and reason read
        // back through getSimManagerState and getSimManagerStateReason; the passed state is only
        // logged and the passed reason is checked for SIM_CARD_SWAP in DISABLED_MASTERSWITCH.
        super.onStateChanged(state, reason);
        LoginValues.LoginType loginType =
                AppSettings.getInstance().getLoginType();
        UiLog.debug(logTag, "onStateChanged | loginType=" + loginType + " state=" + state
                + " reason=" + reason + " mIsPreReconfigurationOngoing=" + preReconfigurationOngoing);

        if (!hasAccount()) {
            UiLog.errorMessage(logTag, "onStateChanged | Invalid account.");
            return;
        }

        SIMManagerDefinitions.Reason disableReason = getSimManagerStateReason();
        // An EuCR cleanup reason takes precedence over any state: the session is invalidated and
        // no state handling runs.
        if (disableReason == SIMManagerDefinitions.Reason.EUCR_CLEANUP) {
            invalidateCurrentProvisioningSession(disableReason);
            return;
        }

        SIMManagerDefinitions.State currentState = getSimManagerState();
        switch (currentState) {
            // NOT_STARTED marks the manager stopped; every other handled state clears that mark.
            case NOT_STARTED:
                setStopped(true);
                cancelProvisioningSimCardDialog();
                break;

            // ENABLED means a working configuration: onEnabled runs, the SIM dialog is cancelled,
            // registration events are subscribed, service state 2 is notified and the error dialog
            // is dismissed.
            case ENABLED:
                setStopped(false);
                onEnabled();
                cancelProvisioningSimCardDialog();

                UiLog.verbose(logTag, "onStateChanged | subscribeRegistrationEvent");
                this.sdkAccount.getSessionApi().subscribeRegistrationEvent(this);
                notifyServiceState(2);

                DialogManager.get()
                        .dismiss("COMLib state changed error");

                // Copies the user's choice kept in the loginType field when the persisted type is
                // still INVALID, so the switch below sees the actual login type.
                if (AppSettings.getInstance()
                        .getLoginType() == LoginValues.LoginType.INVALID) {
                    AppSettings.getInstance().setLoginType(this.loginType);
                }

                // Only the first ENABLED, with a zero date, saves the first valid config date,
                // marks provisioning completed and arms newSimConfiguredPending, which
                // onEventRegistration turns into one toast when the session registers.
                if (AppSettings.getInstance().getFirstValidConfigDate() == 0) {
                    newSimConfiguredPending.set(true);
                    ExternalIntentReceiver.setProvisioningCompleted(true);
                    AppSettings.getInstance().saveFirstValidConfigDate();
                }

                if (BaseActivity.getCurrentActivity() != null) {
                    BaseActivity.getCurrentActivity().onConfigurationEnabled();
                }

                clearProvisioningNotifications();

                AppSettings.getInstance().setReconfigurationRequired(false);
                SIMSlotInfo simSlotInfo = SimCardUtils.getActiveSimSlot();
                PANIAPI paniAPI = this.sdkAccount.getPaniApi();
                // HARDSIM returns at the end of its case, so only MIFI and MIFI_EUCR reach the
                // provisioned IMSI update and the pending MiFi discovery replay below; any other
                // type also returns.
                switch (getCurrentLoginType()) {
                    case HARDSIM:
                        AppSettings.getInstance()
                                .setProvisionedHardSimImsi(simSlotInfo.getIMSI());

                        if (paniAPI != null) {
                            paniAPI.disablePANIHeader();
                        }

                        // VoLTE coexistence starts once per hard SIM login:
                        // volteCoexistencePending is cleared here and re-armed by loginWithHardSim
                        // or a MiFi ENABLED, while volteMifiPending is armed so a later MiFi
                        // ENABLED turns coexistence off again.
                        if (this.sdkAccount.getConfiguration().isVolteCoexistenceEnabled()
                                && volteCoexistencePending) {
                            volteCoexistencePending = false;
                            volteMifiPending = true;
                            UiLog.debug(logTag,
                                    "onStateChanged | Hard sim provisioning enable, start VoLTE coexistence.");
                            RegistrationServicesManager.getInstance().startVolteCoexistence();
                        }
                        return;

                    case MIFI:
                        if (paniAPI != null) {
                            paniAPI.enablePANIHeader();
                        }

                        // The MiFi counterpart: coexistence is forced off once per MiFi login, and
                        // the hard SIM flag is re-armed so the next hard SIM ENABLED starts it
                        // again.
                        if (this.sdkAccount.getConfiguration().isVolteCoexistenceEnabled() && volteMifiPending) {
                            volteMifiPending = false;
                            volteCoexistencePending = true;
                            UiLog.debug(logTag,
                                    "onStateChanged | Mifi provisioning enable, force disable VoLTE coexistence.");
                            RegistrationServicesManager.getInstance().setVolteCoexistenceEnabled(false);
                        }
                        break;
                    case MIFI_EUCR:
                        break;
                    default:
                        return;
                }
                // Records the active slot IMSI as provisioned for MiFi logins, then replays any
                // MiFi discovery that arrived while provisioning ran.
                AppSettings.getInstance().setProvisionedImsi(simSlotInfo.getIMSI());
                AppSettings.getInstance().updateProvisionedSim();
                processPendingSimCard();
                break;

            // CONFIGURING dismisses the SIM-not-authorized dialog before the base onConfiguring
            // runs.
            case CONFIGURING:
                setStopped(false);
                DialogManager.get()
                        .dismiss("SIM card not authorized");
                onConfiguring();
                break;

            // DISABLED_CONFIG cancels the SIM dialog and notifies the error for the current state
            // and reason, with getErrorCallback for follow-up.
            case DISABLED_CONFIG:
                setStopped(false);
                cancelProvisioningSimCardDialog();

                ProvisioningErrorNotifier.notifyError(WmcApplication.getContext(), currentState, disableReason,
                        getErrorCallback());

                // A generic config error also removes the register-provisioning dialog.
                if (disableReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC) {
                    DialogManager.get()
                            .dismiss("Register provisioning");
                }

                clearProvisioningNotifications();

                // A permanent disable invalidates the session and skips the login type reset and
                // the discovery replay.
                if (disableReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_PERMANENTLY) {
                    invalidateCurrentProvisioningSession(disableReason);
                    break;
                }

                // Outside the embedded flow and before any first configuration, the stored login
                // type returns to INVALID, which startBackgroundProvisioning accepts as a hard SIM
                // candidate.
                if (LoginManagerFactory.getLoginMode()
                        != LoginValues.LoginMode.RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED
                        && AppSettings.getInstance().getFirstValidConfigDate() <= 0) {
                    AppSettings.getInstance()
                            .setLoginType(LoginValues.LoginType.INVALID);
                }

                processPendingSimCard();
                break;

            // NO_ACTIVE_SIM re-scans SIMs and may arm the SIM dialog for the next configuration.
            case NO_ACTIVE_SIM:
                setStopped(false);

                // The new-SIM dialog state is read before the cancel and re-scan calls run, so the
                // flag below reflects whether that dialog was up when this state arrived.
                boolean isNewSimDialogShown = DialogManager.get().isShowing(
                        "dialog_fragment_provisioning_new_sim");

                cancelProvisioningSimCardDialog();
                processFirstSimWithImsi();

                // Show the SIM card dialog on the next configuration if the new SIM dialog was shown.
                showSimDialogOnNextConfig = isNewSimDialogShown
                        && !LoginManagerFactory.getJseLoginManager().canGoHome()
                        && !LoginManagerFactory.getCurrentLoginManager().canGoHome();

                reason.ordinal();

                processPendingSimCard();
                break;

            // DISABLED_MASTERSWITCH replays any pending discovery first.
            case DISABLED_MASTERSWITCH:
                setStopped(false);
                processPendingSimCard();
                // A SIM card swap keeps the SIM dialog and a reconfiguration armed for the next
                // configuration; any other reason cancels the pending dialog.
                if (reason == SIMManagerDefinitions.Reason.SIM_CARD_SWAP) {
                    showSimDialogOnNextConfig = true;
                    reconfigurationState.setPending(true);
                    break;
                }
                cancelProvisioningSimCardDialog();
                break;

            case NOT_CONFIGURED:
                setStopped(false);
                cancelProvisioningSimCardDialog();
                processPendingSimCard();
                break;

            // CONFIGURED shows a pending provisioning screen now when isProvisioningScreenPending
            // allows it.
            case CONFIGURED:
                setStopped(false);

                BaseActivity activity = BaseActivity.getCurrentActivity();
                boolean isProvisioningScreenPending = isProvisioningScreenPending(activity);

                // Show pending provisioning screen on Resume
                if (isProvisioningScreenPending) {
                    dismissProvisioningScreen();
                } else {
                    // Otherwise the SIM dialog is cancelled only without an active call; during a
                    // call it stays pending for a later CONFIGURED or resume.
                    boolean hasActiveCall = isCallActive(activity);

                    // If a call is active we leave the provisioning dialog pending until the call ends
                    if (!hasActiveCall) {
                        cancelProvisioningSimCardDialog();
                    }
                }
                break;

            case NOT_WHITELISTED:
                setStopped(false);
                cancelProvisioningSimCardDialog();
                processPendingSimCard();
                break;
            default:
                UiLog.warnMessage(logTag, "onStateChanged | Invalid state. |  currentState=" + currentState);
                break;
        }
    }

    /**
     * Shows a toast notification of new sim registration.
     */
    private void showNewSimConfiguredMessage() {
        // Uses the username of the URI at index 0 from UriManager; with no URI or an empty
        // username no toast is shown.
        URI uri = UriManager.getInstance().getUri(0);
        if (uri == null) {
            return;
        }

        String username = uri.getUsername();
        if (TextUtils.isEmpty(username)) {
            return;
        }

        ToastUtils.showTextToast(WmcApplication.getContext().
                getString(R.string.new_sim_configured, username));
    }

    /**
     * Method to clear any provisioning related notifications on SIM changes.
     */
    private void clearProvisioningNotifications() {
        // Cancels three notification id pairs; the pair (1, 1) is the one also cancelled when an
        // OTP is submitted or abandoned.
        com.calmetra.wmc.notifications.NotificationHelper.getInstance().cancel(1, 1);
        com.calmetra.wmc.notifications.NotificationHelper.getInstance()
                .cancel(18, 18);
        com.calmetra.wmc.notifications.NotificationHelper.getInstance()
                .cancel(19, 19);
    }

    @Override
    public void onEventRegistration(Session.SessionState state,
                                    Session.SessionRegistrationError errorCode, int errorRetryTimeout,
                                    int errorRetries) {
        // The base class handles the event first. Only REG_STATE_REGISTERED has work here; the
        // switch reads getSessionState() rather than the passed state.
        super.onEventRegistration(state, errorCode, errorRetryTimeout, errorRetries);
        LoginValues.LoginType loginType = getCurrentLoginType();
        UiLog.debug(logTag,
                "onEventRegistration | loginType=" + loginType + " sessionState=" + state
                        + " errorCode=" + errorCode + " mIsPreReconfigurationOngoing="
                        + preReconfigurationOngoing);

        if (!hasAccount()) {
            UiLog.errorMessage(logTag, "onEventRegistration | Invalid account.");
            return;
        }

        switch (getSessionState()) {
            case REG_STATE_REGISTERING:
            case REG_STATE_IDLE:
            case REG_STATE_PENDING:
                break;
            case REG_STATE_REGISTERED:
                // compareAndSet consumes the flag armed by the first ENABLED, so the new-SIM toast
                // appears at most once even if registration events arrive on several threads.
                if (newSimConfiguredPending.compareAndSet(true, false)) {
                    showNewSimConfiguredMessage();
                }

                // clean all connection errors
                DialogManager.get()
                        .dismiss("No connection available");
                // Registration clears both connection-related error dialogs that
                // onConnectivityChanged and the registration error flow may have left.
                DialogManager.get()
                        .dismiss("Session registration error");

                // Enable enriched calls availability
                if (AccountManager.getInstance().getConfiguration().isEnrichedCallingEnabled()) {
                    // Enriched calling follows the account configuration on every registration,
                    // subscribing or unsubscribing accordingly.
                    com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder.getInstance().subscribe();
                } else {
                    com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder.getInstance().unsubscribe();
                }

                // Ask the call composer to connect its service
                Intent startMessagingServiceIntent = new Intent("com.galsavik.join.calls.composer" +
                        ".CONNECT_SERVICE");
                // The call composer receives a broadcast asking it to connect its service on every
                // registration.
                WmcApplication.getContext().sendBroadcast(startMessagingServiceIntent);
                break;
            default:
                UiLog.warnMessage(logTag,
                        "onEventRegistration | Invalid session state. | sessionState="
                                + getSessionState());
                break;
        }

        // Every registration event, in any state, is forwarded to the active request handler when
        // one exists.
        LoginRequestHandler requestHandler = RequestHandlerRegistry.getActiveHandler();
        if (requestHandler != null) {
            requestHandler.onRegistrationEvent(getSessionState(), errorCode,
                    errorRetryTimeout);
        }
    }

    @Override
    public void onConnectivityChanged(final boolean isConnected, final int connectionType) {
        // Dialog cleanup and the provisioning trigger run on the calling thread; the cancellation,
        // reconfiguration and deferred new-SIM dialog work is moved to the thread pool.
        UiLog.info(logTag, "onConnectivityChanged | connected=" + isConnected);

        if (isConnected) {
            DialogManager.get()
                    .dismiss("No connection available");
            DialogManager.get()
                    .dismiss("COMLib state changed error");
        } else {
            // On loss the new-SIM dialog is dismissed and the SIM picker dialog removed.
            DialogManager.get()
                    .dismiss("dialog_fragment_provisioning_new_sim");
            DialogManager.get().removeDialogById("dialog_fragment_user_input_sim_picker");
        }

        // Non-system apps try background provisioning on every change, and provisionInBackground
        // checks connectivity itself; system apps recheck pending provisioning only when
        // connected.
        if (!LoginUtils.isSystemApp()) {
            startBackgroundProvisioning();
        } else {
            if (isConnected) {
                checkPendingProvisioning();
            }
        }

        com.calmetra.wmc.threads.ThreadPool.getInstance()
                .runInBackground(new com.calmetra.wmc.threads.ThreadTask() {
                    @Override
                    public void run() {
                        // An ongoing first provisioning is cancelled on loss before any
                        // reconfiguration decision; the new-SIM dialog deferred by
                        // processSimCardStateChanged is shown only on a connected event, with
                        // compareAndSet consuming the request once.
                        resetOnConnectivityLoss(isConnected);
                        handleSimManagerReconfiguration(isConnected);
                        //first sim with imsi while network connected only
                        if (isConnected && newSimDialogPending.compareAndSet(true, false)) {
                            processFirstSimWithImsi();
                        }
                    }
                });
    }

    /**
     * Cancels the ongoing first provisioning if the connection is lost.
     */
    private void resetOnConnectivityLoss(boolean isConnected) {
        // Cancels only on loss, with a login type chosen, no first configuration yet and
        // provisioning ongoing; a configured device keeps its session across connection drops.
        boolean hasConfig = AppSettings.getInstance().getFirstValidConfigDate() > 0;
        if (!isConnected
                && getCurrentLoginType() != LoginValues.LoginType.INVALID
                && !hasConfig && isProvisioningOngoing()) {
            LoginRequestHandler loginRequestHandler = RequestHandlerRegistry.getActiveHandler();
            if (loginRequestHandler != null) {
                loginRequestHandler.cancelProvisioning();
            }
        }
    }

    /**
     * Handles reconfiguration when there is a connectivity change. If connectivity is present, then
     * the respective action does the reconfiguration.
     *
     * @param connected if true, connectivity is present.
     */
    private synchronized void handleSimManagerReconfiguration(boolean connected) {
        // Synchronized on the instance, like provisionInBackground and
        // handleMifiConfigurationChange. Acts only when connected and already configured.
        boolean hasConfig = AppSettings.getInstance().getFirstValidConfigDate() > 0;
        SIMManagerDefinitions.State state = getSimManagerState();
        SIMManagerDefinitions.Reason reason = getSimManagerStateReason();
        UiLog.debug(logTag,
                "handleSimManagerReconfiguration | connected=" + connected + " | hasConfig="
                        + hasConfig + " | state=" + state + " | stateReason=" + reason);

        // Handle connectivity events depending on the first configuration
        if (connected && hasConfig) {
            switch (state) {
                case NOT_WHITELISTED:
                    // NOT_WHITELISTED with reason NONE and an active slot whose id is empty
                    // triggers reconfigure(0); a null active slot triggers nothing.
                    if (reason == SIMManagerDefinitions.Reason.NONE) {
                        final SIMSlotInfo simSlotInfo = SimCardUtils.getActiveSimSlot();
                        if (simSlotInfo != null && TextUtils.isEmpty(simSlotInfo.getId())) {
                            sdkAccount.getSimManagerApi().reconfigure(0);
                        }
                    }
                    break;
                case DISABLED_CONFIG:
                case NO_ACTIVE_SIM: // deliberate fall through
                    // DISABLED_CONFIG or NO_ACTIVE_SIM caused by network failure or an unavailable
                    // server retry with reconfigure(0) now that the network is back; other reasons
                    // are left alone.
                    if (reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK
                            || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE) {
                        sdkAccount.getSimManagerApi().reconfigure(0);
                    }
                    break;
                case DISABLED_MASTERSWITCH:
                case ENABLED:
                case CONFIGURED:
                case CONFIGURING:
                case NOT_STARTED:
                case NOT_CONFIGURED:
                    // Do nothing for the other states
                    break;
                default:
                    UiLog.warnMessage(logTag,
                            "handleSimManagerReconfiguration | Invalid service manager state. | state="
                                    + state);
                    break;
            }
        }
    }

    /**
     * Handles the MiFi availability changes: resets the first provisioning if the MiFi connectivity is lost
     * during configuration and handles the native MiFi dialogs.
     */
    private synchronized void handleMifiConfigurationChange() {
        // Runs synchronously from notifyDiscoveryListeners and is synchronized on the instance;
        // with no network it returns at once, so neither the MiFi loss handling nor the native
        // dialog is evaluated.
        boolean isConnected = com.calmetra.wmc.network.NetworkMonitor.getInstance().isConnected();
        if (!isConnected) {
            return;
        }

        LoginValues.LoginType loginType = getCurrentLoginType();
        boolean isConnectedToMifi = isConnectedToMifi();
        UiLog.debug(logTag,
                "handleMifiConfigurationFromAvailabilityChanged | onMiFiStateChanged | " +
                        "isConnectedToMifi=" + isConnectedToMifi + " loginType=" + loginType);

        // Losing the MiFi while the stored type is MIFI or MIFI_EUCR aborts only a first
        // configuration that has not reached ENABLED.
        if ((loginType == LoginValues.LoginType.MIFI ||
                loginType == LoginValues.LoginType.MIFI_EUCR)
                && !isConnectedToMifi) {
            // Only relevant while the first configuration is not completed.
            boolean hasConfig = AppSettings.getInstance().getFirstValidConfigDate() > 0;
            SIMManagerDefinitions.State state = getSimManagerState();
            if (!hasConfig && state != SIMManagerDefinitions.State.ENABLED) {
                UiLog.info(logTag,
                        "handleMifiConfigurationFromAvailabilityChanged | onMiFiStateChanged | MiFi connectivity lost during configuration process");
                // The screen reason becomes UNKNOWN when JSE can go home and LOGOUT_FULL
                // otherwise, then a waiting OTP callback receives a failure and is cleared, and a
                // foreground activity goes to the zero state screen.
                com.calmetra.wmc.provisioning.ProvisioningHelper.setScreenReason(
                        LoginManagerFactory.getJseLoginManager().canGoHome() ?
                                LoginValues.ProvisioningScreenReason.UNKNOWN :
                                LoginValues.ProvisioningScreenReason.LOGOUT_FULL);

                final LoginRequestHandler requestHandler = RequestHandlerRegistry.getActiveHandler();
                if (requestHandler != null) {
                    UserInputInterface.OTPCallback cb = requestHandler.getOtpCallback();
                    if (cb != null) {
                        cb.doOTPCallback(false, "");
                        requestHandler.clearOtpCallback();
                    }
                }
                if (BaseActivity.getCurrentActivity() != null) {
                    goToZeroStateScreen(BaseActivity.getCurrentActivity());
                }
            }
        }

        // mifiLock serializes the native MiFi warning handling between MiFi callbacks;
        // showNativeMiFiWarning is set through setShowNativeMiFiWarning and cleared inside
        // handleNativeWiFiMiFiDialog.
        synchronized (mifiLock) {
            final boolean isMiFiConnected =
                    PlatformService.getInstance().network().isIPNetworkConnected();

            UiLog.debug(logTag, "handleMifiConfigurationFromAvailabilityChanged | onMiFiStateChanged | "
                    + "ssid=" + PlatformService.getInstance().network().getWiFiSSID()
                    + " | isConnected=" + isMiFiConnected
            );

            // The native dialog is handled only while the native MiFi warning is armed and the IP
            // network is up. Otherwise the request is treated as a stale request.
            if (showNativeMiFiWarning && isMiFiConnected) {
                // isConnectedToMifi is the value computed above; the dialog method rechecks
                // background state and connectivity itself.
                handleNativeWiFiMiFiDialog(isConnectedToMifi);
            } else {
                UiLog.debug(logTag,
                        "handleMifiConfigurationFromAvailabilityChanged | onMiFiStateChanged | Discarding old requests.");
            }
        }
    }

    @Override
    public boolean isConnectedToRegisteredMiFi() {
        // True only when a MiFi is detected and enabled, the active SIM slot is slot 30 with a
        // non-empty id and IMSI, and that IMSI equals the one from the last MiFi discovery; a
        // differing discovered IMSI gives false.
        boolean isConnectedToRegisteredMiFi = false;
        if (isConnectedToMifi()) {
            String currentMifiImsi = getCurrentMifiImsi();
            SIMSlotInfo mifiSlotInfo = SimCardUtils.getActiveSimSlot();
            UiLog.debug(logTag,
                    "isConnectedToRegisteredMiFi | currentMifiImsi=" + currentMifiImsi
                            + " | activeSimSlot=" + LogUtils.toLogString(mifiSlotInfo));

            // Slot 30 is the MiFi sim slot
            if (mifiSlotInfo != null && mifiSlotInfo.getSlotId() == 30
                    &&
                    !TextUtils.isEmpty(mifiSlotInfo.getId())
                    && !TextUtils.isEmpty(mifiSlotInfo.getIMSI())) {
                isConnectedToRegisteredMiFi = mifiSlotInfo.getIMSI().equals(currentMifiImsi);
            }
        }
        return isConnectedToRegisteredMiFi;
    }

    @Override
    public boolean hasMultipleLoginOptions() {
        // Chooses between two rules by whether a configuration exists and the active slot id is
        // not -1.
        boolean hasOtherSimCardsAvailable = false;
        SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
        LoginValues.LoginType loginType = getCurrentLoginType();
        long firstValidConfigTimestamp =
                AppSettings.getInstance().getFirstValidConfigDate();
        UiLog.debug(logTag, "hasMultipleLoginOptions | activeSimSlot=" + LogUtils.toLogString(activeSimSlot)
                + " | loginType=" + loginType
                + " | firstValidConfigDateInMillis=" + firstValidConfigTimestamp);

        // List sim cards to find other available sim cards for login
        List<SIMSlotInfo> simSlotList = SimCardUtils.getSimSlots();
        // Configured case: looks for a ready slot other than 31 and 32 whose id differs from the
        // active slot id, with both ids non-empty unless the login type is MIFI_EUCR. Example:
        // active slot 0 with id A and a ready slot 1 with id B gives true; with only slot 0 it
        // gives false.
        if (firstValidConfigTimestamp > 0 && activeSimSlot != null
                && activeSimSlot.getSlotId() != -1) {
            //active sim
            String activeImsi = activeSimSlot.getId();
            for (SIMSlotInfo simSlotInfo : simSlotList) {
                UiLog.debug(logTag, "hasMultipleLoginOptions | info=" + LogUtils.toLogString(simSlotInfo));
                if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY
                        && simSlotInfo.getSlotId() != 31
                        && simSlotInfo.getSlotId() != 32
                        && ((!TextUtils.isEmpty(activeImsi) && !TextUtils.isEmpty
                        (simSlotInfo.getId())) || loginType == LoginValues.LoginType.MIFI_EUCR)
                        && !activeImsi.equals(simSlotInfo.getId())) {
                    hasOtherSimCardsAvailable = true;
                    break;
                }
            }
        } else {
            // Unconfigured case: any ready slot with an id, other than 31 and 32, counts as an
            // option; slot 30 is not in this exclusion list.
            for (SIMSlotInfo simSlotInfo : simSlotList) {
                UiLog.debug(logTag, "hasMultipleLoginOptions | info=" + LogUtils.toLogString(simSlotInfo));
                if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY
                        && !TextUtils.isEmpty(simSlotInfo.getId())
                        && simSlotInfo.getSlotId()
                        != 31
                        && simSlotInfo.getSlotId() != 32) {
                    hasOtherSimCardsAvailable = true;
                    break;
                }
            }
        }
        UiLog.debug(logTag,
                "hasMultipleLoginOptions | hasMultipleLoginOptions=" + hasOtherSimCardsAvailable);
        return hasOtherSimCardsAvailable;
    }

    @Override
    public String getProvisionedHardSimImsi() {
        // Returns an empty string unless the stored type is HARDSIM and an active slot with id
        // other than -1 exists; then it returns that slot's IMSI.
        String imsi = "";
        if (getCurrentLoginType() == LoginValues.LoginType.HARDSIM) {
            SIMSlotInfo slotInfo = SimCardUtils.getActiveSimSlot();
            if (slotInfo != null && slotInfo.getSlotId() != -1) {
                imsi = slotInfo.getIMSI();
            }
        }
        return imsi;
    }

    @Override
    public String getCurrentMifiImsi() {
        // Returns the IMSI cached by processNewDiscoveredSimCard; null when no MiFi is detected or
        // MiFi handling is off.
        return discoveredImsi;
    }

    /**
     * Interface to invalidate current provisioning session.
     */
    @Override
    public void invalidateSession() {
        // With reason NONE, a logout without JSE provisioned takes the LOGOUT_FULL path in
        // invalidateCurrentProvisioningSession.
        invalidateCurrentProvisioningSession(SIMManagerDefinitions.Reason.NONE);
    }

    /**
     * Method to logout from the current provisioning session.
     *
     * @param disableReason service manager disable reason
     */
    private void invalidateCurrentProvisioningSession(SIMManagerDefinitions.Reason disableReason) {
        // Behaviour depends on login mode and on whether JSE can go home; the embedded flow does
        // nothing beyond removing the dialog.
        LoginValues.LoginType loginType = getCurrentLoginType();
        boolean isJseProvisioned =
                LoginManagerFactory.getJseLoginManager().canGoHome();

        UiLog.info(logTag,
                "invalidateCurrentProvisioningSession | logintype=" + loginType + " | reason="
                        + disableReason + " | isJseProvisioned=" + isJseProvisioned);
        // The register-provisioning dialog is removed first in every mode.
        DialogManager.get().removeDialogById("Register provisioning");

        LoginValues.LoginMode loginMode = LoginManagerFactory.getLoginMode();

        switch (loginMode) {
            case MANUAL:
            case RJIL_AUTH_FLOW_COMERCIAL:
                // Outputs for this logout flow
                if (isJseProvisioned) {
                    // With JSE provisioned the user stays in the client: the screen reason is
                    // cleared, an EuCR cleanup also clears the cleanup IMSI, and the EuCR dialog
                    // is shown now or deferred to onResume.
                    com.calmetra.wmc.provisioning.ProvisioningHelper.setScreenReason(
                            LoginValues.ProvisioningScreenReason.UNKNOWN);
                    if (disableReason == SIMManagerDefinitions.Reason.EUCR_CLEANUP) {
                        AppSettings.getInstance().setCleanupImsi(null);
                    }

                    // Show the EuCR dialog now, or on the next resume
                    if (PlatformService.getInstance().isAppForeground()
                            && !isRegisteringScreenShown()) {
                        com.calmetra.wmc.provisioning.ProvisioningHelper.showEucrDialog();
                    } else {
                        // The dialog is deferred while the app is in background or the registering
                        // screen is in front.
                        showPendingEucrDialog = true;
                    }
                } else {
                    // Without JSE the user must provision again: an EuCR cleanup stores the
                    // EUCR_CLEANUP screen reason and marks cleanup pending, any other reason
                    // stores LOGOUT_FULL.
                    if (disableReason == SIMManagerDefinitions.Reason.EUCR_CLEANUP) {
                        com.calmetra.wmc.provisioning.ProvisioningHelper.setScreenReason(
                                LoginValues.ProvisioningScreenReason.EUCR_CLEANUP);
                        AppSettings.getInstance().setCleanupImsi(null);
                        AppSettings.getInstance().setEucrCleanupPending(true);
                        // A MiFi login additionally marks the MiFi EuCR cleanup as pending.
                        if (loginType == LoginValues.LoginType.MIFI) {
                            AppSettings.getInstance().setMifiEucrCleanupPending(true);
                        }
                    } else {
                        com.calmetra.wmc.provisioning.ProvisioningHelper.setScreenReason(
                                LoginValues.ProvisioningScreenReason.LOGOUT_FULL);
                    }

                    // Navigation happens only in foreground with an activity in front; otherwise
                    // the stored screen reason is handled by onResume later.
                    if (PlatformService.getInstance().isAppForeground()
                            && BaseActivity.getCurrentActivity() != null) {
                        goToZeroStateScreen(BaseActivity.getCurrentActivity());
                    }
                }
                break;

            case RJIL_AUTH_FLOW_COMERCIAL_EMBEDDED:
                // Nothing to do for the embedded flow.
                break;

            default:
                UiLog.warnMessage(logTag,
                        "invalidateCurrentProvisioningSession | Invalid login mode. | loginMode="
                                + loginMode);
                break;
        }
    }

    private boolean isRegisteringScreenShown() {
        return BaseActivity.getCurrentActivity() instanceof RjilAcsAuthComercialRegisteringScreenActivity;
    }

    /**
     * Notifies values required to properly configure the soft SIM using the soft SIM slot info.
     */
    @Override
    public void setupSoftSimAdditionalConfigSettings(SIMSlotInfo simSlotInfo) {
        // Edits the additional config map from AppSettings and writes it back; a missing account
        // or null slot leaves the settings untouched, and the slot's own values are not read.
        if (!hasAccount()) {
            UiLog.warnMessage(logTag, "setupSoftSimAdditionalConfigSettings | Invalid account.");
            return;
        }
        String access_token;
        UiLog.debug(logTag,
                "setupSoftSimAdditionalConfigSettings | slotinfo=" + LogUtils.toLogString(simSlotInfo));

        if (simSlotInfo == null) {
            return;
        }

        // Drops msisdn, sets sim_mode to 1 and adds an rjil_token generated from 30 and the
        // account key; SMS_port is set to 0 when SMS is disabled.
        Map<String, String> map = AppSettings.getInstance().getAdditionalConfigSettings();
        map.remove("msisdn");
        map.put("sim_mode", "1");

        access_token = com.calmetra.wmc.provisioning.ProvisioningHelper.generateAccessToken(30,
                sdkAccount.getAccountKey());
        map.put("rjil_token", access_token);

        if (!SmsUtils.isSmsEnabled()) {
            map.put("SMS_port", "0");
        }

        AppSettings.getInstance().setAdditionalConfigSettings(map);
    }

    /**
     * Notifies values required to properly configure the hard SIM using the hard SIM slot info.
     */
    @Override
    public void setupHardSimAdditionalConfigSettings(SIMSlotInfo simSlotInfo) {
        // Same map update as the soft SIM variant, with values taken from the given slot.
        if (!hasAccount()) {
            UiLog.warnMessage(logTag, "setupHardSimAdditionalConfigSettings | Invalid account.");
            return;
        }
        String access_token;
        UiLog.debug(logTag,
                "setupHardSimAdditionalConfigSettings | slotinfo=" + LogUtils.toLogString(simSlotInfo));

        if (simSlotInfo == null) {
            return;
        }

        Map<String, String> map = AppSettings.getInstance().getAdditionalConfigSettings();
        map.remove("msisdn");
        // sim_mode carries the slot's MNC and the token is generated from the slot id; ROAMING is
        // set to 1 or 0 only when roaming reports are enabled in the configuration.
        map.put("sim_mode", simSlotInfo.getMNC());
        access_token = com.calmetra.wmc.provisioning.ProvisioningHelper.generateAccessToken(
                simSlotInfo.getSlotId(), sdkAccount.getAccountKey());
        map.put("rjil_token", access_token);

        if (AccountManager.getInstance().getConfiguration().isRoamingReportEnabled()) {
            map.put("ROAMING", RoamingManager.getInstance().isRoaming() ? "1" : "0");
        }

        if (!SmsUtils.isSmsEnabled()) {
            map.put("SMS_port", "0");
        }

        AppSettings.getInstance().setAdditionalConfigSettings(map);
    }

    /**
     * Checks if there is any Hard SIM card on the device. Slots 30, 31 and 32 are not hard SIM slots.
     *
     * @return true if it has Hard SIM card(s), false otherwise
     */
    @Override
    public boolean hasOneOrMoreHardSims() {
        // False when hard SIM is off in login_mode_options or SIM provisioning is unsupported;
        // otherwise true at the first ready slot with a non-empty id outside slots 30, 31 and 32.
        boolean hasOneOrMoreHardSim = false;
        if (hardSimAvailableOnConfig) {
            boolean isSimProvisioningSupported =
                    com.calmetra.wmc.provisioning.ProvisioningHelper.isSimProvisioningSupported();
            if (!isSimProvisioningSupported) {
                hasOneOrMoreHardSim = false;
            } else {
                List<SIMSlotInfo> slotInfoList = SimCardUtils.getSimSlots();
                for (SIMSlotInfo simSlotInfo : slotInfoList) {
                    // The same slot filter appears in hasHardSimWithImsi, hasOtherHardSim and
                    // isProvisionedSimInPhone, so a change to it applies to all four checks.
                    if (simSlotInfo.getSlotId() != 30
                            && simSlotInfo.getSlotId()
                            != 31
                            && simSlotInfo.getSlotId() != 32) {
                        if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY
                                && !TextUtils.isEmpty(simSlotInfo.getId())) {
                            hasOneOrMoreHardSim = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasOneOrMoreHardSim;
    }

    /**
     * Same filter plus an IMSI match through TextUtils.equals; onSIMSlotChanged uses it to see
     * whether the card the new-SIM dialog was shown for is still inserted.
     */
    private boolean hasHardSimWithImsi(String imsi) {
        boolean hasHardSimWithImsi = false;

        if (hardSimAvailableOnConfig) {
            boolean isSimProvisioningSupported =
                    com.calmetra.wmc.provisioning.ProvisioningHelper.isSimProvisioningSupported();

            if (isSimProvisioningSupported) {
                final List<SIMSlotInfo> slotInfoList = SimCardUtils.getSimSlots();

                for (SIMSlotInfo simSlotInfo : slotInfoList) {
                    if (simSlotInfo.getSlotId() != 30
                            && simSlotInfo.getSlotId() != 31
                            && simSlotInfo.getSlotId() != 32) {
                        if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY
                                && !TextUtils.isEmpty(simSlotInfo.getId())
                                && TextUtils.equals(simSlotInfo.getIMSI(), imsi)) {
                            hasHardSimWithImsi = true;
                            break;
                        }
                    }
                }
            }
        }
        return hasHardSimWithImsi;
    }

    /**
     * Tells if there is a ready hard sim card other than the active one.
     *
     * @return true if another hard sim card is present, false otherwise
     */
    @Override
    public boolean hasOtherHardSim() {
        // Needs an active slot with a non-empty id; true at the first filtered ready slot whose id
        // differs. With one ready SIM that is also active, or with no active slot, it is false.
        boolean hasOtherHardSim = false;

        if (hardSimAvailableOnConfig) {
            boolean isSimProvisioningSupported =
                    com.calmetra.wmc.provisioning.ProvisioningHelper.isSimProvisioningSupported();

            if (isSimProvisioningSupported) {
                SIMSlotInfo activeSlotInfo = SimCardUtils.getActiveSimSlot();

                if (activeSlotInfo != null) {
                    List<SIMSlotInfo> slotInfoList = SimCardUtils.getSimSlots();

                    for (SIMSlotInfo simSlotInfo : slotInfoList) {
                        if (simSlotInfo.getSlotId() != 30
                                && simSlotInfo.getSlotId()
                                != 31
                                && simSlotInfo.getSlotId()
                                != 32) {
                            if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY
                                    && !TextUtils.isEmpty(activeSlotInfo.getId())
                                    && !TextUtils.isEmpty(simSlotInfo.getId())) {
                                if (!activeSlotInfo.getId().equals(simSlotInfo.getId())) {
                                    hasOtherHardSim = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return hasOtherHardSim;
    }

    /**
     * @return {@code true} if a MiFi is detected and the MiFi option is available, {@code false} otherwise.
     */
    @Override
    public boolean isConnectedToMifi() {
        // mifiDetected is written by processNewDiscoveredSimCard and onDiscoveryStateChanged, so
        // this reflects the last discovery event together with the flavour config.
        return mifiDetected && isMifiAvailable();
    }

    /**
     * @return {@code true} if a MiFi option is available on flavor config and is enabled on flavor, {@code false}
     * otherwise.
     */
    @Override
    public boolean isMifiAvailable() {
        // Combines the config flag fixed in the constructor with the current provisioning support
        // check.
        boolean isSimProvisioningSupported =
                com.calmetra.wmc.provisioning.ProvisioningHelper.isSimProvisioningSupported();
        return mifiSimAvailableOnConfig && isSimProvisioningSupported;
    }

    /**
     * Invoked when the discovery state changes with an available SIM card.
     *
     * @param loginTypesAvailable the set of discovered SIM cards.
     */
    @Override
    public void onDiscoveryStateChanged(Set<DiscoveredSimCard> loginTypesAvailable) {
        // Replaces any previous discovery result: discoveredSim is cleared before the new set is
        // examined.
        UiLog.debug(logTag,
                "onDiscoveryStateChanged | loginTypesAvailable=" + loginTypesAvailable);

        boolean isSystemApp = WmcApplication.getInstance().isSystemApp();
        boolean isValidAccount = hasAccount();

        UiLog.debug(logTag, "onDiscoveryStateChanged | mIsMiFiSimAvailableOnConfig="
                + mifiSimAvailableOnConfig
                + " | isSystemApp=" + isSystemApp + " | isValidAccount=" + isValidAccount);
        discoveredSim = null;

        // With MiFi handling off, as a system app, or without an account, all MiFi state is
        // cleared and listeners are told that no MiFi is connected.
        if (!mifiSimAvailableOnConfig || isSystemApp || !isValidAccount) {
            //MiFi flavor disabled or system app. Do not run Mifi related processing.
            mifiDetected = false;
            discoveredImsi = null;
            mifiDiscoveryHelper.reset();
            notifyDiscoveryListeners();
            return;
        }

        // Only the first element returned by the set's iterator is kept; a null or empty set
        // leaves discoveredSim null, which processNewDiscoveredSimCard treats as no MiFi.
        if (loginTypesAvailable != null && !loginTypesAvailable.isEmpty()) {
            // Take the first discovered SIM card.
            for (DiscoveredSimCard discoveredSim : loginTypesAvailable) {
                this.discoveredSim = discoveredSim;
                break;
            }
        }
        processNewDiscoveredSimCard();
    }

    /**
     * Shared by onDiscoveryStateChanged and processPendingSimCard; reads the discoveredSim field
     * rather than a parameter.
     */
    private void processNewDiscoveredSimCard() {
        UiLog.debug(logTag, "processNewDiscoveredSimCard | mDiscoveredSimCard=" + discoveredSim);

        // No discovered card clears the MiFi state, resets the helper and notifies listeners.
        if (discoveredSim == null) {
            //no available mifi sim card at the moment
            mifiDetected = false;
            discoveredImsi = null;
            mifiDiscoveryHelper.reset();
            notifyDiscoveryListeners();
            return;
        }

        // Only discoveries with api type 2 are handled; for any other type mifiDetected and
        // discoveredImsi keep their previous values and listeners are not notified.
        if (discoveredSim.getApiType() == 2) {
            // Within api type 2, slot type 1 marks a MiFi; other slot types clear the cached IMSI
            // and reset the helper.
            mifiDetected = discoveredSim.getSlotType() == 1;
            if (mifiDetected) {
                String imsi = discoveredSim.getImsi();
                String mcc = discoveredSim.getMcc();
                String mnc = discoveredSim.getMnc();
                String imei = discoveredSim.getImei();
                UiLog.debug(logTag, "processNewDiscoveredSimCard | imei=" + imei
                        + " imsi=" + imsi + " | mcc=" + mcc + " | mnc=" + mnc);
                discoveredImsi = imsi;
                // The provisioning MCC and MNC are the IMSI's first three and next three digits,
                // so an IMSI starting 123456 gives 123 and 456; the reported mcc is passed
                // alongside.
                String provisioningMcc = imsi.substring(0, 3);
                String provisioningMnc =
                        imsi.substring(3, 6);

                // Keep the discovery pending if the helper did not consume it.
                boolean isConsumed = mifiDiscoveryHelper.onSimCardDiscovered(imei, imsi, provisioningMcc,
                        provisioningMnc, mcc);
                // A discovery the helper does not consume stays pending, and processPendingSimCard
                // replays it after provisioning ends or the SIM state changes.
                pendingDiscovery.set(!isConsumed);
            } else {
                discoveredImsi = null;
                mifiDiscoveryHelper.reset();
            }

            notifyDiscoveryListeners();
        }
    }

    /**
     * compareAndSet clears the flag before replaying, so concurrent callers replay a pending
     * discovery at most once; while provisioning runs in this or the JSE manager the flag is left
     * set.
     */
    private void processPendingSimCard() {
        boolean isJseProvisioningOngoing =
                LoginManagerFactory.getJseLoginManager().isProvisioningOngoing();
        if (!isProvisioningOngoing() && !isJseProvisioningOngoing && pendingDiscovery.compareAndSet(true, false)) {
            processNewDiscoveredSimCard();
        }
    }

    /**
     * Invoked when the SIM state of an account changes.
     *
     * @param simCardState state of sim card
     * @param reason       reason of sim card
     * @param accountContext  account to which this state is being requested
     */
    @Override
    public void onAccountStateChanged(SIMManagerDefinitions.State simCardState, SIMManagerDefinitions.Reason reason,
            com.calmetra.wmc.accounts.Account accountContext) {
        UiLog.debug(logTag, "onStateChanged | state=" + simCardState
                + " reason=" + reason
                + " account=" + accountContext);
        // Any SIM state change of an account only gives a pending MiFi discovery another chance to
        // be processed.
        processPendingSimCard();
    }

    /**
     * Notify discovery listeners
     */
    private void notifyDiscoveryListeners() {
        // Runs the MiFi configuration check on the calling thread, then posts listener delivery to
        // the UI thread.
        handleMifiConfigurationChange();

        com.calmetra.wmc.threads.ThreadPool.getInstance()
                .runOnUiThread(new com.calmetra.wmc.threads.ThreadTask() {
                    @Override
                    public void run() {
                        for (MifiListener loginListener : loginListeners) {
                            if (loginListener != null) {
                                // isConnectedToMifi() is read when the UI task runs, so listeners
                                // get the state at delivery time, not at the time the discovery
                                // was processed.
                                loginListener.onMifiStateChanged(isConnectedToMifi());
                            }
                        }
                    }
                });
    }

    /**
     * Adds a HardSim state changed listener to the list.
     *
     * @param listener {@link HardSimListener}
     */
    @Override
    public void addHardSimListener(HardSimListener listener) {
        // contains is checked before add so a listener registered twice is notified once; removal
        // needs no check.
        if (!simListeners.contains(listener)) {
            simListeners.add(listener);
        }
    }

    /**
     * Adds a MiFi state changed listener to the list.
     *
     * @param listener {@link MifiListener}
     */
    @Override
    public void addMifiListener(MifiListener listener) {
        // Same duplicate guard for MiFi listeners notified by notifyDiscoveryListeners.
        if (!loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    /**
     * Removes a Hard SIM state changed listener from the list.
     *
     * @param listener {@link HardSimListener}
     */
    @Override
    public void removeHardSimListener(HardSimListener listener) {
        simListeners.remove(listener);
    }

    /**
     * Removes a MiFi state changed listener from the list.
     *
     * @param listener {@link MifiListener}
     */
    @Override
    public void removeMifiListener(MifiListener listener) {
        loginListeners.remove(listener);
    }

    /**
     * Invoked when a change to the active sim card happens.
     *
     * @param oldActiveSimInfo the old active sim card info
     * @param newActiveSimInfo the new active sim card info
     */
    @Override
    public void onActiveSIMCardChanged(SIMSlotInfo oldActiveSimInfo,
            SIMSlotInfo newActiveSimInfo) {
        // Forwards SDK active-card changes to doActiveSimCardChanged, which only updates the
        // stored login type.
        doActiveSimCardChanged(oldActiveSimInfo, newActiveSimInfo);
    }

    /**
     * Updates the login type when the same SIM card moves between the MiFi slot and a phone slot.
     *
     * @param oldActiveSimInfo old active sim card info.
     * @param newActiveSimInfo new active sim card info.
     */
    private void doActiveSimCardChanged(SIMSlotInfo oldActiveSimInfo,
            SIMSlotInfo newActiveSimInfo) {
        UiLog.info(logTag, "doActiveSIMCardChanged | update provisioning login mode");

        LoginValues.LoginType loginType = getCurrentLoginType();
        UiLog.debug(logTag,
                "doActiveSIMCardChanged | Current provisioning mode. | loginType="
                        + loginType);
        UiLog.debug(logTag,
                "doActiveSIMCardChanged | Old active sim slot. | oldActiveSimInfo="
                        + LogUtils.toLogString(oldActiveSimInfo));
        UiLog.debug(logTag,
                "doActiveSIMCardChanged | New active sim slot. | newActiveSimInfo="
                        + LogUtils.toLogString(newActiveSimInfo));

        // Both infos must be non-null; otherwise the change is only logged.
        if (oldActiveSimInfo != null && newActiveSimInfo != null) {
            switch (loginType) {
                case MIFI_EUCR:
                case MIFI:
                    // The stored type follows the same card, by IMSI, across slots: leaving slot
                    // 30 for slot 0 or higher other than 32 turns MIFI or MIFI_EUCR into HARDSIM.
                    // Example: IMSI X moving from slot 30 to slot 1 gives HARDSIM, moving to slot
                    // -1 keeps MIFI.
                    if (oldActiveSimInfo.getSlotId() == 30
                            && newActiveSimInfo.getSlotId() != 30
                            && newActiveSimInfo.getSlotId() != 32
                            && newActiveSimInfo.getSlotId() >= 0
                            && oldActiveSimInfo.getIMSI().equals(newActiveSimInfo.getIMSI())) {
                        UiLog.info(logTag,
                                "doActiveSIMCardChanged | MiFi sim card inserted in phone, update provisioning mode to hard sim.");
                        AppSettings.getInstance()
                                .setLoginType(LoginValues.LoginType.HARDSIM);
                    }
                    break;

                case HARDSIM:
                    // Entering slot 30 from any other slot with the same IMSI turns HARDSIM into
                    // MIFI.
                    if (oldActiveSimInfo.getSlotId() != 30
                            && newActiveSimInfo.getSlotId() == 30
                            && oldActiveSimInfo.getIMSI().equals(newActiveSimInfo.getIMSI())) {
                        UiLog.info(logTag,
                                "doActiveSIMCardChanged | Hard sim card detected in phone, update provisioning mode to mifi.");
                        AppSettings.getInstance()
                                .setLoginType(LoginValues.LoginType.MIFI);
                    }
                    break;

                case INVALID: // Deliberate fall through
                case SOFTSIM:
                    break;

                default:
                    UiLog.warnMessage(logTag,
                            "doActiveSIMCardChanged | Invalid provisioning mode. | loginType="
                                    + loginType);
                    break;
            }
        } else {
            UiLog.warnMessage(logTag, "doActiveSIMCardChanged | Invalid sim state.");
        }
    }

    /**
     * Invoked when a change to any of the SIM slots happen.
     *
     * @param simSlotInfo the new SIM slot information
     */
    @Override
    public void onSIMSlotChanged(SIMSlotInfo simSlotInfo) {
        UiLog.debug(logTag, "onSIMSlotChanged | simSlotInfo=" + LogUtils.toLogString(
                simSlotInfo));
        //only handle hard-sim state changed
        if (simSlotInfo.getType() == SIMSlotInfo.SIMType.TYPE_HARD_SIM) {
            // Only hard SIM slot changes trigger provisioning checks and the new-SIM evaluation;
            // non-system apps try background provisioning on each such change.
            if (!LoginUtils.isSystemApp()) {
                startBackgroundProvisioning();
            } else {
                // A system app rechecks pending provisioning only when the changed slot is ready.
                if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                    checkPendingProvisioning();
                }
            }
            processSimCardStateChanged(simSlotInfo);
        }
        //Clear sim card registration info when we detect the sim card change event.
        String simCardStored = AppSettings.getInstance().getNewSimDialogLastShownImsi();
        // For every slot change, the IMSI the new-SIM dialog was last shown for is forgotten, and
        // that dialog removed, once no ready hard SIM with that IMSI remains, so the dialog can
        // appear again if the card returns.
        if(!TextUtils.isEmpty(simCardStored)) {
            if (!hasHardSimWithImsi(simCardStored)) {
                //sim card changed. reset registration flag
                DialogManager.get().removeDialogById("New SIM card");
                AppSettings.getInstance().setNewSimDialogLastShownImsi("");
            }
        }
    }

    /**
     * Evaluates only the first slot in list order with a non-empty IMSI; if slot 0 has no IMSI and
     * slot 1 does, slot 1 is evaluated, and with none nothing happens.
     */
    private void processFirstSimWithImsi() {
        List<SIMSlotInfo> slotInfoList =
                SimCardUtils.getSimSlots();

        for (SIMSlotInfo simSlotInfo : slotInfoList) {
            if (!TextUtils.isEmpty(simSlotInfo.getIMSI())) {
                processSimCardStateChanged(simSlotInfo);
                break;
            }
        }
    }

    /**
     * Processes the Hard SIM card state change. Takes the updated login mode and the newly inserted card
     * to propagate the proper availability information.
     */
    private void processSimCardStateChanged(SIMSlotInfo simSlotInfo) {
        // Updates the smart calling setting first, then acts by stored login type; every type
        // except MIFI_EUCR ends with an UNKNOWN hard SIM availability notification.
        LoginValues.LoginType loginType = getCurrentLoginType();
        UiLog.info(logTag, "processSimCardStateChanged | simSlotInfo=" + LogUtils.toLogString(simSlotInfo)
                + " | loginType=" + loginType);
        updateSmartCallingSetting();

        switch (loginType) {
            case HARDSIM:
                boolean isConnected = com.calmetra.wmc.network.NetworkMonitor.getInstance().isConnected();
                boolean isOperatorConfigured = canGoHome();
                boolean isProvisioningOngoing = isProvisioningOngoing();
                boolean hasOneOrMoreHardSims = hasOneOrMoreHardSims();
                boolean hasOtherHardSim = hasOtherHardSim();
                boolean isProvisionedSimInPhone = isProvisionedSimInPhone();
                boolean isMiFiConnected = isConnectedToMifi();
                String provisionedHardSimIMSI = getProvisionedHardSimImsi();
                String simCardOnWhichDialogIsShown = AppSettings.getInstance().getNewSimDialogLastShownImsi();
                String imsi = simSlotInfo.getIMSI();

                UiLog.debug(logTag, "processSimCardStateChanged | isConnected=" + isConnected
                        + " isOperatorConfigured=" + isOperatorConfigured + " isProvisioningOngoing=" +
                        isProvisioningOngoing
                        + " hasOneOrMoreHardSims=" + hasOneOrMoreHardSims
                        + " hasOtherHardSim=" + hasOtherHardSim + " isProvisionedSimInPhone=" +
                        isProvisionedSimInPhone
                        + " isConnectedToMifi=" + isMiFiConnected
                        + " provisionedHardSimIMSI=" + provisionedHardSimIMSI
                        + " newSimDialogLastShownIMSI=" + simCardOnWhichDialogIsShown
                        + " newIMSI=" + imsi);

                //Dialog should not be shown if new sim is already selected.
                boolean isNewSimCardPresent = hasOtherHardSim && !TextUtils.isEmpty(imsi) &&
                        !isProvisionedSimInPhone && !isMiFiConnected &&
                        !TextUtils.equals(provisionedHardSimIMSI, imsi)
                        && !TextUtils.equals(simCardOnWhichDialogIsShown, imsi);

                // isNewSimCardPresent needs another ready hard SIM besides the active one, a
                // non-empty IMSI for this slot, the provisioned SIM not in the phone, no MiFi, and
                // an IMSI different from both the provisioned hard SIM and the card the dialog was
                // last shown for.
                if (!isProvisioningOngoing && isOperatorConfigured && hasOneOrMoreHardSims
                        && isNewSimCardPresent) {
                    // When configured and idle the dialog shows now if connected; offline it is
                    // deferred through newSimDialogPending, which onConnectivityChanged consumes
                    // on reconnect.
                    if (isConnected) {
                        // Show the new SIM card dialog now
                        newSimDialogPending.set(false);
                        SimCardUtils.showNewSimCardDialog(simSlotInfo.getIMSI());
                    } else {
                        // Show the new SIM card dialog once connected
                        newSimDialogPending.set(true);
                    }
                } else if(isOperatorConfigured && isProvisionedSimInPhone) {
                    //if a sim card is re-inserted and that is present in settings, clear stored sim
                    // card
                    AppSettings.getInstance().setNewSimDialogLastShownImsi("");
                }
                // If the provisioned SIM is back in the phone while configured, the stored dialog
                // IMSI is cleared instead.
                break;
            case MIFI:
            case INVALID:
            case SOFTSIM:
                break;
            case MIFI_EUCR:
                // MIFI_EUCR reports either SIM_CARD_VALID_CLEANUP_EUCR or UNKNOWN depending on
                // hard SIM presence and returns before the shared UNKNOWN notification.
                boolean hasHardSim = hasOneOrMoreHardSims();
                if (hasHardSim) {
                    notifyHardSimAvailability(LoginValues.SIMCardAvailabilityChangeReason.SIM_CARD_VALID_CLEANUP_EUCR);
                } else {
                    notifyHardSimAvailability(LoginValues.SIMCardAvailabilityChangeReason.UNKNOWN);
                }
                return;
            default:
                UiLog.warnMessage(logTag, "processSimCardStateChanged | Invalid loginType. | loginType="
                        + loginType);
                break;
        }

        notifyHardSimAvailability(LoginValues.SIMCardAvailabilityChangeReason.UNKNOWN);
    }



    /**
     * Method to notify all hard sim listeners of availability
     */
    private void notifyHardSimAvailability(final LoginValues.SIMCardAvailabilityChangeReason reason) {
        // Recomputes availability at call time and calls listeners on the current thread, unlike
        // the MiFi listeners, which are called on the UI thread.
        boolean isAvailable = hasOneOrMoreHardSims();
        UiLog.debug(logTag, "onHardSIMAvailableStateChange | reason=" + reason
                + " | hasOneOrMoreHardSims=" + isAvailable);

        for (HardSimListener listener : simListeners) {
            if (listener == null) {
                continue;
            }
            listener.onHardSimAvailabilityChanged(isAvailable, reason);
        }
    }

    /**
     * Updates smart calling call intercept setting option when two hard sims detected in phone
     */
    @Override
    public void updateSmartCallingSetting() {
        // Does nothing when the setting is locked, the login type is not HARDSIM, or the
        // provisioned SIM is not in the phone.
        if (AppSettings.getInstance().isSmartCallingSettingLocked()) {
            return;
        }

        LoginValues.LoginType loginType = getCurrentLoginType();
        if (loginType != LoginValues.LoginType.HARDSIM) {
            return;
        }

        boolean isProvisionedSimInPhone = isProvisionedSimInPhone();
        if (!isProvisionedSimInPhone) {
            return;
        }

        int activeSimCount = SimCardUtils.getHardSimCount();
        // With more than one hard SIM the device is marked as multi-SIM and smart calling is
        // turned off; with one SIM, call intercept mode 1 is set only when no mode has been set
        // yet.
        if (activeSimCount > 1) {
            UiLog.info(logTag, "updateSmartCallingSetting | Two hard sims found in device, "
                    + "update call intercept setting.");
            AppSettings.getInstance().setMultipleHardSimsDetected(true);
            AppSettings.getInstance()
                    .setSmartCallingEnabled(false);

        } else if (!CallInterceptUtils.isCallInterceptModeSet()) {
            UiLog.info(logTag, "updateSmartCallingSetting | Only one hard sim found in device, "
                    + "update call intercept setting.");
            AppSettings.getInstance()
                    .setMultipleHardSimsDetected(false);
            CallInterceptUtils.setCallInterceptMode(1);
        }
    }

    @Override
    public boolean isProvisionedSimInPhone() {
        // True when the active slot's id matches a ready slot outside 30, 31 and 32; an active
        // MiFi slot 30 therefore gives false.
        boolean isProvisionedSimInPhone = false;
        if (hardSimAvailableOnConfig) {
            boolean isSimProvisioningSupported =
                    com.calmetra.wmc.provisioning.ProvisioningHelper.isSimProvisioningSupported();

            if (isSimProvisioningSupported) {
                SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
                if (activeSimSlot != null) {
                    List<SIMSlotInfo> simSlotList = SimCardUtils.getSimSlots();
                    for (SIMSlotInfo simSlotInfo : simSlotList) {
                        if (simSlotInfo.getSlotId() != 30 &&
                                simSlotInfo.getSlotId() != 31 &&
                                simSlotInfo.getSlotId() != 32) {
                            if (simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY &&
                                    !TextUtils.isEmpty(activeSimSlot.getId()) &&
                                    !TextUtils.isEmpty(simSlotInfo.getId())) {
                                if (activeSimSlot.getId().equals(simSlotInfo.getId())) {
                                    isProvisionedSimInPhone = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isProvisionedSimInPhone;
    }

    /**
     * Get current login type
     *
     * @return the login type of the provisioning process
     */
    @Override
    public LoginValues.LoginType getLoginType() {
        // Returns the field kept by this class, set by goToRegistrationScreen,
        // provisionInBackground and forceHardSimLogin; it can differ from the persisted type that
        // getCurrentLoginType reads and that onStateChanged, onResume and the SIM handling use.
        return loginType;
    }

    /**
     * Method to retrieve the current login type from the settings.
     *
     * @return the current login type
     */
    private LoginValues.LoginType getCurrentLoginType() {
        // Reads the persisted type from AppSettings on every call, so changes made by
        // doActiveSimCardChanged or startLoginProvisioning are seen at once.
        LoginValues.LoginType loginType = AppSettings.getInstance().getLoginType();
        return loginType;
    }

    /**
     * Method to dismiss the current provisioning screen.
     */
    private void dismissProvisioningScreen() {
        // Passes the inverse of showScreenOnResume to showProvisioningScreen and then clears it,
        // so a request from forceHardSimLogin(true) affects only one call.
        if (showScreenOnResume) {
            com.calmetra.wmc.provisioning.ProvisioningHelper.showProvisioningScreen(false);
        } else {
            com.calmetra.wmc.provisioning.ProvisioningHelper.showProvisioningScreen(true);
        }
        showScreenOnResume = false;
    }

    /**
     * Method to cancel provisioning sim card dialog.
     */
    private void cancelProvisioningSimCardDialog() {
        // Does nothing unless showSimDialogOnNextConfig is set; it then clears the flag, dismisses
        // the dialog and shows a toast.
        UiLog.debug(logTag, "cancelProvisioningSimCardDialog | mShowProvisioningSimCardDialogOnNextConfiguration="
                + showSimDialogOnNextConfig);

        if (showSimDialogOnNextConfig) {
            showSimDialogOnNextConfig = false;
            com.calmetra.wmc.provisioning.ProvisioningHelper.dismissProvisioningSimCardDialog();

            SIMManagerDefinitions.State serviceManagerState = getSimManagerState();
            SIMManagerDefinitions.Reason stateReason = getSimManagerStateReason();
            String[] serviceManagerErrors = ProvisioningErrorNotifier.getErrorMessages(WmcApplication
                            .getContext(), serviceManagerState,
                    stateReason);
            // The toast uses the second error message for the current SIM manager state and
            // reason, and is skipped when that message is empty.
            String errorDetail = serviceManagerErrors[1];
            if (!TextUtils.isEmpty(errorDetail)) {
                ToastUtils.showTextToast(errorDetail);
            }
        }

    }

    /**
     * Method to handle Native WiFi MiFi dialog creation
     * @param miFiConnected flag to indicate whether MiFi is connected or not
     */
    private void handleNativeWiFiMiFiDialog(boolean miFiConnected) {
        // Shows a dialog at most once per arming of showNativeMiFiWarning, and only while the app
        // is in background with IP connectivity and MiFi enabled by config.
        boolean isAppBackground = !PlatformService.getInstance().isAppForeground();
        boolean isConnected = PlatformService.getInstance().network().isIPNetworkConnected();
        UiLog.debug(logTag,
                "handleNativeWiFiMiFiDialogCreation | isIPNetworkConnected=" + isConnected
                        + " | mIsMiFiSimAvailableOnConfig="
                        + mifiSimAvailableOnConfig + " | mShowNativeMiFiWarningDialog=" +
                        showNativeMiFiWarning
                        + " | appStateBackground=" + isAppBackground);

        if (isConnected && mifiSimAvailableOnConfig && showNativeMiFiWarning && isAppBackground) {
            // The flag is cleared before the IMSI check, so even the path that shows no dialog
            // consumes the arming.
            showNativeMiFiWarning = false;
            SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
            SIMSlotInfo mifiSimSlotInfo =
                    SimCardUtils.getMifiSimSlot();
            UiLog.debug(logTag,
                    "handleNativeWiFiMiFiDialogCreation | activeSimSlot=" + LogUtils.toLogString(activeSimSlot));
            UiLog.debug(logTag,
                    "handleNativeWiFiMiFiDialogCreation | mifiSimSlotInfo=" + LogUtils.toLogString(mifiSimSlotInfo));

            // When the active SIM slot already carries the MiFi SIM's IMSI, no dialog is shown.
            if (activeSimSlot != null && mifiSimSlotInfo != null
                    && !TextUtils.isEmpty(activeSimSlot.getIMSI())
                    && !TextUtils.isEmpty(mifiSimSlotInfo.getIMSI())
                    && activeSimSlot.getIMSI().equals
                    (mifiSimSlotInfo.getIMSI())) {
                return;
            }
            // A connected MiFi gets the MiFi SIM card dialog with this object passed in; a missing
            // one gets the connect-MiFi dialog.
            if (miFiConnected) {
                com.calmetra.wmc.provisioning.ProvisioningHelper.showMifiSimCardDialog(this);
            } else {
                com.calmetra.wmc.provisioning.ProvisioningHelper.showConnectMifiDialog();
            }
        }
    }

    /**
     * Marks a reconfiguration pending.
     */
    @Override
    public void markReconfigurationPending() {
        reconfigurationPending = true;
    }

    /**
     * @return {@code true} if a reconfiguration is pending, {@code false} otherwise
     */
    @Override
    public boolean isReconfigurationPending() {
        return reconfigurationPending;
    }

    /**
     * Sets the reconfiguration pending value
     *
     * @param reconfigurationPending {@code true} if a reconfiguration needs to be performed
     */
    @Override
    public void setReconfigurationPending(boolean reconfigurationPending) {
        this.reconfigurationPending = reconfigurationPending;
    }

    /**
     * @param showWarning Flag to check native MiFi warning
     */
    @Override
    public void setShowNativeMiFiWarning(boolean showWarning) {
        showNativeMiFiWarning = showWarning;
    }

    /**
     * Marks a pre-reconfiguration as ongoing and flags the settings for it.
     */
    @Override
    public void preReconfigure() {
        // Without an account nothing is marked.
        if (!hasAccount()) {
            UiLog.warnMessage(logTag, "preReconfigure | Invalid account.");
            return;
        }
        UiLog.info(logTag, "preReconfigure");
        // Marks pre-reconfiguration as ongoing in memory and in AppSettings and flags a
        // reconfiguration pending; loginWithHardSim and loginWithMiFi clear the in-memory flag
        // when the actual login starts.
        setPreReconfigurationOngoing(true);

        AppSettings.getInstance().setPreReconfigurationPending(true);
        reconfigurationState.setPending(true);
    }

    /**
     * Sets if a login pre-configuration is ongoing
     *
     * @param status {@code true} if pre-configuration is ongoing
     */
    @Override
    public void setPreReconfigurationOngoing(boolean status) {
        preReconfigurationOngoing = status;
    }

    @Override
    public boolean isPreReconfigurationOngoing() {
        return preReconfigurationOngoing;
    }

    /**
     * Initiates provisioning with the login type set to HARDSIM.
     *
     * @param shouldShowScreen {@code true} if the provisioning screen should be displayed
     */
    @Override
    public void forceHardSimLogin(boolean shouldShowScreen) {
        // Screen reasons are cleared and the loginType field set to HARDSIM before the checks, so
        // a refusal below leaves HARDSIM in the field.
        AppSettings.getInstance().setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.UNKNOWN);
        loginType = LoginValues.LoginType.HARDSIM;
        com.calmetra.wmc.provisioning.ProvisioningHelper.setScreenReason(
                LoginValues.ProvisioningScreenReason.UNKNOWN);

        // Another active joyn client or no ready hard SIM stops the login with a toast and no
        // navigation.
        if (JoynClientUtils.isOtherClientActive()) {
            // Other joyn client active, unable to proceed.
            ToastUtils.showToast(R.string.login_error_sim_card);
            UiLog.warnMessage(logTag,
                    "onUserInput | Other joyn client is active at the moment, unable to proceed with registration.");
            return;
        }

        if (!hasOneOrMoreHardSims()) {
            // No sim detected, unable to proceed.
            ToastUtils.showToast(R.string.login_error_sim_card);
            UiLog.warnMessage(logTag,
                    "onUserInput | No sim card detected, unable to proceed with registration.");
            return;
        }

        // Same preparation as the other hard SIM paths, except that reconfigurationState is not
        // set pending here.
        AppSettings.getInstance().setLoginRequested(true);
        AppSettings.getInstance()
                .setLoginType(LoginValues.LoginType.HARDSIM);
        AppSettings.getInstance().setHardSimLoginInfo("");
        if (DeviceSupportManager.getInstance().isCallInterceptSupported()) {
            CallInterceptUtils.setCallInterceptMode(0);
            AppSettings.getInstance().setCallInterceptConfigured(true);
        }

        // showScreenOnResume is stored before reconfiguring and consumed by
        // dismissProvisioningScreen.
        showScreenOnResume = shouldShowScreen;
        // The reconfigure result decides the dialog flag and the final loginType field, exactly as
        // in provisionInBackground.
        showSimDialogOnNextConfig = loginWithHardSim();
        if (!showSimDialogOnNextConfig) {
            cancelProvisioningSimCardDialog();
            loginType = LoginValues.LoginType.INVALID;
        } else {
            loginType = LoginValues.LoginType.HARDSIM;
        }
    }

    /**
     * Clears the current configuration and redirects to the zero state screen if JSE is not provisioned.
     */
    @Override
    public void clearConfig() {
        // Marks the user removed and clears both screen reasons before asking the SIM manager,
        // through SdkUtils, to reconfigure with 3.
        UiLog.warnMessage(logTag, "clearConfig | removing user");
        AppSettings.getInstance().setUserRemoved(true);
        AppSettings.getInstance().setProvisioningScreenReason(LoginValues.ProvisioningScreenReason.UNKNOWN);
        com.calmetra.wmc.provisioning.ProvisioningHelper.setScreenReason(
                LoginValues.ProvisioningScreenReason.UNKNOWN);
        com.calmetra.wmc.utils.SdkUtils.Api.getSimManagerApi().reconfigure(3);

        boolean isJseProvisioned =
                LoginManagerFactory.getJseLoginManager().canGoHome();
        // Only when JSE cannot go home is the current activity sent to the zero state screen; with
        // no activity in front that call only resets the request handler.
        if (!isJseProvisioned) {
            goToZeroStateScreen(BaseActivity.getCurrentActivity());
        }
    }

    @Override
    public void onSimConfigurationCleared() {
        //do nothing for ACS and mifi
    }

    @Override
    public void onDiscoveryStarted() {
        //do nothing for ACS
    }

    @Override
    public void onDiscoveryStopped() {
        //do nothing for ACS
    }

    @Override
    public void onActivityPaused(Activity currentActivity) {
        //do nothing for ACS
    }

    @Override
    public void onLoginModeChanged(int loginModeImsi) {
        //do nothing for ACS
    }

    @Override
    public void onServiceStopped() {
        //do nothing for ACS
    }
}
