/*
 * Starts a voice call from the home call button for the fragment's contact. First it checks the
 * block list and the microphone permission, then it uses the primary account, not the active one.
 * A blocked contact opens a dialog whose callback, when the result reports a callback, posts a
 * follow-up action to this fragment. A missing permission triggers a request and ends the tap.
 */
package com.calmetra.wmc.chats.ui;

import android.Manifest;
import android.view.View;

import com.calmetra.wmc.accounts.Account;
import com.calmetra.wmc.accounts.AccountManager;
import com.calmetra.wmc.blacklist.BlackListManager;
import com.calmetra.wmc.blacklist.BlackListUtils;
import com.calmetra.wmc.calls.CallsManager;
import com.calmetra.wmc.utils.PermissionUtils;

import unnamed.CallUtils;

class HomeCallButtonListener implements View.OnClickListener {

    final SingleChatFragment fragment;

    HomeCallButtonListener(final SingleChatFragment singleChatFragment) {
        fragment = singleChatFragment;
    }

    @Override
    public void onClick(final View view) {
        if (BlackListManager.getInstance().isBlocked(fragment.contactUri)) {
            BlackListUtils
                    .showBlockedContactDialog(fragment.contactUri, new ViewClickCallbackAlt(this, view));
            return;
        }

        if (!PermissionUtils.areAllPermissionsGrantedFor(fragment.getActivity(),
                new String[]{Manifest.permission.RECORD_AUDIO})) {
            PermissionUtils.requestPermissions(56, fragment.getActivity(),
                    Manifest.permission.RECORD_AUDIO);
            return;
        }

        fragment.clearSelection();

        final Account account = AccountManager.getInstance().getPrimaryAccount();
        // A true result ends the tap here, so the call manager is not asked to start the call.
        if (CallUtils.AccountUtils.showAccountCallDialog(1,
                CallUtils.CallActions.getVoiceCallType(account), fragment.contactUri)) {
            return;
        }

        CallsManager.getInstance().startVoiceCall(fragment.contactUri, false, account);
    }

}
