package com.calmetra.wmc.calls.enriched.ui;

import android.view.View;

import com.dortatra.wcl.CallDefinitions;
import com.calmetra.wmc.accounts.AccountManager;

import unnamed.CallUtils;

/**
 * Listener for click on the action buttons to place an audio call.
 */
class CallButtonClickListener implements View.OnClickListener {

    final EnrichedCallFragment fragment;

    CallButtonClickListener(EnrichedCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The buttons are made non-clickable right below, so a second tap while the call is
        // starting is dropped.
        if (!v.isClickable()) {
            return;
        }
        fragment.setCallButtonsClickable(false);
        // An external dialer gets the CS call type. Otherwise the voice call type comes from the
        // current account.
        if (!fragment.externalDialer) {
            CallDefinitions.CallType type = CallUtils.CallActions.getVoiceCallType(AccountManager.getInstance().getCurrentAccount());
            fragment.callTypeWrapper = new EnrichedCallFragment.CallTypeWrapper(type);
        } else {
            fragment.callTypeWrapper = EnrichedCallFragment.CallTypeWrapper.CS_CALL;
        }
        fragment.startCall(fragment.callTypeWrapper);
    }
}
