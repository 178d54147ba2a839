/*
 * UI callback that places a circuit-switched call to the username part of a URI by starting a call
 * intent, but only when the CALL_PHONE permission is held.
 */
package com.calmetra.wmc.calls;

import android.Manifest;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.IntentUtils;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.UiCallback;
import unnamed.UiLog;

class CsCallListener implements UiCallback {

    final CallsManagerImpl manager;
    final URI uri;

    CsCallListener(CallsManagerImpl manager, URI uri) {
        this.manager = manager;
        this.uri = uri;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        // Without CALL_PHONE the event is dropped silently, with no permission request or message
        // shown.
        if (!PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(), Manifest.permission.CALL_PHONE)) {
            return;
        }
        UiLog.d("CallsManager", "showNoConnectionDialog | onSelection | Start cs call from" +
                " non activity." + " |  username=" + uri.getUsername());
        // An application context is not an activity, and Android then needs the intent to start in
        // a new task, which the new-task intent builder provides.
        COMLibApp.getContext().startActivity(IntentUtils.CallIntents.callNumberNewTask(uri.getUsername()));
    }
}
