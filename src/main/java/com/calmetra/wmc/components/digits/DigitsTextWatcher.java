/*
 * Callback that DigitsEditText.scheduleTextCheck binds with a 500 ms value. onResult ignores its
 * text, and onError does the work.
 */
package com.calmetra.wmc.components.digits;

import unnamed.StringCallback;

class DigitsTextWatcher implements StringCallback {
    final DigitsEditText editText;

    DigitsTextWatcher(DigitsEditText editText) {
        this.editText = editText;
    }

    @Override
    public void onResult(final String text) {
    }

    @Override
    public void onError(final String error) {
        final boolean enabled = editText.length() != 0;
        // An empty field in digits mode hides its cursor again unless cursorVisibleOnFocus pins it
        // visible.
        if (!enabled && editText.digitsMode && !editText.cursorVisibleOnFocus) {
            editText.setCursorVisible(false);
        }
        if (editText.digitsListener != null) {
            // The received string is forwarded to the listener as the current digits.
            editText.digitsListener.onDigitsChanged(error);
        }
    }
}
