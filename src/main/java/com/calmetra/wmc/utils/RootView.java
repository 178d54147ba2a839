/*
 * Turns the rollout preference on, then has the rollout bar connectivity state publish its current
 * state; the target fragment is not used.
 */
package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.rolloutbar.RolloutBarConnectivityState;

import unnamed.UiCallback;

final class RootView implements UiCallback {

    @Override
    public void handleUiEvent(BaseFragment target) {
        PreferencesProvider.getDefaultPreferences().setRolloutEnabled(true);
        RolloutBarConnectivityState.getInstance().notifyCurrentState();
    }
}
