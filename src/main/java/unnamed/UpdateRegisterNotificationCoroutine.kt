/*
 * Picks a register notification state code and passes it to updateRegisterNotification. Missing
 * critical permissions take priority and give 1. Readiness to register gives 20 or 19, depending
 * on whether a new configuration is available. Otherwise, the code comes from a state table and
 * may be overridden when a new configuration is available.
 */
package unnamed

import com.dortatra.wcl.COMLibApp
import com.calmetra.wmc.utils.ConfigurationAvailabilityUtils
import com.calmetra.wmc.utils.PermissionUtils
import com.calmetra.wmc.utils.PreferencesProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by RegisterNotificationManager.refreshRegisterState.
 */
class UpdateRegisterNotificationCoroutine : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        RegisterNotificationManager.INSTANCE.updateRegisterNotificationCoroutine()
}

private fun RegisterNotificationManager.updateRegisterNotificationCoroutine() {
    UiLog.trace("RegisterNotificationManager", "updateRegisterNotification | update register notification state")
    if (PermissionUtils.hasMissingCriticalPermissions(COMLibApp.getContext())) {
        UiLog.debug("RegisterNotificationManager", "updateRegisterNotification | critical permissions not found")
        RegisterNotificationManager.`access$updateRegisterNotification`(this, 1)
    } else if (ExtensionStatusHelper.checks.isReadyToRegister()) {
        UiLog.debug("RegisterNotificationManager", "updateRegisterNotification | home phone available")
        if (ConfigurationAvailabilityUtils.isNewConfigurationAvailableForNotification()) {
            RegisterNotificationManager.`access$updateRegisterNotification`(this, 20)
        } else {
            RegisterNotificationManager.`access$updateRegisterNotification`(this, 
                19
            )
        }
    } else {
        // State table indexed by status handler state and connection status
        val newRegisterNotificationState =
            RegisterStateTable.STATES[getJioStatusHandler().jioStatusCode][getConnectionStatusHandler().status]

        if (ConfigurationAvailabilityUtils.isNewConfigurationAvailableForNotification()) {
            UiLog.debug(
                "RegisterNotificationManager",
                "updateRegisterNotification | new configuration available | newRegisterNotificationState=$newRegisterNotificationState"
            )
            // Table states 2 and 4 produce 21 only while the shown flag is false. The flag is then
            // set to true only for state 4. So state 2 keeps producing 21 on each call, while
            // state 4 produces it once and then falls through.
            if (newRegisterNotificationState == 2 || newRegisterNotificationState == 4) {
                val hasShownNewMobileConfigurationAvailable =
                    PreferencesProvider.getDefaultPreferences().hasShownNewMobileConfigurationAvailable()
                UiLog.debug(
                    "RegisterNotificationManager",
                    "updateRegisterNotification | hasShownNewMobileConfigurationAvailable=$hasShownNewMobileConfigurationAvailable"
                )
                if (!hasShownNewMobileConfigurationAvailable) {
                    // For example, with table state 4 the flag becomes true and 21 is posted. The
                    // next call with state 4 skips this block and posts 4 at the end.
                    PreferencesProvider.getDefaultPreferences()
                        .setHasShownNewMobileConfigurationAvailable(newRegisterNotificationState == 4)

                    RegisterNotificationManager.`access$updateRegisterNotification`(this, 
                        21
                    )
                    return
                }
            }

            // When a new configuration is available, table states 17 and 18 are replaced by 22.
            if (newRegisterNotificationState == 17 || newRegisterNotificationState == 18) {
                RegisterNotificationManager.`access$updateRegisterNotification`(this, 
                    22
                )
                return
            }
        }

        // Reached when no override applied; the table value is posted unchanged.
        RegisterNotificationManager.`access$updateRegisterNotification`(this, newRegisterNotificationState)
    }
}
