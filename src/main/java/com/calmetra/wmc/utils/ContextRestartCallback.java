package com.calmetra.wmc.utils;

import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;
import unnamed.UiLog;

/**
 * "No" of the background data restricted dialog: the restriction stays.
 */
final class ContextRestartCallback implements UiCallback {
    @Override
    public void handleUiEvent(BaseFragment fragment) {
        UiLog.debug("PermissionUtils", "showBackgroundDataRestrictedDialog | the user keeps the restriction");
    }
}
