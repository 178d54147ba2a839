/*
 * Turns double taps, long presses and single taps on a message balloon into calls on the container
 * view's listener. Every gesture is ignored while no listener is set. In selection mode, taps
 * request selection and long presses do nothing. Otherwise, a long press requests action mode and
 * then selection.
 */
package com.calmetra.wmc.components;

import android.view.GestureDetector;
import android.view.MotionEvent;

class BalloonGestureListener extends GestureDetector.SimpleOnGestureListener
{
    final MessageEntryBalloonContainerView view;

    BalloonGestureListener(MessageEntryBalloonContainerView view)
    {
        this.view = view;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        if (view.listener == null)
        {
            return false;
        }

        // Only the selection-mode branches return true, marking the tap as consumed.
        if (view.selectionMode)
        {
            view.listener.onSelectionRequested();
            return true;
        }
        view.listener.onRecycled();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        if (view.listener == null)
        {
            return;
        }

        if (view.selectionMode)
        {
            return;
        }

        view.listener.onActionModeRequested();
        view.listener.onSelectionRequested();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        if (view.listener == null)
        {
            return false;
        }

        if (view.selectionMode)
        {
            view.listener.onSelectionRequested();
            return true;
        }
        view.listener.onAttached();
        return false;
    }
}
