/*
 * Drives the login of the secondary extension account, which is provisioned from a SIM card found
 * on the current Wi-Fi network: either a home gateway (login type 5) or an LTE ODU device (login
 * type 6). Discovery results enter through onItemsChanged and handleNewDiscoveredSimCard, gateway
 * account answers through onResult and createHgwSimCard, and SIM manager, registration, call and
 * connectivity events then move the flow forward until the SIM state reaches ENABLED. The handlers
 * share volatile flags, the current MAC address and IMSI, and the extension preferences, and they
 * report to subscribed listeners under per-list locks. The single instance is created by
 * getInstance; onAccountReady must run before event subscriptions exist and before initialize can
 * pass its account check. User prompts are queued on DialogManager under fixed string ids, which
 * the show and dismiss helpers have to match.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PANIAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.api.plugins.CallCheckPluginAPI;
import com.dortatra.wcl.api.plugins.RegCheckPluginAPI;
import com.dortatra.wcl.api.settings.AppSettingsDefinitions;
import com.dortatra.wcl.api.settings.Settings;
import com.dortatra.wcl.plugins.callcheck.CallCheckEntityData;
import com.dortatra.wcl.plugins.regcheck.RegCheckIdentityInfo;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.appstate.AppStateManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.config.AccountConfigProvider;
import com.calmetra.wmc.config.ConfigurationCache;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionOtpActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionRegisteringScreenActivity;
import com.calmetra.wmc.settings.SettingsInitializer;
import com.calmetra.wmc.settings.SettingsManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.CompatibilityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.ReportUtils;
import com.calmetra.wmc.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Login manager of the extension account, handling the home gateway (HGW) and LTE ODU SIM card provisioning.
 */
public class ExtensionLoginManager extends BaseSessionController implements Markers,
        RegCheckPluginAPI.IdentitiesRegistrationEventCallback,
        CallCheckPluginAPI.CallEventCallback, CallListener,
        ConfigurationCache.ConfigChangedListener,
        ItemSetListener,
        ITelephonyManager.SIMSlotChangedListener, SimStateListener, SimCardInfoCallback {

    /**
     * Published through double-checked locking in getInstance; volatile makes sure no other thread
     * sees a half-built manager.
     */
    private static volatile ExtensionLoginManager instance;

    /**
     * Cached copy of NetworkObserver.isRegistered(), refreshed by isWifiConnected and
     * onConnectivityChanged; it is one of the three inputs that notifyGatewayAvailabilityEvent
     * ANDs together.
     */
    private volatile boolean wifiNetworkConnected;
    /**
     * Taken from isEnabled() of the discovered or account-request SIM card; set to false whenever
     * discovery returns nothing or the network drops.
     */
    private volatile boolean gatewayDnsResolved;
    /**
     * True only when the last gateway account request returned both a non-empty IMSI and a
     * non-empty MSISDN.
     */
    private volatile boolean hgwAccountRequestSuccess;
    /**
     * Raised when a provisioning attempt starts and lowered by stopProvisioning or by a REGISTERED
     * session event; isRegistering reports it only while the SIM manager is CONFIGURING or
     * CONFIGURED.
     */
    private volatile boolean registering;
    /**
     * Changed only through setProvisioningState, under provisioningLock.
     * getAdditionalConfigSettings maps 2 to op_type "add" and 6 to "remove", and 6 is never kept,
     * because setProvisioningState puts it back to 0 once the configs are pushed.
     */
    @SecondaryMarker
    private int provisioningState;
    /**
     * Set to 2 when the OTP flow starts so handleStateMetrics can report the result later;
     * handleStateMetrics clears it after a success and resetState clears it when the network
     * changes.
     */
    @SecondaryMarker
    private int previousProvisioningState;
    /**
     * Updated only at the end of onStateChanged and only with provisionable states; this lets a
     * NO_ACTIVE_SIM/NONE event be told apart from a repeat of the same state.
     */
    private SIMManagerDefinitions.State lastSimState;
    /**
     * Read by the Connect button handler to check whether the last NO_ACTIVE_SIM came from a
     * config-disabled error.
     */
    private SIMManagerDefinitions.Reason lastSimReason;

    /**
     * Last discovered ODU SIM card
     */
    private SimCardInfo discoveredSimCard;
    /**
     * For the ODU path: first requires SIM card state 1, then is replaced by the MCC/MNC whitelist
     * check in createLteOduSimCard; hasValidHgwAccount and isGatewayAvailable accept it in place
     * of a resolved gateway.
     */
    private boolean oduSimValid;
    /**
     * IMSI of the attempt in progress; written to preferences as the last configured IMSI on
     * ENABLED and compared with that stored value in onSIMSlotChanged and onStateChanged.
     */
    private String imsi;
    /**
     * MAC address of the current network as reported by NetworkObserver; it is the key for every
     * HomeNetworkManager whitelist, blacklist and do-not-disturb call made here, and resetState
     * sets it back to null.
     */
    private String macAddress;

    /**
     * Makes the compare, update and config push in setProvisioningState a single step, and gives
     * getProvisioningState a consistent read.
     */
    private final Object provisioningLock = new Object();
    /**
     * Guards limitedConnectionListeners together with the limitedConnected comparison, so the
     * "changed" flag is computed against the value the listeners last received.
     */
    private final Object limitedConnectionLock = new Object();
    /**
     * Guards callEventListeners and the callInProgress comparison in notifyCallInProgressEvent.
     */
    private final Object callLock = new Object();
    /**
     * Serializes onAccountReady, so the one-time subscription block runs at most once even when
     * accounts become ready concurrently.
     */
    private final Object accountLock = new Object();
    /**
     * Guards unauthorizeTermsListeners for subscribe, unsubscribe and
     * notifyUnauthorizeTermsAccepted.
     */
    private final Object unauthorizeTermsLock = new Object();

    /**
     * Once set by a call to initialize, isInitializationNeeded stays true even before the first
     * provisioning has completed.
     */
    private volatile boolean initializeRequested = false;
    /**
     * Set when the user picks "Not now" in the home phone dialog. While it is set, the dialog is
     * not shown again and zero configuration is reported unavailable unless the caller asks to
     * ignore it; resetState, unauthorizeExtension and retryReconfiguration clear it.
     */
    private volatile boolean unauthorizeCanceled = false;
    /**
     * Set by unauthorizeExtension and cleared by checkAndResetSettings; createErrorHandler exposes
     * it to callers.
     */
    private volatile boolean provisioningAborted = false;
    /**
     * Last result of evaluateLimitedConnection that listeners were told about; kept so the next
     * dispatch can report whether the value changed.
     */
    private volatile boolean limitedConnected = false;
    /**
     * Last value sent to callEventListeners; notifyCallInProgressEvent dispatches only when the
     * new value differs.
     */
    private volatile boolean callInProgress = false;
    /**
     * Latch that makes the subscriptions in onAccountReady happen once per instance.
     */
    private volatile boolean accountReady = false;
    /**
     * When set, the next REGISTERED session event shows the "phone connected" toast if the app is
     * in the foreground; that event and resetState clear it.
     */
    private volatile boolean connectedNotificationPending = false;

    /**
     * The list object is also the monitor for its own iteration and mutation, so no separate lock
     * field exists for it.
     */
    private final List<GatewayEventListener> gatewayAvailabilityListeners = new ArrayList<>();
    /**
     * Read and changed only while holding limitedConnectionLock.
     */
    private List<DnsResultListener> limitedConnectionListeners = new ArrayList<>();
    /**
     * Read and changed only while holding callLock.
     */
    private List<BooleanResultListener> callEventListeners = new ArrayList<>();
    /**
     * Read and changed only while holding unauthorizeTermsLock.
     */
    private List<OnDoneCallback> unauthorizeTermsListeners = new ArrayList<>();

    /**
     * Whether the extension account is supported on this device
     */
    private boolean extensionAccountEnabled;

    /**
     * Flag that represents if the device is connected to a gateway network
     */
    private AtomicBoolean gatewayNetwork;

    /**
     * Flag used when there is a pending hgw sim card request due to an ongoing primary provisioning
     */
    private AtomicBoolean pendingHgwSimCard;
    /**
     * Flag used when there is a HGW account request ongoing
     */
    private AtomicBoolean performingAccountRequest;
    /**
     * Flag used when the application should navigate to the registration screen
     */
    private AtomicBoolean pendingActivityRedirect;
    /**
     * SIM card used to provision the gateway account
     */
    private GwSimCard simCard;
    /**
     * SIM card returned by the HGW account request
     */
    private SimCardInfo hgwVirtualSimCard;
    /**
     * Whether the extension still has to be initialized
     */
    private volatile boolean needsInitialization;

    /**
     * Current login type: 5 for the gateway, 6 for the LTE ODU (MiFi).
     */
    private int loginType;

    /**
     * Login type of the last discovered SIM card, applied to {@link #loginType} on reconfiguration.
     */
    private int targetLoginType;

    /**
     * LTE ODU SIM card device
     */
    private OduSimCardDevice oduSimCard;
    /**
     * Set when the ODU setup has to wait, either because the primary provisioning is running or
     * because OduSimCardDevice.setup returned false; onSimStateChanged consumes it once and calls
     * createLteOduSimCard again.
     */
    private AtomicBoolean pendingOduSimCard;

    /**
     * A copy-on-write list, so subscribe and unsubscribe can run without a lock while other
     * threads iterate over it.
     */
    List<BooleanCallback> provisioningCallbacks;

    /**
     * Initializes a new instance of the {@link ExtensionLoginManager} class.
     */
    private ExtensionLoginManager() {
        // Hands the primary account to the base controller; the rest of the class works through
        // the inherited account field.
        super("ExtensionLoginManager", 1, AccountManager.getInstance().getPrimaryAccount());

        // A clear request is recorded on every construction; onConnectivityChanged records it
        // again whenever the network is lost or changes.
        PreferencesProvider.getExtPreferences().setClearRequested(true);
        extensionAccountEnabled = AccountStateHelper.isSupported();
        // Returning here leaves the atomic flags, both SIM card objects and the callback list
        // null, so code reached while the extension is unsupported depends on the
        // extensionAccountEnabled checks at the entry points.
        if (!extensionAccountEnabled) {
            PreferencesProvider.getExtPreferences().setExtensionEnabled(false);
            return;
        }

        gatewayNetwork = new AtomicBoolean();
        pendingHgwSimCard = new AtomicBoolean();
        performingAccountRequest = new AtomicBoolean();
        pendingActivityRedirect = new AtomicBoolean();

        // Bound to the account that is available now; onAccountReady rebinds it once the matching
        // account reports ready.
        simCard = new GwSimCard(account);

        hgwVirtualSimCard = null;
        needsInitialization = true;
        // Restored from preferences so a gateway or ODU login survives a restart; targetLoginType
        // stays 0 until discovery reports a SIM card.
        loginType = PreferencesProvider.getExtPreferences().getLoginType();
        targetLoginType = 0;

        oduSimCard = new OduSimCardDevice();
        pendingOduSimCard = new AtomicBoolean();

        provisioningCallbacks = new CopyOnWriteArrayList<>();

        // resetState has to come after the AtomicBoolean fields are created because it writes
        // gatewayNetwork. retryInitialization comes last because it may call initialize, which
        // reads loginType, oduSimCard and the atomic flags.
        resetState();
        resetProvisioningFlags();
        setupAdditionalConfigs();
        retryInitialization();
    }

    /**
     * Resets all temporary values.
     */
    private void resetState() {
        // Clears the per-network values only; the DNS, account-request and IMSI values are cleared
        // separately by resetProvisioningFlags, and loginType is left as it is.
        registering = false;
        previousProvisioningState = 0;
        lastSimState = null;
        gatewayNetwork.set(false);
        unauthorizeCanceled = false;
        limitedConnected = false;
        macAddress = null;
        connectedNotificationPending = false;
    }

    /**
     * If the Discovery Sim Type is HGW, a new GwSimCard is setup
     */
    @SuppressLint("SwitchIntDef")
    private void createHgwSimCard() {
        UiLog.debug(logTag, "createHgwSimCard | mHgwVirtualSimCard=" + hgwVirtualSimCard);

        // While the primary account is provisioning, the result is kept and pendingHgwSimCard
        // tells onSimStateChanged to rerun this method later.
        if (AccountLoginManager.getDefaultManager().isProvisioningOngoing()) {
            UiLog.debug(logTag, "createHgwSimCard | Contoso Provisioning is ongoing");
            pendingHgwSimCard.set(true);
            return;
        }

        pendingHgwSimCard.set(false);

        // No SIM card in the account request result counts as a failure: listeners get
        // setSelected(false), gateway availability is recomputed, and provisioning stops.
        if (hgwVirtualSimCard == null) {
            imsi = null;
            gatewayDnsResolved = false;
            hgwAccountRequestSuccess = false;
            notifyRequestAccountResult(false);
            notifyGatewayAvailabilityEvent();
            stopProvisioning();
            return;
        }

        final String imsi = hgwVirtualSimCard.getImsi();
        final String msisdn = hgwVirtualSimCard.getMsisdn();
        macAddress = NetworkObserver.get().getNetworkMacAddress();

        // Example: an enabled card with IMSI "1" and an empty MSISDN sets gatewayDnsResolved to
        // true but hgwAccountRequestSuccess to false, so the branch below stops provisioning.
        gatewayDnsResolved = hgwVirtualSimCard.isEnabled();
        hgwAccountRequestSuccess = !TextUtils.isEmpty(imsi) && !TextUtils.isEmpty(msisdn);
        if (!hgwAccountRequestSuccess) {
            notifyRequestAccountResult(false);
            notifyGatewayAvailabilityEvent();
            stopProvisioning();
            return;
        }

        // Only discovery type 1 is handled; for any other type no listener is notified and
        // this.imsi keeps its previous value.
        final int type = hgwVirtualSimCard.getDiscoveryType();
        switch (type) {
            // HGW discovery
            case 1:
                final int state = hgwVirtualSimCard.getSimCardState();
                // 1 is a valid SIM card
                if (state != 1) {
                    notifyRequestAccountResult(false);
                    stopProvisioning();
                } else {
                    this.imsi = imsi;

                    notifyRequestAccountResult(true);

                    applySimCardSettings();
                }
                notifyGatewayAvailabilityEvent();
                break;
        }
    }

    /**
     * If the Discovery Sim Type is LTE ODU, a new OduSimCard is setup
     */
    private void createLteOduSimCard() {
        UiLog.debug(logTag, "createLTEOduSimCard | mOduSIMCard=" + oduSimCard);
        // Same deferral as the gateway path; the pending flag is replayed by onSimStateChanged.
        if (AccountLoginManager.getDefaultManager().isProvisioningOngoing()) {
            UiLog.debug(logTag, "createLTEOduSimCard | Contoso Provisioning is ongoing");
            pendingOduSimCard.set(true);
            return;
        }

        pendingOduSimCard.set(false);

        // Without a discovered card the ODU is treated as invalid and provisioning stops, and
        // postOduSimSetup is not scheduled.
        if (discoveredSimCard == null) {
            imsi = null;
            oduSimValid = false;
            stopProvisioning();
            return;
        }

        macAddress = NetworkObserver.get().getNetworkMacAddress();
        // This first value only selects the branch; inside the branch it is replaced by the
        // whitelist result.
        oduSimValid = discoveredSimCard.getSimCardState() == 1;

        if (oduSimValid) {
            final String imsi = discoveredSimCard.getImsi();
            final String mcc = discoveredSimCard.getMcc();
            final String imei = discoveredSimCard.getImei();
            this.imsi = imsi;

            // The first three IMSI digits are used as the MCC and the next three as the MNC, e.g.
            // "123456789012345" gives "123" and "456"; the IMSI must therefore have at least six
            // characters.
            final String simCardMcc = imsi.substring(0, 3);
            final String simCardMnc = imsi.substring(3, 6);

            UiLog.debug(logTag, "createLTEOduSimCard | imei=" + imei + " imsi=" + imsi + " | simCardMcc=" + simCardMcc + " | simCardMnc=" + simCardMnc);
            // A false result leaves pendingOduSimCard set, so the next primary SIM state event
            // tries the setup again.
            boolean setup = oduSimCard.setup(imei, imsi, simCardMcc, simCardMnc, mcc);
            // The final validity depends only on the whitelist check of the SIM card's MNC and MCC
            // against the device-reported MCC, not on whether setup succeeded.
            oduSimValid = ProvisioningUtils.isWhitelisted(simCardMnc, simCardMcc, mcc);
            pendingOduSimCard.set(!setup);

        } else {
            // An invalid card clears the IMSI and resets the device state; this makes
            // isSimCardReady false for login type 6.
            imsi = null;
            oduSimCard.reset();
        }

        // Both branches schedule the ListenerNotifier follow-up on the task executor rather than
        // on the caller's thread.
        postOduSimSetup();
    }

    /**
     * Dismisses all dialogs that might be visible to the user
     */
    private void dismissAllDialogs() {
        // Each id must match the prefix used when that dialog was built; the "New SIM card" and
        // unauthorize dialogs are not covered here.
        UiLog.debug(logTag, "dismissAllDialogs");
        dismissHomePhoneDialog();
        dismissAuthenticationLoadingDialog();
        dismissLoadingRequestAccountDialog();
        dismissProvisioningErrorDialog();
        dismissWaitingApprovalDialog();
    }

    /**
     * Dismisses Home Phone Dialog
     */
    private void dismissHomePhoneDialog() {
        DialogManager.get().removeDialogById("Dialog HomePhone Available");
    }

    /**
     * Dismisses Loading Request Account Dialog
     */
    private void dismissLoadingRequestAccountDialog() {
        DialogManager.get().removeDialogById("Dialog Loading Request Account");
    }

    /**
     * Dismisses Provisioning Error Dialog
     */
    private void dismissProvisioningErrorDialog() {
        DialogManager.get().removeDialogById("Ext Provisioning Error");
    }

    /**
     * Dismisses Authentication Loading Dialog
     */
    private void dismissAuthenticationLoadingDialog() {
        DialogManager.get().removeDialogById("Authentication Loading Dialog");
    }

    /**
     * Dismisses Waiting Approval Dialog
     */
    private void dismissWaitingApprovalDialog() {
        DialogManager.get().removeDialogById("Dialog Waiting Approval");
    }

    /**
     * Checks whether a JHV identity is not registered while the session is registered.
     *
     * @return true if there is a JHV identity not registered and the session is registered
     */
    private boolean evaluateLimitedConnection() {
        // Returns false until the account is loaded, so an early identities event never reports a
        // limited connection.
        if ((account == null) || (!account.isLoaded())) {
            UiLog.debug(logTag, "evaluateLimitedConnection | account not ready");
            return false;
        }

        boolean visible = false;
        HashMap<String, RegCheckIdentityInfo> infoMap = account.getRegCheckPlugin().getIdentitiesState();
        UiLog.debug(logTag, "evaluateLimitedConnection | identityInfoMap=" + DebugStrings.regCheckMapToString(infoMap));
        // The result is true when any identity whose description is "JHV" (any letter case) is
        // unregistered while the cached session is REGISTERED; e.g. one unregistered JHV identity
        // and a registered session gives true. The loop does not stop early, so every entry is
        // checked.
        for (String key : infoMap.keySet()) {
            final RegCheckIdentityInfo identityInfo = infoMap.get(key);
            if (identityInfo.getDescriptionParam().equalsIgnoreCase("JHV") && !identityInfo.getRegistered() && getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED) {
                visible = true;
            }
        }

        UiLog.debug(logTag, "evaluateLimitedConnection | isVisible=" + visible);
        return visible;
    }

    /**
     * Get loaded view from layout
     */
    @SuppressLint("InflateParams")
    private CheckBox createHomePhoneCheckBox() {
        // Inflated with the application context and no parent; the "Not now" handler finds it
        // later through R.id.home_phone_checkbox to decide whether to blacklist the network.
        return (CheckBox) LayoutInflater.from(COMLibApp.getContext()).inflate(R.layout.home_phone_dialog_checkbox, null, false);
    }

    /**
     * Stores the login type and starts the account, reconfiguring the SIM manager first when the config is cleared.
     *
     * @param clearConfig true to clear the current configuration
     */
    private void applyComlibConfig(final boolean clearConfig) {
        // The login type is stored before the account starts, so a later onSIMSlotChanged compares
        // against the type actually in use.
        PreferencesProvider.getExtPreferences().setLoginType(loginType);
        if (clearConfig) {
            // The SIM manager is reconfigured only when the config is being cleared; otherwise the
            // account restarts with its existing configuration.
            account.getSimManagerApi().reconfigure(3);
        }
        account.start(clearConfig);
    }

    /**
     * Verifies if first provisioning is in place.
     *
     * @return true if first Provisioning is in place, else false
     */
    private boolean hasCompletedFirstProvisioning() {
        return PreferencesProvider.getExtPreferences().hasCompletedProvisioning();
    }

    private void initializeComlib(final boolean clearConfig) {
        // The base initialization runs even when the extension is disabled or there is no account.
        super.initializeComlib();

        UiLog.debug(logTag, "initializeComlib | clearConfig=" + clearConfig);
        if (!extensionAccountEnabled || (account == null)) {
            return;
        }

        // When a clear is pending, the additional configs are rebuilt and the flag is cleared on a
        // background task before the account starts, so the account never starts before the new
        // configs are saved.
        if (PreferencesProvider.getExtPreferences().isClearConfigPending()) {
            TaskExecutors.launchSafely(() -> {
                setupAdditionalConfigs();
                PreferencesProvider.getExtPreferences().setClearConfigPending(false);
                applyComlibConfig(clearConfig);
            });
        } else {
            applyComlibConfig(clearConfig);
        }
    }

    /**
     * A re-provisioning is only possible if there is a valid HGW account, the last network is not disabled,
     * the extension is not provisioned yet, the device is on a registered network and zero configuration
     * is not available.
     *
     * @return true if re-provisioning is possible, else false
     */
    private boolean isReconfigurationPossible() {
        if (!extensionAccountEnabled) {
            return false;
        }

        // Example: valid gateway, last network not disabled, not provisioned, on a registered
        // network, but zero configuration available gives false, because the zero-configuration
        // prompt takes priority over reconfiguration.
        return hasValidHgwAccount() && !isLastNetworkDisabled() && !isProvisioned() && NetworkObserver.get().isRegistered()
                && !isZeroConfigurationAvailable(true, false, false);
    }

    /**
     * Sets and dispatch the result of a HGW Account Request
     *
     * @param success true if HGW Account Request was a success
     */
    private void notifyRequestAccountResult(final boolean success) {
        // Each listener receives setSelected with the request outcome while the list monitor is
        // held, so subscribe and unsubscribe wait until the dispatch ends.
        synchronized (gatewayAvailabilityListeners) {
            UiLog.debug(logTag, "notifyRequestAccountResult | success=" + success);
            for (GatewayEventListener cb : gatewayAvailabilityListeners) {
                UiLog.debug(logTag, "cb=" + cb.getClass().getName());
                cb.setSelected(success);
            }
        }
    }

    /**
     * Verifies if there is a valid HGW Account
     *
     * @return true if the DNS was resolved or the ODU SIM is valid and a MAC address is known, else false
     */
    private boolean hasValidHgwAccount() {
        // Example: gatewayDnsResolved false, oduSimValid true and a known MAC gives true; any
        // empty MAC gives false whatever the SIM result.
        return (gatewayDnsResolved || oduSimValid) && !TextUtils.isEmpty(macAddress);
    }

    /**
     * Verifies if the reconfiguration popup is available
     * <p>
     * - no registration is ongoing
     * - reconfiguration is enabled
     * - network is not black or white listed
     * - provisioning is not ongoing
     * - it is possible to provision
     *
     * @return true if reconfiguration is available, else false
     */
    private boolean isReconfigurationPopupAvailable() {
        // The network must be neither blacklisted nor whitelisted, so the reconfiguration prompt
        // is offered only for a network the user has not yet decided on.
        boolean available = !TextUtils.isEmpty(macAddress) && !registering
                && PreferencesProvider.getExtPreferences().isReconfigurationEnabled()
                && !HomeNetworkManager.getInstance().isNetworkBlacklisted(macAddress) && !HomeNetworkManager.getInstance().isNetworkWhitelisted(macAddress)
                && !AccountLoginManager.getDefaultManager().isProvisioningOngoing()
                && isReconfigurationPossible();

        UiLog.debug(logTag, "isReconfigurationPopupAvailable | " + available);
        return available;
    }

    /**
     * Checks if Wifi Network is connected or not
     *
     * @return true if Connected to Wifi, else false
     */
    private boolean isWifiConnected() {
        // Also refreshes wifiNetworkConnected, so callers that later recompute gateway
        // availability see the current registration state.
        wifiNetworkConnected = NetworkObserver.get().isRegistered();
        UiLog.debug(logTag, "isWifiConnected | result=" + wifiNetworkConnected);
        return wifiNetworkConnected;
    }

    /**
     * Updates the gateway network state and notifies the listeners
     */
    private void notifyGatewayAvailabilityEvent() {
        synchronized (gatewayAvailabilityListeners) {
            // Example: Wi-Fi registered, DNS resolved but account request failed gives false; all
            // three must be true for a gateway network.
            final boolean isGatewayNetwork = wifiNetworkConnected && gatewayDnsResolved && hgwAccountRequestSuccess;
            gatewayNetwork.set(isGatewayNetwork);

            UiLog.debug(logTag, "notifyGatewayAvailabilityEvent | isGatewayNetwork=" + isGatewayNetwork + " | mWifiNetworkConnected=" + wifiNetworkConnected
                    + " | mContosoDNSResolved=" + gatewayDnsResolved + " | mWasHgwAccountRequestSuccess=" + hgwAccountRequestSuccess);

            // Every listener gets onCancel after the value is stored, whether or not it changed;
            // listeners can read the new value from isGatewayNetwork or isGatewayAvailable.
            for (GatewayEventListener cb : gatewayAvailabilityListeners) {
                UiLog.debug(logTag, "cb=" + cb.getClass().getName());
                cb.onCancel();
            }
        }
    }

    /**
     * Dispatches the Limited Connection result to all listeners, along with whether it changed.
     */
    private void notifyLimitedConnectionEvent() {
        synchronized (limitedConnectionLock) {
            // Example: stored false, new true gives onResult(true, true); a second event with true
            // again gives onResult(true, false).
            final boolean newLimitedConnected = evaluateLimitedConnection();
            final boolean changed = newLimitedConnected != limitedConnected;
            UiLog.debug(logTag, "notifyLimitedConnectionEvent | limited=" + newLimitedConnected + " | changed=" + changed);
            limitedConnected = newLimitedConnected;
            for (DnsResultListener cb : limitedConnectionListeners) {
                cb.onResult(newLimitedConnected, changed);
            }
        }
    }

    /**
     * Schedules the follow-up of the ODU SIM card setup
     */
    private void postOduSimSetup() {
        TaskExecutors.launchSafely(new ListenerNotifier(this));
    }

    /**
     * Starts the provisioning, or retries the reconfiguration when the extension is inactive
     */
    private void reconfigure() {
        // With a non-zero primary login mode and no completed extension provisioning, the user is
        // prompted through retryReconfiguration; otherwise provisioning starts immediately.
        if ((AccountLoginManager.getLoginMode() != 0) && !hasCompletedFirstProvisioning()) {
            UiLog.debug(logTag, "reconfiguration | extension is inactive");
            retryReconfiguration(true, false);
        } else {
            UiLog.debug(logTag, "reconfiguration | extension is active");
            startProvisioning();
        }
    }

    /**
     * Change the current activity the authentication screen
     */
    @SuppressLint("SwitchIntDef")
    final void redirectAuthentication() {
        UiLog.debug(logTag, "redirectAuthentication | provisioningState=" + provisioningState);

        // Provisioning state 2 shows the error dialog, 3 reports a wrong OTP to the secondary
        // account input, and 4 only clears dialogs; other states fall through to the redirect.
        switch (provisioningState) {
            case 2:
                dismissAllDialogs();
                showProvisioningErrorDialog();
                break;
            case 3:
                dismissAllDialogs();
                final UserInputExtension otpInput = AccountHelper.getSecondaryAccountInfo();
                if (otpInput != null) {
                    otpInput.onWrongOtpInserted();
                }
                break;
            case 4:
                dismissAllDialogs();
                break;
        }

        final Activity activity = BaseActivity.getCurrentActivity();
        // With no usable activity, the redirect is deferred and attachActivity performs it when
        // the next activity attaches.
        if ((activity == null) || activity.isFinishing()) {
            pendingActivityRedirect.set(true);
            return;
        }

        // The options screen already handles the flow, so the pending redirect is dropped and the
        // provisioning state is left unchanged.
        if (activity instanceof ExtensionProvisioningOptionsActivity) {
            pendingActivityRedirect.set(false);
            return;
        } else if ((activity instanceof ExtensionOtpActivity)
                || (activity instanceof ExtensionRegisteringScreenActivity)) {
            // On the OTP or registering screen no new activity is started, but the redirect stays
            // pending for the next attach.
            pendingActivityRedirect.set(true);
        } else {
            activity.startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionRegisteringScreen(activity));
            pendingActivityRedirect.set(false);
        }

        // Reached only after a redirect was started or deferred to an extension screen; state 1 is
        // what the other paths later overwrite.
        setProvisioningState(1);
    }

    /**
     * Resets the HGW Account flags variables
     */
    public void resetProvisioningFlags() {
        // Also clears provisioningAborted through checkAndResetSettings, so an earlier unauthorize
        // no longer shows through createErrorHandler.
        wifiNetworkConnected = false;
        gatewayDnsResolved = false;
        hgwAccountRequestSuccess = false;
        imsi = null;

        checkAndResetSettings();
    }

    /**
     * Verifies if the Extension Account is enabled and first provisioned, or if initialization was requested
     *
     * @return true if is needed to initialize
     */
    private boolean isInitializationNeeded() {
        // Example: extension supported but never provisioned and initialize never called gives
        // false, so retryInitialization does nothing.
        return (extensionAccountEnabled && hasCompletedFirstProvisioning()) || initializeRequested;
    }

    /**
     * Checks the current {@link SIMManagerDefinitions}.State and based on the value, builds a specific
     * Home Phone Dialog.
     */
    @SuppressLint("SwitchIntDef")
    private void showHomePhoneDialog() {
        UiLog.debug(logTag, "showHomePhoneDialog");

        // While the SIM manager is configuring or already configured, no prompt is offered.
        SIMManagerDefinitions.State state = getSimState();
        switch (state) {
            case CONFIGURING:
            case CONFIGURED:
                return;
        }

        // The prompt is skipped while a waiting-approval or new-SIM dialog is shown or queued,
        // when the same prompt is already queued, or after the user chose "Not now".
        if (DialogManager.get().isDialogVisible("Dialog Waiting Approval")
                || DialogManager.get().isDialogQueued("Dialog Waiting Approval")
                || DialogManager.get().isDialogQueued("New SIM card")
                || DialogManager.get().isDialogVisible("New SIM card")
                || DialogManager.get().isDialogQueued("Dialog HomePhone Available")
                || unauthorizeCanceled) {
            return;
        }

        // The pending settings task is cleared only once, until the settings-reset preference is
        // cleared elsewhere.
        if (!PreferencesProvider.getExtPreferences().isSettingsReset()) {
            SettingsManager.getInstance().clearPendingTask();
            PreferencesProvider.getExtPreferences().setSettingsReset(true);
        }

        // Showing the prompt removes the do-not-disturb mark for this network; "Not now" sets it
        // again.
        HomeNetworkManager.getInstance().setNetworkAsDoNotDisturb(macAddress, false);
        String subject;
        String title;
        String networkName = NetworkObserver.get().getCarrierName();
        if (TextUtils.isEmpty(networkName)) {
            networkName = COMLibApp.getContext().getString(R.string.network_name_fallback);
        }

        subject = COMLibApp.getContext().getString(R.string.dialog_new_connectivity_available_title);
        title = COMLibApp.getContext().getString(R.string.dialog_new_connectivity_message, networkName);

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Dialog HomePhone Available");
        builder.setSubject(subject);
        builder.setTitle(title);
        builder.setPriority(true, 1);
        builder.setHeaderView(createHomePhoneCheckBox());
        builder.setMaxCount(5);
        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_new_connectivity_cancel_button), 0,
                new UiCallback() {
                    @Override
                    public void handleUiEvent(BaseFragment dialog) {
                        // "Not now" removes the dialog, suppresses further prompts and marks the
                        // network as do-not-disturb before reading the checkbox; if the dialog
                        // view is already gone, the blacklist step is skipped.
                        UiLog.debug(logTag, "showHomePhoneDialog | Not Now");

                        DialogManager.get().removeDialog(dialog);

                        markUnauthorizeCanceled();
                        RegisterNotificationManager.getInstance().refreshRegisterState();
                        HomeNetworkManager.getInstance().setNetworkAsDoNotDisturb(macAddress, true);

                        View v = dialog.getView();
                        if (v == null) {
                            return;
                        }

                        CheckBox checkBox = v.findViewById(R.id.home_phone_checkbox);
                        if (checkBox.isChecked()) {
                            // we don't prompt the next time connecting to the same network
                            HomeNetworkManager.getInstance().blacklistNetwork(macAddress);
                        }
                    }
                });

        builder.addSecondaryItem(COMLibApp.getContext().getString(R.string.dialog_new_connectivity_connect_button), 2, new UiCallback() {
            @Override
            public void handleUiEvent(BaseFragment dialog) {
                UiLog.debug(logTag, "showHomePhoneDialog | Connect");

                DialogManager.get().removeDialog(dialog);

                // Falls back to NOT_STARTED when there is no SIM manager, so the ENABLED shortcut
                // below is not taken.
                SIMManagerDefinitions.State simState = SIMManagerDefinitions.State.NOT_STARTED;
                if ((account != null) && ((account.getSimManagerApi()) != null)) {
                    simState = account.getSimManagerApi().getState();
                }
                SIMManagerDefinitions.Reason lastReason = lastSimReason;
                if (simState == SIMManagerDefinitions.State.ENABLED) {
                    UiLog.debug(logTag, "showHomePhoneDialog | already provisioned");
                    return;
                }

                // Before the first provisioning, a gateway login with a ready SIM that is in
                // NO_ACTIVE_SIM after a config-disabled, generic-error or server-unavailable
                // reason goes to the provisioning options screen instead of retrying
                // automatically.
                if (!hasCompletedFirstProvisioning() && isSimCardReady() && (loginType == 5) && (simState == SIMManagerDefinitions.State.NO_ACTIVE_SIM) && (lastReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK || lastReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC || lastReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE)) {
                    final Activity activity = BaseActivity.getCurrentActivity();
                    if (activity != null) {
                        activity.startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionProvisioningOptions(activity));
                    }

                    registering = true;
                    markConnectedNotificationPending();
                    return;
                }

                // The stored record for this network is erased before availability is checked
                // again, so an earlier blacklist or do-not-disturb mark cannot block the user's
                // explicit choice.
                HomeNetworkManager.getInstance().eraseNetwork(macAddress);
                // Zero configuration is checked with the unauthorize, reconfiguration-setting and
                // blacklist checks skipped; if neither it nor the reconfiguration popup applies,
                // nothing starts.
                if (!isZeroConfigurationAvailable(true, true, true) && !isReconfigurationPopupAvailable()) {
                    UiLog.debug(logTag, "showHomePhoneDialog | provisioning no longer available");
                    return;
                }

                PreferencesProvider.getExtPreferences().setZeroConfigDisabled(false);

                UiLog.debug(logTag, "showHomePhoneDialog | zero configuration");
                // Same options-screen case as above, but here it is also reached after a completed
                // first provisioning.
                if ((loginType == 5) && (simState == SIMManagerDefinitions.State.NO_ACTIVE_SIM) && (lastReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK || lastReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC || lastReason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE)
                        && isSimCardReady()) {
                    // Opens the provisioning options screen
                    final Activity activity = BaseActivity.getCurrentActivity();
                    if (activity != null) {
                        activity.startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionProvisioningOptions(activity));
                    }

                    registering = true;
                    markConnectedNotificationPending();

                    return;
                }

                // The loading dialog is requested only for the gateway login, whose account
                // request takes time; showExtensionLoadingDialog consumes the flag once.
                if (loginType == 5) {
                    PreferencesProvider.getExtPreferences().setShowRequestAccountLoading(true);
                }
                // Connect: initialize may run again and the account's master switch is turned on.
                needsInitialization = true;
                getManager().setMasterSwitchEnabled(true);
                markConnectedNotificationPending();

                startProvisioning();

                // The gateway login waits for approval in a modal dialog; the ODU login opens the
                // default settings screen instead.
                if (loginType != 6) {
                    showWaitingApprovalDialog();
                } else {
                    ActivityLauncher.openSettingsDefault((Activity) BaseActivity.getCurrentActivity());
                }
            }
        });

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Shows a Loading Dialog when the device is performing a HGW Account Request
     */
    private void showExtensionLoadingDialog() {
        // A one-shot flag: it is set by the Connect path and cleared here before the dialog is
        // built, so the loading dialog appears once per request.
        boolean showLoading = PreferencesProvider.getExtPreferences().isShowRequestAccountLoading();
        UiLog.debug(logTag, "showExtensionLoadingDialog | showRequestAccountLoading=" + showLoading);
        if (!showLoading) {
            return;
        }

        PreferencesProvider.getExtPreferences().setShowRequestAccountLoading(false);
        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Dialog Loading Request Account");
        builder.setPriority(true, 4);
        builder.setMaxCount(3);
        builder.setMessage(COMLibApp.getContext().getString(R.string.dialog_new_connectivity_wait_progress_title));

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Shows a Modal Dialog while the device is waiting for the provisioning approval
     */
    private void showWaitingApprovalDialog() {
        UiLog.debug(logTag, "showWaitingApprovalDialog");

        // Prevents a second waiting-approval dialog while one is queued or visible.
        if (DialogManager.get().isDialogQueued("Dialog Waiting Approval") || DialogManager.get().isDialogVisible("Dialog Waiting Approval")) {
            return;
        }

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Dialog Waiting Approval");
        builder.setPriority(true, 4);
        builder.setMaxCount(3);
        builder.setMessage(COMLibApp.getContext().getString(R.string.dialog_waiting_aproval));

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Subscribes to the registration, call, configuration, discovery, SIM slot and provisioning events
     */
    private void subscribeEvents() {
        // Called only from onAccountReady behind the accountReady latch, so each listener is
        // registered once; none of these registrations are removed here.
        UiLog.debug(logTag, "subscribeEvents");

        account.getRegCheckPlugin().subscribeIdentitiesRegistrationEvent(this);
        account.getCallCheckPlugin().subscribeCallEvent(this);
        CallsManager.getInstance().addListener(this);

        AccountConfigProvider acp = AccountManager.getInstance().getAccountConfigProvider();
        if (acp != null) {
            acp.addConfigListener(this);
        }

        DiscoveryManager.getInstance().addItemSetListener(account.getType(), this);

        PlatformService.getInstance().deviceController().getTelephonyManager().addSIMSlotChangedListener(this);

        AccountLoginManager.getDefaultManager().addSimStateListener(this);
    }

    /**
     * Change Sim Card settings to the discovered HGW
     */
    private void applySimCardSettings() {
        // Does nothing until the account is loaded and an account request result exists; the
        // MSISDN written here is cleared again by stopProvisioning.
        if ((account == null) || (!account.isLoaded()) || (simCard == null) || (hgwVirtualSimCard == null)) {
            return;
        }

        simCard.setupParsed(hgwVirtualSimCard.getImsi(), hgwVirtualSimCard.getMcc(), hgwVirtualSimCard.getMnc());
        account.getProfile().setMsisdn(hgwVirtualSimCard.getMsisdn());
    }

    /**
     * Adds the current network to the white list
     */
    private void updateHomeNetworks() {
        UiLog.debug(logTag, "updateHomeNetworks | mMacAddress=" + macAddress);
        // Called after registration or ENABLED, so a network that completed provisioning is
        // whitelisted and later reconnects go straight to reconfigure.
        if (!TextUtils.isEmpty(macAddress)) {
            HomeNetworkManager.getInstance().whitelistNetwork(macAddress);
        }
    }

    /**
     * Retrieves the current instance of ExtensionLoginManager
     *
     * @return Returned singleton instance
     */
    static ExtensionLoginManager getInstance() {
        // Reads the volatile field into a local so the common path makes one volatile read.
        ExtensionLoginManager result = instance;
        if (result == null) {
            synchronized (ExtensionLoginManager.class) {
                result = instance;
                if (result == null) {
                    instance = result = new ExtensionLoginManager();
                }
            }
        }
        return result;
    }

    /**
     * Removes the unauthorize dialog when it should no longer be visible.
     */
    private void showUnauthorizeDialogIfNeeded() {
        // Only removes the unauthorize dialog when the conditions in isUnauthorizeVisible no
        // longer hold; it never shows it.
        if (!isUnauthorizeVisible()) {
            DialogManager.get().removeDialogById("Dialog Unauthorize Extension");
        }
    }

    /**
     * Checks if a JHV call is in progress while on a registered network
     *
     * @return true if a call is in progress, else false
     */
    public boolean isCallInProgress() {
        // The stored flag is ANDed with the live registration state, so losing the network hides
        // the call indicator before the next call event arrives.
        return callInProgress && NetworkObserver.get().isRegistered();
    }

    /**
     * Checks if the ODU SIM card is valid
     *
     * @return true if the ODU SIM card is valid, else false
     */
    public boolean isOduSimValid() {
        return oduSimValid;
    }

    /**
     * Checks if the gateway DNS was resolved
     *
     * @return true if the gateway DNS was resolved, else false
     */
    public boolean isGatewayDnsResolved() {
        return gatewayDnsResolved;
    }

    /**
     * Check if extension is has Gateway Network or is ODU Sim Valid
     *
     * @return true if is gateway or not, else false
     */
    public boolean isGatewayAvailable() {
        // The gateway network flag and the ODU validity are alternatives, so an ODU login counts
        // as available without any gateway DNS.
        return gatewayNetwork.get() || oduSimValid;
    }

    /**
     * Checks if the last connectivity check found the gateway network.
     */
    public boolean isGatewayNetwork() {
        return extensionAccountEnabled && gatewayNetwork.get();
    }

    @Override
    public boolean isEnabled() {
        // Interface hooks are mapped to the reconfiguration and home checks: enabled means
        // reconfiguration is available.
        return isReconfigurationAvailable();
    }

    @Override
    public boolean isActive() {
        // Active means the home screen can be reached, as computed by canGoHome.
        return canGoHome();
    }

    @Override
    public boolean isVisible() {
        // isHomeAvailable returns the same result as canGoHome.
        return isHomeAvailable();
    }

    @Override
    public void clearListeners() {
        // Clearing listeners triggers an initialization retry.
        retryInitialization();
    }

    public boolean isConfigured() {
        return isSimCardReady();
    }

    /**
     * The HGW login (type 5) is authorized through the account request; the ODU SIM needs none.
     */
    public boolean requiresAuthentication() {
        return loginType == 5;
    }

    /**
     * Verifies if the current Mac Address is the same as the last configured Mac Address and the current state is
     * disabled MasterSwitch or the Mac Address is not provisioned in that account
     *
     * @return if the mac address changed to a disabled master switch/with non matching provisioned sim or not.
     */
    public boolean isLastNetworkDisabled() {
        // Example: current MAC equals the last configured MAC and that MAC is not marked as
        // provisioned for this account gives true, so zero configuration and reconfiguration are
        // both blocked on this network.
        return TextUtils.equals(macAddress, PreferencesProvider.getExtPreferences().getLastMacAddressConfigured()) && ((getSimState() == SIMManagerDefinitions.State.DISABLED_MASTERSWITCH)
                || !PreferencesProvider.getExtPreferences().isMacAddressProvisioned(account));
    }

    /**
     * Checks if the SIM state is enabled and the SIM card is ready
     *
     * @return true if is provisioned, false otherwise
     */
    public boolean isProvisioned() {
        // The SIM card check keeps a stale ENABLED state from counting once the gateway or ODU
        // card has been reset.
        return (getSimState() == SIMManagerDefinitions.State.ENABLED) && isSimCardReady();
    }

    /**
     * Checks if the user is currently registering.
     *
     * @return true if is registering, false otherwise
     */
    public boolean isRegistering() {
        // The registering flag counts only while the SIM manager is CONFIGURING or CONFIGURED and
        // an account exists.
        switch (getSimState()) {
            case CONFIGURING:
            case CONFIGURED:
                return hasAccount() && registering;
        }

        return false;
    }

    /**
     * Checks if the SIM card of the current login type is ready
     *
     * @return true if the SIM card is ready, else false
     */
    @SuppressLint("SwitchIntDef")
    public boolean isSimCardReady() {
        // Login type 0 (no discovery yet) and any other value give false.
        switch (loginType) {
            case 5:
                return (simCard != null) && simCard.isConfigured();
            case 6:
                return (oduSimCard != null) && oduSimCard.getState() == SIMSlotInfo.SIMState.STATE_READY;
        }

        return false;
    }

    /**
     * Checks if the unauthorize option should be visible
     *
     * @return true if is visible.
     */
    public boolean isUnauthorizeVisible() {
        // Checks AccountStateHelper.isSupported() directly rather than the cached flag.
        if ((account == null) || !AccountStateHelper.isSupported()) {
            UiLog.debug(logTag, "isUnauthorizeVisible | false");
            return false;
        }

        // Example: gateway login, SIM ENABLED, a stored IMSI, session REGISTERED and no limited
        // connection pass this step; an ODU login never does.
        boolean configured = (loginType == 5)
                && (getSimState() == SIMManagerDefinitions.State.ENABLED)
                && !TextUtils.isEmpty(PreferencesProvider.getExtPreferences().getLastImsiConfigured())
                && (getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED)
                && !isLimitedConnected();
        if (!configured) {
            UiLog.debug(logTag, "isUnauthorizeVisible | false");
            return false;
        }

        // Any ongoing or held call or conference on this account hides the option, so unauthorize
        // cannot tear down an active call.
        final int accountId = account.getAccountId();
        final ConcurrentHashMap<URI, CallInfo> calls = CallsManager.getInstance().getCalls();

        //Search on not finished calls
        for (URI uri : calls.keySet()) {
            //Is there an active call or held call for this account?
            if (calls.get(uri).getCall().getAccId() == accountId) {
                UiLog.debug(logTag, "isUnauthorizeVisible | false");
                return false;
            }
        }

        //Search on not finished conferences
        final ConcurrentHashMap<URI, ConferenceCallData> conferences = ConferenceManager.getInstance().getConferencesMap();
        for (URI uri : conferences.keySet()) {
            // Is there an active conference/held conference for this account
            if (conferences.get(uri).getConferenceInfo().getAccId() == accountId) {
                UiLog.debug(logTag, "isUnauthorizeVisible | false");
                return false;
            }
        }

        UiLog.debug(logTag, "isUnauthorizeVisible | true");
        return true;
    }

    /**
     * Evaluates a combination of booleans to see if is possible to display the ZeroConfig Dialog with Blacklist checkbox
     *
     * @return true or false depending if is possible to do ZeroConfig
     */
    public boolean isZeroConfigurationAvailableInNotification() {
        // Differs from isZeroConfigurationAvailable: it also refuses while a new primary SIM IMSI
        // is pending, always checks the blacklist, ignores the reconfiguration setting, and lets
        // unauthorizeCanceled block only until the primary provisioning has completed and is no
        // longer running.
        if (!extensionAccountEnabled) {
            return false;
        }

        final String pendingImsi = PreferencesProvider.getDefaultPreferences().getNewSimImsi();
        if (!TextUtils.isEmpty(pendingImsi)) {
            UiLog.debug(logTag, "isZeroConfigurationAvailableInNotification | new contoso sim available w/ dialog");
            return false;
        }

        if (!PreferencesProvider.getExtPreferences().isUnauthorizeTermsAccepted()) {
            UiLog.debug(logTag, "isZeroConfigurationAvailableInNotification | unauthorize terms not accepted");
            return false;
        }

        // Check if the current network is blacklisted or not
        if (HomeNetworkManager.getInstance().isNetworkBlacklisted(macAddress)) {
            UiLog.debug(logTag, "isZeroConfigurationAvailableInNotification | network blacklisted");
            return false;
        }

        final boolean newSimAllowed = PreferencesProvider.getExtPreferences().isNewSimAllowed();
        if (isLastNetworkDisabled()
                || (getSimState() != SIMManagerDefinitions.State.NOT_STARTED)
                || isProvisioned()
                || !hasValidHgwAccount()
                || !NetworkObserver.get().isRegistered()
                || (hasCompletedFirstProvisioning() && !newSimAllowed)) {
            UiLog.debug(logTag, "isZeroConfigurationAvailableInNotification | invalid provisioning state");
            return false;
        }

        final ProvisioningController manager = AccountLoginManager.getDefaultManager();
        if (unauthorizeCanceled && (!manager.isProvisioningCompleted() || manager.isProvisioningOngoing())) {
            UiLog.debug(logTag, "isZeroConfigurationAvailableInNotification | not available");
            return false;
        }

        UiLog.debug(logTag, "isZeroConfigurationAvailableInNotification | available");
        return true;
    }

    public void notifyUnauthorizeTermsAccepted() {
        synchronized (unauthorizeTermsLock) {
            // A clear request is recorded before the listeners run, so any provisioning they start
            // sees it.
            PreferencesProvider.getExtPreferences().setClearRequested(true);
            for (OnDoneCallback cb : unauthorizeTermsListeners) {
                if (cb != null) {
                    cb.onDone();
                }
            }
        }
    }

    public boolean isNoActiveSim() {
        return getSimState() == SIMManagerDefinitions.State.NO_ACTIVE_SIM;
    }

    public void applyTargetLoginType() {
        // Used by callers that must switch to the type found by discovery without going through
        // onSIMSlotChanged.
        loginType = targetLoginType;
    }

    public void markUnauthorizeCanceled() {
        unauthorizeCanceled = true;
    }

    public void markConnectedNotificationPending() {
        connectedNotificationPending = true;
    }

    public void setupAdditionalConfigs() {
        UiLog.debug(logTag, "setupAdditionalConfigs");
        // The map is saved to preferences even when the account is not ready; only the push to app
        // settings waits for a loaded account.
        Map<String, String> aconfigs = getAdditionalConfigSettings();
        PreferencesProvider.getExtPreferences().saveAdditionalConfigs(aconfigs);

        if (account == null || !account.isLoaded() || simCard == null) {
            UiLog.debug(logTag, "setAdditionalConfigSettings | Account not ready, no AppSettings sent.");
            return;
        }

        Pair<String, String> mccmnc = new Pair<String, String>(this.simCard.getMCC(), this.simCard.getMNC());
        // The same map and MCC/MNC pair are pushed once for every ConfigJobType value.
        for (int config = 0; config < AppSettingsDefinitions.ConfigJobType.values().length; config++) {
            account.getAppSettings().notifySettingChanged(Settings.APPSETTINGS_ADDITIONALCONFIGSETTINGS,
                    mccmnc,
                    AppSettingsDefinitions.ConfigJobType.values()[config],
                    aconfigs);
        }
    }

    /**
     * Show a Dialog screen in Extension Provisioning Error with OK Button for dismiss
     */
    public void showProvisioningErrorDialog() {
        UiLog.debug(logTag, "showProvisioningErrorDialog");

        // Only one provisioning error dialog can be queued or visible at a time.
        if (DialogManager.get().isDialogQueued("Ext Provisioning Error") || DialogManager.get().isDialogVisible("Ext Provisioning Error")) {
            return;
        }

        ListItemConfig.Builder builder = new ListItemConfig.Builder(0, 1);
        builder.setPrefix("Ext Provisioning Error");
        builder.setPriority(true, 3);
        builder.setSubject(COMLibApp.getContext().getString(R.string.ex_provisioning_error_title));
        builder.setTitle(COMLibApp.getContext().getString(R.string.ex_provisioning_error_message));
        builder.addSecondary(COMLibApp.getContext().getString(R.string.dialog_ok), 1);

        DialogManager.get().createDialogFromRequest(builder.build());
    }

    /**
     * Sets the flag used to start a provisioning
     */
    @SuppressLint("SwitchIntDef")
    public void startProvisioning() {
        if (!extensionAccountEnabled) {
            UiLog.debug(logTag, "startProvisioning | Extension account disabled");
            return;
        }

        UiLog.debug(logTag, "startProvisioning | registering=" + registering + " | validAccount=" + hasAccount() + " mIsPerformingAccountRequest=" + performingAccountRequest.get() + " mCurrentLoginType=" + loginType);
        // The snapshot is taken before registering is raised, so a repeated call while already
        // registering goes down the account-request path instead of calling initialize.
        final boolean wasRegistering = registering;
        registering = true;
        switch (loginType) {
            case 5:
                // A gateway login with an account and a configured SIM starts directly; otherwise
                // a new account request is sent.
                if (hasAccount() && !wasRegistering && isSimCardReady()) {
                    initialize(true);
                } else {
                    // The compareAndSet lets only one account request run at a time; onResult
                    // resets the flag when the answer is handled.
                    if (performingAccountRequest.compareAndSet(false, true)) {
                        showExtensionLoadingDialog();
                        // Passes this manager as the callback to DiscoveryManager;
                        // performingAccountRequest is cleared in onResult.
                        DiscoveryManager.getInstance().onItemRemoved(account.getType(), this);
                    }
                }
                break;
            case 6:
                // The ODU login forces initialization, so initialize does not return early because
                // of a previous run.
                needsInitialization = true;
                initialize(true);
                break;
        }
    }

    public void stopProvisioning() {
        // State 0 triggers a config push inside setProvisioningState, unless the state is already
        // 0.
        UiLog.debug(logTag, "stopProvisioning");

        registering = false;
        setProvisioningState(0);
        if (hasAccount()) {
            UiLog.debug(logTag, "stopProvisioning | clearing userinput");
            // The MSISDN written by applySimCardSettings is removed so a later account start does
            // not reuse it.
            account.getProfile().setMsisdn((String) null);
        }

        if (simCard != null) {
            UiLog.debug(logTag, "stopProvisioning | clearing mSimCard");
            simCard.setupDefault();
        }

        if (oduSimCard != null) {
            UiLog.debug(logTag, "stopProvisioning | clearing mOduSIMCard");
            oduSimCard.reset();
        }
    }

    public void unauthorizeExtension() {
        if (!extensionAccountEnabled) {
            UiLog.debug(logTag, "unauthorizeExtension | Extension account disabled");
            return;
        }

        // Preferences are updated first so the zero-config and unauthorize flags are already
        // stored when the SIM reconfiguration starts.
        unauthorizeCanceled = false;
        PreferencesProvider.getExtPreferences().setZeroConfigDisabled(true);
        PreferencesProvider.getExtPreferences().setClearRequested(false);
        PreferencesProvider.getExtPreferences().setUnauthorizeRequested(true);
        PreferencesProvider.getExtPreferences().setLastMacAddress(null);

        HomeNetworkManager.getInstance().eraseNetwork(macAddress);

        // State 6 makes setProvisioningState push configs with op_type "remove" before the state
        // drops back to 0; the reconfiguration below depends on those configs.
        setProvisioningState(6);

        UiLog.debug(logTag, "unauthorizeExtension | reconfigureWithSlotId");
        // simCard exists here because the enabled check above passed, and the constructor created
        // it in that case.
        simCard.reconfigureWithSlotId();

        provisioningAborted = true;
    }

    @SuppressLint("SwitchIntDef")
    public boolean initialize(final boolean clearConfig) {
        // Each guard returns false; a true result only means the attempt was accepted, not that
        // provisioning finished.
        if (!extensionAccountEnabled) {
            UiLog.debug(logTag, "Extension Account is disabled");
            return false;
        }

        // Recorded before the permission check, so after permissions are granted
        // retryInitialization still sees that initialization was requested.
        initializeRequested = true;

        if (PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext())) {
            UiLog.debug(logTag, "initialize | missing permissions");
            return false;
        }

        // A one-shot guard: the flag is cleared below and must be set again by
        // setNeedsInitialization, the ODU branch of startProvisioning or the Connect button.
        if (!needsInitialization) {
            UiLog.debug(logTag, "initialize | already initialized");
            return false;
        }

        if (!hasAccount()) {
            UiLog.debug(logTag, "initialize | account not yet loaded, waiting for loaded account");
            return false;
        }

        UiLog.debug(logTag, "initialize | initialize comlib | mCurrentLoginType=" + loginType + " mIsPerformingAccountRequest=" + performingAccountRequest.get());
        registering = true;
        needsInitialization = false;
        switch (loginType) {
            case 5:
                // Same single-request guard as in startProvisioning; the PANI header is disabled
                // for the gateway request.
                if (performingAccountRequest.compareAndSet(false, true)) {
                    final PANIAPI paniApi = account.getPaniApi();
                    if (paniApi != null) {
                        paniApi.disablePANIHeader();
                    }

                    showExtensionLoadingDialog();
                    DiscoveryManager.getInstance().onItemRemoved(account.getType(), this);
                }
                break;
            case 6:
                UiLog.debug(logTag, "initialize | mOduSIMCard=" + oduSimCard);
                // An ODU that is not ready ends the attempt while needsInitialization is already
                // false and true is still returned.
                if ((oduSimCard == null) || oduSimCard.getState() != SIMSlotInfo.SIMState.STATE_READY) {
                    break;
                }

                PreferencesProvider.getExtPreferences().setShowRequestAccountLoading(false);
                notifyRequestAccountResult(true);

                imsi = oduSimCard.getIMSI();
                // The account start is deferred until the ODU reports ready; the PANI header is
                // enabled first so the account starts with it.
                oduSimCard.notifyWhenReady(() -> {
                    final PANIAPI paniApi = account.getPaniApi();
                    if (paniApi != null) {
                        paniApi.enablePANIHeader();
                    }
                    initializeComlib(clearConfig);
                });
                break;
        }

        return true;
    }

    public void setNeedsInitialization(boolean needsInitialization) {
        this.needsInitialization = needsInitialization;
    }

    @Override
    public void onCallEvent(ArrayList<CallCheckEntityData> calls) {
        // Call events are ignored when the extension is unsupported.
        if (!extensionAccountEnabled) {
            return;
        }

        UiLog.debug(logTag, "onCallEvent | calls=" + DebugStrings.callCheckListToString(calls));
        notifyCallInProgressEvent(calls);
    }

    @Override
    public void onEventRegistration(Session.SessionState state,
                                    Session.SessionRegistrationError error, int inRegistrationCount, int outRegistrationCount) {
        // The base handler runs first so getCachedSessionState below reflects this event.
        super.onEventRegistration(state, error, inRegistrationCount, outRegistrationCount);

        if (!extensionAccountEnabled) {
            return;
        }

        showUnauthorizeDialogIfNeeded();
        evaluateLimitedConnection();

        switch (state) {
            case REG_STATE_REGISTERED:
                // The "connected" toast uses the username of the type 1 URI, or an empty string
                // when there is none, and appears only in the foreground.
                if (AppStateManager.getInstance().isInForeground() && connectedNotificationPending) {
                    final URI defaultUri = UriManager.getInstance().getUriByType(1);
                    final String phoneNumber = defaultUri != null ? defaultUri.getUsername() : "";
                    ToastUtils.showShortToast(COMLibApp.getContext().getString(R.string.ext_phone_connected, phoneNumber));
                }

                // A REGISTERED session ends the provisioning attempt: state back to 0, network
                // whitelisted, prompts closed and the registering and toast flags cleared.
                setProvisioningState(0);
                updateHomeNetworks();
                dismissHomePhoneDialog();
                dismissWaitingApprovalDialog();

                connectedNotificationPending = false;
                registering = false;
                break;
        }
    }

    @Override
    public void onIdentitiesRegistrationEvent(final HashMap<String, RegCheckIdentityInfo> map) {
        if (!extensionAccountEnabled) {
            return;
        }

        UiLog.debug(logTag, "onIdentitiesRegistrationEvent | map=" + DebugStrings.regCheckMapToString(map));
        // Identity changes can make the unauthorize option invalid and change the
        // limited-connection result, so both are re-evaluated.
        showUnauthorizeDialogIfNeeded();
        notifyLimitedConnectionEvent();
    }

    @Override
    public void onSIMSlotChanged(SIMSlotInfo slotInfo) {
        UiLog.debug(logTag, "onSIMSlotChanged | simSlotInfo=" + DebugStrings.simSlotInfoToString(slotInfo));

        // Slots that are not ready are ignored, so only ready SIMs trigger a start.
        if (slotInfo == null || (slotInfo.getState() != SIMSlotInfo.SIMState.STATE_READY)) {
            return;
        }

        final int lastLoginType = PreferencesProvider.getExtPreferences().getLoginType();
        final int currentLoginType = loginType;
        final String lastImsiConfigured = PreferencesProvider.getExtPreferences().getLastImsiConfigured();
        final String lastMacAddressConfigured = PreferencesProvider.getExtPreferences().getLastMacAddressConfigured();
        final String currentImsi = imsi;
        final String currentMacAddress = macAddress;

        UiLog.debug(logTag, "onSIMSlotChanged | lastLoginType=" + lastLoginType
                + " currentLoginType=" + currentLoginType
                + " lastImsiConfigured=" + lastImsiConfigured
                + " lastMacAddressConfigured=" + lastMacAddressConfigured
                + " currentImsi=" + currentImsi
                + " currentMacAddress=" + currentMacAddress);

        // Example: stored login type 5 and current type 6 gives settingsChanged true, so
        // initializeComlib clears the configuration; same type, IMSI and MAC gives false and a
        // plain restart.
        final boolean settingsChanged = lastLoginType != currentLoginType
                || !TextUtils.equals(lastImsiConfigured, currentImsi)
                || !TextUtils.equals(lastMacAddressConfigured, currentMacAddress);

        switch (slotInfo.getSlotId()) {
            case 31:
                // Only slot ids 31 and 32 are acted on; slot 31 starts the account only for the
                // gateway login.
                if (loginType == 5) {
                    registering = true;
                    initializeComlib(settingsChanged);
                }
                break;
            case 32:
                // For slot 32 a non-ODU login needs registered Wi-Fi and a whitelisted MAC,
                // otherwise the user is prompted; when it passes, the discovered login type is
                // adopted before starting.
                if (loginType != 6 && (!isWifiConnected() || !HomeNetworkManager.getInstance().isNetworkWhitelisted(macAddress))) {
                    retryReconfiguration(false, false);
                } else {
                    registering = true;
                    loginType = targetLoginType;
                    initializeComlib(settingsChanged);
                }
                break;
        }
    }

    @Override
    public void onStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason) {
        // The base handler runs before the enabled and account checks, so it sees every state
        // change.
        super.onStateChanged(state, reason);

        UiLog.debug(logTag, "onStateChanged | state=" + state + " reason=" + reason + " mIsRegistering=" + registering);

        if (!extensionAccountEnabled || !hasAccount()) {
            return;
        }

        // For the ODU login an EUCR_CLEANUP reason wipes the provisioning session and skips the
        // rest, including the lastSimState update.
        if (loginType == 6 && reason == SIMManagerDefinitions.Reason.EUCR_CLEANUP) {
            invalidateCurrentProvisioningSession(reason);
            return;
        }

        // Any state change can make one of the prompts possible, so both checks run before the
        // state-specific handling.
        if (isZeroConfigurationAvailable(false, false, false)
                || isReconfigurationPopupAvailable()) {
            showHomePhoneDialog();
        }

        // Metrics use previousProvisioningState before the switch can change the provisioning
        // state.
        handleStateMetrics(state);

        // The value is the last IMSI stored on an earlier ENABLED state.
        final String pendingImsi = PreferencesProvider.getExtPreferences().getLastImsiConfigured();
        switch (state) {
            case NO_ACTIVE_SIM:
                // Example: lastSimState ENABLED and now NO_ACTIVE_SIM with reason NONE counts as a
                // new state, so the waiting-approval dialog stays open; a repeated
                // NO_ACTIVE_SIM/NONE closes it.
                final boolean newNoActiveSimState = reason == SIMManagerDefinitions.Reason.NONE && (lastSimState != SIMManagerDefinitions.State.NO_ACTIVE_SIM || lastSimReason != SIMManagerDefinitions.Reason.NONE);
                if ((DialogManager.get().isDialogVisible("Dialog Waiting Approval")
                        || DialogManager.get().isDialogQueued("Dialog Waiting Approval")
                        || connectedNotificationPending) && !newNoActiveSimState) {
                    dismissWaitingApprovalDialog();
                }

                final boolean provisioningError = (reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC
                        || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK
                        || reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE);
                // While the primary account is provisioning, an OperatorProvisioningListener is
                // registered with the primary manager instead of redirecting now; the redirect is
                // skipped when the unauthorize-dismissed preference is set.
                if (provisioningError && !PreferencesProvider.getExtPreferences().isUnauthorizeDismissed()) {
                    final BaseActivity activity = BaseActivity.getCurrentActivity();
                    final boolean isPrimaryProvisioning = AccountLoginManager.getDefaultManager().isProvisioningOngoing();

                    UiLog.debug(logTag, "onStateChanged | reason=" + reason + " isContosoProvisioningOngoing=" + isPrimaryProvisioning + " activity=" + activity);
                    if (!isPrimaryProvisioning) {
                        redirectAuthentication();
                    } else {
                        AccountLoginManager.getDefaultManager().addSimStateListener(new OperatorProvisioningListener(this));
                    }
                }

                if (provisioningError) {
                    // The stored IMSI and MAC are cleared only when they belong to the IMSI that
                    // just failed, so an older successful setup is kept.
                    if (TextUtils.equals(imsi, pendingImsi)) {
                        UiLog.debug(logTag, "onStateChanged | clearing last imsi");
                        PreferencesProvider.getExtPreferences().setLastImsi((String) null);
                        PreferencesProvider.getExtPreferences().setLastMacAddress(null);
                    }

                    // The second entry of the error message array is shown as a toast, and only
                    // for a valid ODU SIM.
                    if (isOduSimValid()) {
                        final String[] errorMessage = ErrorCodeDialogs.getStateErrorMessages(COMLibApp.getContext(), state, reason);
                        final String message = errorMessage[1];
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.showLongToast(message);
                        }
                    }
                }
                break;
            case NOT_WHITELISTED:
                dismissWaitingApprovalDialog();

                // Here the stored IMSI is cleared when it is non-empty and different from the
                // current one, the opposite of the error case above.
                if (!TextUtils.equals(imsi, pendingImsi) && !TextUtils.isEmpty(pendingImsi)) {
                    UiLog.debug(logTag, "onStateChanged | clearing last imsi");
                    PreferencesProvider.getExtPreferences().setLastImsi((String) null);
                    PreferencesProvider.getExtPreferences().setLastMacAddress(null);
                }
                break;
            case ENABLED:
                // ENABLED completes provisioning: dialogs close, the IMSI and MAC become the last
                // configured pair, and the completion flags are stored.
                setProvisioningState(0);
                dismissHomePhoneDialog();
                dismissWaitingApprovalDialog();
                dismissAuthenticationLoadingDialog();

                PreferencesProvider.getExtPreferences().setLastImsi(imsi);
                PreferencesProvider.getExtPreferences().setLastMacAddress(macAddress);
                PreferencesProvider.getExtPreferences().setZeroConfigDisabled(false);
                PreferencesProvider.getExtPreferences().setUnauthorizeRequested(false);
                PreferencesProvider.getExtPreferences().setExtensionEnabled(true);
                PreferencesProvider.getExtPreferences().setProvisioningCompleted(true);
                // The last-update time is initialized only once, when nothing has been stored yet.
                if (PreferencesProvider.getExtPreferences().getLastUpdateTime() == 0) {
                    PreferencesProvider.getExtPreferences().initializeLastUpdate();
                }

                updateHomeNetworks();
                break;
            case DISABLED_CONFIG:
                // A network or server-unavailable reason switches an open waiting-approval dialog
                // to the provisioning error dialog; a generic error does not.
                boolean jhvServiceError = (reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK)
                        || (reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE);
                final boolean waitingApprovalShown = DialogManager.get().isDialogQueued("Dialog Waiting Approval") || DialogManager.get().isDialogVisible("Dialog Waiting Approval");
                if (jhvServiceError && waitingApprovalShown) {
                    dismissWaitingApprovalDialog();
                    showProvisioningErrorDialog();
                }
                break;
        }

        // Transitional states are not recorded, so the comparisons above always refer to the last
        // settled state.
        if (isStateProvisionable(state)) {
            lastSimState = state;
            lastSimReason = reason;
        }
    }

    public void checkAndResetSettings() {
        provisioningAborted = false;
    }

    public boolean createErrorHandler() {
        return provisioningAborted;
    }

    public void notifyConnectionChanged() {
        // Raising state 2 puts op_type "add" and the device alias into the additional configs and
        // starts OTP event collection before the SIM card reconfigures.
        UiLog.debug(logTag, "doOTP");
        registering = true;
        markConnectedNotificationPending();
        setProvisioningState(2);

        if (simCard != null) {
            simCard.doReconfigure(true);
        }
    }

    @SuppressLint("SwitchIntDef")
    public Map<String, String> getAdditionalConfigSettings() {
        UiLog.debug(logTag, "getAdditionalConfigSettings | mProvisioningState=" + provisioningState);

        // The IMEI, IMSI and MSISDN keys are always present but empty here;
        // setupOduSimAdditionalConfigs fills them for the ODU path.
        Map<String, String> aconfigs = new HashMap<>();
        aconfigs.put("IMEI", "");
        aconfigs.put("IMSI", "");
        aconfigs.put("msisdn", "");

        // The MAC comes from preferences, not from the macAddress field.
        final String macAddress = PreferencesProvider.getExtPreferences().getMacAddress();
        if (!TextUtils.isEmpty(macAddress)) {
            aconfigs.put("mac_address", macAddress);
            UiLog.debug(logTag, "getAdditionalConfigSettings | mac_address=" + macAddress);
        }

        final String actType = "volatile";
        aconfigs.put("act_type", actType);
        UiLog.debug(logTag, "getAdditionalConfigSettings | act_type=" + actType);

        final String deviceAlias = CompatibilityUtils.getDeviceName();
        String opType = null;
        // Example: state 2 with a stored MAC and a device name gives mac_address, act_type
        // "volatile", op_type "add" and alias; state 6 gives op_type "remove" and no alias; other
        // states give neither.
        switch (provisioningState) {
            case 2:
                opType = "add";
                break;
            case 6:
                opType = "remove";
                break;
        }

        if (!TextUtils.isEmpty(opType)) {
            UiLog.debug(logTag, "getAdditionalConfigSettings | op_type=" + opType);
            aconfigs.put("op_type", opType);
        } else {
            aconfigs.remove("op_type");
        }

        // Set alias on volatile 'add' type operation always
        if (provisioningState == 2 && !TextUtils.isEmpty(deviceAlias)) {
            UiLog.debug(logTag, "getAdditionalConfigSettings | alias=" + deviceAlias);
            aconfigs.put("alias", deviceAlias);
        } else {
            aconfigs.remove("alias");
        }

        return aconfigs;
    }

    public int[] getSupportedProvisioningStates() {
        // Only provisioning state 2 is reported as supported.
        return new int[]{2};
    }

    public String getGatewayErrorMessage() {
        // The checks run in order and the first failure picks the message; an empty string means
        // none of them failed.
        if (!NetworkObserver.get().isEnabled()) {
            UiLog.debug(logTag, "getGatewayErrorMessage | not connected to wifi");
            return COMLibApp.getContext().getString(R.string.wifi_disable_opt1);
        }

        // isWifiConnected also refreshes wifiNetworkConnected as a side effect.
        if (!gatewayDnsResolved || !isWifiConnected()) {
            UiLog.debug(logTag, "getGatewayErrorMessage | dns not resolved and/or not connected to a wifi network");
            return COMLibApp.getContext().getString(R.string.wrong_wifi_title);
        }

        final String pendingMacAddress = PreferencesProvider.getExtPreferences().getMacAddress();
        // With no stored MAC, a failed account request or no IMSI, the gateway did not answer
        // usefully.
        if (TextUtils.isEmpty(pendingMacAddress) || !hgwAccountRequestSuccess || TextUtils.isEmpty(imsi)) {
            UiLog.debug(logTag, "getGatewayErrorMessage | not mac or mWasHgwAccountRequestSuccess=false or empty imsi");
            return COMLibApp.getContext().getString(R.string.home_phone_subtitle_error_no_gw_response);
        }

        return "";
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getProvisioningState() {
        synchronized (provisioningLock) {
            return provisioningState;
        }
    }

    public boolean isLimitedConnected() {
        return limitedConnected;
    }

    @Override
    public void onAccountReady(Account account) {
        // The base handler runs outside accountLock.
        super.onAccountReady(account);
        synchronized (accountLock) {
            UiLog.debug(logTag, "onAccountReady");

            // Returns at once when the extension is unsupported or the setup has already run.
            if (!extensionAccountEnabled || accountReady) {
                return;
            }

            // Only the account whose id matches this controller's account triggers the setup;
            // events for other accounts are ignored.
            if (this.account != null && (this.account.getComLib().getAccountId() == account.getComLib().getAccountId())) {
                accountReady = true;

                if (simCard == null) {
                    simCard = new GwSimCard(this.account);
                } else {
                    simCard.setAccount(this.account);
                }
                UiLog.debug(logTag, "onAccountReady | account match");
                subscribeEvents();
                // Refreshes the Wi-Fi flag before retryInitialization so the first attempt sees
                // the current network.
                isWifiConnected();
                retryInitialization();
            }
        }
    }

    public void retryInitialization() {
        // A retry needs a requested or completed initialization, an unauthorize that was not
        // dismissed, and a whitelisted current network.
        if (!isInitializationNeeded()) {
            return;
        }

        if (PreferencesProvider.getExtPreferences().isUnauthorizeDismissed() || !HomeNetworkManager.getInstance().isNetworkWhitelisted(macAddress)) {
            return;
        }

        initialize(true);
    }

    public boolean isReconfigurationAvailable() {
        // Same as isReconfigurationPossible, plus the current MAC must differ from the last
        // configured one, so the network that was already set up is not offered again.
        boolean available = isReconfigurationPossible() && !TextUtils.equals(macAddress, PreferencesProvider.getExtPreferences().getLastMacAddressConfigured());
        UiLog.debug(logTag, "isReconfigurationAvailable=" + available + " | mContosoDNSResolved=" + gatewayDnsResolved);
        return available;
    }

    public boolean isHomeAvailable() {
        return canGoHome();
    }

    public void unsubscribeLimitedConnectionEvent(DnsResultListener cb) {
        UiLog.debug(logTag, "unsubscribeLimitedConnectionEvent | listener=" + cb);
        // Removal and iteration share limitedConnectionLock, so a listener removed here receives
        // no later dispatch.
        synchronized (limitedConnectionLock) {
            if (cb != null) {
                limitedConnectionListeners.remove(cb);
            }
        }
    }

    /**
     * Dispatches the call-in-progress state to the listeners when it changes.
     *
     * @param callCheckEntityDataList CallCheck items
     */
    private void notifyCallInProgressEvent(final ArrayList<CallCheckEntityData> callCheckEntityDataList) {
        synchronized (callLock) {
            // The registration check and the JHV call check must both hold; listeners are called
            // only when the result changes.
            final boolean hasCall = NetworkObserver.get().isRegistered() && hasActiveJHVCall(callCheckEntityDataList);
            UiLog.debug(logTag, "notifyCallInProgressEvent | hasActiveJHVCall=" + hasCall);

            if (callInProgress == hasCall) {
                return;
            }

            callInProgress = hasCall;
            for (BooleanResultListener cb : callEventListeners) {
                cb.onResult(callInProgress);
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    public void setProvisioningState(final @SecondaryMarker int state) {
        // Ignored when the extension is unsupported, so provisioningState stays 0 on such devices.
        if (!extensionAccountEnabled) {
            return;
        }

        synchronized (provisioningLock) {
            UiLog.debug(logTag, "setProvisioningState | state=" + state);

            // A repeated state is ignored before any side effect, so setting 0 again does not push
            // configs again.
            if (provisioningState == state) {
                UiLog.debug(logTag, "setProvisioningState | Same provisioning state, ignoring this SET");
                return;
            }

            // Entering 2 marks the OTP flow for handleStateMetrics and starts OTP event
            // collection.
            if (state == 2) {
                previousProvisioningState = state;
                ReportUtils.startCollectEvents("OTP");
            }

            // Configs are pushed when entering or leaving 2 or 6, or when going to 0; example: 1
            // to 3 pushes nothing, 2 to 1 pushes because leaving 2 removes op_type and alias.
            final boolean settingsChanged = state == 2
                    || provisioningState == 2
                    || state == 6
                    || provisioningState == 6
                    || state == 0;

            @SecondaryMarker
            final int oldProvisioningState = provisioningState;
            // Must be set before setupAdditionalConfigs, which builds the map from
            // provisioningState.
            provisioningState = state;
            UiLog.debug(logTag, "setProvisioningState | oldProvisioningState=" + oldProvisioningState + " | newState=" + provisioningState);
            if (settingsChanged) {
                UiLog.debug(logTag, "setProvisioningState | updating additionalConfigSettings");
                setupAdditionalConfigs();
            }

            // State 6 lasts only for the config push; storing 0 means a later call with 6 is not
            // ignored as a duplicate.
            if (state == 6) {
                provisioningState = 0;
            }
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        // On a whitelisted network where reconfiguration is available, reconfiguration takes
        // priority over a pending redirect.
        if (isReconfigurationAvailable() && macAddress != null && HomeNetworkManager.getInstance().isNetworkWhitelisted(macAddress)) {
            UiLog.debug(logTag, "onResume | isReconfigurationAvailable");
            reconfigure();
            return;
        }

        // A pending redirect is used once, and only while the primary provisioning is not running
        // and the activity is not RjilAcsAuthComercialProvisioningOtpActivity.
        if (!AccountLoginManager.getDefaultManager().isProvisioningOngoing() && activity != null
                && !(activity instanceof RjilAcsAuthComercialProvisioningOtpActivity)
                && pendingActivityRedirect.compareAndSet(true, false)) {
            activity.startActivity(IntentCreator.ProvisioningIntents.ExtensionIntents.extensionRegisteringScreen(activity));
        }
    }

    public void retryReconfiguration(boolean keepNotifications, boolean retryProvisioning) {
        // With no known MAC, a network refresh is scheduled instead of any prompt.
        if (TextUtils.isEmpty(macAddress)) {
            NetworkCoexistenceHelperKt.scheduleRefresh();
            return;
        }

        // Both checks can succeed; showHomePhoneDialog returns early when its dialog is already
        // queued, so the second call does not add another.
        if (isZeroConfigurationAvailable(keepNotifications, retryProvisioning, false)) {
            unauthorizeCanceled = false;
            showHomePhoneDialog();
        }

        if (isReconfigurationPopupAvailable()) {
            showHomePhoneDialog();
        }
    }

    public synchronized boolean canGoHome() {
        // Synchronized on the instance. Example: no account but an available config, with first
        // provisioning completed, gives true; a valid account in NOT_STARTED with no completed
        // provisioning gives false.
        final boolean isValidAccount = hasAccount();
        final boolean hasCompletedFirstProvisioning = hasCompletedFirstProvisioning();
        final AccountConfigProvider config = AccountManager.getInstance().getAccountConfigProvider();
        final boolean configExists = config != null && config.isConfigurationAvailable();
        final SIMManagerDefinitions.State state = getSimState();
        final boolean canGoHome = ((isValidAccount || configExists) && ((state == SIMManagerDefinitions.State.ENABLED) || hasCompletedFirstProvisioning));

        UiLog.info(logTag, "canGoHome=" + canGoHome + " | isValidAccount=" + isValidAccount + " | state=" + state + " | hasCompletedFirstProvisioning=" + hasCompletedFirstProvisioning + " | configExists=" + configExists);
        return canGoHome;
    }

    /**
     * checkUnauthorizeDismissed true ignores a "Not now", startProvisioning true ignores the
     * reconfiguration-disabled preference, and checkBlacklist true skips the blacklist check; the
     * Connect handler passes all three as true, onStateChanged all false.
     */
    public boolean isZeroConfigurationAvailable(boolean checkUnauthorizeDismissed, boolean startProvisioning, boolean checkBlacklist) {
        if (!extensionAccountEnabled) {
            return false;
        }

        if (!PreferencesProvider.getExtPreferences().isUnauthorizeTermsAccepted()) {
            UiLog.debug(logTag, "isZeroConfigurationAvailable | unauthorize terms not accepted");
            return false;
        }

        if (!checkBlacklist && HomeNetworkManager.getInstance().isNetworkBlacklisted(macAddress)) {
            UiLog.debug(logTag, "isZeroConfigurationAvailable | network blacklisted");
            return false;
        }

        final boolean newSimAllowed = PreferencesProvider.getExtPreferences().isNewSimAllowed();
        UiLog.debug(logTag, "isZeroConfigurationAvailable | mMacAddress=" + macAddress);
        if (isLastNetworkDisabled()
                || (getSimState() != SIMManagerDefinitions.State.NOT_STARTED)
                || isProvisioned()
                || !hasValidHgwAccount()
                || !NetworkObserver.get().isRegistered()
                || (hasCompletedFirstProvisioning() && !newSimAllowed)
                || (!PreferencesProvider.getExtPreferences().isReconfigurationEnabled() && !startProvisioning)) {
            UiLog.debug(logTag, "isZeroConfigurationAvailable | invalid provisioning state");
            return false;
        }

        if (!checkUnauthorizeDismissed && unauthorizeCanceled) {
            UiLog.debug(logTag, "isZeroConfigurationAvailable | not available");
            return false;
        }

        UiLog.debug(logTag, "isZeroConfigurationAvailable | available");
        return true;
    }

    public void onConfigurationRequest(final Activity activity) {
        // A blacklisted current network is erased first so the reconfiguration screen starts
        // without that mark.
        if (activity == null) {
            UiLog.debug(logTag, "onConfigurationRequest | invalid activity");
            return;
        }

        if (HomeNetworkManager.getInstance().isCurrentNetworkBlacklisted()) {
            HomeNetworkManager.getInstance().eraseNetwork(macAddress);
        }

        activity.startActivity(IntentCreator.ProvisioningIntents.reconfigurationScreen(COMLibApp.getContext(), 12, false));
    }

    /**
     * Handles a discovered HGW SIM card: stops the provisioning when it is not valid, reconfigures on a
     * whitelisted Wi-Fi network, otherwise retries the reconfiguration.
     */
    private void handleSimCardResult(SimCardInfo simCardInfo) {
        // A card that is not in state 1 stops provisioning; gateway availability is recomputed in
        // every branch afterwards.
        if (simCardInfo.getSimCardState() != 1) {
            stopProvisioning();
        } else if (isWifiConnected() && HomeNetworkManager.getInstance().isNetworkWhitelisted(macAddress)) {
            loginType = targetLoginType;
            reconfigure();
        } else {
            retryReconfiguration(false, false);
        }
        notifyGatewayAvailabilityEvent();
    }

    public void setupOduSimAdditionalConfigs(SIMSlotInfo slotInfo) {
        // These values are only saved to preferences; sending them to the app settings happens
        // elsewhere.
        if (!hasAccount()) {
            UiLog.errorMessage(logTag, "setupMiFiLTEOduSimAdditionalConfigSettings | Invalid account.");
            return;
        }

        UiLog.debug(logTag, "setupMiFiLTEOduSimAdditionalConfigSettings | slotinfo=" + DebugStrings.simSlotInfoToString(slotInfo));

        if (slotInfo == null) {
            return;
        }

        Map<String, String> aconfigs = new HashMap<String, String>();
        aconfigs.put("IMEI", slotInfo.getIMEI());
        aconfigs.put("IMSI", slotInfo.getIMSI());
        aconfigs.put("sim_mode", "1");
        aconfigs.put("rjil_token", ProvisioningUtils.makeToken(32, account.getAccountId()));
        // Without a telephony feature the SMS port is set to "0".
        if (!DeviceUtils.hasTelephonyFeature()) {
            aconfigs.put("SMS_port", "0");
        }
        PreferencesProvider.getExtPreferences().saveAdditionalConfigs(aconfigs);
    }

    public void subscribeLimitedConnectionEvent(DnsResultListener cb) {
        UiLog.debug(logTag, "subscribeLimitedConnectionEvent | listener=" + cb);
        // Null and duplicate listeners are ignored.
        synchronized (limitedConnectionLock) {
            if (cb == null || limitedConnectionListeners.contains(cb)) {
                return;
            }

            limitedConnectionListeners.add(cb);
        }
    }

    @Override
    public void onCallRemoved(final Call call) {
        // A removed call can make the unauthorize option valid again, so its visibility is
        // rechecked.
        showUnauthorizeDialogIfNeeded();
    }

    public void unsubscribeGatewayAvailabilityEvent(GatewayEventListener cb) {
        UiLog.debug(logTag, "unsubscribeGatewayAvailabilityEvent | listener=" + cb);
        // The removal result is logged; removing an unknown listener has no effect.
        synchronized (gatewayAvailabilityListeners) {
            if (cb != null) {
                boolean removed = gatewayAvailabilityListeners.remove(cb);
                UiLog.debug(logTag, "unsubscribeGatewayAvailabilityEvent | removed=" + removed);
            }
        }
    }

    public void subscribeCallEvent(BooleanResultListener cb) {
        UiLog.debug(logTag, "subscribeCallEvent | listener=" + cb);
        synchronized (callLock) {
            // Null and duplicate listeners are ignored under callLock.
            if (cb == null || callEventListeners.contains(cb)) {
                return;
            }

            callEventListeners.add(cb);
        }
    }

    private void handleStateMetrics(SIMManagerDefinitions.State newState) {
        // After the OTP flow started, every later failure state reports GW_FAILURE, since
        // previousProvisioningState is cleared only on success.
        if (previousProvisioningState == 2
                && ((newState == SIMManagerDefinitions.State.DISABLED_CONFIG)
                || (newState == SIMManagerDefinitions.State.NO_ACTIVE_SIM)
                || (newState == SIMManagerDefinitions.State.NOT_WHITELISTED))) {
            ReportUtils.reportJhvResult("GW_FAILURE");
        }

        // Success is reported once: previousProvisioningState is cleared so later ENABLED events
        // do not report again.
        if (newState == SIMManagerDefinitions.State.ENABLED && (ReportUtils.getStartTime() != 0) && previousProvisioningState == 2) {
            ReportUtils.reportJhvResult("SUCCESS");
            previousProvisioningState = 0;
        }

        final AccountConfigProvider accountConfigProvider = AccountManager.getInstance().getAccountConfigProvider();
        // Event collection is finished for any settled state when the account config enables
        // metrics.
        if (isStateProvisionable(newState) && (accountConfigProvider != null && accountConfigProvider.isMetricsEnabled())) {
            ReportUtils.finishCollectEvents(false);
        }
    }

    @Override
    public void onConfigChanged(Configuration config, boolean isFullConfig, Account account) {
        final SIMManagerDefinitions.State state = getSimState();

        UiLog.debug(logTag, "onConfigurationUpdated | isFull=" + isFullConfig + " | state=" + state);
        // Only a full configuration for an account of type 1, received while the SIM state is
        // settled, finishes event collection.
        if (account != null
                && (account.getType() == 1)
                && isStateProvisionable(state)
                && isFullConfig) {
            ReportUtils.finishCollectEvents(false);
        }
    }

    /**
     * A null state is not provisionable; states such as NOT_STARTED and CONFIGURING fall through
     * to false.
     */
    private boolean isStateProvisionable(final SIMManagerDefinitions.State state) {
        if (state == null) {
            return false;
        }

        switch (state) {
            case CONFIGURED:
            case NO_ACTIVE_SIM:
            case NOT_WHITELISTED:
            case ENABLED:
            case DISABLED_CONFIG:
            case DISABLED_MASTERSWITCH:
            case NOT_CONFIGURED:
                return true;
        }

        return false;
    }

    @Override
    public void onConnectivityChanged(boolean connected, int networkType) {
        if (!extensionAccountEnabled) {
            UiLog.info(logTag, "onConnectivityChanged | Extension account disabled");
            return;
        }

        // network type 1 is Wi-Fi
        final boolean isWifiConnected = connected && (networkType == 1);
        UiLog.info(logTag, "onConnectivityChanged | connected=" + connected + " | isWifiConnected=" + isWifiConnected + " | mWifiNetworkConnected=" + wifiNetworkConnected);
        // Losing Wi-Fi while it was marked connected counts as a local failure and ends metric
        // collection.
        if (!isWifiConnected && wifiNetworkConnected) {
            ReportUtils.reportJhvResult("LOCAL_FAILURE");
            ReportUtils.finishCollectEvents(true);
        }

        final String currentMacAddress = NetworkObserver.get().getNetworkMacAddress();
        // A lost connection or a Wi-Fi handover to a different non-empty MAC tears the attempt
        // down: provisioning stops, OTP input resets, configs are pushed with state 0, dialogs
        // close, and the flags and MAC are cleared.
        if (!isWifiConnected || (wifiNetworkConnected && !TextUtils.isEmpty(currentMacAddress) && !currentMacAddress.equals(macAddress))) {
            UiLog.debug(logTag, "onConnectivityChanged | network disconnected or wifi handover");
            PreferencesProvider.getExtPreferences().setClearRequested(true);
            stopProvisioning();
            ProvisioningUserInput otpInput = AccountHelper.getSecondaryAccountInfo();
            if (otpInput != null) {
                otpInput.resetOtpState();
            }
            setupAdditionalConfigs();
            dismissAllDialogs();
            resetProvisioningFlags();
            resetState();
        }

        // After a teardown wifiNetworkConnected is false, so a handover continues below; an event
        // for the same MAC while connected is treated as a duplicate.
        if (!isWifiConnected || (wifiNetworkConnected && TextUtils.equals(macAddress, currentMacAddress))) {
            UiLog.debug(logTag, "onConnectivityChanged | not connected or duplicate connectivity event");
            return;
        }

        // The Wi-Fi flag and MAC are stored before the account check, so they are kept even when
        // no account is loaded yet.
        wifiNetworkConnected = NetworkObserver.get().isRegistered();
        macAddress = currentMacAddress;

        if (!hasAccount()) {
            UiLog.debug(logTag, "onConnectivityChanged | Discarding onConnectivityChanged state change, no registering ongoing");
            return;
        }

        // Reconfiguration starts automatically only on a whitelisted network; other networks wait
        // for discovery and the prompt.
        if (!isWifiConnected() || !HomeNetworkManager.getInstance().isNetworkWhitelisted(macAddress)) {
            UiLog.debug(logTag, "onConnectivityChanged | Discarding onConnectivityChanged state change, not a wifi network");
            return;
        }

        evaluateLimitedConnection();
        reconfigure();
    }

    public void unsubscribeUnauthorizeTermsAccepted(OnDoneCallback cb) {
        UiLog.debug(logTag, "unsubscribeUnauthorizeTermsAccepted | listener=" + cb);
        synchronized (unauthorizeTermsLock) {
            if (cb != null) {
                unauthorizeTermsListeners.remove(cb);
            }
        }
    }

    @SuppressLint("SwitchIntDef")
    private void handleNewDiscoveredSimCard(SimCardInfo simCard) {
        UiLog.debug(logTag, "handleNewDiscoveredSimCard | simCard=" + simCard);
        // An empty discovery result invalidates both login paths and stops provisioning.
        if (simCard == null) {
            gatewayDnsResolved = false;
            oduSimValid = false;
            stopProvisioning();
            return;
        }

        macAddress = NetworkObserver.get().getNetworkMacAddress();
        final int discoveryType = simCard.getDiscoveryType();
        // Gateway discovery switches the login type directly; coming from the ODU login it first
        // stops provisioning and drops the ODU card.
        switch (discoveryType) {
            // HGW discovery
            case 1:
                targetLoginType = 5;
                if (loginType != targetLoginType) {
                    stopProvisioning();
                    discoveredSimCard = null;
                    oduSimValid = false;
                }

                final boolean dnsResolved = simCard.isEnabled();
                if (dnsResolved) {
                    // A resolved gateway clears the do-not-disturb mark for this network so the
                    // prompt can appear.
                    HomeNetworkManager.getInstance().setNetworkAsDoNotDisturb(macAddress, false);
                }

                loginType = 5;
                gatewayDnsResolved = dnsResolved;
                handleSimCardResult(simCard);
                break;
            // LTE ODU discovery
            case 3:
                targetLoginType = 6;
                // ODU discovery sets only targetLoginType; loginType changes later through
                // onSIMSlotChanged or applyTargetLoginType.
                if (loginType != targetLoginType) {
                    stopProvisioning();
                    gatewayDnsResolved = false;
                }

                discoveredSimCard = simCard;
                createLteOduSimCard();
                break;
        }

        // Register notifications are refreshed for every non-null result, including unhandled
        // discovery types.
        RegisterNotificationManager.getInstance().refreshRegisterState();
    }

    public void unsubscribeProvisioningCallback(final BooleanCallback message) {
        provisioningCallbacks.remove(message);
    }

    @Override
    public void onCallAdded(final Call call) {
        showUnauthorizeDialogIfNeeded();
    }

    /**
     * @return returns if there is an active call. There can't be an active call if there's a call or conference active.
     */
    private boolean hasActiveJHVCall(final ArrayList<CallCheckEntityData> calls) {
        if (!extensionAccountEnabled || (account == null) || !account.isLoaded()) {
            return false;
        }

        // Example: session registered, a non-empty call-check list and no call or conference on
        // this account gives true; any regular call on the account gives false.
        boolean hasActiveCall = getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED && calls != null && !calls.isEmpty()
                && !CallsManager.getInstance().hasCallsForAccount(account) && !ConferenceManager.getInstance().hasConferenceOnAccount(account);
        UiLog.debug(logTag, "hasActiveJHVCall | hasActiveCall=" + hasActiveCall);
        return hasActiveCall;
    }

    public void subscribeGatewayAvailabilityEvent(GatewayEventListener cb) {
        UiLog.debug(logTag, "subscribeGatewayAvailabilityEvent | listener=" + cb);
        // Null and duplicate listeners are ignored; the add itself is done under the list monitor.
        if (cb == null || gatewayAvailabilityListeners.contains(cb)) {
            return;
        }

        synchronized (gatewayAvailabilityListeners) {
            gatewayAvailabilityListeners.add(cb);
        }
    }

    public void subscribeUnauthorizeTermsAccepted(OnDoneCallback cb) {
        UiLog.debug(logTag, "subscribeUnauthorizeTermsAccepted | listener=" + cb);
        synchronized (unauthorizeTermsLock) {
            if (cb == null || unauthorizeTermsListeners.contains(cb)) {
                return;
            }

            unauthorizeTermsListeners.add(cb);
        }
    }

    @Override
    public void onItemsChanged(final Set<SimCardInfo> simCardList) {
        UiLog.debug(logTag, "onDiscoveryStateChanged | loginTypesAvailable=" + simCardList);
        // Only the first card in the set's iteration order is used; a null or empty set goes down
        // the empty-discovery path.
        SimCardInfo simCardInfo = null;
        if ((simCardList != null) && !simCardList.isEmpty()) {
            for (SimCardInfo info : simCardList) {
                simCardInfo = info;
                break;
            }
        }
        handleNewDiscoveredSimCard(simCardInfo);
    }

    @Override
    public void onResult(final SimCardInfo hgwVirtualSimCard) {
        UiLog.debug(logTag, "onHgwRequestAccountResult | simCard=" + hgwVirtualSimCard + " mIsPerformingAccountRequest=" + performingAccountRequest.get());
        // A result arriving without a request in progress is ignored, so stray callbacks cannot
        // overwrite hgwVirtualSimCard.
        if (performingAccountRequest.compareAndSet(true, false)) {
            dismissLoadingRequestAccountDialog();
            dismissWaitingApprovalDialog();

            this.hgwVirtualSimCard = hgwVirtualSimCard;
            createHgwSimCard();
        }
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        // Only SIM state events for accounts of type 0 replay the deferred setups.
        if ((account == null) || (account.getType() != 0)) {
            return;
        }

        // compareAndSet replays each deferred setup once; if the primary provisioning is still
        // running, the setup sets its own flag again.
        if (pendingHgwSimCard.compareAndSet(true, false)) {
            createHgwSimCard();
        }

        if (pendingOduSimCard.compareAndSet(true, false)) {
            createLteOduSimCard();
        }
    }

    public void subscribeProvisioningCallback(final BooleanCallback message) {
        // contains and add are separate steps on the copy-on-write list.
        if (!provisioningCallbacks.contains(message)) {
            provisioningCallbacks.add(message);
        }
    }

    /**
     * Clears the stored provisioning data and, when the primary account is not provisioned, redirects the current activity.
     */
    private void invalidateCurrentProvisioningSession(SIMManagerDefinitions.Reason reason) {
        // Its only caller passes EUCR_CLEANUP, so the stored provisioning data, account data,
        // enabled flag and login type are wiped.
        final int storedLoginType = PreferencesProvider.getExtPreferences().getLoginType();
        final boolean isPrimaryProvisioned = AccountLoginManager.getDefaultManager().isActive();
        UiLog.info(logTag, "invalidateCurrentProvisioningSession | loginType=" + storedLoginType + " | reason=" + reason
                + " | isContosoProvisioned=" + isPrimaryProvisioned);

        if (reason == SIMManagerDefinitions.Reason.EUCR_CLEANUP) {
            PreferencesProvider.getExtPreferences().setProvisioningData(null);
            PreferencesProvider.getExtPreferences().clearAccountData();
            PreferencesProvider.getExtPreferences().setExtensionEnabled(false);
            PreferencesProvider.getExtPreferences().setLoginType(0);
        }

        ProvisioningUtils.resetProvisioning();
        SettingsInitializer.getInstance().removeAllSettingListeners();

        // Open activities are closed and the app relaunched only when the primary account is not
        // active.
        if (!isPrimaryProvisioned) {
            final BaseActivity activity = BaseActivity.getCurrentActivity();
            UiLog.info(logTag, "invalidateCurrentProvisioningSession | redirectActivity | activity=" + activity);
            if (activity != null) {
                ActivityUtils.closeActivities(activity);
                ActivityLauncher.openWithoutAnimation(activity);
            }
        }
    }

    /**
     * Permission results are not acted on; initialize checks critical permissions itself on each
     * call.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Nothing is released on detach; a pending redirect stays set until the next attachActivity.
     */
    @Override
    public void detachActivity(Activity activity) {
    }
}
