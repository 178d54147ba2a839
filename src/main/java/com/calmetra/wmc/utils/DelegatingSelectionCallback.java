package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * Cancel of the "send as MMS" dialog: hands the click on to the caller's cancel callback, if any.
 */
final class DelegatingSelectionCallback implements UiCallback {
    private final UiCallback callback;

    DelegatingSelectionCallback(UiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        if (callback != null) {
            callback.handleUiEvent(fragment);
        }
    }
}
