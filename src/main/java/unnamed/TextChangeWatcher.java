/*
 * Records the text seen before and after each edit and, in afterTextChanged, reports the pair to
 * the listener when they differ. For an edit from "ab" to "abc", onPair receives ("ab", "abc").
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * TextWatcher that reports text changes as a previous/current pair.
 */
public class TextChangeWatcher implements TextWatcher {

    /**
     * The edit text.
     */
    protected EditText editText;

    /**
     * The previous text.
     */
    protected String previousText;

    /**
     * The current text.
     */
    protected String currentText;

    /**
     * The listener.
     */
    private PairCallback listener;

    /**
     * Constructor.
     */
    public TextChangeWatcher(EditText textView, PairCallback listener) {
        editText = textView;
        this.listener = listener;
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Both values are set by the two earlier callbacks of the same edit. An edit that leaves
        // the text equal, such as replacing a character with itself, produces no call.
        if (currentText != null && previousText != null &&
                !previousText.equals(currentText)) {
            if (listener != null) {
                listener.onPair(previousText, currentText);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // previousText is assigned only when it differs, so an unchanged value keeps its existing
        // string.
        if (previousText == null || !previousText.equals(s.toString())) {
            previousText = s != null ? s.toString() : "";
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (currentText == null || !currentText.equals(s.toString())) {
            currentText = s.toString();
        }
    }
}
