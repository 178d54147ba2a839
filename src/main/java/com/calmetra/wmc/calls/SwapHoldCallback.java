/*
 * Callback for the hold step of a call swap. On failure it warns the user and has the manager
 * reset call actions, and on success it hands itself to a SwapCallRunnable launched through
 * TaskExecutors.
 */
package com.calmetra.wmc.calls;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.TaskExecutors;
import unnamed.UiLog;

class SwapHoldCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl manager;
    /**
     * The URI the swap was built with is kept apart from the one passed to onCallAction, and both
     * it and the wrapped callback stay readable through the instance given to SwapCallRunnable.
     */
    final URI uri;
    final CallAPI.CallActionCallback callback;

    SwapHoldCallback(CallsManagerImpl manager, URI uri, CallAPI.CallActionCallback callback) {
        this.manager = manager;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        UiLog.d("CallsManager", "swapCall | holdCallCallback | onCallAction | "
                + "username=" + uri.getUsername() + " | success=" + success);
        // The wrapped callback is not invoked on either branch here.
        if (!success) {
            UiLog.w("CallsManager", "swapCall | holdCallCallback | onCallAction." +
                    " Call swap. Unable to hold call. | username=" + uri.getUsername());
            ToastUtils.showShortToastResId(R.string.call_unable_swap);
            // If unable to hold, reset states
            manager.notifyCallActionsReset();
        } else {

            // Continue the swap with the other call on a separate task
            TaskExecutors.launchSafely(new SwapCallRunnable(this));
        }
    }
}
