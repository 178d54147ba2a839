/*
 * Runnable that calls the first span's long-click on the text view, then marks the movement
 * method's long press as handled.
 */
package com.calmetra.wmc.components;

import android.widget.TextView;

class ActionRunnable
        implements Runnable {

    final LongPressLinkMovementMethod movementMethod;
    final ActionSpan[] spans;
    final TextView textView;

    ActionRunnable(LongPressLinkMovementMethod movementMethod, ActionSpan[] spans, TextView textView) {
        super();
        this.movementMethod = movementMethod;
        this.spans = spans;
        this.textView = textView;
    }

    @Override
    public void run() {
        // Requires at least one span; only the first is used.
        spans[0].onLongClick(textView);
        movementMethod.longPressHandled = true;
    }
}
