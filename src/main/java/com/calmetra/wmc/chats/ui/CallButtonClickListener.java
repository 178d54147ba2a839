/*
 * Runs a chain of checks when the chat's call button is tapped, and only a tap that passes all of
 * them starts a video call to the fragment's contact. A missing primary account, or one where both
 * isFeatureE and isFeatureF are false, shows a short toast. A blocked contact opens the
 * blocked-contact dialog, and a positive answer there clicks the same view again. Otherwise any
 * missing camera or audio permission is requested. Only then is the selection cleared and the call
 * started.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.capabilities.AccountCapabilities;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;

import unnamed.FeatureFlags;

class CallButtonClickListener implements View.OnClickListener {
    final SingleChatFragment owner;

    CallButtonClickListener(SingleChatFragment singleChatFragment) {
        owner = singleChatFragment;
    }

    @Override
    public void onClick(final View view) {
        AccountCapabilities account = owner.getPrimaryAccount();
        if (account == null) {
            ToastUtils.showShortToastResId(R.string.call_not_established_simple);
            return;
        }

        if (!account.isFeatureE() && !account.isFeatureF()) {
            ToastUtils.showShortToastResId(R.string.call_not_established_simple);
        } else if (BlackListManager.getInstance().isBlocked(owner.contactUri)) {
            BlackListUtils.showBlockedContactDialog(owner.contactUri,
                    new CallPermissionCallback(this, view));
        } else {
            // Camera permission is checked only while the camera-not-required flag is off. When it
            // is missing, the request asks for camera and audio together, and this tap ends
            // without a call.
            if (!FeatureFlags.isCameraNotRequired()) {
                if (!PermissionUtils.areAllPermissionsGrantedFor(owner.getActivity(),
                        new String[]{"android.permission.CAMERA"})) {
                    PermissionUtils
                            .requestPermissions(56, owner.getActivity(),
                                    "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
                    return;
                }
            }
            // Audio permission is needed in every case. When it is missing, it is requested and
            // this tap ends without a call.
            if (!PermissionUtils.areAllPermissionsGrantedFor(owner.getActivity(),
                    new String[]{"android.permission.RECORD_AUDIO"})) {
                PermissionUtils
                        .requestPermissions(56, owner.getActivity(),
                                "android.permission.RECORD_AUDIO");
                return;
            }

            owner.clearSelection();

            // The call uses AccountManager's active account, not the primary account checked
            // above.
            CallsManager.getInstance()
                    .startVideoCall(owner.contactUri, false, AccountManager.getInstance().getActiveAccount());
        }
    }
}
