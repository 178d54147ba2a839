/*
 * Handles a tap on a chat's video-call button. For a blocked contact it shows the blocked-contact
 * dialog with a callback holding this listener and the view. Otherwise it checks camera permission
 * (skipped when the feature flag makes it optional) and microphone permission, and requests any
 * that are missing under code 56. Once both checks pass, it clears the selection and either shows
 * an account call dialog or starts a video call on the active account.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.CallUtils;
import unnamed.FeatureFlags;

class HomeVideoCallButtonListener implements View.OnClickListener {
    final SingleChatFragment owner;


    HomeVideoCallButtonListener(SingleChatFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (BlackListManager.getInstance().isBlocked(owner.contactUri)) {
            BlackListUtils.showBlockedContactDialog(this.owner.contactUri, new UriAvailableCallback(this, view));
        } else if (FeatureFlags.isCameraPermissionOptional() || PermissionUtils.areAllPermissionsGrantedFor(this.owner.getActivity(), new String[]{"android.permission.CAMERA"})) {
            // The microphone is required even when the camera is optional, so only it is requested
            // here, and the method returns without placing a call.
            if (!PermissionUtils.areAllPermissionsGrantedFor(this.owner.getActivity(), new String[]{"android.permission.RECORD_AUDIO"})) {
                PermissionUtils.requestPermissions(56, this.owner.getActivity(),
                        "android.permission.RECORD_AUDIO");
                return;
            }
            this.owner.clearSelection();
            Account account = AccountManager.getInstance().getActiveAccount();
            // The call is started here only when showAccountCallDialog returns false.
            if (!CallUtils.AccountUtils.showAccountCallDialog(1, CallUtils.CallActions.getVideoCallType(account), this.owner.contactUri)) {
                CallsManager.getInstance().startVideoCall(this.owner.contactUri, false, account);
            }
        } else {
            // Both permissions are requested together under the same code 56 used for the
            // microphone-only request.
            PermissionUtils.requestPermissions(56, this.owner.getActivity(), "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO");
        }
    }
}
