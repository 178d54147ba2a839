package com.calmetra.libs.emoticons.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;


/**
 * Text field that turns typed emoticon codes into emoticon images (attribute hasEmoticons, on by
 * default), at most maxEmoticonCount of them.
 */
public class EmoticonEditText extends AppCompatEditText {

    public EmoticonEditText(Context context) {
        this(context, null);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.editTextStyle);
    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        EmoticonEditTexts.attach(this, context, attrs, defStyleAttr);
    }
}
