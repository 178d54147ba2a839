/*
 * Root layout that feeds every touch it sees to the overlay's DragTouchListener while still
 * letting its children receive events.
 */
package com.calmetra.wmc.overlayengine;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

class TouchInterceptLayout extends FrameLayout {

    final OverlayView overlay;

    TouchInterceptLayout(
            OverlayView overlay,
            Context context) {
        super(context);
        this.overlay = overlay;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        DragTouchListener dragListener = overlay.dragListener;
        if (dragListener == null) {
            // After destroy the listener is null, and every touch is swallowed.
            return true;
        }
        dragListener.onTouch(overlay.rootView, event);
        // false keeps the children receiving the event; the listener only observes it here.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        DragTouchListener dragListener = overlay.dragListener;
        if (dragListener == null) {
            return true;
        }
        dragListener.onTouch(overlay.rootView, event);
        // true keeps the rest of the gesture coming to this layout.
        return true;
    }
}
