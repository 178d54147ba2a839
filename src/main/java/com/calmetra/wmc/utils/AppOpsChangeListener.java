package com.calmetra.wmc.utils;

import android.app.AppOpsManager;

import com.dortatra.wcl.COMLibApp;

/**
 * Tells the overlay listeners when the "draw over other apps" permission of the app changes.
 */
final class AppOpsChangeListener implements AppOpsManager.OnOpChangedListener {
    @Override
    public void onOpChanged(String op, String packageName) {
        if (!AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW.equals(op)
                || !COMLibApp.getContext().getPackageName().equals(packageName)) {
            return;
        }
        boolean enabled = PermissionUtils.canDrawOverlays();
        for (PermissionUtils.OverlayPermissionListener listener : PermissionUtils.overlayListeners) {
            listener.onOverlayPermissionChanged(enabled);
        }
    }
}
