/*
 * Turns SIM, network, discovery and SIM manager events into provisioning for the active account,
 * using either a ready hard SIM (mode 1) or the slot 30 SIM reported by discovery (mode 4, which
 * the MiFi paths use). It is a lazily built singleton, and it gets events only after
 * onAccountReady has run subscribeEvents for an account of type 0. Most decisions read shared
 * preferences. The stored provisioning mode picks the branch, and the first-valid-config time
 * separates first provisioning (value ≤ 0) from later ones. Screens report user choices through
 * handleActivityCreate, and the manager sends them on with goToZeroStateScreen or
 * goToRegistrationScreen. SimSlotListener observers hear about each SIM change that goes through
 * processSimCardStateChanged.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.galsavik.join.R;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.UserInputInterface;
import com.dortatra.wcl.api.PANIAPI;
import com.dortatra.wcl.api.SIMManagerAPI;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.PlatformService;
import com.dortatra.wcl.sdk.platform.device.ITelephonyManager;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.application.WmcApplication;
import com.calmetra.wmc.application.receivers.ExternalIntentReceiver;
import com.calmetra.wmc.application.ui.BaseActivity;
import com.calmetra.wmc.application.ui.HomeActivity;
import com.calmetra.wmc.calls.CallHandlerHolder;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;
import com.calmetra.wmc.calls.postcall.PostCallActivity;
import com.calmetra.wmc.calls.ui.CallsActivity;
import com.calmetra.wmc.config.DeviceConfigDownloader;
import com.calmetra.wmc.config.DeviceConfigManager;
import com.calmetra.wmc.config.DeviceConfigUtils;
import com.calmetra.wmc.device.DeviceSupportManager;
import com.calmetra.wmc.notifications.NotificationHelper;
import com.calmetra.wmc.provisioning.ProvisioningUtils;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.AcsProvisioningReconfigurationActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialProvisioningOtpActivity;
import com.calmetra.wmc.provisioning.ui.RjilAcsAuthComercialRegisteringScreenActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionOtpActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionProvisioningOptionsActivity;
import com.calmetra.wmc.provisioning.ui.extension.ExtensionRegisteringScreenActivity;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.uri.UriManager;
import com.calmetra.wmc.utils.AccountApiProvider;
import com.calmetra.wmc.utils.ActivityLauncher;
import com.calmetra.wmc.utils.ActivityUtils;
import com.calmetra.wmc.utils.DebugStrings;
import com.calmetra.wmc.utils.DeviceUtils;
import com.calmetra.wmc.utils.FileUtils;
import com.calmetra.wmc.utils.MultipleClientsHelper;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.PreferencesProvider;
import com.calmetra.wmc.utils.SimCardUtils;
import com.calmetra.wmc.utils.ToastUtils;
import com.calmetra.wmc.welcomewizard.WelcomeWizardActivity;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens to the SIM manager, the telephony slot events, device config fetches, discovery item
 * sets and connectivity, all registered in subscribeEvents. The base class gets the account that
 * AccountManager reports as active when the singleton is first created.
 */
public class AcsJioLoginManager extends ProvisioningController implements
        SIMManagerAPI.ActiveSIMCardChangedCallback, ITelephonyManager.SIMSlotChangedListener,
        DeviceConfigDownloader.DeviceConfigListener, SimStateListener, ItemSetListener, ConnectivityListener {

    private static final String TAG = "AcsJioLoginManager";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AcsJioLoginManager instance;

    /**
     * Static lock held only by disconnect(). The synchronized instance methods lock the object
     * monitor instead, so disconnect does not exclude them and they do not exclude it.
     */
    private final static Object provisioningLock = new Object();

    /**
     * Flag indicating whether the discovered MiFi SIM card is active.
     */
    private boolean discoveredSimValid;

    /**
     * Flag indicating whether the provisioning SIM card dialog should be shown on next configuration.
     */
    private boolean showProvisioningSimCardDialogOnNextConfiguration;

    /**
     * Flag indicating a silent reconfiguration.
     */
    private boolean silentReconfiguration;

    /**
     * Permission denied flag
     */
    private boolean permissionsDenied = false;

    /**
     * Device config flag
     */
    private boolean deviceConfigAvailable = true;

    /**
     * Provisioning mode set after service enabled
     */
    private int pendingLoginMode = 0;

    /**
     * Flag indicating a pending Hard Sim provisioning.
     */
    private boolean hardSimLoginPending;

    /**
     * Flag indicating a pending MiFi provisioning.
     */
    private boolean mifiLoginPending;

    /**
     * Flag indicating whether the EUCR dialog should be shown on next resume.
     */
    private boolean showPendingEucrDialog;

    /**
     * Flag indicating whether or not the provisioning procedure is ongoing.
     */
    private boolean provisioningOngoing;

    /**
     * Flag indicating whether or not the pre reconfiguration is ongoing.
     */
    private boolean preReconfigurationOngoing;

    /**
     * Flag indicating that the new SIM toast should be shown on next registration.
     */
    private AtomicBoolean pendingRegistrationSuccess;

    /**
     * Field containing whether New SIM Dialog event is pending or not
     */
    AtomicBoolean newSimDialogPending;

    /**
     * Flag indicating if provisioning is supported on this device
     */
    private boolean provisioningSupported;

    /**
     * Field containing whether is MiFi available on config
     */
    private boolean mifiSimAvailableOnConfig;

    /**
     * List of observers
     */
    final List<BooleanListener> stateListeners;


    /**
     * List of SimSlotListener
     */
    private final List<SimSlotListener> simSlotListeners;

    /**
     * Last discovered SIM card
     */
    private SimCardInfo discoveredSim;

    /**
     * IMSI of the discovered MiFi SIM card
     */
    private String provisionedImsi;

    /**
     * MiFi SIM card validator
     */
    private MiFiSimCard simCardValidator;

    /**
     * Flag set when the discovered SIM card failed validation
     */
    private AtomicBoolean discoveredSimChanged;

    /**
     * Gets the singleton instance.
     *
     * @return the singleton instance
     */
    static AcsJioLoginManager getInstance() {

        // Copies the volatile field into a local so the common path, once the instance exists,
        // reads it only once.
        AcsJioLoginManager lcl_instance = instance;
        if (lcl_instance == null) {
            synchronized (AcsJioLoginManager.class) {
                // Re-reads the field under the class lock so that two threads racing past the
                // first null check do not both construct a manager.
                lcl_instance = instance;
                if (lcl_instance == null) {
                    // Assigns the field and the local together, so the method returns the same
                    // object that other threads will see.
                    instance = (lcl_instance = new AcsJioLoginManager());
                }
            }
        }
        return lcl_instance;
    }

    /**
     * Default constructor.
     */
    private AcsJioLoginManager() {
        // The account is captured once, at the first getInstance() call. If no account is active
        // then, hasAccount() guards make most handlers return early until the base class has an
        // account.
        super("AcsJioLoginManager", 0, AccountManager.getInstance().getActiveAccount());
        UiLog.debug(TAG, "init");
        // Both pending flags start true. The first ENABLED transition in mode 1 can then turn
        // VoLTE coexistence on, and the first one in mode 4 can turn it off (see onStateChanged).
        hardSimLoginPending = true;
        mifiLoginPending = true;
        showPendingEucrDialog = false;
        provisioningOngoing = false;
        preReconfigurationOngoing = false;
        pendingRegistrationSuccess = new AtomicBoolean(false);
        newSimDialogPending = new AtomicBoolean(false);
        // Support is read once here, so later changes to it are not seen. hasOneOrMoreHardSims,
        // hasOtherHardSim, isConfigured and isImsiProvisioned all return false when it is false.
        provisioningSupported = ProvisioningUtils.isProvisioningSupported();
        // Debuggable builds force this to false. That turns off discovered-SIM processing in
        // onItemsChanged and makes isMifiSupported, showDeviceIdErrorDialog and
        // isRegisteredSession return false.
        mifiSimAvailableOnConfig = ProvisioningUtils.isProvisioningAllowed() && !WmcApplication.getInstance().isDebuggable();
        // Copy-on-write lists let notifyHardSimAvailabilityChanged iterate while listeners are
        // added or removed from other threads.
        stateListeners = new CopyOnWriteArrayList<>();
        simSlotListeners = new CopyOnWriteArrayList<>();
        discoveredSim = null;
        provisionedImsi = null;
        // Created up front because onItemsChanged and processNewDiscoveredSimCard call reset on it
        // without a null check.
        simCardValidator = new MiFiSimCard();
        discoveredSimChanged = new AtomicBoolean(false);

        // Must run after every field above is set. It reaches reset(), hasOneOrMoreHardSims (which
        // reads provisioningSupported) and notifyHardSimAvailabilityChanged (which iterates
        // simSlotListeners).
        processProvisionedSimCards();

        if(hasAccount()) {
            // A system app that already has an account starts embedded provisioning at once,
            // through disconnect().
            if (PlatformService.getInstance().isSystemApp()) {
                disconnect();
            }
        }
    }

    /**
     * Cancel provisioning sim card dialog
     */
    private void cancelProvisioningSimCardDialog() {
        UiLog.debug(TAG,
                "cancelProvisioningSimCardDialog | mShowProvisioningSimCardDialogOnNextConfiguration=" + showProvisioningSimCardDialogOnNextConfiguration);
        // The provisioning dialog is cleared on every call. The error toast below depends on the
        // show-on-next flag.
        ProvisioningUtils.clearProvisioningDialog();

        // Only a pending show-on-next request produces feedback. The flag is consumed here, so a
        // second call without a new request shows nothing.
        if(showProvisioningSimCardDialogOnNextConfiguration) {
            showProvisioningSimCardDialogOnNextConfiguration = false;

            if(!isProvisioningOngoing()) {
                //show the error message
                final String[] error = ErrorCodeDialogs.getStateErrorMessages(COMLibApp.getContext(), getSimState(), getSimReason());
                final String failureMessage = error[1];

                if(!TextUtils.isEmpty(failureMessage)) {
                    ToastUtils.showLongToast(failureMessage);
                }
            }
        }
    }

    /**
     * Checks whether the MiFi SIM card id changed.
     */
    private void handleActiveSimSlot() {
        // Checks only the slot 30 SIM. When there is none, there is nothing to compare and the
        // method returns.
        SIMSlotInfo lv_activeSimSlot = SimCardUtils.getSlot30SimInfo();
        if(null == lv_activeSimSlot) {
            return;
        }
        checkMifiSimCardIdChanged(lv_activeSimSlot);
    }

    /**
     * Submits a refresh when only the primary manager is provisioned.
     */
    private void checkHardSimProvisioning() {
        // A refresh is submitted only when the primary manager is provisioned, the default manager
        // is not, the mode is 0 or 1 and auto-provisioning is allowed. For example, mode 1 with
        // primary true and default false submits a RefreshTask, while mode 4 does nothing.
        boolean js_isHardSimProvisioned = AccountLoginManager.getPrimaryManager().isProvisioned();
        boolean js_isMifiProvisioned = AccountLoginManager.getDefaultManager().isProvisioned();
        int provisioningMode = getLoginType();
        if((provisioningMode == 1 || provisioningMode == 0) &&
                js_isHardSimProvisioned && !js_isMifiProvisioned && !PreferencesProvider.getDefaultPreferences().isAutoProvisionDisabled()) {
            TaskExecutors.submitLogin(new RefreshTask(this));
        }
    }

    /**
     * Activate the pending background provisioning.
     */
    private void checkPendingBackgroundProvisioning() {
        UiLog.info(TAG, "checkOnSystemInputEmbedded | Check pending background provisioning.");
        // A positive first-valid-config time means a first provisioning already succeeded, so
        // there is nothing pending to resume.
        final long jioProvisionCheckTime = PreferencesProvider.getDefaultPreferences()
                .getFirstValidConfigTime();
        if(jioProvisionCheckTime > 0) {
            UiLog.debug(TAG, "checkOnSystemInputEmbedded | Valid configuration found.");
            return;
        }
        final SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
        // An active slot with an identifier means a SIM is already selected, so background
        // provisioning is not restarted.
        if(null != activeSimSlot && !TextUtils.isEmpty(activeSimSlot.getId())) {
            UiLog.debug(TAG, "checkOnSystemInputEmbedded | Active sim slot found.");
            return;
        }

        SIMManagerDefinitions.State js_simManagerState = getSimState();
        switch (js_simManagerState) {
            case NOT_STARTED:
            case CONFIGURING:
            case CONFIGURED:
            case ENABLED:
            case NOT_CONFIGURED:
            case DISABLED_MASTERSWITCH:
                break;
            // Only these three states count as an unfinished first provisioning and restart the
            // embedded flow through disconnect(). The other known states are left alone.
            case NOT_WHITELISTED:
            case NO_ACTIVE_SIM:
            case DISABLED_CONFIG:
                UiLog.info(TAG, "checkOnSystemInputEmbedded | pending provisioning detected, start new process.");
                disconnect();
                break;
            default:
                UiLog.warnMessage(TAG, "checkOnSystemInputEmbedded | Invalid state. | state="
                        + js_simManagerState);
                break;
        }
    }

    /**
     * Processes a pending discovered SIM card or checks the active SIM slot.
     */
    private void handleSimStateReconfiguration() {
        // Waits while this manager or the primary manager is busy. A later SIM manager event calls
        // this again.
        if(!isProvisioningOngoing() && !AccountLoginManager.getPrimaryManager().isRegistering()) {
            // compareAndSet consumes the failed-validation flag that processNewDiscoveredSimCard
            // set, so the retry happens once per failure. Without a failure, it only checks
            // whether the slot 30 card identifier changed.
            if(discoveredSimChanged.compareAndSet(true, false)) {
                processNewDiscoveredSimCard();
            }
            else {
                handleActiveSimSlot();
            }
        }
    }

    /**
     * Update sim slot information.
     *
     */
    final void processProvisionedSimCards() {
        // Only the first provisioned slot with a non-empty IMSI is processed, because of the break
        // below. An empty list or slots without an IMSI lead to no processing and no listener
        // notification.
        final List<SIMSlotInfo> slotInfoList = SimCardUtils.getProvisionedSimSlots();
        for (final SIMSlotInfo simSlotInfo : slotInfoList) {
            if (!TextUtils.isEmpty(simSlotInfo.getIMSI())) {
                processSimCardStateChanged(simSlotInfo);
                break;
            }
        }
    }

    /**
     * Gets whether register screen activity is shown or not.
     *
     * @return true if the registering screen is shown
     */
    private boolean isRegisteringScreenShown() {
        // Looks only at the current activity. With no current activity the instanceof test gives
        // false.
        BaseActivity baseActivity = BaseActivity.getCurrentActivity();
        return baseActivity instanceof RjilAcsAuthComercialRegisteringScreenActivity
                ;
    }

    /**
     * Clear notifications.
     */
    private void clearNotifications() {
        // Dismisses the notifications with ids 1, 18 and 19. ENABLED and DISABLED_CONFIG both call
        // this.
        NotificationHelper.getManager().requestDismiss(1, 1);
        NotificationHelper.getManager().requestDismiss(18, 18);
        NotificationHelper.getManager().requestDismiss(19, 19);
    }

    /**
     * Fallback to the local configuration.
     */
    private void fallbackToLocalConfig() {
        UiLog.debug(TAG, "fallbackToLocalConfig | Start local config fallback.");
        // The PANI header is turned off only when the account is loaded and offers the API. The
        // forced initialize below runs in every case.
        final Account lv_account = account;
        if (lv_account != null && lv_account.isLoaded()) {
            final PANIAPI paniApi = account.getPaniApi();
            if (null != paniApi) {
                paniApi.disablePANIHeader();
            }
        }
        initialize(true);
    }

    /**
     * Get the current login type
     */
    private int getLoginType() {
        // Values this class handles are 0, 1, 3 and 4. Mode 1 goes with the hard SIM paths, and
        // modes 3 and 4 with the slot 30 paths.
        final int loginType = PreferencesProvider.getDefaultPreferences()
                .getProvisioningMode();
        return loginType;
    }

    /**
     * Handle MiFi connectivity change
     */
    private synchronized void handleMifiAvailabilityChanged() {

        // Synchronized, so it does not run at the same time as the other synchronized handlers.
        // Without connectivity it does nothing, because a lost network is handled elsewhere
        // (checkProvisioningConnectivity).
        if(!NetworkObserver.get().isConnected()){
            return;
        }

        final int loginType = getLoginType();
        boolean isConnectedToMifi = isRegisteredSession();

        UiLog.debug(TAG,
                "handleMifiConfigurationFromAvailabilityChanged | onMiFiStateChanged | isConnectedToMifi=" + isConnectedToMifi + " loginType="
                        + loginType);

        // Acts only when the login uses the slot 30 SIM (mode 3 or 4) and that SIM is no longer a
        // valid registered session.
        if((loginType == 4 || loginType == 3) && !isConnectedToMifi) {
            // Rolls back only a first provisioning that has not reached ENABLED yet. A device that
            // was already configured keeps its state.
            if(PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime() <= 0 && getSimState() != SIMManagerDefinitions.State.ENABLED) {
                UiLog.info(TAG,
                        "handleMifiConfigurationFromAvailabilityChanged | onMiFiStateChanged | MiFi connectivity lost during configuration process");

                final boolean js_isHardSimProvisioned = AccountLoginManager.getPrimaryManager().isProvisioned();
                // Logs out with argument 0 when the primary manager is provisioned, otherwise with
                // 1, the same split that invalidateCurrentProvisioningSession uses.
                ProvisioningUtils.logout(js_isHardSimProvisioned ? 0 : 1);

                //cancel otp dialog
                final ProvisioningUserInput profile = AccountHelper
                        .getPrimaryAccountInfo();
                if(profile != null) {
                    final UserInputInterface.OTPCallback otpCallback = profile.getOtpCallback();
                    if(otpCallback != null) {
                        // Rejects the waiting OTP request with false and an empty value, then
                        // clears the callback so a later submit cannot answer it a second time.
                        otpCallback.doOTPCallback(false, "");
                        profile.clearOtpCallback();
                    }
                }
                final BaseActivity currentActivity = BaseActivity.getCurrentActivity();
                if(currentActivity != null) {
                    // Sends the foreground screen to the zero state, and the cast assumes the
                    // current BaseActivity is a FragmentActivity.
                    goToZeroStateScreen((FragmentActivity)currentActivity);
                }
            }
        }
    }

    /**
     * Dismisses the pending OTP request.
     */
    private void dismissOtpDialog(boolean notifyLogout) {
        // With notifyLogout false the callback is dropped silently. This is used when an OTP
        // resend replaces the pending request rather than cancelling the login.
        if (!hasAccount()) {
            return;
        }
        final ProvisioningUserInput profile = account.getProfile();
        if (null != profile) {
            if (notifyLogout) {
                final UserInputInterface.OTPCallback otpCallback = profile.getOtpCallback();
                if (otpCallback != null) {
                    otpCallback.doOTPCallback(false, "");
                }
            }
            profile.clearOtpCallback();
        }
    }

    /**
     * Provision using HardSIM.
     *
     * @return true, if successful
     */
    private boolean loginWithHardSim() {
        // Without an account it records provisioning state 1 and returns false. Callers store that
        // false in the show-on-next flag and set pendingLoginMode back to 0.
        if (!hasAccount()) {
            UiLog.warnMessage(TAG, "loginWithHardSIM | Invalid account state.");
            setProvisioningState(1);
            return false;
        }

        UiLog.debug(TAG, "loginWithHardSIM | start login with Hard SIM.");

        // Re-arms hardSimLoginPending, so the next mode 1 ENABLED state can turn VoLTE coexistence
        // on again.
        hardSimLoginPending = true;
        showProvisioningSimCardDialogOnNextConfiguration = false;
        final PANIAPI paniApi = account.getPaniApi();
        if (paniApi != null) {
            paniApi.disablePANIHeader();
        } else {
            UiLog.warnMessage(TAG, "loginWithHardSIM | Invalid PaniAPI.");
        }

        // Clears preReconfigurationOngoing, which release() set, before the forced initialize.
        setConfigEnabled(false);

        //Force connect
        return initialize(true);
    }

    /**
     * Checks whether a configuration exists or provisioning is active.
     *
     * @param active whether to also check the embedded provisioning states
     * @return true, if active
     */
    private boolean isSessionActive(boolean active) {
        // Returns false only when neither this manager nor AccountManager has an account.
        if(!hasAccount() && !AccountManager.getInstance().hasActiveAccount()) {
            return false;
        }
        final SIMManagerDefinitions.State lv_simManagerState = getSimState();
        final long firstValidConfigDate = PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime();
        // DISABLED_MASTERSWITCH or an existing first valid config counts as provisioned at once,
        // through the final return true. For example, a config time of 0 in state ENABLED gives
        // false when active is false.
        if(lv_simManagerState != SIMManagerDefinitions.State.DISABLED_MASTERSWITCH && firstValidConfigDate <= 0) {
            // The extra checks run only for a system app, when asked through isVisible(). For
            // example, ENABLED with a config time of 0 gives true there, and NOT_STARTED gives
            // false unless the session is registered or the context is configured.
            if(active && PlatformService.getInstance().isSystemApp()) {
                if(getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED) {
                    return true;
                }
                final boolean configured = PreferencesProvider.getDefaultPreferences().isConfiguredForContext(COMLibApp.getContext());
                if(configured) {
                    return true;
                }
                switch (lv_simManagerState) {
                    case NOT_WHITELISTED:
                    case NO_ACTIVE_SIM:
                    case DISABLED_CONFIG:
                    case ENABLED:
                        return true;
                    default:
                        break;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Provision using MiFi.
     *
     */
    final void loginWithMiFi() {
        // Mirrors loginWithHardSim but turns the PANI header on and ignores the initialize result.
        // It re-arms mifiLoginPending but leaves hardSimLoginPending unchanged.
        if(!hasAccount()) {
            UiLog.warnMessage(TAG, "loginWithMiFi | Invalid account state.");
            return;
        }

        UiLog.debug(TAG, "loginWithMiFi | Start login with MiFi.");

        //Flag reset
        mifiLoginPending = true;
        showProvisioningSimCardDialogOnNextConfiguration = false;

        final PANIAPI paniApi = account.getPaniApi();
        if(null != paniApi) {
            paniApi.enablePANIHeader();
        }

        setConfigEnabled(false);
        initialize(true);
    }

    /**
     * Notifies the profile when connectivity is lost during the first provisioning.
     *
     * @param connected whether connectivity is available
     */
    final void checkProvisioningConnectivity(boolean connected) {
        // Reports the lost connection only during a first provisioning that is running with a
        // non-zero mode. Later reconfigurations are not reported to the profile.
        final boolean hasConfig = PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime() > 0;
        if(!connected && getLoginType() != 0 && !hasConfig && isProvisioningOngoing()) {
            final DefaultUserInputHandler profile = AccountHelper.getPrimaryAccountInfo();
            if(profile != null) {
                profile.onConnectionLost();
            }
        }
    }

    /**
     * Refresh connectivity state
     */
    private void refreshConnectionState() {
        // The MiFi check runs first and synchronously. The refresh then runs asynchronously on the
        // login executor.
        handleMifiAvailabilityChanged();
        TaskExecutors.submitLogin(new RefreshTask(this));
    }

    /**
     * Requests a SIM manager reconfiguration when needed.
     *
     * @param connected whether connectivity is available
     */
    final synchronized void handleSimManagerReconfiguration(boolean connected) {
        final boolean hasConfig;
        // hasConfig is true only when a first provisioning has succeeded. Without it, or without
        // connectivity, no reconfiguration is requested.
        if(PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime() > 0) {
            hasConfig = true;
        } else {
            hasConfig = false;
        }
        final SIMManagerDefinitions.State state = getSimState();
        final SIMManagerDefinitions.Reason reason = getSimReason();
        UiLog.debug(TAG, "handleSimManagerReconfiguration | connected=" + connected + " | hasConfig=" + hasConfig
                + " | state=" + state + " | stateReason=" + reason);
        if(connected && hasConfig) {
            switch (state) {
                case NOT_WHITELISTED:
                    // For NOT_WHITELISTED with reason NONE, reconfiguration is asked for only when
                    // an active slot exists but has no identifier yet.
                    if(reason == SIMManagerDefinitions.Reason.NONE) {
                        final SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
                        if(activeSimSlot != null && TextUtils.isEmpty(activeSimSlot.getId())) {
                            account.getSimManagerApi().reconfigure(0);
                        }
                    }
                    break;
                case NO_ACTIVE_SIM:
                case DISABLED_CONFIG:
                    // NO_ACTIVE_SIM and DISABLED_CONFIG are retried only when the reason was the
                    // network or an unavailable server, since a reconnect can change those
                    // reasons. Other reasons stay as they are.
                    if(reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_NETWORK
                            && reason != SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE) {
                        break;
                    }
                    account.getSimManagerApi().reconfigure(0);
                    break;
                case NOT_STARTED:
                case CONFIGURING:
                case CONFIGURED:
                case ENABLED:
                case NOT_CONFIGURED:
                case DISABLED_MASTERSWITCH:
                    break;
                default:
                    UiLog.warnMessage(TAG, "handleSimManagerReconfiguration | Invalid service manager state. | state=" + state);
                    break;
            }
        }
    }

    /**
     * Starts the hard SIM provisioning from a system input.
     */
    final synchronized void onSystemInput() {
        // Runs only during a first provisioning and only when the provisioningOngoing field is
        // set.
        if(PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime() <= 0 && provisioningOngoing) {
            final SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
            final boolean hasOneOrMoreHardSim = hasOneOrMoreHardSims();
            final boolean isProvisioning = isProvisioningOngoing();
            final boolean isJseProvisioning = AccountLoginManager.getPrimaryManager().isRegistering();
            final boolean checkRedirection = isProvisioned();
            final boolean jseCheckRedirection = AccountLoginManager.getPrimaryManager().isProvisioned();
            final boolean isConnected = NetworkObserver.get().isConnected();
            final BaseActivity currentActivity = BaseActivity.getCurrentActivity();
            final boolean isBlacklistedActivity;
            // When one of these provisioning, OTP or registering screens is in front, the user is
            // already in a provisioning flow, so it does not start one automatically.
            if(currentActivity != null && (currentActivity instanceof WelcomeWizardActivity
                    || currentActivity instanceof AcsProvisioningOptionsActivity
                    || currentActivity instanceof AcsProvisioningReconfigurationActivity
                    || currentActivity instanceof ExtensionOtpActivity
                    || currentActivity instanceof ExtensionRegisteringScreenActivity
                    || currentActivity instanceof ExtensionProvisioningOptionsActivity
                    || currentActivity instanceof RjilAcsAuthComercialRegisteringScreenActivity
                    || currentActivity instanceof RjilAcsAuthComercialProvisioningOtpActivity)) {
                isBlacklistedActivity = true;
            } else {
                isBlacklistedActivity = false;
            }
            UiLog.info(TAG, "onSystemInput | activeSimSlot=" + DebugStrings.simSlotInfoToString(activeSimSlot)
                    + " | hasOneOrMoreHardSim=" + hasOneOrMoreHardSim + " | isProvisioningOngoing=" + isProvisioning
                    + " | isJseProvisioningOngoing=" + isJseProvisioning + " | checkRedirection=" + checkRedirection
                    + " | jseCheckRedirection=" + jseCheckRedirection + " | isIPNetworkConnected=" + isConnected
                    + " | isBlacklistedActivity=" + isBlacklistedActivity);
            // An active slot that has an identifier or a slot id of 0 or more means a SIM is
            // already chosen, so it returns.
            if(activeSimSlot != null && (!TextUtils.isEmpty(activeSimSlot.getId()) || activeSimSlot.getSlotId() > -1)) {
                return;
            }
            // Starts a hard SIM login only when a ready hard SIM exists, neither manager is busy,
            // this manager is not provisioned, the primary manager is, and the network is up.
            if(hasOneOrMoreHardSim && !isProvisioning && !isJseProvisioning && !checkRedirection && jseCheckRedirection
                    && isConnected && !isBlacklistedActivity) {
                // Same preparation as disconnect() and the registering screen: mode 1, empty
                // identity, reprovisioning flag, and call interception on supported models.
                PreferencesProvider.getDefaultPreferences().setProvisioningStarted(true);
                PreferencesProvider.getDefaultPreferences().setProvisioningMode(1);
                PreferencesProvider.getDefaultPreferences().setProvisioningIdentity("");
                ProvisioningFlags.setReprovisioning(true);
                if(DeviceSupportManager.getInstance().isSupportedModel()) {
                    CallReceiverUtils.setDefaultCallAction(0);
                    PreferencesProvider.getDefaultPreferences().setCallInterceptEnabled(true);
                }
                // The login result decides both the dialog flag and the mode that ENABLED copies
                // into preferences when the stored mode is still 0.
                showProvisioningSimCardDialogOnNextConfiguration = loginWithHardSim();
                if(!showProvisioningSimCardDialogOnNextConfiguration) {
                    cancelProvisioningSimCardDialog();
                    pendingLoginMode = 0;
                } else {
                    pendingLoginMode = 1;
                }
            }
        }
    }

    @Override
    public void onClearConfigChanged(boolean fromRoaming) {
        UiLog.debug(TAG, "provisionSimCard | fromRoaming=" + fromRoaming);
        // pendingLoginMode is set to 1 and the logout happens before any check, so both stay in
        // place even when the checks below stop the flow.
        PreferencesProvider.getDefaultPreferences().setPendingProvisioning(0);
        pendingLoginMode = 1;

        ProvisioningUtils.logout(0);

        // A second client being active stops the hard SIM login, and only a toast and a log entry
        // report it.
        if(MultipleClientsHelper.hasMultipleClients()) {
            ToastUtils.showShortToastResId(R.string.login_error_sim_card);
            UiLog.warnMessage(TAG,
                    "provisionSimCard | Other joyn client is active at the moment, unable to proceed with registration.");
            return;
        }

        // Without a ready hard SIM it records provisioning state 5, the same state disconnect()
        // uses for this case.
        if(!hasOneOrMoreHardSims()) {
            ToastUtils.showShortToastResId(R.string.login_error_sim_card);
            UiLog.warnMessage(TAG, "provisionSimCard | No sim card detected, unable to proceed with registration.");
            setProvisioningState(5);
            return;
        }

        PreferencesProvider.getDefaultPreferences().setProvisioningStarted(true);
        PreferencesProvider.getDefaultPreferences().setProvisioningMode(1);
        PreferencesProvider.getDefaultPreferences().setProvisioningIdentity("");

        if(DeviceSupportManager.getInstance().isSupportedModel()) {
            CallReceiverUtils.setDefaultCallAction(0);
            PreferencesProvider.getDefaultPreferences().setCallInterceptEnabled(true);
        }

        // Stores the roaming origin so that updateProvisioningNotification shows the new SIM
        // dialog with the opposite flag, and then clears it.
        silentReconfiguration = fromRoaming;
        // A successful start arms the new SIM dialog for the next CONFIGURED state. A failed start
        // clears the dialog at once and resets pendingLoginMode to 0.
        showProvisioningSimCardDialogOnNextConfiguration = loginWithHardSim();
        if (!showProvisioningSimCardDialogOnNextConfiguration) {
            cancelProvisioningSimCardDialog();
            pendingLoginMode = 0;
        }
        else {
            pendingLoginMode = 1;
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    public void handleActivityCreate(final FragmentActivity fromActivity, final Bundle bundle) {
        // Dispatches on the screen that reported the input. Each branch reads the same ACTION
        // extra, as an int or as a string depending on the screen.
        UiLog.info(TAG, "onUserInput | activity: " + DebugStrings.activityClassName(fromActivity)
                + " | type: " + DebugStrings.bundleToString(bundle));

        if(!hasAccount()) {
            UiLog.warnMessage(TAG, "onUserInput | Invalid account.");
            return;
        }

        if(fromActivity == null) {
            UiLog.warnMessage(TAG, "onUserInput | Invalid activity.");
            return;
        }

        if(fromActivity instanceof AcsProvisioningOptionsActivity) {
            if(bundle != null && !bundle.isEmpty()) {
                // On the options screen a missing extra gives -1 and falls to the warning. Choice
                // 0 maps to mode 1 and choice 1 maps to mode 4.
                final int loginType = bundle.getInt("com.galsavik.join.intent.extra.ACTION", -1);
                switch (loginType) {
                    case 0:
                        PreferencesProvider.getDefaultPreferences().setProvisioningMode(1);
                        goToRegistrationScreen(fromActivity, 1);
                        break;
                    case 1:
                        PreferencesProvider.getDefaultPreferences().setProvisioningMode(4);
                        goToRegistrationScreen(fromActivity, 4);
                        break;
                    case 2:
                        // InvalidParameterException is unchecked, so this propagates to the screen
                        // that called in.
                        throw new InvalidParameterException("HOME_PHONE type not available");
                    default:
                        UiLog.warnMessage(TAG, "onUserInput | Invalid login type. | type=" + loginType);
                }
            }
        } else if(fromActivity instanceof RjilAcsAuthComercialRegisteringScreenActivity) {
            int loginType;
            if(bundle == null || bundle.isEmpty()) {
                fromActivity.finish();
                return;
            }
            // Unlike the options branch, getInt here has no default, so a missing key reads as 0
            // and finishes the screen. Cases 1 and 4 are the stored mode values themselves.
            loginType = bundle.getInt("com.galsavik.join.intent.extra.ACTION");
            switch (loginType) {
                case 0:
                    UiLog.warnMessage(TAG, "onUserInput | Invalid login type");
                    fromActivity.finish();
                    break;
                case 1:
                    if(MultipleClientsHelper.hasMultipleClients()) {
                        ToastUtils.showShortToastResId(R.string.login_error_sim_card);
                        UiLog.warnMessage(TAG,
                                "onUserInput | Other joyn client is active at the moment, unable to proceed with registration.");
                        goToZeroStateScreen(fromActivity);
                        return;
                    }
                    if(!hasOneOrMoreHardSims()) {
                        ToastUtils.showShortToastResId(R.string.login_error_sim_card);
                        UiLog.warnMessage(TAG, "onUserInput | No sim card detected, unable to proceed with registration.");
                        setProvisioningState(5);
                        goToZeroStateScreen(fromActivity);
                        return;
                    }

                    PreferencesProvider.getDefaultPreferences().setProvisioningStarted(true);
                    PreferencesProvider.getDefaultPreferences().setProvisioningMode(1);
                    PreferencesProvider.getDefaultPreferences().setProvisioningIdentity("");
                    ProvisioningFlags.setReprovisioning(true);

                    if(DeviceSupportManager.getInstance().isSupportedModel()) {
                        CallReceiverUtils.setDefaultCallAction(0);
                        PreferencesProvider.getDefaultPreferences().setCallInterceptEnabled(true);
                    }

                    // The login result is ignored here, so the new SIM dialog flag keeps whatever
                    // value it had.
                    loginWithHardSim();
                    break;
                case 4:
                    if(MultipleClientsHelper.hasMultipleClients()) {
                        ToastUtils.showShortToastResId(R.string.login_error_sim_card);
                        UiLog.warnMessage(TAG,
                                "onUserInput | Other joyn client is active at the moment, unable to proceed with registration.");
                        goToZeroStateScreen(fromActivity);
                        return;
                    }
                    // Mode 4 needs a valid discovered slot 30 SIM. Without one the user is told to
                    // connect and is sent back to the zero state.
                    if(!isRegisteredSession()) {
                        ToastUtils.showShortToastResId(R.string.connect_mifi_provisioning_option);
                        UiLog.warnMessage(TAG, "onUserInput | Mifi not detected, unable to proceed with registration.");
                        goToZeroStateScreen(fromActivity);
                        return;
                    }

                    PreferencesProvider.getDefaultPreferences().setProvisioningStarted(true);
                    PreferencesProvider.getDefaultPreferences().setProvisioningMode(4);
                    // This path clears the token instead of the identity and does not turn on call
                    // interception.
                    PreferencesProvider.getDefaultPreferences().setProvisioningToken("");
                    ProvisioningFlags.setReprovisioning(true);

                    if(DeviceSupportManager.getInstance().isSupportedModel()) {
                        CallReceiverUtils.setDefaultCallAction(0);
                    }
                    if(null != simCardValidator) {
                        // The login continues only when the validator reports ready, through a
                        // ForwardingCallback that wraps this manager.
                        simCardValidator.notifyWhenReady(new ForwardingCallback(this));
                    }
                    else {
                        UiLog.debug(TAG, "onUserInput | onMifiStateChanged | Invalid Mifi sim card.");
                        goToZeroStateScreen(fromActivity);
                    }
                    break;
                default:
                    UiLog.warnMessage(TAG, "onUserInput | Invalid login type. | type=" + loginType);
                    fromActivity.finish();
                    break;
            }
        } else if(fromActivity instanceof RjilAcsAuthComercialProvisioningOtpActivity) {
            // An empty bundle from the OTP screen means the user cancelled. The pending OTP
            // callback is rejected before leaving.
            if(bundle == null || bundle.isEmpty()) {
                // User cancel otp request
                if(hasAccount()) {
                    dismissOtpDialog(true);
                    NotificationHelper.getManager().requestDismiss(1, 1);
                }
                goToZeroStateScreen(fromActivity);
                return;
            }

            final String actionType = bundle.getString("com.galsavik.join.intent.extra.ACTION");
            if(!TextUtils.isEmpty(actionType)) {
                int simSlot = 0;
                // A resend replaces the pending request, so the old callback is dropped without a
                // logout notification.
                dismissOtpDialog(false);
                NotificationHelper.getManager().requestDismiss(1, 1);

                if("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_MIFI".equals(actionType)) {
                    // A resend for the slot 30 SIM always uses slot 30. A hard SIM resend takes
                    // the slot from the extra, and any other action keeps slot 0.
                    simSlot = 30;
                    showProvisioningSimCardDialogOnNextConfiguration = false;
                } else if("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM".equals(actionType)) {
                    simSlot = bundle.getInt("com.galsavik.join.intent.extra.EXTRA_PROVISIONING_RESEND_OTP_HARDSIM_SIM_SLOT");
                    showProvisioningSimCardDialogOnNextConfiguration = false;
                }

                ActivityLauncher.openSettingsItem(fromActivity, getLoginType());
                // Asks the SIM manager to reconfigure with mode argument 1 for the chosen slot,
                // which produces a fresh OTP request.
                account.getSimManagerApi().reconfigure(1, simSlot);
            }
            else {
                // A bundle without an action string is an OTP submission. The password may be null
                // and is passed on unchanged.
                final String pwd = bundle.getString("com.galsavik.join.intent.extra.PASSWORD");
                submitOtp(pwd);
            }
        }
    }

    /**
     * Redirect to zero state screen for current configuration
     *
     * @param returnActivity
     *            the return activity
     */
    private void goToZeroStateScreen(final FragmentActivity returnActivity) {
        // The destination depends on whether the primary manager is provisioned, not on this
        // manager's own state.
        final boolean js_isProvisioned = AccountLoginManager.getPrimaryManager().isProvisioned();
        final boolean hasReturnActivety = returnActivity != null;
        UiLog.info(TAG, "goToZeroStateScreen | redirectActivity | isAvailable=" + hasReturnActivety
                + " | isAppForeground=" + PlatformService.getInstance().isAppForeground()
                + " | isJseProvisioned=" + js_isProvisioned);

        //reset otp status
        final DefaultUserInputHandler profile = AccountHelper.getPrimaryAccountInfo();
        // OTP state is reset even when there is no activity to redirect.
        if(profile != null) {
            profile.resetOtpState();
        }

        if(!hasReturnActivety) {
            return;
        }

        // The task is finished before the target is chosen. When the caller already is the target
        // screen, nothing new is launched after the finish.
        ActivityUtils.finishAffinity(returnActivity);
        if(js_isProvisioned) {
            if(returnActivity instanceof HomeActivity) {
                UiLog.warnMessage(TAG, "goToHomeScreen | Already in screen activity. HomeActivity | activity=" + DebugStrings.activityClassName(returnActivity));
                return;
            }

            // A provisioned primary manager leads to the account settings. Otherwise the
            // provisioning start screen opens without animation.
            ActivityLauncher.openAccountSettings((Activity) returnActivity);
        } else {
            if(returnActivity instanceof AcsProvisioningOptionsActivity) {
                UiLog.warnMessage(TAG,
                        "goToZeroStateScreen | Already in screen activity. AcsProvisioningOptionsActivity | activity=" + DebugStrings.activityClassName(returnActivity));
                return;
            }
            ActivityLauncher.openWithoutAnimation(returnActivity);
        }
    }

    /**
     * Redirect to registration screen
     *
     * @param fromActivity
     *            the current activity
     * @param loginType
     *            the OptionType
     */
    private void goToRegistrationScreen(final FragmentActivity fromActivity,
                                        final int loginType) {
        // Nothing happens when there is no activity or the registering screen is already in front,
        // so the same registration is not opened twice.
        if(fromActivity == null || fromActivity instanceof RjilAcsAuthComercialRegisteringScreenActivity) {
            UiLog.warnMessage(TAG, "goToRegistrationScreen | Already in screen activity. | activity=" + fromActivity);
            return;
        }

        // Clears the pending provisioning reason and remembers the chosen mode. ENABLED writes it
        // to preferences if the stored mode is still 0.
        PreferencesProvider.getDefaultPreferences().setPendingProvisioning(0);
        pendingLoginMode = loginType;
        ActivityLauncher.openIntentById(fromActivity, loginType);
    }

    /**
     * Method called when activity activity resumes
     *
     */
    @Override
    public void attachActivity(Activity activity) {
        // The order matters. The deferred EUCR dialog is shown first and its flag consumed. A
        // pending reason can then redirect and return early. Only after that are SIMs reprocessed
        // and the new SIM dialog considered.
        final int loginType = getLoginType();
        final int reason = PreferencesProvider.getDefaultPreferences().getPendingReason();

        UiLog.debug(TAG, "onResume | loginType=" + loginType + " | reason=" + reason + " | mShowPendingEucrDialog=" + showPendingEucrDialog);

        if(showPendingEucrDialog) {
            showPendingEucrDialog = false;
            ProvisioningUtils.showDefaultProvisioningDialog();
        }

        //first check for pending reconfiguration reason
        if(reason != 0
                && ProvisioningUtils.handleRedirectToProvisioning(activity, reason, true)) {
            return;
        }

        // Only modes 3 and 1 re-read the provisioned slots on resume, because SIMs may have
        // changed while the app was in the background.
        if(loginType == 3 || loginType == 1) {
            processProvisionedSimCards();
        }

        if(shouldShowZeroState(activity)) {
            updateProvisioningNotification();
        }
    }

    @Override
    public void detachActivity(Activity activity) {
    }

    @Override
    public void onConnectivityChanged(boolean isConnected, int connectionId) {
        UiLog.info(TAG, "onConnectivityChanged | connected=" + isConnected);
        // On connect the dialogs about missing connectivity are obsolete. On disconnect the SIM
        // selection dialogs are removed because they cannot proceed offline.
        if(isConnected) {
            DialogManager.get().removeDialogById("No connection available");
            DialogManager.get().removeDialogById("COMLib state changed error");
        }
        else { //If ipnetwork is received disconnected clean the sim dialogs
            DialogManager.get().removeDialogById("dialog_fragment_provisioning_new_sim");
            DialogManager.get().removeDialogById("dialog_fragment_user_input_sim_picker");
        }

        // A non-system app checks for a needed refresh on every change. A system app resumes
        // background provisioning only when connected.
        if(!PlatformService.getInstance().isSystemApp()) {
            checkHardSimProvisioning();
        }
        else if(isConnected) {
            checkPendingBackgroundProvisioning();
        }

        // The forced run is submitted for both connected and disconnected changes, and it carries
        // the new state.
        TaskExecutors.submitLogin(new ForceRunTask(this, isConnected));
    }

    @Override
    public void onEventRegistration(final Session.SessionState currentState, final Session.SessionRegistrationError errorCode,
                                    final int aLoginMode, final int reasonCode) {
        // The base handler runs first, and the switch reads the cached session state rather than
        // the currentState parameter.
        super.onEventRegistration(currentState, errorCode, aLoginMode, reasonCode);

        final int loginType = getLoginType();
        UiLog.debug(TAG, "onEventRegistration | loginType=" + loginType + " sessionState=" + currentState + " errorCode=" + errorCode
                + " mIsPreReconfigurationOngoing=" + preReconfigurationOngoing);

        if(!hasAccount()) {
            UiLog.errorMessage(TAG, "onEventRegistration | Invalid account.");
            return;
        }

        final Session.SessionState sessionState = getCachedSessionState();
        switch (sessionState) {
            case REG_STATE_REGISTERING:
            case REG_STATE_PENDING:
            case REG_STATE_IDLE:
                break;
            case REG_STATE_REGISTERED:
                // compareAndSet shows the new SIM toast once after the ENABLED state that armed it
                // during first provisioning.
                if(pendingRegistrationSuccess.compareAndSet(true, false)) {
                    showNewSimConfiguredToast();
                }
                DialogManager.get().removeDialogById("No connection available");
                DialogManager.get().removeDialogById("Session registration error");

                // The enriched calling subscription follows the account config each time
                // registration succeeds.
                if(AccountManager.getInstance().getAccountConfigProvider().isEnrichedCallingEnabled()) {
                    EnrichedCallManagerHolder.getInstance().subscribe();
                }
                else {
                    EnrichedCallManagerHolder.getInstance().unsubscribe();
                }
                //Wake up the composer action handler
                final Intent intent = new Intent("com.galsavik.join.calls.composer.CONNECT_SERVICE");
                final Context loContext = COMLibApp.getContext();
                loContext.sendBroadcast(intent);
                break;
            default:
                UiLog.warnMessage(TAG,  "onEventRegistration | Invalid session state. | sessionState=" + getCachedSessionState());
                break;
        }
        // The primary profile gets the cached state, the error and the mode after the local
        // handling is done.
        final DefaultUserInputHandler profile = AccountHelper.getPrimaryAccountInfo();
        if(null != profile) {
            profile.onEventRegistration(getCachedSessionState(), errorCode, aLoginMode);
        }
    }

    @Override
    public void onSIMSlotChanged(SIMSlotInfo simSlotInfo) {
        UiLog.debug(TAG, "onSIMSlotChanged | simSlotInfo=" + DebugStrings.simSlotInfoToString(simSlotInfo));

        // Hard SIM changes run the refresh or background checks and then the full SIM state
        // processing. Soft SIM changes only check whether the slot 30 card identifier changed.
        switch (simSlotInfo.getType()) {
            case TYPE_HARD_SIM:
                // Non-system apps check for a refresh. A system app resumes background
                // provisioning only once the slot is ready.
                if(!PlatformService.getInstance().isSystemApp()) {
                    checkHardSimProvisioning();
                }
                else if(simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY) {
                    checkPendingBackgroundProvisioning();
                }
                processSimCardStateChanged(simSlotInfo);
                break;
            case TYPE_SOFT_SIM:
                checkMifiSimCardIdChanged(simSlotInfo);
                break;
            default:
                break;
        }

        // The remembered new SIM IMSI is dropped, and its dialog removed, once that IMSI is no
        // longer in any ready provisioned hard slot.
        final String lastNewSimImsi = PreferencesProvider.getDefaultPreferences().getLastNewSimImsi();
        if(!TextUtils.isEmpty(lastNewSimImsi) && !isImsiProvisioned(lastNewSimImsi)) {
            DialogManager.get().removeDialogById("New SIM card");
            PreferencesProvider.getDefaultPreferences().setLastNewSimImsi("");
        }
    }

    @SuppressLint("SwitchIntDef")
    @Override
    public void onStateChanged(SIMManagerDefinitions.State simManagerState, SIMManagerDefinitions.Reason stateReason) {
        // The base class updates its state first. Below, the cached state and reason are used, and
        // the stateReason parameter is read only for the SIM card swap check.
        super.onStateChanged(simManagerState, stateReason);
        final int loginType = PreferencesProvider.getDefaultPreferences().getProvisioningMode();
        UiLog.debug(TAG, "onStateChanged | loginType=" + loginType + " mProvisioningState=" + provisioningState
                + " mPendingProvisioningReconfigureState=" + pendingReconfigureState
                + " mIsPreReconfigurationOngoing=" + preReconfigurationOngoing
                + " state=" + simManagerState + " reason=" + stateReason);

        if(!hasAccount()) {
            UiLog.errorMessage(TAG, "onStateChanged | Invalid account.");
            setProvisioningState(1);
            return;
        }

        final SIMManagerDefinitions.Reason reason = getSimReason();
        // EUCR cleanup is checked before the in-progress gate, so it is handled even when no
        // provisioning is running.
        if(reason == SIMManagerDefinitions.Reason.EUCR_CLEANUP) {
            invalidateCurrentProvisioningSession(reason);
            return;
        }

        // Every other state is ignored unless provisioning is in progress.
        if(!isProvisioningInProgress()) {
            UiLog.debug(TAG, "onStateChanged | loginType=" + loginType + " Invalid provisioning state");
            return;
        }

        final SIMManagerDefinitions.State state = getSimState();
        // Each SIM manager state records its own provisioning state code: NOT_STARTED 0, the
        // unconfigured pair 10, CONFIGURING 7, CONFIGURED 8, ENABLED 9, DISABLED_MASTERSWITCH 12,
        // DISABLED_CONFIG 13 and NO_ACTIVE_SIM 11.
        switch (state) {
            case NOT_STARTED:
                setProvisioningState(0);
                cancelProvisioningSimCardDialog();
                break;
            case NOT_CONFIGURED:
            case NOT_WHITELISTED:
                setProvisioningState(10);
                cancelProvisioningSimCardDialog();
                handleSimStateReconfiguration();
                createErrorHandler();
                break;
            case CONFIGURING:
                setProvisioningState(7);
                DialogManager.get().removeDialogById("SIM card not authorized");

                sendAppEvent();
                break;
            case CONFIGURED:
                setProvisioningState(8);

                final BaseActivity currentActivity = BaseActivity.getCurrentActivity();
                //newly provisioned
                if(shouldShowZeroState(currentActivity)) {
                    updateProvisioningNotification(); //new provisioned
                }
                //new sim card
                else if(!isCallInProgress(currentActivity)) {
                    cancelProvisioningSimCardDialog();
                }

                createErrorHandler();
                break;
            case ENABLED:
                setProvisioningState(9);
                resetRegistration();
                cancelProvisioningSimCardDialog();

                UiLog.trace(TAG, "onStateChanged | subscribeRegistrationEvent");

                //Register session services
                account.getSessionApi().subscribeRegistrationEvent(this);
                setConnectionState(2);
                DialogManager.get().removeDialogById("COMLib state changed error");

                // A stored mode of 0 is replaced by the mode chosen for this login. For example,
                // after goToRegistrationScreen(activity, 4), mode 0 becomes 4.
                if(PreferencesProvider.getDefaultPreferences().getProvisioningMode() == 0) {
                    PreferencesProvider.getDefaultPreferences().setProvisioningMode(pendingLoginMode);
                }

                // Only for a first configuration: it arms the new SIM toast for the next
                // registration, enables the external intent receiver and marks that a registration
                // is needed.
                if(PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime() == 0) {
                    //show the new sim toast after next registration
                    pendingRegistrationSuccess.set(true);

                    ExternalIntentReceiver.setReceiverEnabled(true);

                    PreferencesProvider.getDefaultPreferences().markRegistrationNeeded();
                }

                if(BaseActivity.getCurrentActivity() != null) {
                    BaseActivity.getCurrentActivity().clearNotificationState();
                }

                //cleanup
                clearNotifications();
                PreferencesProvider.getDefaultPreferences().setAutoSelectEnabled(false);
                final SIMSlotInfo simSlotInfo = SimCardUtils.getActiveSimSlot();
                PANIAPI paniApi = account.getPaniApi();

                //update login state on preferences
                switch (getLoginType()) {
                    case 1:
                        // Stores the active hard SIM's IMSI and identifier. isConfigured and the
                        // new SIM checks later compare slots against the active slot.
                        PreferencesProvider.getDefaultPreferences().setHardSimImsi(simSlotInfo.getIMSI());
                        PreferencesProvider.getDefaultPreferences().setHardSimId(simSlotInfo.getId());

                        createErrorHandler();

                        //save the current roaming agreements state
                        saveLastProvisionedRoamingAgreement();

                        if(paniApi != null) {
                            paniApi.disablePANIHeader();
                        }

                        // The pending flags alternate. Mode 1 turns coexistence on and arms the
                        // mode 4 side, and mode 4 does the reverse. For example, mode 1 twice in a
                        // row turns it on once, unless loginWithHardSim re-armed the flag in
                        // between.
                        if(account.getCapabilitiesHelper().isVolteCoexistenceSupported() && hardSimLoginPending) {
                            hardSimLoginPending = false;
                            mifiLoginPending = true;
                            UiLog.debug(TAG, "onStateChanged | Hard sim provisioning enable, start VoLTE coexistence.");
                            RegistrationServicesManager.getInstance().enableVoLTECoexistence();
                        }
                        break;
                    case 4:
                        if(paniApi != null) {
                            paniApi.enablePANIHeader();
                        }

                        //check if need to disable volte coexistence
                        if(account.getCapabilitiesHelper().isVolteCoexistenceSupported() && mifiLoginPending) {
                            mifiLoginPending = false;
                            hardSimLoginPending = true;
                            UiLog.debug(TAG, "onStateChanged | Mifi provisioning enable, force disable VoLTE coexistence.");
                            //Force disable
                            RegistrationServicesManager.getInstance().disableVoLTECoexistence(false);
                        }
                        // fall through
                    case 3:
                        PreferencesProvider.getDefaultPreferences().setMifiImsi(simSlotInfo.getIMSI());
                        PreferencesProvider.getDefaultPreferences().clearCachedNetworkState();
                        handleSimStateReconfiguration();
                        break;
                    default:
                        break;
                }
                break;
            case DISABLED_MASTERSWITCH:
                setProvisioningState(12);
                handleSimStateReconfiguration();
                // A SIM card swap keeps the new SIM dialog armed for the next configuration and
                // marks reprovisioning. Other reasons cancel the dialog.
                if(stateReason == SIMManagerDefinitions.Reason.SIM_CARD_SWAP) {
                    showProvisioningSimCardDialogOnNextConfiguration = true;
                    ProvisioningFlags.setReprovisioning(true);
                }
                else {
                    cancelProvisioningSimCardDialog();
                }
                break;
            case DISABLED_CONFIG:
                setProvisioningState(13);
                cancelProvisioningSimCardDialog();

                // The error dialog is built from the cached state and reason, and its callback
                // comes from createProvisioningCallback.
                ErrorCodeDialogs.showErrorDialog(COMLibApp.getContext(), state, reason, createProvisioningCallback());
                if(reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_ERROR_GENERIC) {
                    DialogManager.get().removeDialogById("Register provisioning");
                }
                clearNotifications();

                //disable retry when simcard permanently blocked
                if(reason == SIMManagerDefinitions.Reason.CONFIG_DISABLED_PERMANENTLY) {
                    invalidateCurrentProvisioningSession(reason);
                    break;
                }

                // For a first provisioning outside login mode 2, the stored mode goes back to 0,
                // so the next attempt chooses it again.
                if(AccountLoginManager.getLoginMode() != 2 && PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime() <= 0) {
                    PreferencesProvider.getDefaultPreferences().setProvisioningMode(0);
                }
                handleSimStateReconfiguration();
                createErrorHandler();
                break;
            case NO_ACTIVE_SIM:
                setProvisioningState(11);
                cancelProvisioningSimCardDialog();
                // The new SIM dialog stays armed only if it is on screen and neither manager is
                // provisioned.
                showProvisioningSimCardDialogOnNextConfiguration = DialogManager.get().isDialogVisible(
                        "dialog_fragment_provisioning_new_sim")
                        && !AccountLoginManager.getPrimaryManager().isProvisioned()
                        && !AccountLoginManager.getDefaultManager().isProvisioned();

                processProvisionedSimCards();
                handleSimStateReconfiguration();
                createErrorHandler();
                break;
            default:
                UiLog.warnMessage(TAG, "onStateChanged | Invalid state. |  currentState=" + state);
                break;
        }
    }

    @Override
    public String getUserName() {
        // This is the IMSI of the valid discovered slot 30 SIM, or null when there is none.
        // isComlibRunning compares the active slot against it.
        return provisionedImsi;
    }

    @Override
    public boolean isMifiSupported() {
        // Fixed in the constructor: false on debuggable builds or when provisioning is not
        // allowed.
        return mifiSimAvailableOnConfig;
    }

    /**
     * Whether the system MiFi warning may still be shown; the commercial main screen clears it.
     * Nothing in this manager shows that warning, so the flag is only kept.
     */
    private volatile boolean showNativeMifiWarning;

    public void setShowNativeMifiWarning(boolean showNativeMifiWarning) {
        this.showNativeMifiWarning = showNativeMifiWarning;
    }

    @Override
    public int getRegistrationMode() {
        // The mode chosen for the current login. It is 0 after a failed hard SIM start.
        return pendingLoginMode;
    }

    @Override
    public String getServiceName() {
        // Only mode 1 reports a name. It is the IMSI of the active slot when that slot id is not
        // -1, otherwise an empty string.
        if (getLoginType() != 1) {
            return "";
        }
        String lv_returnValue = "";
        SIMSlotInfo lv_activeSimSlotInfo = SimCardUtils.getActiveSimSlot();
        if ((null != lv_activeSimSlotInfo) && (lv_activeSimSlotInfo.getSlotId() != -1)) {
            lv_returnValue = lv_activeSimSlotInfo.getIMSI();
        }
        return lv_returnValue;
    }

    @Override
    public boolean isProvisioningEnabled() {
        return hasMultipleLoginOptions();
    }

    public boolean hasMultipleLoginOptions() {
        // Two rules apply. After a first valid config with a real active slot, it looks for a
        // ready slot whose identifier differs from the active one. Otherwise any ready slot with
        // an identifier, other than 31 and 32, is enough.
        final SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
        final int loginType = getLoginType();
        final long firstValidConfigDateInMillis = PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime();
        UiLog.debug(TAG, "hasMultipleLoginOptions | activeSimSlot=" + DebugStrings.simSlotInfoToString(activeSimSlot)
                + " | loginType=" + loginType + " | firstValidConfigDateInMillis=" + firstValidConfigDateInMillis);

        final List<SIMSlotInfo> simSlotInfoList = SimCardUtils.getProvisionedSimSlots();

        //subsequent provisioning login mode
        if(firstValidConfigDateInMillis > 0 && activeSimSlot != null && activeSimSlot.getSlotId() != -1) {
            for (final SIMSlotInfo simSlotInfo : simSlotInfoList) {
                // Slots 31 and 32 and slots that are not ready are skipped. Slot 30 is not
                // excluded in this branch.
                if (simSlotInfo.getState() != SIMSlotInfo.SIMState.STATE_READY
                        || simSlotInfo.getSlotId() == 31 || simSlotInfo.getSlotId() == 32) {
                    continue;
                }

                final String simId = activeSimSlot.getId();
                final String cardId = simSlotInfo.getId();

                // Check if the current active sim slot has a card identifier that is
                // different from the identifier of the other slot
                if ((loginType != 3) && (TextUtils.isEmpty(simId) || TextUtils.isEmpty(cardId))) {
                    continue;
                }
                // Example: active identifier "A" and ready slots "A" and "B". The first slot is
                // skipped as equal and the second returns true.
                if (!TextUtils.equals(simId, cardId)) {
                    return true;
                }
            }
        }
        else {//first provisioning login mode
            for(final SIMSlotInfo simSlotInfo : simSlotInfoList) {
                if(simSlotInfo.getState() != SIMSlotInfo.SIMState.STATE_READY) {
                    continue;
                }

                if(simSlotInfo.getSlotId() != 31 && simSlotInfo.getSlotId() != 32
                        && !TextUtils.isEmpty(simSlotInfo.getId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks whether should show the zero state dialog .
     *
     * @return true, if successful
     */
    private boolean shouldShowZeroState(final Activity activity) {
        // The dialog needs all three: the show-on-next flag, a primary profile with no OTP
        // callback waiting, and no call running or call screen showing.
        final ProvisioningUserInput profile = AccountHelper.getPrimaryAccountInfo();
        final boolean pending = profile != null && profile.getOtpCallback() == null;
        return showProvisioningSimCardDialogOnNextConfiguration && pending && !isCallInProgress(activity);
    }

    /**
     * Checks whether a call is ongoing or a call screen is shown.
     */
    private boolean isCallInProgress(final Activity activity) {
        // Any of these is enough: an active call, an active conference call, an active CS call, or
        // the calls or post-call screen in front.
        return CallsManager.getInstance().hasActiveCall()
                || ConferenceManager.getInstance().isCurrentCallActive()
                || CallHandlerHolder.getInstance().isCsCallActive()
                || activity instanceof CallsActivity
                || activity instanceof PostCallActivity;
    }

    /**
     * Checks whether reconfiguration is available.
     */
    @Override
    public boolean isEnabled() {
        // All checks use the default manager and not this one. A login mode of 0 disables
        // reconfiguration whatever else holds.
        final int loginMode = AccountLoginManager.getLoginMode();
        final boolean managerEnabled = AccountLoginManager.getDefaultManager().isProvisioningEnabled();
        final boolean callInProgress = CallUtils.hasActiveCall();
        final boolean loginInProgress = AccountLoginManager.getDefaultManager().isProvisioningOngoing();

        UiLog.debug(TAG, "isReconfigurationAvailable | loginMode=" + loginMode + " | hasMultipleLoginOptions=" + managerEnabled + " | hasOneCallActive="
                + callInProgress);

        return managerEnabled && !callInProgress && !loginInProgress && loginMode != 0;
    }

    @Override
    public void stopService() {
        // Reason NONE ends the session without the EUCR cleanup branches of
        // invalidateCurrentProvisioningSession.
        invalidateCurrentProvisioningSession(SIMManagerDefinitions.Reason.NONE);
    }

    @Override
    public boolean isRegisteredSession() {
        // True only when discovery reported a valid slot 30 SIM, that SIM is allowed by config and
        // the IMEI is valid.
        return discoveredSimValid && showDeviceIdErrorDialog();
    }

    @Override
    public boolean isComlibRunning() {
        // The active slot must also be slot 30, with an identifier and an IMSI equal to the
        // discovered one. A valid SIM that is not active returns false.
        if (!isRegisteredSession()) {
            return false;
        }
        final String currentMifiImsi = getUserName();
        final SIMSlotInfo activeSimSlot = SimCardUtils.getActiveSimSlot();
        UiLog.debug(TAG, "isConnectedToRegisteredMiFi | currentMifiImsi=" + currentMifiImsi + " | activeSimSlot=" + DebugStrings.simSlotInfoToString(activeSimSlot));
        return activeSimSlot != null
                && activeSimSlot.getSlotId() == 30
                && !TextUtils.isEmpty(activeSimSlot.getId()) && !TextUtils.isEmpty(activeSimSlot.getIMSI())
                && activeSimSlot.getIMSI().equals(currentMifiImsi);
    }

    @Override
    public boolean isReconfigurationOngoing() {
        // Set by release() and cleared when a hard SIM or MiFi login starts, through
        // setConfigEnabled(false).
        return preReconfigurationOngoing;
    }

    /**
     * Checks whether a ready hard SIM card with an identifier is available.
     */
    @Override
    public boolean isServiceEnabled() {
        return hasOneOrMoreHardSims();
    }

    public boolean hasOneOrMoreHardSims() {
        // Provisioning support and a valid IMEI come first, and without them no SIM counts.
        if (!provisioningSupported) {
            return false;
        }
        if (!ProvisioningUtils.hasValidImei()) {
            return false;
        }
        for (final SIMSlotInfo simSlotInfo : SimCardUtils.getProvisionedSimSlots()) {
            // A hard SIM is a ready slot with an identifier, outside 30, 31 and 32 and below 40.
            // For example, a ready slot 0 with an identifier returns true, while slot 40 is never
            // counted.
            if (simSlotInfo.getSlotId() != 30 && simSlotInfo.getSlotId() != 31 && simSlotInfo.getSlotId() != 32
                    && simSlotInfo.getSlotId() < 40
                    && simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY
                    && !TextUtils.isEmpty(simSlotInfo.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether a ready hard SIM card other than the active one is available.
     */
    @Override
    public boolean isSessionActive() {
        return hasOtherHardSim();
    }

    @Override
    public boolean isRoamingAllowed() {
        return PreferencesProvider.getDefaultPreferences().isRoamingAllowed(account);
    }

    public boolean hasOtherHardSim() {
        if (!provisioningSupported) {
            return false;
        }
        if (!ProvisioningUtils.hasValidImei()) {
            return false;
        }
        // Without an active slot, or with an active slot that has no identifier, there is nothing
        // to compare and the result is false.
        final SIMSlotInfo currentSlotInfo = SimCardUtils.getActiveSimSlot();
        if (currentSlotInfo == null) {
            return false;
        }
        for (final SIMSlotInfo simSlotInfo : SimCardUtils.getProvisionedSimSlots()) {
            // Unlike hasOneOrMoreHardSims, this loop has no limit below 40. It looks for a ready
            // slot whose identifier differs from the active one.
            if (simSlotInfo.getSlotId() != 30 && simSlotInfo.getSlotId() != 31 && simSlotInfo.getSlotId() != 32
                    && simSlotInfo.getState() == SIMSlotInfo.SIMState.STATE_READY
                    && !TextUtils.isEmpty(currentSlotInfo.getId()) && !TextUtils.isEmpty(simSlotInfo.getId())
                    && !currentSlotInfo.getId().equals(simSlotInfo.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the active SIM card is a ready hard SIM card in the phone.
     */
    @Override
    public boolean isConfigured() {
        if (!provisioningSupported) {
            return false;
        }
        if (!ProvisioningUtils.hasValidImei()) {
            return false;
        }
        // True when the active slot's identifier matches some ready slot outside 30, 31 and 32.
        // This is how the provisioned SIM is still found in the phone.
        final SIMSlotInfo currentSlotInfo = SimCardUtils.getActiveSimSlot();
        if(currentSlotInfo == null) {
            return false;
        }
        final List<SIMSlotInfo> slotInfoList = SimCardUtils.getProvisionedSimSlots();
        for (SIMSlotInfo simSlotInfo : slotInfoList) {
            if (simSlotInfo.getSlotId() == 30 || simSlotInfo.getSlotId() == 31 || simSlotInfo.getSlotId() == 32
                    || simSlotInfo.getState() != SIMSlotInfo.SIMState.STATE_READY) {
                continue;
            }
            String simId = currentSlotInfo.getId();
            String cardId = simSlotInfo.getId();
            // Check if the current active sim slot has the same card identifier as this slot
            if (!TextUtils.isEmpty(simId) && !TextUtils.isEmpty(cardId)) {
                if (simId.equals(cardId)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void disconnect() {
        // The embedded provisioning entry point. Each early exit records its own state code: 2 for
        // permissions, 3 for missing device config, 4 for no network and 5 for no hard SIM.
        synchronized (provisioningLock) {
            UiLog.info(TAG, "onSystemInputEmbedded");

            //Check for missing permissions
            if(PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext())) {
                UiLog.warnMessage(TAG, "onSystemInputEmbedded | Required permissions are not granted. discarding.");
                // Recorded so that onRequestPermissionsResult can rerun this method on a system
                // app once permissions change.
                permissionsDenied = true;
                setProvisioningState(2);
                return;
            }
            permissionsDenied = false;

            //check if the device config is available
            if(DeviceConfigUtils.isMissingDeviceConfig()) {
                UiLog.warnMessage(TAG, "onSystemInputEmbedded | Device config not found. skip current login request.");
                // Cleared here and set again by onFetchFinished, which reruns this method once the
                // config file exists.
                deviceConfigAvailable = false;
                setProvisioningState(3);
                return;
            }
            deviceConfigAvailable = true;

            //set default mode
            PreferencesProvider.getDefaultPreferences().setProvisioningMode(1);

            final long jioProvisionCheckTime = PreferencesProvider.getDefaultPreferences()
                    .getFirstValidConfigTime();
            // A device that is already configured only runs clearListeners. Its override passes to
            // the base class only when a valid config exists, which is true on this path.
            if(jioProvisionCheckTime > 0) {
                UiLog.info(TAG, "onSystemInputEmbedded | Device already configured.");
                clearListeners();
                return;
            }

            //check network connectivity
            final boolean js_isConnectedToMobileNetwork = PlatformService.getInstance().network().isIPNetworkConnected();
            // Without an IP network, and without a hard SIM further down, it falls back to the
            // local configuration before recording the state.
            if(!js_isConnectedToMobileNetwork) {
                UiLog.warnMessage(TAG, "onSystemInputEmbedded | No connectivity available for provisioning");
                //Fallback to local config
                fallbackToLocalConfig();
                setProvisioningState(4);
                return;
            }

            //check for available sim cards
            if(!hasOneOrMoreHardSims()) {
                UiLog.warnMessage(TAG, "onSystemInputEmbedded | No sim card available for provisioning.");
                //Fallback to local config
                fallbackToLocalConfig();
                setProvisioningState(5);
                return;
            }

            PreferencesProvider.getDefaultPreferences().setProvisioningStarted(true);
            PreferencesProvider.getDefaultPreferences().setProvisioningIdentity("");
            ProvisioningFlags.setReprovisioning(true);

            if(DeviceSupportManager.getInstance().isSupportedModel()) {
                CallReceiverUtils.setDefaultCallAction(0);
                PreferencesProvider.getDefaultPreferences().setCallInterceptEnabled(true);
            }
            // The login result is ignored here, so the new SIM dialog flag is not changed by
            // embedded provisioning.
            loginWithHardSim();
        }
    }

    @Override
    public void release() {
        if(!hasAccount()) {
            UiLog.warnMessage(TAG, "preReconfigure | Invalid account.");
            return;
        }

        UiLog.info(TAG, "preReconfigure");

        // Marks pre-reconfiguration as ongoing, which isReconfigurationOngoing reports, and
        // persists that a reconfiguration is pending.
        setConfigEnabled(true);

        //Update flags
        PreferencesProvider.getDefaultPreferences().setReconfigurationPending(true);
        ProvisioningFlags.setReprovisioning(true);
    }

    @Override
    public void onStart() {
        UiLog.warnMessage(TAG, "clearConfig | removing user");
        // Marks the user for removal and logs out before asking the SIM manager to reconfigure
        // with argument 3.
        PreferencesProvider.getDefaultPreferences().setUserRemovalPending(true);
        PreferencesProvider.getDefaultPreferences().setPendingProvisioning(0);
        ProvisioningUtils.logout(0);

        AccountApiProvider.getSimManagerApi().reconfigure(3);

        // Only when the primary manager is not provisioned is the current screen sent to the zero
        // state, and the cast assumes it is a FragmentActivity.
        if(!AccountLoginManager.getPrimaryManager().isProvisioned()) {
            goToZeroStateScreen((FragmentActivity) BaseActivity.getCurrentActivity());
        }
    }

    @Override
    @SuppressLint("SwitchIntDef")
    protected void startComlib() {
        if(!hasAccount()) {
            UiLog.warnMessage(TAG, "setPaniStateBeforeStartService | Valid account not found.");
            return;
        }
        final PANIAPI paniApi = account.getPaniApi();
        if(null == paniApi) {
            UiLog.warnMessage(TAG, "setPaniStateBeforeStartService | Invalid PaniAPI.");
            return;
        }
        // The header follows the account login mode. Mode 1 enables it only for provisioning mode
        // 4, mode 2 always disables it, and mode 0 leaves it unchanged.
        final int loginMode = AccountLoginManager.getLoginMode();
        final int loginType = getLoginType();
        UiLog.info(TAG, "setPaniStateBeforeStartService | loginType=" + loginType);
        switch (loginMode) {
            case 0:
                break;
            case 1:
                if(loginType == 4) {
                    paniApi.enablePANIHeader();
                }
                else {
                    paniApi.disablePANIHeader();
                }
                break;
            case 2:
                paniApi.disablePANIHeader();
                break;
            default:
                UiLog.warnMessage(TAG, "setPaniStateBeforeStartService | Invalid login mode. | loginMode=" + loginMode);
                break;
        }
    }

    @Override
    public void reset() {
        // Smart calling settings are not changed while a call intercept change is pending, outside
        // mode 1, or when the active SIM is not a ready hard SIM in the phone.
        if(PreferencesProvider.getDefaultPreferences().isCallInterceptPending()) {
            return;
        }
        //skip if already set to another mode
        final int provisioingMode = getLoginType();
        if (provisioingMode != 1) {
            return;
        }
        //check if there is already a configured sim
        if (!isConfigured()) {
            return;
        }

        //case two hard sim
        if (SimCardUtils.countReadySimSlots() > 1) {
            UiLog.info(TAG, "updateSmartCallingSetting | Two hard sims found in device, update call intercept setting.");
            PreferencesProvider.getDefaultPreferences().setSmartCallingEnabled(true);
            PreferencesProvider.getDefaultPreferences().setCallInterceptDisabled(false);
        }
        //restore the default call action if not set
        else {
            // With one SIM, smart calling is turned off and the default call action set to 1,
            // unless the user chose to always use a setting.
            if (!CallReceiverUtils.isAlwaysUseSetting()) {
                UiLog.info(TAG, "updateSmartCallingSetting | Only one hard sim found in device, update call intercept setting.");
                PreferencesProvider.getDefaultPreferences().setSmartCallingEnabled(false);
                CallReceiverUtils.setDefaultCallAction(1);
            }
        }
    }

    /**
     * Checks whether the MiFi SIM is available on config and the IMEI is valid.
     *
     * @return true, if available
     */
    public boolean showDeviceIdErrorDialog() {
        // Shares the config and IMEI conditions with isRegisteredSession, which adds the
        // discovered-SIM check.
        return mifiSimAvailableOnConfig && ProvisioningUtils.hasValidImei();
    }

    @Override
    public void onActiveSIMCardChanged(SIMSlotInfo oldActiveSimInfo, SIMSlotInfo newActiveSimInfo) {
        // Passes straight to handleActiveSimCardChanged, which may switch the stored mode between
        // 1 and 4.
        handleActiveSimCardChanged(oldActiveSimInfo, newActiveSimInfo);
    }

    /**
     * Handles discovery state changes.
     */
    @Override
    public void onItemsChanged(final Set<SimCardInfo> loginTypesAvailable) {
        UiLog.debug(TAG, "onDiscoveryStateChanged | loginTypesAvailable=" + loginTypesAvailable);

        final boolean isDeviceDebuggable = WmcApplication.getInstance().isDebuggable();
        final boolean hasAccount = hasAccount();
        UiLog.debug(TAG, "onDiscoveryStateChanged | mIsMiFiSimAvailableOnConfig=" + mifiSimAvailableOnConfig + " | isSystemApp=" + isDeviceDebuggable
                + " | isValidAccount=" + hasAccount);

        // The previous discovery is dropped first, so a null or empty set leaves discoveredSim
        // null and processNewDiscoveredSimCard resets the MiFi state.
        discoveredSim = null;
        if(mifiSimAvailableOnConfig && !isDeviceDebuggable && hasAccount) {
            if(loginTypesAvailable != null) {
                // Only the first element is used, and which one that is depends on the set's
                // iteration order.
                for(SimCardInfo simCardInfo : loginTypesAvailable) {
                    discoveredSim = simCardInfo;
                    break;
                }
            }
            processNewDiscoveredSimCard();
        }
        else {
            // When discovery is not allowed, it clears the same state as the null path of
            // processNewDiscoveredSimCard and refreshes connectivity.
            discoveredSimValid = false;
            provisionedImsi = null;
            simCardValidator.reset();
            refreshConnectionState();
        }
    }

    @Override
    public void onFetchFinished(boolean success) {
        UiLog.debug(TAG, "onFetchCompleted | success=" + success);
        final Account account = getAccount();
        if(account == null) {
            UiLog.warnMessage(TAG, "onFetchCompleted | Invalid account.");
            return;
        }
        final String configPath = account.getConfigManager().getConfigFilePath();
        // Reruns embedded provisioning only if disconnect() had stopped for a missing device
        // config. Setting the flag first keeps further fetches from repeating it.
        if (FileUtils.fileExists(configPath) && !deviceConfigAvailable) {
            deviceConfigAvailable = true;
            disconnect();
        }
    }

    /**
     * Shows the toast for a newly configured sim card
     */
    private void showNewSimConfiguredToast() {

        // The username of the first account URI is used as the number in the toast. A missing URI
        // or an empty username shows nothing.
        final URI accountUri = UriManager.getInstance().getAccountUri(0);
        if (null == accountUri) {
            return;
        }

        final String msisdn = accountUri.getUsername();
        if (TextUtils.isEmpty(msisdn)) {
            return;
        }

        ToastUtils.showLongToast(COMLibApp.getContext().getString(R.string.new_sim_configured,
                msisdn));

    }

    @Override
    public void onFetchStarted() {
        //do nothing
    }

    /**
     * Shows the new sim dialog
     */
    private void updateProvisioningNotification() {
        // The dialog is shown with the inverse of the roaming flag set in onClearConfigChanged,
        // and the flag is then reset so it applies to one dialog only.
        ProvisioningUtils.showNewSimDialog(!silentReconfiguration);
        silentReconfiguration = false;
    }

    @Override
    public void onSimStateChanged(SIMManagerDefinitions.State state, SIMManagerDefinitions.Reason reason, Account account) {
        UiLog.debug(TAG, "onStateChanged | state=" + state + " reason=" + reason + " account=" + account);
        // The parameters are only logged. The decision uses cached state and the discovery flags.
        handleSimStateReconfiguration();
    }

    /**
     * Subscribe to events if the account is valid
     */
    private void subscribeEvents() {
        // Registers this manager with the SIM manager, the telephony slot listener, device config,
        // the network observer, discovery for the account type and the primary manager. Each of
        // these callbacks depends on this step.
        synchronized(this) {
            final boolean isValidAccount = hasAccount();
            UiLog.debug(TAG, "subscribeEvents | isValidAccount=" + isValidAccount);
            if(isValidAccount) {
                final SIMManagerAPI simManagerApi = account.getSimManagerApi();
                if(simManagerApi != null) {
                    simManagerApi.subscribeActiveSIMCardChangedEvent(this);
                }
                else {
                    UiLog.warnMessage(TAG, "subscribeEvents | SIMManagerAPI not available.");
                }

                PlatformService.getInstance().deviceController().getTelephonyManager().addSIMSlotChangedListener(this);
                DeviceConfigManager.getInstance().addListener(this);
                NetworkObserver.get().addCallListener(this);
                DiscoveryManager.getInstance().addItemSetListener(account.getType(), this);

                //listen to jse state changed events
                AccountLoginManager.getPrimaryManager().addActionListener(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A system app retries embedded provisioning after any permission result and skips the
        // base handler.
        if (PlatformService.getInstance().isSystemApp()) {
            disconnect();
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAccountReady(Account readyAccount) {
        // The base class handles the account first. Only accounts of type 0 lead to subscription
        // and, on a system app, to embedded provisioning.
        super.onAccountReady(readyAccount);
        synchronized (this) {
            UiLog.debug(TAG, "onAccountReady");
            if (hasAccount() && readyAccount.getType() == 0) {
                UiLog.debug(TAG, "onAccountReady | Account ready, subscribe events.");
                subscribeEvents();
                if (PlatformService.getInstance().isSystemApp()) {
                    disconnect();
                }
            }
        }
    }

    @Override
    public void addListener(SimSlotListener listener) {
        // The contains check keeps the same listener from being notified twice per change.
        if(!simSlotListeners.contains(listener)) {
            simSlotListeners.add(listener);
        }
    }

    /**
     * Add observer.
     *
     * @param observer
     *            the observer
     */
    @Override
    public void addObserver(BooleanListener observer) {
        // The contains check keeps the same observer from being registered twice.
        if (!stateListeners.contains(observer)) {
            stateListeners.add(observer);
        }
    }

    /**
     * Handle active sim card changed.
     *
     * @param oldSim
     *            the old sim
     * @param newSim
     *            the new sim
     */
    private void handleActiveSimCardChanged(final SIMSlotInfo oldSim, final SIMSlotInfo newSim) {
        UiLog.info(TAG, "doActiveSIMCardChanged | update provisioning login mode");
        final int loginType = getLoginType();
        UiLog.debug(TAG, "doActiveSIMCardChanged | Current provisioning mode. | loginType=" + loginType);
        UiLog.debug(TAG, "doActiveSIMCardChanged | Old active sim slot. | oldActiveSimInfo=" + DebugStrings.simSlotInfoToString(oldSim));
        UiLog.debug(TAG, "doActiveSIMCardChanged | New active sim slot. | newActiveSimInfo=" + DebugStrings.simSlotInfoToString(newSim));

        // A change where either side is missing is ignored, so the stored mode stays as it is.
        if(oldSim == null || newSim == null) {
            UiLog.warnMessage(TAG, "doActiveSIMCardChanged | Invalid sim state.");
            return;
        }

        switch (loginType) {
            case 1:
                // Mode 1 becomes 4 when the same IMSI moves from another slot to slot 30. For
                // example, old slot 0 and new slot 30 with equal IMSIs switch the mode to 4.
                if(oldSim.getSlotId() != 30
                        && newSim
                        .getSlotId() == 30
                        && oldSim.getIMSI().equals(newSim.getIMSI())) {
                    UiLog.info(TAG, "doActiveSIMCardChanged | Hard sim card detected in phone, update provisioning mode to mifi.");

                    PreferencesProvider.getDefaultPreferences().setProvisioningMode(4);
                }
                break;
            case 4:
            case 3:
                // Modes 3 and 4 become 1 when the same IMSI moves from slot 30 to a slot of 0 or
                // more that is neither 30 nor 32.
                if(oldSim.getSlotId() == 30
                        && newSim
                        .getSlotId() != 30
                        && newSim.getSlotId() != 32
                        && newSim.getSlotId() >= 0
                        && oldSim.getIMSI().equals(newSim.getIMSI())) {
                    UiLog.info(TAG,
                            "doActiveSIMCardChanged | MiFi sim card inserted in phone, update provisioning mode to hard sim.");

                    PreferencesProvider.getDefaultPreferences().setProvisioningMode(1);
                }
                break;
            case 0:
                break;
            default:
                UiLog.warnMessage(TAG, "doActiveSIMCardChanged | Invalid provisioning mode. | loginType=" + loginType);
                break;
        }
    }

    /**
     * Handles a SIM card state change.
     *
     * @param info
     *            the info
     */
    private void processSimCardStateChanged(final SIMSlotInfo info) {
        final int loginType = getLoginType();
        UiLog.info(TAG, "processSimCardStateChanged | simSlotInfo=" + DebugStrings.simSlotInfoToString(info) + " | loginType=" + loginType);
        // Smart calling settings are updated before each SIM change is examined.
        reset();
        switch (loginType) {
            case 3:
                // In mode 3, listeners get reason 4 when a ready hard SIM exists and 0 otherwise.
                // Every other branch passes 0.
                notifyHardSimAvailabilityChanged(info, hasOneOrMoreHardSims() ? 4 : 0);
                break;
            case 1:
                final boolean isConnected = NetworkObserver.get().isConnected();
                // check if configuration if enabled
                final boolean jioConfigured = isProvisioned();
                final boolean isProvisioning = isProvisioningOngoing();
                final boolean js_hasHardSim = hasOneOrMoreHardSims();
                final boolean js_hasFutureHardSim = hasOtherHardSim();
                final boolean isProvisionedSimInPhone = isConfigured();
                final boolean isMiFiAssociated = isRegisteredSession();
                final String simImsi = getServiceName();
                final SIMSlotInfo js_activeSimSlot = SimCardUtils.getActiveSimSlot();
                final int provisionedSimSlotId = js_activeSimSlot != null ? js_activeSimSlot.getSlotId() : -1;
                final String newSimDialogLastShownIMSI = PreferencesProvider.getDefaultPreferences().getLastNewSimImsi();
                final String newImsi = info.getIMSI();
                final int newSimSlot = info.getSlotId();

                UiLog.debug(TAG, "processSimCardStateChanged | isConnected=" + isConnected
                        + " isJioConfigured=" + jioConfigured + " isProvisioningOngoing=" + isProvisioning
                        + " hasOneOrMoreHardSims=" + js_hasHardSim + " hasOtherHardSim=" + js_hasFutureHardSim + " isProvisionedSimInPhone="
                        + isProvisionedSimInPhone + " isConnectedToMifi=" + isMiFiAssociated + " provisionedHardSimIMSI=" + simImsi
                        + " provisionedHardSimSlotId=" + provisionedSimSlotId + " newSimDialogLastShownIMSI=" + newSimDialogLastShownIMSI + " newIMSI=" + newImsi
                        + " newSimSlotId=" + newSimSlot);

                // The swap dialog needs all of these: this manager configured and idle, a ready
                // hard SIM other than the active one, a new IMSI that is not provisioned and not
                // the slot 30 session, a slot that is not 40 minus the active slot id (for example
                // 40 when the active slot is 0, or 41 when there is none), and an IMSI different
                // from the one last shown.
                if(!isProvisioning && jioConfigured && js_hasHardSim && js_hasFutureHardSim &&
                        !TextUtils.isEmpty(info.getIMSI()) && !isProvisionedSimInPhone && !isMiFiAssociated
                        && !TextUtils.equals(simImsi, newImsi)
                        && 40 - provisionedSimSlotId != newSimSlot
                        && !TextUtils.equals(newSimDialogLastShownIMSI, newImsi)) {
                    // Offline, the dialog is only marked pending in newSimDialogPending instead of
                    // being shown.
                    if(isConnected) {
                        newSimDialogPending.set(false);
                        SimCardUtils.showSimCardSwapDialog(info.getIMSI());
                    }
                    else {
                        newSimDialogPending.set(true);
                    }
                }
                // Invalidate the last new sim dialog.
                else {
                    // Once the provisioned SIM is back in the phone, the remembered new SIM IMSI
                    // is cleared, so a later swap to that SIM can show the dialog again.
                    if(jioConfigured && isProvisionedSimInPhone) {
                        PreferencesProvider.getDefaultPreferences().setLastNewSimImsi("");
                    }
                }
                notifyHardSimAvailabilityChanged(info, 0);
                break;
            case 0:
            case 4:
                notifyHardSimAvailabilityChanged(info, 0);
                break;
            default:
                UiLog.warnMessage(TAG, "processSimCardStateChanged | Invalid loginType. | loginType=" + loginType);
                notifyHardSimAvailabilityChanged(info, 0);
                break;
        }
    }

    @Override
    public void clearListeners() {
        // The base class clean-up is skipped until a first provisioning has succeeded.
        if (PreferencesProvider.getDefaultPreferences().getFirstValidConfigTime() <= 0) {
            UiLog.warnMessage(TAG, "initialize | First provisioning not completed, skip initialization.");
            return;
        }
        super.clearListeners();
    }

    /**
     * Submits the OTP entered by the user.
     *
     * @param otp
     *            the otp
     */
    private void submitOtp(final String otp) {
        if (!hasAccount()) {
            return;
        }
        // The entered OTP is delivered once through the callback, which is then cleared. The OTP
        // notification and the timer are stopped whether or not a callback was waiting.
        final ProvisioningUserInput profile = account.getProfile();
        if (null != profile) {
            final UserInputInterface.OTPCallback otpCallback = profile.getOtpCallback();
            if (otpCallback != null) {
                otpCallback.doOTPCallback(true, otp);
            }
            profile.clearOtpCallback();
        }
        NotificationHelper.getManager().requestDismiss(1, 1);
        OtpTimer.getInstance().stop();
    }

    /**
     * Setup hard sim additional config settings.
     *
     * @param simInfo
     *            the sim info
     */
    private void setupHardSimAdditionalConfigSettings(final SIMSlotInfo simInfo) {
        if (!hasAccount()) {
            UiLog.warnMessage(TAG, "setupHardSimAdditionalConfigSettings | Invalid account.");
            return;
        }

        UiLog.debug(TAG, "setupHardSimAdditionalConfigSettings | slotinfo=" + DebugStrings.simSlotInfoToString(simInfo));

        // A null slot is checked only after the account check and the log line.
        if (simInfo == null) {
            return;
        }

        // Adjusts the stored parameters in place and writes the map back with
        // setProvisioningParams at the end.
        final Map<String, String> parameters = PreferencesProvider.getDefaultPreferences().getProvisioningParams();

        //Remove the msisdn parameter
        parameters.remove("msisdn");
        //Add the sim mode parameter
        parameters.put("sim_mode", simInfo.getMNC());
        //Add the token parameter
        parameters.put("rjil_token", ProvisioningUtils.makeToken(simInfo.getSlotId(), account.getAccountId()));
        // ROAMING is set to "1" or "0" depending on whether first cell info exists, but only when
        // roaming is enabled. Otherwise the key is removed.
        if(AccountManager.getInstance().getAccountConfigProvider().isRoamingEnabled()) {
            parameters.put("ROAMING", RegistrationServicesManager.getInstance().hasFirstCellInfo() ? "1" : "0");
        }
        else {
            //Remove the roaming parameter
            parameters.remove("ROAMING");
        }
        //Add SMS port parameter when there is no telephony feature
        if(!DeviceUtils.hasTelephonyFeature()) {
            parameters.put("SMS_port", "0");
        }

        //update params
        PreferencesProvider.getDefaultPreferences().setProvisioningParams(parameters);
    }

    //check if sim info has changed
    private void checkMifiSimCardIdChanged(final SIMSlotInfo info) {
        // The card identifier is checked only for NO_ACTIVE_SIM, mode 4, and a ready slot 30 card.
        UiLog.debug(TAG, "checkMifiSimCardIdChanged | simManagerState=" + getSimState()
                + " | loginType=" + getLoginType()
                + " | simSlotInfo=" + DebugStrings.simSlotInfoToString(info));

        if(getSimState() == SIMManagerDefinitions.State.NO_ACTIVE_SIM
                && getLoginType() == 4
                && info.getSlotId() == 30
                && info
                .getState() == SIMSlotInfo.SIMState.STATE_READY) {

            final SIMSlotInfo activeSimCardInfo = SimCardUtils.getActiveSimSlot();
            // The same IMSI with a different identifier counts as the same card re-identified, so
            // the SIM manager reconfigures with argument 3 for that slot.
            if(activeSimCardInfo != null && TextUtils.equals(activeSimCardInfo.getIMSI(), info.getIMSI())
                    && !TextUtils.equals(activeSimCardInfo.getId(),
                    info.getId())) {
                UiLog.debug(TAG, "checkMifiSimCardIdChanged | Same MiFi card with different id");
                account.getSimManagerApi()
                        .reconfigure(3, info.getSlotId());
            }
        }
    }

    /**
     * Setup mifi additional config settings.
     *
     * @param simInfo
     *            the sim info
     */
    private void setupMiFiAdditionalConfigSettings(final SIMSlotInfo simInfo) {
        if (!hasAccount()) {
            UiLog.warnMessage(TAG, "setupMiFiAdditionalConfigSettings | Invalid account.");
            return;
        }

        UiLog.debug(TAG, "setupMiFiAdditionalConfigSettings | slotinfo=" + DebugStrings.simSlotInfoToString(simInfo));

        if (simInfo == null) {
            return;
        }

        // The same steps as for hard SIMs, but the SIM mode is forced to "1", the token always
        // uses slot 30, and any stored ROAMING entry is left as it is.
        final Map<String, String> parameters = PreferencesProvider.getDefaultPreferences().getProvisioningParams();

        //Remove the msisdn parameter
        parameters.remove("msisdn");
        //Force the sim mode parameter to MiFi
        parameters.put("sim_mode", "1");
        //Add the token parameter
        parameters.put("rjil_token", ProvisioningUtils.makeToken(30, account.getAccountId()));
        //Add SMS port parameter when there is no telephony feature
        if(!DeviceUtils.hasTelephonyFeature()) {
            parameters.put("SMS_port", "0");
        }

        //update params
        PreferencesProvider.getDefaultPreferences().setProvisioningParams(parameters);
    }

    /**
     * Processes the discovered SIM card.
     */
    private void processNewDiscoveredSimCard() {
        UiLog.debug(TAG, "processNewDiscoveredSimCard | mDiscoveredSimCard=" + discoveredSim);

        // No discovered SIM clears validity, the IMSI and the validator, then re-checks
        // connectivity, which can roll back a first provisioning in progress.
        if(null == discoveredSim) {
            discoveredSimValid = false;
            provisionedImsi = null;
            simCardValidator.reset();
            refreshConnectionState();
            return;
        }

        //only the mifi discovery type is handled
        if(discoveredSim.getDiscoveryType() == 2) {
            // Only SIM card state 1 counts as valid. Any other state clears the IMSI and resets
            // the validator.
            discoveredSimValid = discoveredSim.getSimCardState() == 1;
            if(discoveredSimValid) {
                final String mcc3digits;
                final String mnc2to3digits;
                final String imsi = discoveredSim.getImsi();
                final String mcc = discoveredSim.getMcc();
                final String mnc = discoveredSim.getMnc();
                final String imei = discoveredSim.getImei();

                UiLog.debug(TAG, "processNewDiscoveredSimCard | imei=" + imei + " imsi=" + imsi + " | mcc=" + mcc
                        + " | mnc=" + mnc);
                provisionedImsi = imsi;

                // The IMSI is split by position: its first three characters and its next three.
                // For example, "123456789" gives "123" and "456". An IMSI shorter than six
                // characters throws here.
                mcc3digits = imsi.substring(0, 3);
                mnc2to3digits = imsi.substring(3, 6);

                final boolean validated = simCardValidator.setup(imei, imsi, mcc3digits, mnc2to3digits,
                        mcc);
                // A failed validation sets discoveredSimChanged, so the next
                // handleSimStateReconfiguration repeats this processing once.
                discoveredSimChanged.set(!validated);
            }
            else {
                provisionedImsi = null;
                simCardValidator.reset();
            }
            refreshConnectionState();
        }
    }

    @SuppressLint("SwitchIntDef")
    private void invalidateCurrentProvisioningSession(final SIMManagerDefinitions.Reason reason) {
        final int loginType = getLoginType();
        final boolean js_isProvisioned = AccountLoginManager.getPrimaryManager().isProvisioned();
        UiLog.info(TAG, "invalidateCurrentProvisioningSession | logintype=" + loginType + " | reason=" + reason
                + " | isJseProvisioned=" + js_isProvisioned);
        // The registering dialog is removed whatever the login mode.
        DialogManager.get().removeDialogById("Register provisioning");
        final int loginMode = AccountLoginManager.getLoginMode();
        // Login mode 2 needs nothing further. Any mode other than 0, 1 or 2 is only logged.
        if(loginMode != 0 && loginMode != 1) {
            if(loginMode != 2) {
                UiLog.warnMessage(TAG, "invalidateCurrentProvisioningSession | Invalid login mode. | loginMode=" + loginMode);
            }
        } else if(js_isProvisioned) {
            ProvisioningUtils.logout(0);
            if(reason == SIMManagerDefinitions.Reason.EUCR_CLEANUP) {
                PreferencesProvider.getDefaultPreferences().setProvisionedUser(null);
            }
            if(PlatformService.getInstance().isAppForeground() && !isRegisteringScreenShown()) {
                ProvisioningUtils.showDefaultProvisioningDialog();
            } else {
                showPendingEucrDialog = true;
            }
        } else {
            // Without a provisioned primary manager, EUCR cleanup logs out with 2 and marks the
            // cleanup pending (MiFi cleanup too in mode 4). Other reasons log out with 1.
            if(reason == SIMManagerDefinitions.Reason.EUCR_CLEANUP) {
                ProvisioningUtils.logout(2);
                PreferencesProvider.getDefaultPreferences().setProvisionedUser(null);
                PreferencesProvider.getDefaultPreferences().setEucrCleanupPending(true);
                if(loginType == 4) {
                    PreferencesProvider.getDefaultPreferences().setMifiCleanupPending(true);
                }
            } else {
                ProvisioningUtils.logout(1);
            }
            // The redirect needs a foreground app and a current activity, and it casts that
            // activity to FragmentActivity.
            if(PlatformService.getInstance().isAppForeground() && BaseActivity.getCurrentActivity() != null) {
                goToZeroStateScreen((FragmentActivity) BaseActivity.getCurrentActivity());
            }
        }
    }

    private void notifyHardSimAvailabilityChanged(@androidx.annotation.NonNull final SIMSlotInfo simInfo, final int reason) {
        // Computed once, so every listener in this round receives the same value.
        final boolean hasOtherHardSim = hasOneOrMoreHardSims();
        UiLog.debug(TAG,
                "onHardSIMAvailableStateChange | reason=" + reason + " | hasOneOrMoreHardSims=" + hasOtherHardSim);

        for (final SimSlotListener listener : this.simSlotListeners) {
            if (listener == null) {
                continue;
            }
            listener.onSimSlotChanged(simInfo, hasOtherHardSim, reason);
        }
    }

    @Override
    public boolean isProvisioned() {
        // false leaves out the system-app checks of isSessionActive. isVisible uses true.
        return isSessionActive(false);
    }

    @Override
    public boolean isActive() {
        return isProvisioned();
    }

    @Override
    public boolean isVisible() {
        return isSessionActive(true);
    }

    @Override
    public void removeObserver(BooleanListener observer) {
        stateListeners.remove(observer);
    }

    @Override
    public void setConfigEnabled(final boolean enabled) {
        // Only stores the flag. release() sets it, and both login methods clear it before
        // initializing.
        preReconfigurationOngoing = enabled;
    }

    @Override
    public void removeListener(final SimSlotListener listener) {
        simSlotListeners.remove(listener);
    }

    @Override
    public void onSimSlotChanged(SIMSlotInfo slotInfo) {
        UiLog.debug(TAG, "setupAdditionalConfigSettings | " + DebugStrings.simSlotInfoToString(slotInfo));
        // Slot 30 gets the MiFi parameters, and any other slot, negative ids included, gets the
        // hard SIM parameters.
        if(slotInfo == null) {
            return;
        }
        if(slotInfo.getSlotId() != 30) {
            setupHardSimAdditionalConfigSettings(slotInfo);
        }
        else {
            setupMiFiAdditionalConfigSettings(slotInfo);
        }
    }

    /**
     * Check if is provisioned identity.
     *
     * @param imsi
     *            the imsi
     * @return true, if successful
     */
    private boolean isImsiProvisioned(final String imsi) {
        if (!provisioningSupported) {
            return false;
        }
        if (!ProvisioningUtils.hasValidImei()) {
            return false;
        }
        // Only ready slots outside 30, 31 and 32 that have an identifier can match. A null imsi
        // matches a slot whose IMSI is also null.
        final List<SIMSlotInfo> simCardInfo = SimCardUtils.getProvisionedSimSlots();
        for (final SIMSlotInfo simSlotInfo : simCardInfo) {
            if (simSlotInfo.getSlotId() == 30 || simSlotInfo.getSlotId() == 31 || simSlotInfo.getSlotId() == 32) {
                continue;
            }
            if (simSlotInfo.getState() != SIMSlotInfo.SIMState.STATE_READY) {
                continue;
            }
            final String cardId = simSlotInfo.getId();
            if (TextUtils.isEmpty(cardId)) {
                continue;
            }
            if (TextUtils.equals(simSlotInfo.getIMSI(), imsi)) {
                return true;
            }
        }
        return false;
    }

}
