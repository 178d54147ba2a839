/*
 * Long-click listener installed by disableTextActions. It consumes every long press by returning
 * true, so the field's default long-press handling, such as text selection, never starts.
 */
package com.calmetra.wmc.components.digits;

import android.view.View;

class DigitsLongClickBlocker implements View.OnLongClickListener {
    final DigitsEditText editText;

    DigitsLongClickBlocker(DigitsEditText editText) {
        this.editText = editText;
    }

    @Override
    public boolean onLongClick(final View v) {
        return true;
    }
}
