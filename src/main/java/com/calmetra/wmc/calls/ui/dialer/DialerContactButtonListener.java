/*
 * Click handler for the insert-contact button: it logs the typed number, then opens the contact
 * insert screen prefilled with that number.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

import com.calmetra.wmc.utils.ContactUtils;
import com.calmetra.wmc.utils.IntentCreator;

import unnamed.UiLog;

/**
 * Listener of click of the button to insert contacts.
 */
class DialerContactButtonListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerContactButtonListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View buttonView) {
        // The number is read when the button is clicked, so it matches what the field shows at
        // that moment.
        String dialedNumber = owner.getPhoneNumber();
        UiLog.debug(owner.logTag, "setDialerButtonAction | buttonView.onClick | create new contact with number="
                + dialedNumber);
        ContactUtils.startActivity(owner.getActivity(),
                IntentCreator.ContactIntents.contactInsert(owner.getActivity(), dialedNumber));
    }
}
