package unnamed;

import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Monitors changes in an {@link EditText}.
 *
 * <p>Callbacks are delayed, and intermediate events are ignored so only the last change is notified in that situation.
 * </p>
 */
public class EditTextWatcherBinder {
    /**
     * The time in milliseconds to delay the callback.
     */
    private long delayMillis;
    /**
     * The {@link EditText} being watched.
     */
    private EditText editText;
    /**
     * The {@link TextWatcher} being used.
     */
    private TextWatcher textWatcher;
    /**
     * The {@link View.OnAttachStateChangeListener} being used.
     */
    private android.view.View.OnAttachStateChangeListener attachListener;
    String label;
    /**
     * The text changed listener to notify.
     */
    StringCallback listener;
    /**
     * The handler used to schedule the delayed callbacks.
     */
    private Handler handler;

    /**
     * Create an instance.
     *
     * @param delayMillis The time in milliseconds to delay the callback.
     */
    public EditTextWatcherBinder(long delayMillis, StringCallback listener) {
        this.delayMillis = delayMillis;
        this.listener = listener;
        // A no-argument Handler uses the looper of the constructing thread, so the binder must be
        // created on a thread that has a looper, usually the main thread.
        handler = new Handler();
        textWatcher = createTextWatcher();
        attachListener = new DetachStateListener(this);
    }

    /**
     * Detach the listeners.
     *
     * <ul>
     * <li>Clears all pending callbacks.</li>
     * <li>The {@code listener} gets set to {@code null}, so it should no longer be notified.</li>
     * </ul>
     */
    final void detach() {
        EditText editText = this.editText;
        // Does nothing when bind was never called.
        if (editText != null) {
            editText.removeTextChangedListener(this.textWatcher);
            this.editText.removeOnAttachStateChangeListener(this.attachListener);
            // Pending deferred callbacks are dropped before the listener is cleared, so no queued
            // notification runs after detach.
            this.handler.removeCallbacksAndMessages(null);
            this.listener = null;
        }
    }

    /**
     * Notify the listener after the configured delay if no further changes occur.
     */
    final void postCallback() {
        // Removing every pending message first makes this a debounce. With a 500 ms delay, edits
        // at 0, 200 and 400 ms give a single notification at about 900 ms.
        this.handler.removeCallbacksAndMessages(null);
        this.handler.postDelayed(new DeferredCallbackRunnable(this), this.delayMillis);
    }

    /**
     * Create the {@link TextWatcher} being used.
     *
     * @return The {@link TextWatcher} being used.
     */
    private TextWatcher createTextWatcher() {
        return new SearchTextWatcher(this);
    }

    /**
     * Bind the given {@link EditText}.
     *
     * @param editText The {@link EditText} being watched.
     */
    public void bind(EditText editText) {
        // Call detach before binding another EditText, because detach only unregisters from the
        // last one bound.
        this.editText = editText;
        this.editText.addTextChangedListener(textWatcher);
        this.editText.addOnAttachStateChangeListener(this.attachListener);
    }
}
