package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

/**
 * Hides the keypad
 */
class DialerKeypadDismissListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerKeypadDismissListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Same effect as the close listener: the keypad is only hidden.
        owner.showHideKeypad(false);
    }
}
