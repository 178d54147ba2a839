/*
 * A UI callback that sets the default send channel preference to automatic and then runs the
 * wrapped action.
 */
package com.calmetra.wmc.chats;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.PreferencesProvider;

import unnamed.UiCallback;

final class RunWithAutomaticModeAction implements UiCallback {
    final Runnable action;

    RunWithAutomaticModeAction(Runnable runnable) {
        this.action = runnable;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // Written first so the action runs with the automatic channel already set.
        PreferencesProvider.getDefaultPreferences().setSendChannel(SendChannel.AUTOMATIC);
        this.action.run();
    }
}
