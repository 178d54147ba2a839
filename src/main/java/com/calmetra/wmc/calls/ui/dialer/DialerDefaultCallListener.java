package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

/**
 * Call button of the default dialer mode: places a plain (not enriched) call to the typed number.
 */
class DialerDefaultCallListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerDefaultCallListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Call buttons are disabled before the call action and recomputed after it.
        owner.disableCallButtons();
        owner.doCallClickAction(false);
        owner.updateButtonsState();
    }
}
