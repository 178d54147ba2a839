package unnamed

import com.calmetra.wmc.utils.PreferencesProvider

private fun RegisterNotificationManager.RegisterNotificationManagerInitCoroutine() {
    // Cleared on every init, so state 21 can be shown again.
    PreferencesProvider.getDefaultPreferences().setHasShownNewMobileConfigurationAvailable(false)
    getJioStatusHandler().addListener(BadgeRefreshObserver)
    getJioStatusHandler().refresh()
    getConnectionStatusHandler().addListener(ConnectionStatus)
    getConnectionStatusHandler().refresh()
}
