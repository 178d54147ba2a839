/*
 * Call action callback that clears the manager's hold-in-progress flag and then passes the result
 * on to an optional wrapped callback.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

class ClearRetryCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl manager;
    final CallAPI.CallActionCallback callback;

    ClearRetryCallback(CallsManagerImpl manager, CallAPI.CallActionCallback callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        // Resets manually the flag
        manager.holdInProgress = false;
        // Notify original listener
        if (callback != null) {
            // The flag is cleared on success and failure alike, and before forwarding, so the
            // wrapped callback already sees it as false.
            callback.onCallAction(uri, success);
        }
    }
}
