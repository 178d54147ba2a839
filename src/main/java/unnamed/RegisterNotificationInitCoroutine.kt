/*
 * Sets up register notifications once. It clears the flag recording that a new mobile
 * configuration was shown. It then attaches permanent observers to both status handlers and asks
 * each handler to refresh.
 */
package unnamed

import com.calmetra.wmc.utils.PreferencesProvider
import kotlinx.coroutines.CoroutineScope

/**
 * Launched once on the main thread when RegisterNotificationManager loads.
 */
class RegisterNotificationInitCoroutine : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        RegisterNotificationManager.INSTANCE.RegisterNotificationManagerInitCoroutine()
}

private fun RegisterNotificationManager.RegisterNotificationManagerInitCoroutine() {
    PreferencesProvider.getDefaultPreferences().setHasShownNewMobileConfigurationAvailable(false)
    getJioStatusHandler().observeForever(BadgeRefreshObserver.INSTANCE)
    // Each observer is attached before its refresh call, so the refreshed status is delivered to
    // it.
    getJioStatusHandler().refreshStatus()
    getConnectionStatusHandler().observeForever(RefreshObserver.INSTANCE)
    getConnectionStatusHandler().refreshStatus()
}
