package com.calmetra.wmc.provisioning;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * Utility class to be able to enable a button based on text changes in a text view.
 */
class EnableOnTextWatcher implements TextWatcher {

    /**
     * Both views are held weakly so the watcher does not keep them alive. Once either view is
     * collected, text changes are ignored.
     */
    private WeakReference<EditText> editText;
    private WeakReference<TextView> textView;

    /**
     * Constructor.
     *
     * @param editText to be checked
     * @param textView to be enabled based on the editText
     */
    EnableOnTextWatcher(EditText editText, TextView textView) {
        this.editText = new WeakReference<>(editText);
        this.textView = new WeakReference<>(textView);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Do nothing;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Do nothing;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is read from the edit text itself rather than from s. The target is enabled
        // only while that text is non-empty.
        if (textView.get() != null && editText.get() != null) {
            textView.get().setEnabled(!TextUtils.isEmpty(editText.get().getText()));
        }
    }
}
