package com.calmetra.wmc.welcomewizard

import com.calmetra.wmc.utils.AppUtils
import com.calmetra.wmc.utils.Preferences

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
