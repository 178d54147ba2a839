/*
 * Retry handler that disables the tapped view, so repeated taps do not fire more requests, then
 * asks again for location or microphone permission using the splash activity's controller.
 */
package com.calmetra.wmc.application.ui;

import android.view.View;

import com.calmetra.wmc.utils.PermissionUtils;

final class SplashRetryClickListener implements View.OnClickListener {

    final SplashScreenActivity activity;

    SplashRetryClickListener(SplashScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        it.setEnabled(false);
        PermissionUtils.requestLocationOrMicPermission(activity, SplashScreenActivity.getController(activity));
    }
}
