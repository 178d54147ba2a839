/*
 * Shows the cursor of the given DigitsEditText when the field is clicked and already holds text.
 * An empty field keeps the cursor hidden, as applyAttributes sets by default.
 */
package com.calmetra.wmc.components.digits;

import android.view.View;

class DigitsClickListener implements View.OnClickListener {
    final DigitsEditText editText;

    DigitsClickListener(DigitsEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(final View v) {
        if (editText.length() != 0) {
            editText.setCursorVisible(true);
        }
    }
}
