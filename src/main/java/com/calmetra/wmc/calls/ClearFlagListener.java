/*
 * Clears the manager's modify-in-progress flag whenever the UI event fires, ignoring which
 * fragment raised it.
 */
package com.calmetra.wmc.calls;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class ClearFlagListener implements UiCallback {

    final CallsManager2 manager;

    ClearFlagListener(CallsManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        manager.updateModifyInProgress(false);
    }
}
