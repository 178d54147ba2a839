/*
 * UI callback that places an IP call with the voice-only call type on the stored account,
 * whichever fragment raised the event.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;

import unnamed.UiCallback;

class VoiceOnlyCallListener implements UiCallback {

    final CallsManagerImpl manager;
    final URI uri;
    final boolean video;
    final Account account;

    VoiceOnlyCallListener(CallsManagerImpl manager, URI uri, boolean video, Account account) {
        this.manager = manager;
        this.uri = uri;
        this.video = video;
        this.account = account;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        // The stored video flag is passed through unchanged next to a fixed false argument, while
        // the call type is always forced to voice-only.
        manager.makeIpCall(uri, CallDefinitions.CallType.CALLTYPE_VOICE_ONLY, video, false, account);
    }
}
