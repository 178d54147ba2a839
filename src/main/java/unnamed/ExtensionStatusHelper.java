package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.Session;
import com.dortatra.wcl.api.SIMManagerDefinitions;
import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;
import com.calmetra.wmc.utils.Preferences;
import com.calmetra.wmc.utils.SimCardUtils;

/**
 * Helper to identify the status of the given extension.
 *
 */
@SuppressWarnings("PMD.NPathComplexity")
public final class ExtensionStatusHelper {

    /**
     * Single shared instance; the private constructor prevents any other.
     */
    public static final Checks checks = new Checks();

    public static final class Checks {

        private Checks() {}

        /**
         * Check whether the current extension is configured or not. The extension is configured when the service state
         * is {@link SIMManagerDefinitions.State#CONFIGURED}, {@link SIMManagerDefinitions.State#CONFIGURING}, or
         * {@link SIMManagerDefinitions.State#ENABLED}. Otherwise, it is considered configured when a valid configuration
         * was found.
         *
         * @return true if the extension is configured, false otherwise.
         */
        public final boolean isConfigured() {
            // A null state logs a warning and counts as not configured by state. The fallback then
            // needs isConfigFound and a positive first valid configuration; NOT_CONFIGURED with a
            // value of 0 returns false.
            SIMManagerDefinitions.State state = AccountLoginManager.getPrimaryManager().getSimState();
            boolean serviceStateConfigured = false;
            if (state == null) {
                UiLog.warnMessage("ExtensionStatusHelper", "isConfigured | Invalid service state. | state=" + state);
            } else {
                switch (state) {
                    case CONFIGURED:
                    case CONFIGURING:
                    case ENABLED:
                        serviceStateConfigured = true;
                        break;
                    case NOT_STARTED:
                    case NOT_WHITELISTED:
                    case NO_ACTIVE_SIM:
                    case DISABLED_CONFIG:
                    case DISABLED_MASTERSWITCH:
                    case NOT_CONFIGURED:
                        serviceStateConfigured = false;
                        break;
                    default:
                        // invalid state due to not being supposed to be possible.
                        UiLog.warnMessage("ExtensionStatusHelper", "isConfigured | Invalid service state. | state=" + state);
                        serviceStateConfigured = false;
                }
            }
            return serviceStateConfigured
                    || (isConfigFound(state) && Preferences.getExtension().getFirstValidConfiguration() > 0);
        }

        /**
         * Check whether the current extension is connecting or not. That is verified by checking the session state. if the session
         * state do not offer that verification we check the sim service state directly.
         *
         * @return true if the extension is connecting, false otherwise.
         */
        public final boolean isConnecting() {
            // REGISTERING returns true at once; every other session state, including null, falls
            // through to the SIM state check.
            Session.SessionState sessionState = AccountLoginManager.getPrimaryManager().getCachedSessionState();
            if (sessionState == null) {
                UiLog.warnMessage("ExtensionStatusHelper", "isConnecting | Invalid service state. | sessionState=" + sessionState);
            } else {
                switch (sessionState) {
                    case REG_STATE_REGISTERING:
                        return true;
                    case REG_STATE_IDLE:
                    case REG_STATE_PENDING:
                    case REG_STATE_REGISTERED:
                        break;
                    default:
                        UiLog.warnMessage("ExtensionStatusHelper", "isConnecting | Invalid service state. | sessionState=" + sessionState);
                }
            }
            SIMManagerDefinitions.State state = AccountLoginManager.getPrimaryManager().getSimState();
            UiLog.debug("ExtensionStatusHelper", "check if connecting, servicemanagerstate: " + state);
            // CONFIGURED and CONFIGURING count as connecting, ENABLED does not. Null or unlisted
            // states log a warning and return false.
            if (state != null) {
                switch (state) {
                    case CONFIGURED:
                    case CONFIGURING:
                        return true;
                    case NOT_STARTED:
                    case ENABLED:
                    case NOT_WHITELISTED:
                    case NO_ACTIVE_SIM:
                    case DISABLED_CONFIG:
                    case DISABLED_MASTERSWITCH:
                    case NOT_CONFIGURED:
                        return false;
                }
            }
            // invalid state due to not being supposed to be possible.
            UiLog.warnMessage("ExtensionStatusHelper", "isConnecting | Invalid service state. | state=" + state);
            return false;
        }

        /**
         * Check whether the current extension master switch is disabled or not. This is verified by the sim service state equals
         * to {@link SIMManagerDefinitions.State#DISABLED_MASTERSWITCH}.
         *
         * @return true if the configuration master switch for the extension is disabled, false otherwise.
         */
        /**
         * Registered, but the extension's identities are not all registered (limited connection).
         */
        public final boolean isLimitedConnection() {
            return AccountLoginManager.getPrimaryManager().isLimitedConnected();
        }

        public final boolean isMasterSwitchDisabled() {
            return AccountLoginManager.getPrimaryManager().getSimState() == SIMManagerDefinitions.State.DISABLED_MASTERSWITCH;
        }

        /**
         * Check whether the current extension is available or not.
         *
         * @return true if the extension is available, false otherwise.
         */
        public final boolean isSimAvailable() {
            return AccountLoginManager.getPrimaryManager().isLimitedConnected();
        }

        /**
         * Check whether the current extension is ready for registration or not. That is verified by the network state,
         * the provisioning state and the registration states.
         *
         * @return true if the extension is ready, false otherwise.
         */
        public final boolean isReadyToRegister() {
            ExtensionLoginManager sAccount = AccountLoginManager.getPrimaryManager();
            // Every gate must pass in order, and any failing one returns false. The last check
            // excludes both the default account's and this extension's registered or connecting
            // states.
            if (sAccount.isZeroConfigurationAvailableInNotification()) {
                if (!HomeNetworkManager.getInstance().isCurrentNetworkSetAsDoNotDisturb()) {
                    NetworkStateProvider networkObserver = NetworkObserver.get();
                    if (networkObserver.isRegistered()) {
                        ProvisioningController mainManager = AccountLoginManager.getDefaultManager();
                        return !mainManager.isProvisioningOngoing() && !ServiceStatusHelper.instance.isRegistered()
                                && !ServiceStatusHelper.instance.isConnecting()
                                && !isRegisteredAndConnected() && !isConnecting();
                    }
                }
            }
            return false;
        }

        public final boolean isRegisteredAndConnected() {
            // Requires ENABLED state, a registered session, a non-empty last IMSI and a connected
            // network, checked in that order.
            if (AccountLoginManager.getPrimaryManager().getSimState() == SIMManagerDefinitions.State.ENABLED) {
                if (AccountLoginManager.getPrimaryManager().getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED) {
                    return !TextUtils.isEmpty(Preferences.getExtension().getLastImsi()) && NetworkObserver.get().isConnected();
                }
            }
            return false;
        }

        private boolean isConfigFound(SIMManagerDefinitions.State state) {
            long firstValidConfiguration = Preferences.getExtension().getFirstValidConfiguration();
            // Defaults to true. Only NOT_WHITELISTED with reason NONE and a default slot with an
            // empty id gives false; a null slot keeps true. With a value of 0 or less the state is
            // not examined.
            boolean fullyProvisioned = true;
            if (firstValidConfiguration > 0 && state != null) {
                switch (state) {
                    case NO_ACTIVE_SIM:
                    case DISABLED_CONFIG:
                    case NOT_STARTED:
                    case CONFIGURING:
                    case CONFIGURED:
                    case ENABLED:
                    case NOT_CONFIGURED:
                    case DISABLED_MASTERSWITCH:
                        break;
                    case NOT_WHITELISTED:
                        if (AccountLoginManager.getPrimaryManager().getSimReason() == SIMManagerDefinitions.Reason.NONE) {
                            SIMSlotInfo simSlotInfo = SimCardUtils.getDefaultSimSlotInfo();
                            if (simSlotInfo != null && TextUtils.isEmpty(simSlotInfo.getId())) {
                                fullyProvisioned = false;
                            }
                        }
                        break;
                    default:
                        UiLog.warnMessage("ExtensionStatusHelper", "configFound | Invalid service state. | state=" + state);
                        break;
                }
            }
            return fullyProvisioned;
        }


    }

}
