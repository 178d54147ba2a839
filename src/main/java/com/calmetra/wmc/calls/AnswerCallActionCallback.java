/*
 * Handles the result of a normal answer request, and acts only on failure. It logs a warning
 * naming the peer, shows the "unable to answer" toast and hands the URI to handleFailedAnswer. It
 * then clears CallsManagerImpl's pendingAnswerUri, in that order.
 */
package com.calmetra.wmc.calls;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

class AnswerCallActionCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl callsManager;

    AnswerCallActionCallback(CallsManagerImpl callsManager) {
        this.callsManager = callsManager;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        if (!success) {
            UiLog.warnMessage("CallsManager",
                    "answerCallAPI | onCallAction | Unable to answer call for number. | "
                            + "username=" + uri.getUsername());
            ToastUtils.showShortToastResId(R.string.call_unable_answer);
            callsManager.handleFailedAnswer(uri);
            callsManager.pendingAnswerUri = null;
        }
    }
}
