/*
 * On click, disables the call buttons, performs the fragment's enriched call, then refreshes which
 * call buttons are enabled.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

class DialerDialListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerDialListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.disableCallButtons();
        owner.enrichedCallClick();
        owner.updateButtonsState();
    }
}
