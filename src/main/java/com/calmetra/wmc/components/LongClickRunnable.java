/*
 * Runnable that performs a long click on the text view, then marks the long press as handled on
 * the shared movement method.
 */
package com.calmetra.wmc.components;

import android.widget.TextView;

class LongClickRunnable
        implements Runnable {

    final LongPressLinkMovementMethod movementMethod;
    final TextView textView;

    LongClickRunnable(LongPressLinkMovementMethod movementMethod, TextView textView) {
        super();
        this.movementMethod = movementMethod;
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.performLongClick();
        movementMethod.longPressHandled = true;
    }
}
