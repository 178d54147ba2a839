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
        // Passing false hides the keypad. This listener never shows it.
        owner.showHideKeypad(false);
    }
}
