/*
 * Task that reads the microphone volume of the call at a URI and reports through the callback
 * whether that call is muted.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.CallAPI;

import unnamed.BaseRunnable;
import unnamed.CallActionListener;
import unnamed.UiLog;

class MuteCheckRunnable extends BaseRunnable {

    final CallsManagerImpl manager;
    final URI uri;
    final CallActionListener callback;

    MuteCheckRunnable(CallsManagerImpl manager, URI uri, CallActionListener callback) {
        this.manager = manager;
        this.uri = uri;
        this.callback = callback;
    }

    @Override
    public void run() {
        CallAPI callAPI = manager.getCallApiForUri(uri);
        if (callAPI != null) {
            int volume = callAPI.getMicVolume(uri);
            // Only a volume of exactly 0 counts as muted: 0 gives true, and any other value, such
            // as 5, gives false.
            boolean isMuted = volume == 0;

            UiLog.d("CallsManager", "isMuted | onCallAction | success=" + isMuted);

            callback.onCallAction(uri, isMuted);
        } else {
            UiLog.d("CallsManager", "isMuted | Could not find CallAPI.");

            // When no CallAPI serves the URI, the callback is still invoked and reports false, so
            // both paths answer the caller.
            callback.onCallAction(uri, false);
        }
    }
}
