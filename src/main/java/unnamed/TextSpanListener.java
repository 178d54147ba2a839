package unnamed;

import android.text.Spannable;

/**
 * Listener that allows an object to be notified for operations wrt to spannable texts.
 */
public interface TextSpanListener {

    /**
     * Notifies the callback object that a span must be applied to the given text.
     *
     * @param text Text on which a span must be applied.
     */
    void applySpan(Spannable text);

    /**
     * Notifies if the given text has any spans at the given index.
     *
     * @param text Text with the spans.
     * @param index Index to test for spans.
     * @return Whether it contains spans or not.
     */
    boolean hasSpanAt(String text, int index);
}
