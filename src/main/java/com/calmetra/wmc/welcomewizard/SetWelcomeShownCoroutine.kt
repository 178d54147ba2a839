package com.calmetra.wmc.welcomewizard

import com.calmetra.wmc.utils.AppUtils
import com.calmetra.wmc.utils.Preferences
import kotlinx.coroutines.CoroutineScope

/**
 * Launched by WelcomeWizardViewModel.reloadWhitelist.
 */
class SetWelcomeShownCoroutine : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = setWelcomeWizardShown()
}

/**
 * Marks the welcome wizard as seen for the current application version.
 */
private fun setWelcomeWizardShown() {
    // Stores the seen time together with the current version code.
    Preferences.getDefault()
        .setOobeWizardSeenNow()

    Preferences.getDefault()
        .setSavedApplicationVersionCode(AppUtils.getVersionCode())
}
