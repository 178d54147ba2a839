/*
 * Resumes an incoming answer once the conference that had to be held first reports back. On
 * success, the waiting call is answered as audio or normally, depending on answerAsAudio. On
 * failure, a warning and a toast are shown and the waiting call's peer goes to handleFailedAnswer.
 */
package com.calmetra.wmc.calls;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.ConferenceCallAPI;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

class HoldConferenceActionCallback implements ConferenceCallAPI.ConferenceCallActionCallback {

    final CallsManagerImpl callsManager;
    final boolean answerAsAudio;
    final Call call;

    HoldConferenceActionCallback(CallsManagerImpl callsManager, boolean answerAsAudio, Call call) {
        this.callsManager = callsManager;
        this.answerAsAudio = answerAsAudio;
        this.call = call;
    }

    @Override
    public void onConferenceCallAction(URI uri, boolean success) {
        callsManager.setModifyInProgress(false);
        // Both managers' modify flags are cleared, whatever the outcome.
        ConferenceManager.getInstance().setModifyInProgress(false);
        if (success) {
            if (answerAsAudio) {
                callsManager.answerCallAsAudio(call);
            } else {
                callsManager.answerCall(call);
            }
        } else {
            UiLog.warnMessage("CallsManager",
                    "handleIncomingMultiConferenceSupport| onConferenceCallAction | Call waiting"
                            + ". Unable to hold conference for " + uri.getUsername());
            ToastUtils.showShortToastResId(R.string.call_unable_answer);
            // The failure is reported with the waiting call's peer, not the conference URI; that
            // URI only appears in the log.
            callsManager.handleFailedAnswer(call.getPeer());
        }
    }
}
