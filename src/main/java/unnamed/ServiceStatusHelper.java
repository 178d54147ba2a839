/*
 * Answers yes/no questions about service, SIM and login status by reading live values on every
 * call. The values come from the default ProvisioningController of AccountLoginManager (SIM state
 * and reason, last reported SIM state, cached session state, configured and comlib flags), from
 * AccountLoginManager's login mode, and from the commercial login mode and provisioning records in
 * Preferences. The static methods only forward to the single Companion, which has no fields, so
 * results can change between calls. Some answers build on others: isServiceActive uses
 * isStateBlockingLogin, and isReadyToUse combines isRegistered, isMiFiAvailable and
 * hasContactsToSync.
 */
package unnamed;

import kotlin.jvm.JvmStatic;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions.Reason;
import com.dortatra.wcl.api.SIMManagerDefinitions.State;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.registration.RegistrationServicesManager;
import com.calmetra.wmc.utils.AppPreferences;
import com.calmetra.wmc.utils.Preferences;
import com.calmetra.wmc.utils.SimCardUtils;

/**
 * Utility that helps to know the application status
 */
public final class ServiceStatusHelper {

    /**
     * Every static wrapper below forwards to this object, and the private Companion constructor
     * keeps other classes from creating another.
     */
    public static final Companion instance = new Companion();

    @JvmStatic
    @SuppressLint("SwitchIntDef")
    public static final boolean isServiceActive() {
        return instance.isServiceActive();
    }

    @JvmStatic
    public static final boolean isNoActiveSimWithConfigDisabled() {
        return instance.isNoActiveSimWithConfigDisabled();
    }

    @JvmStatic
    public static final boolean isReadyToUse() {
        return instance.isReadyToUse();
    }

    @JvmStatic
    @SuppressLint("SwitchIntDef")
    public static final boolean isValidMiFiMode() {
        return instance.isValidMiFiMode();
    }

    @JvmStatic
    @SuppressLint("SwitchIntDef")
    public static final boolean isLoginModeRequiringRegistration() {
        return instance.isLoginModeRequiringRegistration();
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns TRUE if the service is active.
         */
        @JvmStatic
        @SuppressLint("SwitchIntDef")
        public final boolean isServiceActive() {
            boolean isSimReady = false;
            ProvisioningController manager = AccountLoginManager.getDefaultManager();
            State state = manager.getSimState();
            // Checking for null first keeps the enum switch from throwing; a null state, or any
            // state other than the three listed, leaves isSimReady false.
            if (state != null) {
                switch (state) {
                    case CONFIGURING:
                    case CONFIGURED:
                    case ENABLED:
                        isSimReady = true;
                        break;
                }
            }

            int loginMode = AccountLoginManager.getLoginMode();
            AppPreferences preferences = Preferences.getDefault();
            int loginModeNew = preferences.getCommercialLoginMode();
            // This veto overrides the SIM check above: for example, login mode 2 with commercial
            // login mode 3 returns false even when the SIM state is ENABLED.
            if ((loginMode == 1 || loginMode == 2) &&
                    (loginModeNew == 0 || loginModeNew == 3)) {
                return false;
            }

            // A state that is not ready can still count as active. With login mode 0,
            // isStateBlockingLogin returns true, so NOT_WHITELISTED with
            // getFirstValidConfiguration() of 1 gives true, and with 0 gives false.
            return isSimReady || (
                    isStateBlockingLogin(state) &&
                            Preferences.getDefault().getFirstValidConfiguration() > 0);
        }

        /**
         * Check if the service is trying to connect.
         */
        public final boolean isConnecting() {
            // first check if we get here during an active service registration
            ProvisioningController accountManager = AccountLoginManager.getDefaultManager();
            Session.SessionState sessionState = accountManager.getCachedSessionState();
            if (sessionState == null) {
                UiLog.warnMessage("ServiceStatusHelper", "isConnecting | Invalid service state. | sessionState=" + sessionState);
            } else {
                // Only REG_STATE_REGISTERING settles the answer here; idle, pending, registered,
                // other values and null all go on to the SIM state check below.
                switch (sessionState) {
                    case REG_STATE_IDLE:
                        break; // check service manager
                    case REG_STATE_PENDING:
                        break; // check service manager
                    case REG_STATE_REGISTERING:
                        return true;
                    case REG_STATE_REGISTERED:
                        break; // check service manager
                    default:
                        UiLog.warnMessage("ServiceStatusHelper", "isConnecting | Invalid service state. | sessionState=" + sessionState);
                        break; // check service manager
                }
            }
            // if we're not registering, check the state of the service manager
            ProvisioningController instance = AccountLoginManager.getDefaultManager();
            State state = instance.getSimState();
            UiLog.debug("ServiceStatusHelper", "check if connecting, servicemanagerstate: " + state);
            // CONFIGURING and CONFIGURED count as connecting and the listed settled states do not.
            // A null state, or any constant not listed, skips the switch, is logged below, and is
            // treated as not connecting.
            if (state != null) {
                switch (state) {
                    case NOT_STARTED:
                    case ENABLED:
                    case NOT_WHITELISTED:
                    case NO_ACTIVE_SIM:
                    case DISABLED_CONFIG:
                    case DISABLED_MASTERSWITCH:
                    case NOT_CONFIGURED:
                        return false;
                    case CONFIGURING:
                    case CONFIGURED:
                        return true;
                }
            }

            UiLog.warnMessage("ServiceStatusHelper", "isConnecting | Invalid service state. | state=" + state);
            return false;
        }

        /**
         * Returns TRUE if the service is not configured, there is no Active Sim and configuration is disabled due to: NETWORK, SERVER UNAVAILABLE
         */
        @JvmStatic
        public final boolean isNoActiveSimWithConfigDisabled() {
            ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
            boolean isConfigured = loginManager.isConfigured();
            // A configured manager returns false at once, before any state or reason is read.
            if (isConfigured) {
                return false;
            }

            State state = loginManager.getSimState();
            Reason reason = loginManager.getSimReason();
            // First case: the current state itself is NO_ACTIVE_SIM with a network or
            // server-unavailable reason.
            if (state == State.NO_ACTIVE_SIM &&
                    (reason == Reason.CONFIG_DISABLED_NETWORK ||
                            reason == Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE)) {
                return true;
            }

            // Second case: the primary state is still CONFIGURING, while getLastReportedSimState is
            // NO_ACTIVE_SIM with one of the same two reasons.
            State singleSimState = loginManager.getLastReportedSimState();
            Reason singleSimReason = loginManager.getLastReportedSimReason();
            // Any mismatch gives false: a current state other than CONFIGURING, a last reported
            // state other than NO_ACTIVE_SIM, or any other last reported reason.
            if (state != State.CONFIGURING ||
                    singleSimState != State.NO_ACTIVE_SIM ||
                    (singleSimReason != Reason.CONFIG_DISABLED_NETWORK &&
                            singleSimReason != Reason.CONFIG_DISABLED_ERROR_SERVER_UNAVAILABLE)) {
                return false;
            }

            return true;
        }

        /**
         * Returns TRUE if the service is disabled due to master switch
         */
        public final boolean isMasterSwitchDisabled() {
            ProvisioningController instance = AccountLoginManager.getDefaultManager();
            State state = instance.getSimState();
            return state == State.DISABLED_MASTERSWITCH;
        }

        public final boolean isMiFiAvailable() {
            ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
            // All four conditions must hold, and the && chain stops at the first false one, so
            // later getters are not called once a condition fails.
            return loginManager.isRegisteredSession() &&
                    !loginManager.isComlibRunning() &&
                    !loginManager.isConfigured() &&
                    !Preferences.getDefault().isProvisionedMifiPreviously();
        }

        @JvmStatic
        public final boolean isReadyToUse() {
            // A registered session is never ready to use, so this check runs first and skips the
            // mode-specific tests.
            if (isRegistered()) {
                return false;
            }
            int loginMode = Preferences.getDefault().getCommercialLoginMode();
            // Commercial login modes 3 and 4 take the MiFi path; every other value, including 0,
            // takes the SIM-contacts path.
            switch (loginMode) {
                case 3:
                case 4:
                    // Ready only when MiFi is available and no MiFi is recorded as provisioned,
                    // either by its stored name or by the provisioned-previously flag.
                    if (!isMiFiAvailable() || !TextUtils.isEmpty(Preferences.getDefault()
                            .getLastProvisionedMifi()) || Preferences.getDefault()
                            .isProvisionedMifiPreviously()) {
                        return false;
                    }
                    break;

                default:
                    // Ready only when there are SIM contacts to sync and no hard SIM is recorded
                    // as provisioned.
                    if (!hasContactsToSync() || !TextUtils.isEmpty(Preferences.getDefault()
                            .getLastProvisionedHardSim())) {
                        return false;
                    }
                    break;
            }

            return true;
        }

        public final boolean hasContactsToSync() {
            // check for ready sims
            if (SimCardUtils.getProvisionedReadySims().size() > 0 &&
                    TextUtils.isEmpty(Preferences.getDefault().getLastProvisionedHardSim()) &&
                    !AccountLoginManager.getDefaultManager().isConfigured()) {
                return true;
            }
            return false;
        }

        public final boolean isSecureAccountActive() {
            AccountManager2 manager = AccountManager.getInstance();
            return manager.getConfig().isChatAvailable() && FeatureFlags.isFeatureActive();
        }

        public final boolean isUpgradeAvailable() {
            AppPreferences preferences = Preferences.getDefault();
            // A getVvmUpdateReason value of 1 gives false without reading capabilities. Otherwise
            // all five conditions below must hold.
            if (preferences.getVvmUpdateReason() != 1) {
                AccountCapabilities capabilities = AccountManager.getInstance().getSelfCapabilities();
                if (capabilities.allowsGeolocation() &&
                        !NetworkObserver.get().isRegistered() &&
                        !FeatureFlags.isUpgradeFeatureEnabled() &&
                        RegistrationServicesManager.getInstance().getRegistrationType() == 1 &&
                        NetworkObserver.get().getSimState() < AccountManager.getInstance().getConfig().getUpgradeThreshold()) {
                    return true;
                }
            }
            return false;
        }

        public final boolean isRegistered() {
            // Only REG_STATE_REGISTERED counts; a null or any other cached state gives false.
            return AccountLoginManager.getDefaultManager().getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED;
        }

        public final boolean isPrivacyEnabled() {
            return FeatureFlags.isPrivacyFeatureEnabled();
        }

        public final boolean isPrivacyActive() {
            return FeatureFlags.isFeatureActive();
        }

        @JvmStatic
        @SuppressLint("SwitchIntDef")
        public final boolean isValidMiFiMode() {
            // Login mode 0 and unknown login modes always return true; only modes 1 and 2 consult
            // the commercial login mode.
            int loginMode = AccountLoginManager.getLoginMode();
            switch (loginMode) {
                case 0:
                    return true;
                case 1:
                case 2:
                    AppPreferences preferences = Preferences.getDefault();
                    int commercialLoginMode = preferences.getCommercialLoginMode();
                    // Under login modes 1 and 2, commercial login mode 3 is invalid, mode 4 is
                    // valid only while the comlib is running, and any other value is valid.
                    switch (commercialLoginMode) {
                        case 3:
                            return false;
                        case 4:
                            ProvisioningController loginManager = AccountLoginManager.getDefaultManager();
                            return loginManager.isComlibRunning();
                        default:
                            return true;
                    }
                default:
                    // An unexpected login mode is logged and still treated as valid.
                    UiLog.warnMessage("ServiceStatusHelper", "isValidMiFi | Invalid login mode. | loginMode=" + loginMode);
                    return true;
            }
        }

        @JvmStatic
        @SuppressLint("SwitchIntDef")
        public final boolean isLoginModeRequiringRegistration() {
            // Only login modes 1 and 2 can return false. Mode 0 returns true, and unknown modes
            // return true after a warning.
            int loginMode = AccountLoginManager.getLoginMode();
            switch (loginMode) {
                case 2:
                case 1:
                    AppPreferences preferences = Preferences.getDefault();
                    // Any commercial login mode other than 1 requires registration. For example,
                    // commercial login mode 3 under login mode 1 returns true without reading the
                    // SIM state.
                    if (preferences.getCommercialLoginMode() != 1) {
                        return true;
                    }

                    ProvisioningController manager = AccountLoginManager.getDefaultManager();
                    State state = manager.getSimState();
                    // With commercial login mode 1, a SIM that is NOT_STARTED or CONFIGURING
                    // requires registration. Any other state, including null, defers to whether
                    // the manager is configured.
                    boolean provisioning =
                            (state == State.NOT_STARTED) || (state == State.CONFIGURING);
                    if (!provisioning) {
                        ProvisioningController instance = AccountLoginManager.getDefaultManager();
                        return instance.isConfigured();
                    } else {
                        return true;
                    }

                case 0:
                    return true;

                default:
                    UiLog.warnMessage("ServiceStatusHelper", "loginMode | Invalid login mode. | loginMode=" + loginMode);
                    return true;

            }
        }

        /**
         * Returns false only under login mode 1 with commercial login mode 1 or 4, and only when
         * getFirstValidConfiguration() is 0 or below or the state is NOT_WHITELISTED. Every other
         * combination returns true, including login mode 1 with commercial login mode 2 or 3.
         */
        private boolean isStateBlockingLogin(State state) {
            int mode = AccountLoginManager.getLoginMode();
            if (mode == 1) {
                AppPreferences preferences = Preferences.getDefault();
                if (preferences.getCommercialLoginMode() == 1
                    || preferences.getCommercialLoginMode() == 4) {
                    if (Preferences.getDefault().getFirstValidConfiguration() > 0) {
                        // A null state is handled before the switch, because switching on a null
                        // enum throws NullPointerException.
                        if (state == null) {
                            return true;
                        }
                        // Within that narrowed case, NOT_WHITELISTED is the only state that does
                        // not block login.
                        switch (state) {
                            case NOT_WHITELISTED:
                                return false;
                            default:
                                return true;
                        }
                    }
                    // Reached when no first valid configuration is recorded, so the state is not
                    // consulted.
                    return false;
                }
            }
            return true;
        }
    }
}
