/*
 * Applies emoticon spans to text as it is typed into one EditText, through the EmoticonManager
 * singleton. onTextChanged ignores edit-mode previews and edits that remove more characters than
 * they insert. In mode 0 it queues one lazily created refresher with requestUpdate; in mode 1 it
 * spans only the inserted range. The refresher later re-decorates the whole editable text and
 * keeps the selection where it was.
 */
package com.calmetra.libs.emoticons.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import com.calmetra.wmc.emoticons.EmoticonManager;

/**
 * @hide
 */
@SuppressWarnings("WeakerAccess")
final class EmoticonTextWatcher implements TextWatcher {
    private final EditText editText;
    /**
     * Passed unchanged as the last argument of applySpans; stays Integer.MAX_VALUE until setLimit
     * is called.
     */
    private int limit = Integer.MAX_VALUE;
    private EmoticonManager.EmoticonUpdateTask refresher;

    EmoticonTextWatcher(EditText editText) {
        this.editText = editText;
    }

    void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @SuppressWarnings("RedundantCast")
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Replacing 3 characters with 1 gives before=3, count=1 and returns here; typing or
        // pasting (count >= before) goes on.
        if (editText.isInEditMode() || before > count) {
            return;
        }

        if (charSequence instanceof Spannable) {
            switch (EmoticonManager.getInstance().getMode()) {
                case 0: // not ready yet: refresh the text once it is
                    final EmoticonManager.EmoticonUpdateTask refresher = getRefresher();
                    EmoticonManager.getInstance().requestUpdate(refresher);
                    break;
                case 1: // ready: apply the emoticon spans to the changed range
                    final Spannable spannable = (Spannable) charSequence;
                    // Only the inserted characters are spanned: typing 2 characters at offset 5
                    // gives the range 5 to 7.
                    EmoticonManager.getInstance().applySpans(spannable, start, start + count, limit);
                    break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    /**
     * One refresher per watcher, so repeated mode-0 edits hand requestUpdate the same task object.
     */
    private EmoticonManager.EmoticonUpdateTask getRefresher() {
        if (refresher == null) {
            refresher = new WeakEditTextRefresher(editText);
        }
        return refresher;
    }

    private static class WeakEditTextRefresher extends EmoticonManager.EmoticonUpdateTask {

        private final Reference<EditText> editTextRef;

        WeakEditTextRefresher(EditText editText) {
            // Held weakly so a queued update task does not keep the EditText alive.
            editTextRef = new WeakReference<>(editText);
        }

        @Override
        public void run() {
            super.run();
            final EditText editText = editTextRef.get();
            if(editText != null && editText.isAttachedToWindow()){
                final Editable editableText = editText.getEditableText();
                final int selectionStart = Selection.getSelectionStart(editableText);
                final int selectionEnd = Selection.getSelectionEnd(editableText);

                EmoticonManager.getInstance().decorate(editableText);

                // Selection.getSelectionStart returns -1 when there is no selection, so restoring
                // is skipped then.
                if (selectionStart >= 0 && selectionEnd >= 0) {
                    Selection.setSelection(editableText, selectionStart, selectionEnd);
                }
            }
        }
    }
}
