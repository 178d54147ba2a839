/*
 * Click handler that logs the number typed in the owning DialerFragment, then opens the contact
 * insert screen prefilled with that number.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiLog;

/**
 * Create a contact
 */
class DialerAddContactListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerAddContactListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // The number is read at click time, so it reflects the field's content at that moment.
        String dialedNumber = owner.getPhoneNumber();
        UiLog.debug(owner.logTag, "setDialerBottomButtonsUiComponents | mAddContactButton.onClick | create new contact with number="
                + dialedNumber);
        ContactUtils.startActivity(owner.getActivity(),
                IntentCreator.ContactIntents.contactInsert(owner.getActivity(), dialedNumber));
    }
}
