/*
 * Callback for a reject request that, on failure, logs a warning, shows a short toast and clears
 * the manager's pending reject URI.
 */
package com.calmetra.wmc.calls;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

class RejectCallCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl manager;

    RejectCallCallback(CallsManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        // A successful reject does nothing here, so pendingRejectUri keeps its value.
        if (!success) {
            UiLog.w("CallsManager", "rejectCallAPI | onCallAction| " +
                    "Unable to reject call. | username=" + uri.getUsername());
            ToastUtils.showShortToastResId(R.string.call_unable_reject);

            // Reset state
            manager.pendingRejectUri = null;
        }
    }
}
