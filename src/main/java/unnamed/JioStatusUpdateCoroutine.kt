/*
 * Derives an integer status code for the default account from its cached registration state and
 * ServiceStatusHelper and Preferences checks, then reports it through
 * JioStatusHandler.updateJioStatus. JioStatusUpdateCoroutine implements the suspend CoroutineScope
 * receiver function type, and its invoke only calls the member updateJioStatus, which never
 * suspends. Inside one synchronized block it reads the state, chooses a branch by ordered checks
 * and reports exactly one code. When several conditions hold at once, the order of the checks
 * decides which code wins.
 */
package unnamed

import android.text.TextUtils
import com.dortatra.wcl.Session.SessionState
import com.calmetra.wmc.utils.Preferences
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by JioStatusHandler.refreshStatus.
 */
class JioStatusUpdateCoroutine(private val handler: JioStatusHandler) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = handler.updateJioStatus()
}

/**
 * Updates the jio status from the current registration state
 */
 internal  fun JioStatusHandler.updateJioStatus() {
    // Locks on the object returned by JioStatusHandler.getDispatcher(this), so concurrent runs
    // that share it do not interleave their reads and reports.
    synchronized(JioStatusHandler.getDispatcher(this)) {
        val sessionState = AccountLoginManager.getDefault().cachedSessionState
        UiLog.debug("JioStatusHandler", "updateJioStatus | sessionState=$sessionState")
        when (sessionState) {
            // For a registered session the checks form a strict priority chain: upgrade available
            // gives 1, else secure account active gives 2, else privacy enabled gives 4, else
            // privacy active gives 3, else 0. With both privacy flags true the result is 4, never
            // 3.
            SessionState.REG_STATE_REGISTERED ->
                when (ServiceStatusHelper.instance.isUpgradeAvailable) {
                    true -> {
                        UiLog.debug("JioStatusHandler", "updateJioStatus | isRegisterWithoutMinimalNetwork")
                        JioStatusHandler.updateJioStatus(this, 1)
                    }
                    else -> {
                        when (ServiceStatusHelper.instance.isSecureAccountActive) {
                            true -> {
                                UiLog.debug("JioStatusHandler", "updateJioStatus | isNonTeleverifiedWithVolTE")
                                JioStatusHandler.updateJioStatus(this, 2)
                            }
                            else -> {
                                when (ServiceStatusHelper.instance.isPrivacyEnabled) {
                                    true -> {
                                        UiLog.debug("JioStatusHandler", "updateJioStatus | isRegisteredWithPartialVoLTE")
                                        JioStatusHandler.updateJioStatus(this, 4)
                                    }
                                    else -> {
                                        when (ServiceStatusHelper.instance.isPrivacyActive) {
                                            true -> {
                                                UiLog.debug("JioStatusHandler", "updateJioStatus | isRegisteredWithVoLTE")
                                                JioStatusHandler.updateJioStatus(this, 3)
                                            }
                                            else -> {
                                                UiLog.debug("JioStatusHandler", "updateJioStatus | jio is online")
                                                JioStatusHandler.updateJioStatus(this, 0)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            SessionState.REG_STATE_REGISTERING, SessionState.REG_STATE_IDLE, SessionState.REG_STATE_PENDING -> {
                // True only when all of these hold: there are contacts to sync or a MiFi is
                // available, no hard SIM was last provisioned, no MiFi was provisioned before, and
                // no provisioning is running. TextUtils.isEmpty treats null and an empty string
                // alike.
                val shouldDisplayFirstOption =
                        (ServiceStatusHelper.instance.hasContactsToSync() || ServiceStatusHelper.instance.isMiFiAvailable) &&
                        TextUtils.isEmpty(Preferences.getDefault().lastProvisionedHardSim) &&
                        !Preferences.getDefault().isProvisionedMifiPreviously &&
                        !AccountLoginManager.getDefault().isProvisioningOngoing
                // Code 7 takes priority over every later check. For example, a REGISTERING session
                // with contacts to sync and the three provisioning guards clear gives 7 even if
                // the service is active. An inactive service, or no active SIM with config
                // disabled, also gives 7.
                if (shouldDisplayFirstOption || (!ServiceStatusHelper.instance.isServiceActive || ServiceStatusHelper.instance.isNoActiveSimWithConfigDisabled)) {
                    UiLog.debug("JioStatusHandler", "updateJioStatus | first option or not configured")
                    JioStatusHandler.updateJioStatus(this, 7)
                } else if (!ServiceStatusHelper.instance.isLoginModeRequiringRegistration) {
                    UiLog.debug("JioStatusHandler", "updateJioStatus | invalid jio simcard")
                    JioStatusHandler.updateJioStatus(this, 8)
                } else if (!ServiceStatusHelper.instance.isValidMiFiMode) {
                    UiLog.debug("JioStatusHandler", "updateJioStatus | not connected, invalid jiofi")
                    // Both failures before this point give 8. Only a commercialLoginMode equal to
                    // 3 turns an invalid MiFi mode into 9.
                    if (Preferences.getDefault().commercialLoginMode != 3) {
                        JioStatusHandler.updateJioStatus(this, 8)
                    } else {
                        JioStatusHandler.updateJioStatus(this, 9)
                    }
                } else if (ServiceStatusHelper.instance.isMasterSwitchDisabled) {
                    UiLog.debug("JioStatusHandler", "updateJioStatus | jio is disable master switch")
                    // Code 6 comes from both a disabled master switch and the final fallback. The
                    // switch is checked before isConnecting, so a disabled switch gives 6 even
                    // while connecting.
                    JioStatusHandler.updateJioStatus(this, 6)
                } else if (ServiceStatusHelper.instance.isConnecting) {
                    UiLog.debug("JioStatusHandler", "updateJioStatus | jio connecting")
                    JioStatusHandler.updateJioStatus(this, 5)
                } else {
                    UiLog.debug("JioStatusHandler", "updateJioStatus | jio offline")
                    JioStatusHandler.updateJioStatus(this, 6)
                }
            }
            else -> {
                // Any session state other than the four named above is reported as 10 with a
                // warning.
                UiLog.warnMessage(
                    "JioStatusHandler",
                    "updateJioStatus | Invalid service state. | sessionState=$sessionState"
                )
                JioStatusHandler.updateJioStatus(this, 10)
            }
        }
    }
}
