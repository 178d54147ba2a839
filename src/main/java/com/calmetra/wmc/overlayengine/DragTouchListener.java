/*
 * Turns touches on the overlay into either a tap or a drag on an OverlayController, keeping raw
 * positions, offsets and samples in a DragState shared with the view. Down records the grab point.
 * Move starts a drag once the finger has moved 6 px from it, then moves the overlay. Up ends with
 * reset after a drag or onClick otherwise.
 */
package com.calmetra.wmc.overlayengine;

import android.view.MotionEvent;
import android.view.View;

public class DragTouchListener implements View.OnTouchListener {

    private OverlayController callback;
    private DragState state;

    private boolean dragging;

    public DragTouchListener(DragState state, OverlayController callback) {
        this.callback = callback;
        this.state = state;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // While the controller reports itself not visible, touches are consumed and ignored.
        if (!callback.isVisible()) {
            return true;
        }
        // Read before this event updates state: rawX and rawY hold the previous sample, lastRawX
        // and lastRawY the down point.
        int rawX = state.rawX;
        int rawY = state.rawY;
        int lastRawX = state.downRawX;
        int lastRawY = state.downRawY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                state.lastDownTime = System.currentTimeMillis();
                state.rawX = (int) event.getRawX();
                state.rawY = (int) event.getRawY();
                lastRawX = state.rawX;
                lastRawY = state.rawY;
                state.downRawX = lastRawX;
                state.downRawY = lastRawY;
                // The grab offset keeps the finger on the same spot of the bubble; for example,
                // down at raw x 300 with the overlay at 250 gives 50, so a move to 400 places it
                // at 350.
                state.offsetX = lastRawX - callback.getIndex();
                state.offsetY = state.rawY - callback.getOrientation();
                state.reset();
                dragging = false;
                return true;
            case MotionEvent.ACTION_UP:
                state.lastUpTime = System.currentTimeMillis();
                if (dragging) {
                    callback.reset();
                } else {
                    callback.onClick();
                }
                dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                state.rawX = (int) event.getRawX();
                state.rawY = (int) event.getRawY();
                // Tests the previous sample, so the threshold lags one event; for example, after
                // down at 100, moves to 110 then 112 start dragging on the second move.
                if (dragging || Math.abs(rawX - lastRawX) >= 6 || Math.abs(rawY - lastRawY) >= 6) {
                    if (!dragging) {
                        callback.onDragStart();
                    }
                    dragging = true;
                    // Moves with more than one pointer keep the drag going but do not reposition.
                    if (event.getPointerCount() == 1) {
                        int newX = (int) (event.getRawX() - state.offsetX);
                        int newY = (int) (event.getRawY() - state.offsetY);
                        if (!callback.hitTest(newX, newY)) {
                            return false;
                        }

                        callback.moveTo(newX, newY);
                        state.addSample(newX, newY);
                    }

                    callback.hide();
                }
                return false;
        }
        return false;
    }
}
