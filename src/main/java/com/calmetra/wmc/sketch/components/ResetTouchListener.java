/*
 * One-shot touch listener: on the first touch it puts back the touch view's original listener,
 * runs the owner's pending commit if one is set, and consumes the event.
 */
package com.calmetra.wmc.sketch.components;

import android.view.MotionEvent;
import android.view.View;

class ResetTouchListener implements View.OnTouchListener
{
    final BalloonItemClickListener host;

    ResetTouchListener(final BalloonItemClickListener host)
    {
        this.host = host;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Restore touch listener
        host.touchView.setOnTouchListener(host.touchListener);

        // Save changes now
        if (this.host.owner.pendingCommit != null)
        {
            this.host.owner.pendingCommit.run();
        }

        // handled
        return true;
    }
}
