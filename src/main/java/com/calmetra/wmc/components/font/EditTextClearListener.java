/*
 * Drawable-click handler for FontEditTextClear that reacts only to position 3 by setting empty
 * text; positions 0 to 2 are ignored.
 */
package com.calmetra.wmc.components.font;

class EditTextClearListener implements DrawableClickListener {

    final FontEditTextClear editText;

    EditTextClearListener(FontEditTextClear editText) {
        this.editText = editText;
    }

    @Override
    public void onDrawableClick(int drawablePosition) {
        // Right drawable clears the text
        if (drawablePosition == 3) {
            editText.setText("");
        }
    }
}
