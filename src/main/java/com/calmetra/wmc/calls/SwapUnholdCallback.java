/*
 * Callback for the unhold step of a call swap. The modify flag is cleared first on every outcome,
 * then a failure shows a toast and resets call actions, while a success refreshes audio state.
 */
package com.calmetra.wmc.calls;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

class SwapUnholdCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl manager;

    SwapUnholdCallback(CallsManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        UiLog.d("CallsManager", "swapCall | onCallAction | uri=" + uri.getUsername()
                + " | success=" + success);

        // Set modification as complete
        manager.setModifyInProgress(false);

        // Because the flag is cleared before branching, a failed unhold leaves it false just as a
        // success does.
        if (!success) {
            UiLog.w("CallsManager", "swapCall | onCallAction | Unable to unhold call. | "
                    + "username=" + uri.getUsername());
            ToastUtils.showShortToastResId(R.string.call_unable_swap);
            // If unable to swap, reset states
            manager.notifyCallActionsReset();
        } else {
            UiLog.w("CallsManager", "swapCall | onCallAction | Success," +
                    " refresh components.");

            // On success only notifyAudioStateChanged runs, and call actions are not reset.
            manager.notifyAudioStateChanged();
        }
    }
}
