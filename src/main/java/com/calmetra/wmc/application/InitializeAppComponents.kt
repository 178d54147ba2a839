/*
 * Runs the controller's startup steps in one sequence, from handlers and accounts through
 * services, managers, notification channels, background and locale, then enables the external
 * receiver only when a stored configuration value exceeds zero.
 */
package com.calmetra.wmc.application

import com.calmetra.wmc.application.receivers.ExternalIntentReceiver
import com.calmetra.wmc.notifications.NotificationChannelUtils
import com.calmetra.wmc.utils.Preferences

class InitializeAppComponents(private val controller: WmcApplicationController) {

    fun initializeAppComponents() = controller.run {
        setupEventHandlers()
        initAccounts()
        initServices()
        initManagers()
        NotificationChannelUtils.registerDefaultChannels(application)
        initBackground()
        initLocale()

        // Start the receiver if the user is already configured
        ExternalIntentReceiver.setReceiverEnabled(
            Preferences.getDefault().getFirstValidConfiguration() > 0L
        )
    }
}
