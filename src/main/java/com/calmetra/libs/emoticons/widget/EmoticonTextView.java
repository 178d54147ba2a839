/*
 * Shows emoticon codes as images by wrapping the view's transformation method in an
 * EmoticonTransformationMethod when hasEmoticons is on. A transformation method changes only the
 * displayed text, so getText still returns the codes as set.
 */
package com.calmetra.libs.emoticons.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import unnamed.EmoticonStyleables;

/**
 * Text view that shows emoticon codes in its text as emoticon images (attribute hasEmoticons,
 * on by default).
 */
public class EmoticonTextView extends AppCompatTextView {

    public EmoticonTextView(Context context) {
        this(context, null);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A view built in code has no attributes and keeps emoticons on, and a missing attribute
        // also reads as true.
        boolean hasEmoticons = true;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, EmoticonStyleables.EmoticonTextView, defStyleAttr, 0);
            hasEmoticons = a.getBoolean(EmoticonStyleables.EmoticonTextView_hasEmoticons, true);
            a.recycle();
        }
        if (hasEmoticons) {
            // The view's current transformation method is passed to the wrapper rather than being
            // replaced outright.
            setTransformationMethod(new EmoticonTransformationMethod(getTransformationMethod()));
        }
    }
}
