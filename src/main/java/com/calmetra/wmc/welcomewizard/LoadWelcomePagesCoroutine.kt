package com.calmetra.wmc.welcomewizard

import unnamed.Gson
import com.calmetra.wmc.device.DeviceSupportManager
import com.calmetra.wmc.utils.Preferences
import unnamed.UiLog

/**
 * Parses the configured pages and publishes the ones that should be shown.
 */
private fun loadWelcomeWizardPages(viewModel: WelcomeWizardViewModel) {
    UiLog.debug(viewModel.logTag, "loadWelcomeWizardPages")
    val configJson = viewModel.configJson
    // Empty config, a null parse result or bad JSON all end in no pages, never an exception.
    val wrapper = if (configJson.isNullOrEmpty()) WelcomeWizardWrapper(emptyList())
    else {
        try {
            Gson().fromJson<WelcomeWizardWrapper>(
                configJson,
                WelcomeWizardWrapper::class.java
            ) ?: WelcomeWizardWrapper(emptyList())
        } catch (e: Exception) {
            UiLog.error(viewModel.logTag, "loadWelcomeWizardPages", e)
            WelcomeWizardWrapper(emptyList())
        }
    }
    val preferences = Preferences.getDefault()
    val viewedIds = preferences.getWelcomeWizardPagesShown()
    val pagesToShow = mutableListOf<WelcomeWizardPage>()

    wrapper.pages.forEach { page ->
        // Active pages are skipped once seen, unless they may be shown again
        val shouldShow = when {
            !page.isActive -> false
            page.canShowAgain -> true
            viewedIds.contains(page.id) -> false
            page.id == viewModel.smartCalling -> {
                val deviceSupport = DeviceSupportManager.getInstance()
                deviceSupport.isSupported()
            }

            else -> true
        }

        if (shouldShow) {
            pagesToShow.add(page)
        }
    }

    // Publishes even an empty list.
    viewModel.mutablePages.a(pagesToShow)
}
