package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.galsavik.join.R;

/**
 * Long-press listener for the zero key that sends the plus key code through
 * KeypadFragment.onKeyPressed.
 */
class ZeroKeyLongClickListener implements View.OnLongClickListener {
    final KeypadFragment owner;
    final String keyText;

    ZeroKeyLongClickListener(KeypadFragment ownerFragment, String keyLetters) {
        this.owner = ownerFragment;
        this.keyText = keyLetters;
    }

    @Override
    public boolean onLongClick(View view) {
        // call_key_zero_text makes keyToDigit return KEYCODE_PLUS, while the DTMF text is the zero
        // key's letter text captured in bindKeyButton.
        this.owner.onKeyPressed(R.string.call_key_zero_text, this.keyText);
        // Returning true consumes the long press, so the normal zero click does not also fire.
        return true;
    }
}
