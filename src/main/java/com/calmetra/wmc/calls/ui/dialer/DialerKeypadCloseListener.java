package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

/**
 * Hides the keypad
 */
class DialerKeypadCloseListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerKeypadCloseListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // A plain (not enriched) call to the typed number.
        owner.doCallClickAction(false);
    }
}
