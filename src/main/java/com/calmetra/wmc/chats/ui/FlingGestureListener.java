/*
 * Gesture callbacks for a chat fragment in which only a downward fling does anything: it hides the
 * fragment's bottom panels after a short delay. The other callbacks consume the event or do
 * nothing.
 */
package com.calmetra.wmc.chats.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;

import unnamed.TaskExecutors;

class FlingGestureListener implements GestureDetector.OnGestureListener
{
    final ChatBaseFragment fragment;

    FlingGestureListener(ChatBaseFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onFling(MotionEvent e1, final MotionEvent e2, float velocityX, float velocityY)
    {
        // A downward fling hides the bottom panels
        if (fragment.getActivity() != null && (e2.getY() - e1.getY()) > 10 && Math.abs(velocityY) > 10)
        {
            // The panels hide 100 ms later, and the fragment is checked again at that point
            // because it may no longer be usable by then.
            TaskExecutors.getUiHandler().postDelayed(() ->
            {
                if (fragment.isFragmentUsable())
                {
                    fragment.hideBottomPanels();
                }
            }, 100);
            return true;
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e)
    {
        // Returning true reports the down event as handled, so a GestureDetector fed these touches
        // keeps tracking the gesture through to onFling.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e)
    {
        //no-op
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
    {
        // Scrolls and taps are marked consumed even though nothing happens for them.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e)
    {
        // No Op
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e)
    {
        return true;
    }
}
