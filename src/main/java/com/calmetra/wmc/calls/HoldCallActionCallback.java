/*
 * Resumes an incoming answer once the call that had to be held first reports back. On success, the
 * stored call is answered as audio or normally, depending on answerAsAudio. On failure, a warning
 * and a toast are shown and the call is passed back to postIncomingCall.
 */
package com.calmetra.wmc.calls;

import com.galsavik.join.R;
import com.dortatra.wcl.Call;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.UiLog;

class HoldCallActionCallback implements CallAPI.CallActionCallback {

    final CallsManagerImpl callsManager;
    final boolean answerAsAudio;
    final Call call;

    HoldCallActionCallback(CallsManagerImpl callsManager, boolean answerAsAudio, Call call) {
        this.callsManager = callsManager;
        this.answerAsAudio = answerAsAudio;
        this.call = call;
    }

    @Override
    public void onCallAction(URI uri, boolean success) {
        // The modify flag is cleared before either branch, so it is reset whatever the hold result
        // was.
        callsManager.setModifyInProgress(false);
        if (success) {
            if (answerAsAudio) {
                callsManager.answerCallAsAudio(call);
            } else {
                callsManager.answerCall(call);
            }
        } else {
            UiLog.warnMessage("CallsManager",
                    "handleIncomingMultiCallSupport | onCallAction | Call waiting. Unable to hold"
                            + " call for. | username=" + uri.getUsername());
            ToastUtils.showShortToastResId(R.string.call_unable_answer);
            callsManager.postIncomingCall(call);
        }

    }
}
