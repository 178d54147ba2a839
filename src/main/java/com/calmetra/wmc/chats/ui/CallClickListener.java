/*
 * Handles a call tap in a single chat. With no primary account it only shows a toast. When the
 * account supports IP calls, it checks the block list and the microphone permission, then starts a
 * voice call on the active account through the calls manager. Otherwise it checks the phone-call
 * permission and opens a dialer intent with the contact's username. Each failed check returns
 * without calling.
 */
package com.calmetra.wmc.chats.ui;

import android.Manifest;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.capabilities.BaseAccountCapabilities;
import com.calmetra.wmc.utils.IntentCreator;
import com.calmetra.wmc.utils.PermissionUtils;
import com.calmetra.wmc.utils.ToastUtils;

class CallClickListener implements View.OnClickListener {

    final SingleChatFragment owner;

    CallClickListener(final SingleChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(final View view) {
        final BaseAccountCapabilities primaryAccount = owner.getPrimaryAccount();
        if (primaryAccount == null) {
            ToastUtils.showShortToastResId(R.string.call_not_established_simple);
            return;
        }

        if (primaryAccount.isIpCallSupported()) {
            if (BlackListManager.getInstance().isBlocked(owner.contactUri)) {
                BlackListUtils
                        .showBlockedContactDialog(owner.contactUri, new ViewClickCallback(this, view));
                return;
            }

            if (!PermissionUtils.areAllPermissionsGrantedFor(owner.getActivity(),
                    new String[]{Manifest.permission.RECORD_AUDIO})) {
                PermissionUtils.requestPermissions(56,
                        owner.getActivity(), Manifest.permission.RECORD_AUDIO);
                return;
            }

            // Selection is cleared only after every check passes, so an aborted call leaves the
            // current selection intact.
            owner.clearSelection();

            CallsManager.getInstance().startVoiceCall(owner.contactUri, false,
                    AccountManager.getInstance().getActiveAccount());
        } else {
            // Without IP call support no block-list check is made before dialing.
            if (!PermissionUtils.areAllPermissionsGrantedFor(owner.getActivity(),
                    new String[]{Manifest.permission.CALL_PHONE})) {
                PermissionUtils.requestPermissions(56,
                        owner.getActivity(), Manifest.permission.CALL_PHONE);
                return;
            }

            owner.clearSelection();

            owner.startActivity(
                    IntentCreator.CallIntents.callNumber(owner.contactUri.getUsername(false)));
        }

    }

}
