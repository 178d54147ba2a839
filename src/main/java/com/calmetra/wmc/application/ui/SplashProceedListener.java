/*
 * Callback that turns the splash screen's proceed button back on when a UI event arrives. It
 * ignores the fragment argument and looks the button up through the activity's cached views.
 */
package com.calmetra.wmc.application.ui;

import android.widget.Button;

import com.calmetra.wmc.components.font.FontButton;

import unnamed.UiCallback;
import unnamed.ViewIds;

final class SplashProceedListener implements UiCallback {

    final SplashScreenActivity activity;

    SplashProceedListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleUiEvent(BaseFragment baseFragment) {
        Button proceedButton = (FontButton) activity.findCachedViewById(ViewIds.btn_proceed);
        proceedButton.setEnabled(true);
    }
}
