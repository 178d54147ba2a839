package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

/**
 * The SIM picker closed without a pick: the waiting callback, if any, gets no slot (null, -1).
 */
final class NullSafeSimCallback implements UiCallback {
    private final SimCardUtils.SimSlotCallback callback;

    NullSafeSimCallback(SimCardUtils.SimSlotCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handleUiEvent(BaseFragment fragment) {
        if (callback != null) {
            callback.onSlotSelected(null, -1);
        }
    }
}
