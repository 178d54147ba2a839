/*
 * Click handler that disables the call buttons, clears the typed number with false, and then
 * recomputes the buttons' enabled state.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

class DialerResetListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerResetListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.disableCallButtons();
        owner.clearNumber(false);
        owner.updateButtonsState();
    }
}
