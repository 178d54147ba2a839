/*
 * UI callback that starts an outgoing call on a given account when the user acts, guarding it with
 * the manager's modify-in-progress flag. An invalid URI clears the flag and places no call, while
 * a video call type on a device without a camera shows a dialog instead.
 */
package com.calmetra.wmc.calls;

import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.utils.UriUtils;

import unnamed.CallUtils;
import unnamed.UiCallback;

class CallStartListener implements UiCallback {
    final CallsManagerImpl manager;
    final URI uri;
    final CallDefinitions.CallType callType;
    final boolean video;
    final Account account;

    CallStartListener(CallsManagerImpl manager, URI uri, CallDefinitions.CallType callType, boolean video, Account account) {
        this.manager = manager;
        this.uri = uri;
        this.callType = callType;
        this.video = video;
        this.account = account;
    }

    @Override
    public void handleUiEvent(BaseFragment origin) {
        if (UriUtils.isValidUri(uri)) {
            if (CallUtils.isVideoCallType(callType)) {
                // The camera check runs only for video call types, so voice calls go ahead even on
                // devices without a camera, and the early return below leaves the flag as it was.
                if (!CallUtils.DeviceCamera.hasCamera()) {
                    // Open dialog informing the camera is unavailable
                    manager.showCameraUnavailableDialog(uri, video, account);
                    return;
                }
            }
            // Set modification in progress
            manager.updateModifyInProgress(true);
            // The flag is set before makeCallOnAccount, so it is already in place while the call
            // is being started.
            manager.makeCallOnAccount(uri, callType, account);
        } else {
            // Clear modification in progress
            manager.updateModifyInProgress(false);
        }
    }
}
