/*
 * Long-press handler that clears the typed number and returns true to consume the event, so no
 * click follows.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.View;

/**
 * Clear
 */
class DialerLongClickListener implements View.OnLongClickListener {

    final DialerFragment owner;

    DialerLongClickListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.clearNumber(false);
        return true;
    }
}
