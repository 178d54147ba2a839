/*
 * Adds a clear icon to the font edit text: during construction it registers a text watcher holding
 * the delete drawable and stores a listener through setListener. The watcher is kept registered
 * while attached and removed on detach.
 */
package com.calmetra.wmc.components.font;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.galsavik.join.R;

/**
 * This class represents an editText with a button to clean text using different font properties.
 *
 */
public class FontEditTextClear extends FontEditText {
    OnVisibilityChangeListener clearVisibilityListener;
    private TextWatcher clearWatcher;

    public FontEditTextClear(Context context) {
        super(context);
    }

    public FontEditTextClear(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontEditTextClear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // This override runs inside the superclass constructor, which is why clearWatcher has no
        // initializer that would reset it.
        super.initAttributes(context, attrs, defStyleAttr);

        Drawable clearDrawable = androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.joyn_wit_white_call_composer_delete);

        clearWatcher = new ClearIconWatcher(this, clearDrawable);
        setListener(new EditTextClearListener(this));
        this.addTextChangedListener(clearWatcher);
    }

    /**
     * Sets a listener to know when the clean button
     * is either shown or hidden.
     * @param listener the listener.
     */
    public void setClearVisibilityChanged(OnVisibilityChangeListener listener) {
        this.clearVisibilityListener = listener;
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps the watcher, already added during construction, from being
        // registered twice.
        removeTextChangedListener(clearWatcher);
        addTextChangedListener(clearWatcher);
    }

    @Override protected void onDetachedFromWindow() {
        removeTextChangedListener(clearWatcher);
        // The visibility listener is dropped on detach, so it must be set again after the view is
        // reattached.
        clearVisibilityListener = null;
        super.onDetachedFromWindow();
    }

    @Override public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The null check covers setText calls made by the superclass constructor before
        // initAttributes has created the watcher; empty or null text sends no extra notification.
        if (clearWatcher != null && text != null && text.length() > 0) {
            clearWatcher.onTextChanged(text, 0, 0, 1);
        }
    }
}
