package unnamed;

import android.text.Editable;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.calmetra.wmc.components.CharLengthInputFilter;

/**
 * Text watcher that keeps a remaining characters counter for an {@link EditText} and, when a
 * limit is given, can restrict the text length with an input filter.
 * <p>
 * The {@link TextView} shows the remaining char counter.
 */
public class MaxLengthTextWatcher extends TextChangeWatcher {

    /**
     * Object that controls the text change and count to show to the user
     */
    private SmsCharCounter watcher;

    /**
     * Constructor without a char limit (the limit is -1).
     *
     * @param text     The {@link EditText} messagebox where text will be
     * @param charText The {@link TextView} that will show the remaining chars.
     * @param listener The listener passed to the base watcher
     */
    public MaxLengthTextWatcher(EditText text, TextView charText, PairCallback listener) {
        // With a limit of -1 the counter is still created, but no length filter is ever installed.
        this(text, charText, -1, false, listener);
    }

    /**
     * Sets the limiter enabled or not
     *
     * @param contentMaxLimitEnabled true if enabled, false if not
     */
    public void setLimitEnabled(boolean contentMaxLimitEnabled) {
        // Stays null-safe, although every constructor creates the counter.
        if (watcher == null) {
            return;
        }
        watcher.setEnabled(contentMaxLimitEnabled);
        if (contentMaxLimitEnabled) {
            // When the limit is enabled again, the counter is refreshed and recomputed from the
            // current text so it shows the right value at once.
            watcher.refreshCounter();
            watcher.updateCounter(currentText);
        }
    }

    /**
     * Updates the character counter with the current text
     *
     * @param s The text now in {@link EditText}
     */
    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        // The base watcher runs first so that currentText holds the new text before counting.
        if (watcher != null) {
            watcher.updateCounter(currentText);
        }
    }

    /**
     * Constructor that initializes the char counter limit
     *
     * @param text     The {@link EditText} messagebox where text will be
     * @param charText The {@link TextView} that will show the remaining chars.
     * @param limit    The max char limit
     */
    public MaxLengthTextWatcher(EditText text, TextView charText, int limit) {
        // This form always installs the length filter and passes no listener.
        this(text, charText, limit, true, null);
    }

    /**
     * Constructor that initializes the char counter limit
     *
     * @param text                   The {@link EditText} messagebox where text will be
     * @param charText               The {@link TextView} that will show the remaining chars.
     * @param limit                  The max char limit
     * @param setChatContentListener whether the text length is restricted to the limit with an input filter
     * @param listener               The listener passed to the base watcher
     */
    public MaxLengthTextWatcher(EditText text, TextView charText, int limit, boolean setChatContentListener, PairCallback listener) {
        super(text, listener);

        // Created before the early return, so the counter exists even when no filter is installed.
        watcher = new SmsCharCounter(text, charText, limit);

        // The filter is added only when a real limit is given and the caller asks for it.
        if (limit == -1 || !setChatContentListener) {
            return;
        }

        InputFilter[] limitFilter = new InputFilter[1];
        limitFilter[0] = new CharLengthInputFilter(limit, new GroupSubjectLimitListener(this));
        // setFilters replaces any filters the EditText already had with this single length filter.
        editText.setFilters(limitFilter);
    }

}
