/*
 * Movement method for TextViews that tells a tap from a long press, both on ActionSpan links and
 * on plain text. ACTION_DOWN posts a runnable to the shared handler, delayed by the system
 * long-press timeout. ACTION_UP and ACTION_CANCEL remove pending runnables and reset
 * longPressHandled. ACTION_UP delivers a click only while that flag is still false, and touch
 * actions other than down, up and cancel go straight to LinkMovementMethod.
 */
package com.calmetra.wmc.components;

import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.TextView;

/**
 * Utility class to check the clicks of the link, and the long click performed on the text.
 */
public class LongPressLinkMovementMethod extends LinkMovementMethod
{

    /**
     * Single shared instance. Its Handler is created on the first getInstance call, which binds it
     * to the calling thread's looper.
     */
    private static LongPressLinkMovementMethod instance;

    private Handler handler;

    private static int longPressTimeout;

    boolean longPressHandled = false;

    static
    {
        // Read once, when the class loads.
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public static MovementMethod getInstance()
    {
        if (instance == null)
        {
            instance = new LongPressLinkMovementMethod();
            instance.handler = new Handler();
        }

        return instance;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.text.method.LinkMovementMethod#onTouchEvent(android.widget.TextView,
     * android.text.Spannable, android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer,
                                MotionEvent event)
    {
        int action = event.getAction();

        // A cancelled gesture drops any pending long-press runnable and clears the flag, then
        // still falls through to LinkMovementMethod.
        if (action == MotionEvent.ACTION_CANCEL)
        {
            if (handler != null)
            {
                handler.removeCallbacksAndMessages(null);
            }
            longPressHandled = false;
        }

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN)
        {
            // Converts the touch point to layout coordinates by removing padding and adding
            // scroll, then finds the character offset under it.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // Only spans covering that offset count, and when several do, the first returned is
            // used.
            ActionSpan[] link = buffer.getSpans(off, off,
                    ActionSpan.class);

            if (link.length != 0)
            {
                if (action == MotionEvent.ACTION_UP)
                {
                    if (handler != null)
                    {
                        handler.removeCallbacksAndMessages(null);
                    }

                    // The click fires only if no long press was handled during this gesture, and
                    // the flag is then cleared for the next one.
                    if (!longPressHandled)
                    {
                        link[0].onClick(widget);
                    }
                    longPressHandled = false;
                }
                else if (action == MotionEvent.ACTION_DOWN)
                {
                    // Selects the span's text on touch down.
                    Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    // Unlike the other calls, this one does not check handler for null; an
                    // instance from getInstance always has a handler.
                    handler.postDelayed(new ActionRunnable(this, link, widget), longPressTimeout);
                }

                // Down and up touches are consumed here whether or not they hit a link.
                return true;
            }
            else
            {
                if (action == MotionEvent.ACTION_UP)
                {
                    if (handler != null)
                    {
                        handler.removeCallbacksAndMessages(null);
                    }

                    if (!longPressHandled)
                    {
                        // Off-link taps go to the TextView's own click handling.
                        widget.performClick();
                    }
                    longPressHandled = false;
                }
                else if (action == MotionEvent.ACTION_DOWN)
                {
                    handler.postDelayed(new LongClickRunnable(this, widget), longPressTimeout);
                }

                return true;
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

}
