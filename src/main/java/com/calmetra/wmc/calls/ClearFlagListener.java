/*
 * UI callback that only clears the manager's modify-in-progress flag, whatever fragment raised the
 * event.
 */
package com.calmetra.wmc.calls;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ClearFlagListener implements UiCallback {

    final CallsManagerImpl manager;

    ClearFlagListener(CallsManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        manager.updateModifyInProgress(false);
    }
}
