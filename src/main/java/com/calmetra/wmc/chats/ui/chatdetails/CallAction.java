/*
 * Row action that starts a voice call to the peer on the active account, but only when both the
 * phone-call and audio-recording permissions are granted.
 */
package com.calmetra.wmc.chats.ui.chatdetails;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.CustomPopupBuilder;

final class CallAction extends CustomPopupBuilder.PopupContent {

    final URI uri;

    CallAction(URI uri) {
        this.uri = uri;
    }

    @Override
    protected void populate(Fragment host, CustomPopupBuilder dialog) {
        if (PermissionUtils.areAllPermissionsGrantedFor(COMLibApp.getContext(),
                new String[]{"android.permission.CALL_PHONE", "android.permission.RECORD_AUDIO"})) {
            CallsManager.getInstance().startVoiceCall(uri, false, AccountManager.getInstance().getActiveAccount());
        } else {
            // No call is started or retried here; whatever handles the permission result receives
            // request code 56.
            PermissionUtils.requestPermissions(56, host.getActivity());
        }
    }
}
