/*
 * Handles the result of answering a call as audio, and acts only on failure. It logs a warning
 * with the peer's username and shows a short toast. It then lets CallsManagerImpl handle the
 * failed answer.
 */
package com.calmetra.wmc.calls;

import com.galsavik.join.R;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

class AnswerAudioUriActionCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl callsManager;

    AnswerAudioUriActionCallback(CallsManagerImpl callsManager) {
        this.callsManager = callsManager;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        if (!success) {
            UiLog.warnMessage("CallsManager",
                    "answerCallAsAudioURI | onCallAction | Unable to answer call for number. | "
                            + "username=" + uri.getUsername());
            ToastUtils.showShortToastResId(R.string.call_unable_answer);
            callsManager.handleFailedAnswer(uri);
            // The pending answer URI is cleared only after handleFailedAnswer has run for this
            // URI.
            callsManager.pendingAnswerUri = null;
        }
    }
}
