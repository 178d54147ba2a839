/*
 * Maps the extension account's cached registration state and a few status checks to one integer
 * code and passes it to ExtensionStatusHandler.updateStatus. ExtensionStatusUpdateCoroutine
 * implements the suspend CoroutineScope receiver function type, and its invoke only runs
 * updateExtensionStatus on the handler. That function reads its inputs and reports inside one
 * synchronized block, and every branch makes exactly one updateStatus call.
 */
package unnamed

import com.dortatra.wcl.Session.SessionState
import com.calmetra.wmc.utils.Preferences
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by ExtensionStatusHandler.refreshStatus.
 */
class ExtensionStatusUpdateCoroutine(private val handler: ExtensionStatusHandler) : suspend CoroutineScope.() -> Unit {
    /**
     * updateExtensionStatus is not a suspend function, so this block never suspends. It runs
     * straight through on the dispatcher's thread, including any wait for the lock.
     */
    override suspend fun invoke(scope: CoroutineScope) = handler.updateExtensionStatus()
}

/**
 *  Update extension status
 */
 internal  fun ExtensionStatusHandler.updateExtensionStatus() {
    // Locks on the object returned by ExtensionStatusHandler.getContext(this). Concurrent runs
    // that share that object read state and report one at a time, and the last one through sets
    // the final status.
    synchronized(ExtensionStatusHandler.getContext(this)) {
        // Get session and SIM manager state
        val sessionState = AccountLoginManager.getExtension().cachedSessionState
        val simManagerState = AccountLoginManager.getExtension().simState
        UiLog.debug(
            "ExtensionStatusHandler",
            "updateExtensionStatus | sessionState=$sessionState | simManagerState=$simManagerState"
        )

        when (sessionState) {
            SessionState.REG_STATE_REGISTERED -> {
                if (ExtensionStatusHelper.checks.isLimitedConnection) {
                    UiLog.debug(
                        "ExtensionStatusHandler",
                        "updateExtensionStatus | isLimitedConnection and isRegistered | display as offline"
                    )
                    ExtensionStatusHandler.updateStatus(this, 2)
                } else {
                    UiLog.debug("ExtensionStatusHandler", "updateExtensionStatus | extension is online")
                    ExtensionStatusHandler.updateStatus(this, 0)
                }
            }
            // Provisioning is checked before the network. It passes when this is not the first
            // provisioning or the account is already provisioned, and no provisioning is in
            // progress. For example, isFirstProvisioning true with isProvisioned false, or any
            // ongoing provisioning, gives code 3 whatever the network state.
            SessionState.REG_STATE_REGISTERING, SessionState.REG_STATE_IDLE, SessionState.REG_STATE_PENDING ->
                if ((!Preferences.getExtension().isFirstProvisioning ||
                            AccountLoginManager.getExtension().isProvisioned) &&
                    !AccountLoginManager.getExtension().isProvisioningOngoing
                ) {
                    // Code 2 has three paths: registered with a limited connection, configured but
                    // not connecting, and this branch when there is no network or the master
                    // switch is disabled.
                    if (NetworkObserver.get().isConnected && !ExtensionStatusHelper.checks.isMasterSwitchDisabled) {
                        if (ExtensionStatusHelper.checks.isConfigured) {
                            if (ExtensionStatusHelper.checks.isConnecting) {
                                UiLog.debug("ExtensionStatusHandler", "updateExtensionStatus | extension connecting")
                                ExtensionStatusHandler.updateStatus(this, 1)
                            } else {
                                UiLog.debug("ExtensionStatusHandler", "updateExtensionStatus | extension offline")
                                ExtensionStatusHandler.updateStatus(this, 2)
                            }
                        } else {
                            UiLog.debug("ExtensionStatusHandler", "updateExtensionStatus | isConfigured")
                            ExtensionStatusHandler.updateStatus(this, 4)
                        }
                    } else {
                        UiLog.debug(
                            "ExtensionStatusHandler",
                            "updateExtensionStatus | not connected or isDisabledMasterSwitch"
                        )
                        ExtensionStatusHandler.updateStatus(this, 2)
                    }
                } else {
                    UiLog.debug("ExtensionStatusHandler", "updateExtensionStatus | never provisioned or first provisioning available")
                    ExtensionStatusHandler.updateStatus(this, 3)
                }

            else -> {
                // Any session state other than the four handled above ends here with code 5.
                UiLog.warnMessage(
                    "ExtensionStatusHandler",
                    "updateExtensionStatus | Invalid service state. | sessionState=$sessionState"
                )
                ExtensionStatusHandler.updateStatus(this, 5)
            }
        }
    }
}
