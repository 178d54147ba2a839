package com.calmetra.wmc.application.ui

import kotlinx.coroutines.CoroutineScope
import unnamed.UiLog

/**
 * Triggers the wizard check that matches the current internal wizard state.
 */
class CheckWizards(
    private val viewModel: HomeActivityViewModel
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        UiLog.d(viewModel.tag, "checkWizards | internalWizardState=${viewModel.currentState}")

        // Holds the dispatcher lock so this check cannot interleave with other code synchronized
        // on it.
        synchronized(viewModel.mainDispatcher) {
            // Each stage owns two consecutive state values, for example 4 and 5 both run the
            // what's new check. Values outside 0 to 9 do nothing.
            when (viewModel.currentState) {
                // Account configuration
                0,
                1 -> viewModel.checkProvisioningState()

                // Welcome wizard
                2,
                3 -> viewModel.checkWelcomeWizard()

                // What's new
                4,
                5 -> viewModel.checkWhatsNew()

                // Default SMS app
                6,
                7 -> viewModel.checkDefaultSmsApp()

                // Battery optimization
                8,
                9 -> viewModel.checkBatteryOptimization()

                else -> {}
            }
        }
    }
}
