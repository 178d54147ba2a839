package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.enriched.EnrichedCallManagerHolder;

import unnamed.UiCallback;

/**
 * On UI completion, closes the enriched session and retries the start with the same callback.
 */
class UiCompleteListener implements UiCallback {

    final EnrichedCallFragment screen;
    final EnrichedCallFragment.CallTypeWrapper callback;

    UiCompleteListener(EnrichedCallFragment screen, EnrichedCallFragment.CallTypeWrapper callback) {
        this.screen = screen;
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        // close session
        EnrichedCallManagerHolder.getInstance().cancelUploadPhoto();
        screen.setUploadState(0);
        // Runs only after the upload state is reset, so the start check sees the session already closed.
        screen.startCallChecked(callback, false);
    }
}
