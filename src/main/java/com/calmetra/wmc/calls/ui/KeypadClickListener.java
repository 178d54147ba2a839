/*
 * Click listener that forwards one keypad key's string resource and DTMF text to
 * KeypadFragment.onKeyPressed.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

class KeypadClickListener implements View.OnClickListener {
    final KeypadFragment owner;
    final int keyCode;
    final String keyText;

    KeypadClickListener(KeypadFragment ownerFragment, int keyCodeResource, String keyLetters) {
        this.owner = ownerFragment;
        this.keyCode = keyCodeResource;
        this.keyText = keyLetters;
    }

    @Override
    public void onClick(View view) {
        this.owner.onKeyPressed(this.keyCode, this.keyText);
    }
}
