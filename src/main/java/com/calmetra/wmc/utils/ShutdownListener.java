/*
 * Ignores the fragment and only calls SimCardUtils.notifySimChanged.
 */
package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

final class ShutdownListener implements UiCallback {

    @Override
    public void handleUiEvent(BaseFragment target) {
        SimCardUtils.notifySimChanged();
    }
}
