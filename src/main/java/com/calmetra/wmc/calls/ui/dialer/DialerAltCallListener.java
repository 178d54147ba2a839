/*
 * Click handler that disables the call buttons, starts an enriched call through the owning
 * DialerFragment, then refreshes the buttons' state.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

class DialerAltCallListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerAltCallListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.disableCallButtons();
        owner.enrichedCallClick();
        owner.updateButtonsState();
    }
}
