/*
 * Shows a clear icon as the right compound drawable of a FontEditTextClear while it holds text and
 * removes it once the text is empty, telling the field's optional visibility listener each time.
 */
package com.calmetra.wmc.components.font;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;

class ClearIconWatcher implements TextWatcher {

    final FontEditTextClear editText;
    final Drawable clearIcon;

    ClearIconWatcher(FontEditTextClear editText, Drawable clearIcon) {
        this.editText = editText;
        this.clearIcon = clearIcon;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
            // Null on all four sides also removes any left, top or bottom drawable the field had.
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (editText.clearVisibilityListener != null) {
                editText.clearVisibilityListener.onVisibilityChanged(false);
            }
        } else if (count > 0) {
            // Reached only when characters were inserted; a deletion that leaves text, such as
            // "ab" to "a" with count 0, keeps the icon as it is.
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, clearIcon, null);
            if (editText.clearVisibilityListener != null) {
                // Called on every insertion, not only when the icon first appears.
                editText.clearVisibilityListener.onVisibilityChanged(true);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
