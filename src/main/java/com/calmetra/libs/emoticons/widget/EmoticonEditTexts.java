/*
 * Reads the emoticon attributes of a text field and, when emoticons are on, adds an
 * EmoticonTextWatcher whose limit is the configured maximum count. The plain and the
 * TextInputLayout text fields both call attach from their three-argument constructors, after the
 * superclass constructor has run.
 */
package com.calmetra.libs.emoticons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import unnamed.EmoticonStyleables;

/**
 * Reads the emoticon attributes of a text field and sets up its emoticon decoration.
 */
final class EmoticonEditTexts {
    private EmoticonEditTexts() {
    }

    static void attach(EditText editText, Context context, AttributeSet attrs, int defStyleAttr) {
        boolean hasEmoticons = true;
        // A field built in code has no attributes, so emoticons stay on and the count has no
        // practical limit. A missing attribute in XML gives the same defaults.
        int maxEmoticonCount = Integer.MAX_VALUE;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, EmoticonStyleables.EmoticonEditText, defStyleAttr, 0);
            hasEmoticons = a.getBoolean(EmoticonStyleables.EmoticonEditText_hasEmoticons, true);
            maxEmoticonCount = a.getInteger(EmoticonStyleables.EmoticonEditText_maxEmoticonCount, Integer.MAX_VALUE);
            // The values are read before recycle, which hands the TypedArray back for reuse.
            a.recycle();
        }
        if (hasEmoticons) {
            EmoticonTextWatcher watcher = new EmoticonTextWatcher(editText);
            watcher.setLimit(maxEmoticonCount);
            editText.addTextChangedListener(watcher);
        }
    }
}
