/*
 * Records the pages currently held by the view model as seen. It adds their ids to the set stored
 * in Preferences, saves the set, and then marks the OOBE wizard as seen.
 */
package com.calmetra.wmc.welcomewizard

import com.dortatra.wcl.COMLibApp
import com.calmetra.wmc.utils.Preferences
import kotlinx.coroutines.CoroutineScope
import unnamed.UiLog

/**
 * Launched by WelcomeWizardViewModel.refreshPages.
 */
class SaveAlreadyShownCoroutine(private val viewModel: WelcomeWizardViewModel) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = saveWelcomeWizardPagesAlreadyShown(viewModel)
}

/**
 * Stores the ids of the current pages as already shown.
 */
private fun saveWelcomeWizardPagesAlreadyShown(viewModel: WelcomeWizardViewModel) {
    UiLog.debug(WelcomeWizardViewModel.accessLogTag(viewModel), "saveWelcomeWizardPagesAlreadyShown")
    val pages = WelcomeWizardViewModel.accessMutablePages(viewModel).value
    // A null or empty list returns before anything is written, so the OOBE flag is not set either.
    if (pages.isNullOrEmpty()) return
    val preferences = Preferences.getDefault()
    val viewedIds = preferences.getWelcomeWizardPagesShown()
        ?: HashSet<String>()

    pages.forEach { viewedIds.add(it.id) }

    Preferences.getDefault()
        .setWelcomeWizardPagesShown(viewedIds)

    Preferences.getDefault().setOobeWizardSeen(COMLibApp.getContext())
}
