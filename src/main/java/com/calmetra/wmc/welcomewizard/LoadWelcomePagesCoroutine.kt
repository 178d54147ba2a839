/*
 * Builds the list of welcome-wizard pages to show and publishes it through the view model. The
 * class is a suspend CoroutineScope function object whose invoke just runs the loader, so it can
 * be handed to a coroutine builder.
 */
package com.calmetra.wmc.welcomewizard

import com.google.gson.Gson
import com.calmetra.wmc.device.DeviceSupportManager
import com.calmetra.wmc.utils.Preferences
import kotlinx.coroutines.CoroutineScope
import unnamed.UiLog

/**
 * Launched by WelcomeWizardViewModel when it is created.
 */
class LoadWelcomePagesCoroutine(private val viewModel: WelcomeWizardViewModel) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = loadWelcomeWizardPages(viewModel)
}

/**
 * Parses the configured pages and publishes the ones that should be shown.
 */
private fun loadWelcomeWizardPages(viewModel: WelcomeWizardViewModel) {
    UiLog.debug(WelcomeWizardViewModel.accessLogTag(viewModel), "loadWelcomeWizardPages")
    val configJson = WelcomeWizardViewModel.accessLoadJsonFromAssets(viewModel)
    // A null or empty config, a parse exception or a null Gson result all give an empty wrapper,
    // so an empty list is published.
    val wrapper = if (configJson.isNullOrEmpty()) WelcomeWizardWrapper(emptyList())
    else {
        try {
            Gson().fromJson<WelcomeWizardWrapper>(
                configJson,
                WelcomeWizardWrapper::class.java
            ) ?: WelcomeWizardWrapper(emptyList())
        } catch (e: Exception) {
            UiLog.error(WelcomeWizardViewModel.accessLogTag(viewModel), "loadWelcomeWizardPages", e)
            WelcomeWizardWrapper(emptyList())
        }
    }
    val preferences = Preferences.getDefault()
    // Unset on the first run, as in saveWelcomeWizardPagesAlreadyShown.
    val viewedIds = preferences.getWelcomeWizardPagesShown()
        ?: emptySet<String>()
    val pagesToShow = mutableListOf<WelcomeWizardPage>()

    wrapper.pages.forEach { page ->
        // Active pages are skipped once seen, unless they may be shown again
        val shouldShow = when {
            !page.active -> false
            page.id == WelcomeWizardViewModel.accessSmartCalling(viewModel) &&
                !DeviceSupportManager.getInstance().isCallInterceptSupported() -> false
            page.canShowAgain -> true
            viewedIds.contains(page.id) -> false
            else -> true
        }

        if (shouldShow) {
            pagesToShow.add(page)
        }
    }

    WelcomeWizardViewModel.accessMutablePages(viewModel).setValue(pagesToShow)
}
