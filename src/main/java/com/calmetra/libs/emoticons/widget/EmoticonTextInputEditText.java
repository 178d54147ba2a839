/*
 * Turns typed emoticon codes into images inside a TextInputLayout by handing construction to
 * EmoticonEditTexts.attach, the same setup the plain emoticon text field uses.
 */
package com.calmetra.libs.emoticons.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;

/**
 * Text field of a TextInputLayout that turns typed emoticon codes into emoticon images, like
 * EmoticonEditText.
 */
public class EmoticonTextInputEditText extends TextInputEditText {

    public EmoticonTextInputEditText(Context context) {
        this(context, null);
    }

    public EmoticonTextInputEditText(Context context, AttributeSet attrs) {
        // The default style attribute comes from the Material library, not from AppCompat as in
        // the plain field.
        this(context, attrs, com.google.android.material.R.attr.editTextStyle);
    }

    public EmoticonTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EmoticonEditTexts.attach(this, context, attrs, defStyleAttr);
    }
}
