/*
 * Deletes by dispatching a DEL key code to the fragment's number field rather than editing the
 * field's text directly.
 */
package com.calmetra.wmc.calls.ui.dialer;

import android.view.KeyEvent;
import android.view.View;

/**
 * Delete
 */
class DialerDeleteListener implements View.OnClickListener {

    final DialerFragment owner;

    DialerDeleteListener(DialerFragment owner) {
        this.owner = owner;
    }

    @Override public void onClick(View view) {
        owner.phoneNumberField.dispatchKeyCode(KeyEvent.KEYCODE_DEL);
    }
}
