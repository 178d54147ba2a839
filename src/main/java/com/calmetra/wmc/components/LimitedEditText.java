package com.calmetra.wmc.components;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Text field of a sketch balloon: it takes at most MAX_CHARACTERS characters and tells the user
 * with a toast when the limit is reached.
 */
public class LimitedEditText extends AppCompatEditText {
    static final int MAX_CHARACTERS = 100;

    public LimitedEditText(Context context) {
        super(context);
        init();
    }

    public LimitedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LimitedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setFilters(new InputFilter[]{new CharLengthInputFilter(MAX_CHARACTERS, new LimitReachedToast(this))});
    }
}
