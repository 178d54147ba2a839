/*
 * Resets the call screen after a remote end. It removes the conference participants view, then
 * resets the call UI with a peer URI or with null.
 */
package com.calmetra.wmc.calls.ui;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.ConferenceCallInfo;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class RemoteCallEndAction extends FragmentSafeRunnable {
    final CallFragment fragment;
    final boolean skipPeer;
    final Call call;
    final ConferenceCallInfo conferenceInfo;

    RemoteCallEndAction(CallFragment callFragment, BaseFragment baseFragment, boolean skipPeer, Call call, ConferenceCallInfo conferenceCallInfo) {
        super(baseFragment);
        this.fragment = callFragment;
        this.skipPeer = skipPeer;
        this.call = call;
        this.conferenceInfo = conferenceCallInfo;
    }

    @Override
    public void runOnFragment() {
        this.fragment.removeConferenceParticipantsFragment();
        URI uri = null;
        // With skipPeer set, the reset gets null. Otherwise a non-null call supplies its peer, and
        // only a null call falls back to the conference URI.
        if (!this.skipPeer) {
            Call call = this.call;
            if (call != null) {
                uri = call.getPeer();
            } else {
                uri = this.conferenceInfo.getUri();
            }
        }
        this.fragment.resetCallUi(uri);
    }
}
