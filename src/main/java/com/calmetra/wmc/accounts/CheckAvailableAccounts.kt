/*
 * Recomputes four shared account flags from two login managers and signals a change when any of
 * them differs from its stored value. It runs as a suspend lambda, locks the mutex of the shared
 * AccountStateLiveData instance, evaluates the main account and then the extension account, logs
 * the result and signals. Each flag is compared with its stored value before its setter overwrites
 * it, so the setters must stay after the comparisons.
 */
package com.calmetra.wmc.accounts

import com.dortatra.wcl.Session
import com.calmetra.wmc.utils.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.withLock
import unnamed.AccountLoginManager
import unnamed.UiLog

class CheckAvailableAccounts : suspend CoroutineScope.() -> Unit {

    /**
     * Lets an instance be passed wherever a suspend CoroutineScope receiver block is expected; the
     * scope argument itself is not used.
     */
    override suspend fun invoke(scope: CoroutineScope) = checkAvailableAccounts()

    /**
     * Checks for available accounts that are currently registered and updates the
     * app respectively.
     */
    suspend fun checkAvailableAccounts(): Unit = coroutineScope {
        AccountStateLiveData.instance.run {
            // The lock covers every read and write of the four flags, so two runs of this method
            // cannot interleave comparisons and setters and lose a change.
            AccountStateLiveData.getMutex(this).withLock {
                try {
                    // Flag to keep track if there was any change to the current values
                    var hasChanged = false

                    // Main account
                    // ----------------------------------------------
                    val mainLoginManager = AccountLoginManager.getDefaultManager()
                    val isRCS = mainLoginManager.isConfigured
                    // Active requires both a configured manager and a registered cached session
                    // state; an unconfigured manager always gives false here.
                    val isRCSRegistered = isRCS && mainLoginManager.getCachedSessionState() == Session.SessionState.REG_STATE_REGISTERED

                    hasChanged = hasChanged.or(isRCS != isRegistered || isRCSRegistered != isActive)

                    AccountStateLiveData.setRegisteredFlag(this, isRCS)
                    AccountStateLiveData.setActiveFlag(this, isRCSRegistered)
                    // ----------------------------------------------

                    // Extension account
                    // ----------------------------------------------
                    val extLoginManager = AccountLoginManager.getPrimaryManager()

                    // Example: a provisioned manager with an unauthorized extension preference
                    // gives hasAuthorized false, which also forces isExtRegistered to false.
                    var hasAuthorized = extLoginManager.isProvisioned &&
                        !Preferences.getExtension().hasUnauthorized()
                    val isExtRegistered =
                        hasAuthorized && (extLoginManager.getCachedSessionState() ==
                                Session.SessionState.REG_STATE_REGISTERED)

                    // A change to the extension account registration status is only checked if
                    // there isn't a change for the main account already
                    hasChanged = hasChanged || hasAuthorized != isReady || isExtRegistered != isPending

                    AccountStateLiveData.setReadyFlag(this, hasAuthorized)
                    AccountStateLiveData.setPendingFlag(this, isExtRegistered)
                    // ----------------------------------------------

                    UiLog.d(
                        "AccountStatusObserver", "checkAvailableAccounts | changed=$hasChanged" +
                                " | isAcmeConfigured=$isRegistered" +
                                " | isAcmeRegistered=$isActive" +
                                " | isExtensionConfigured=$isReady" +
                                " | isExtensionRegistered=$isPending"
                    )

                    // Signal that the account state changed
                    if (hasChanged) {
                        // Reached only when at least one of the four flags changed, so an
                        // unchanged check leaves the value untouched.
                        AccountStateLiveData.updateValue(this, true)
                    }

                } catch (exception: Exception) {
                    // Any exception is logged and swallowed, so callers never see the failure and
                    // any flags already set before it stay as written.
                    UiLog.w("AccountStatusObserver", "checkAvailableAccounts | error", exception)
                }
            }
        }
    }
}
