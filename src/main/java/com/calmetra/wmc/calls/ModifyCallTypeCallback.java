package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.DialogManager;
import unnamed.UiLog;

/**
 * Callback for a request to modify a call's type.
 */
class ModifyCallTypeCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl manager;
    final CallAPI.CallActionCallback callback;

    ModifyCallTypeCallback(CallsManagerImpl manager, CallAPI.CallActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        // This runs for both outcomes. The dialog dismissal and the forwarding below do not depend
        // on success.
        UiLog.d("CallsManager", "modifyCallType | onCallAction | Toggle button | uri=" + uri
                + " | success=" + success);

        // Dismiss the "Changed Call Notification" dialog, if still shown
        DialogManager.get().dismissDialog("Changed Call Notification");

        // The reset runs before the original listener, so that listener already sees the cleared
        // state.
        if (!success) {
            // Reset pending state
            manager.resetPendingCallState();
        }

        // Notify original listener
        if (callback != null) {
            // A null callback is allowed and just skips forwarding.
            callback.onCallAction(uri, success);
        }
    }
}
