package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

class DialerKeypadResetListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerKeypadResetListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Passing false hides the keypad. No digits are cleared here.
        owner.showHideKeypad(false);
    }
}
