/*
 * Turns detector gestures on a ChatMessageContainerView into calls on its ClickListener, reading
 * the container's listener and action-mode flag on every event. Outside action mode, a single tap
 * fires onClick and a long press fires onLongClick and then onDoubleClick. In action mode, taps
 * and double taps fire onDoubleClick and long presses are ignored.
 */
package com.calmetra.wmc.chats.ui.messages;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A gesture listener to manage the ChatMessageContainerView gestures
 */
class ContainerGestureListener extends GestureDetector.SimpleOnGestureListener {

    final ChatMessageContainerView container;

    ContainerGestureListener(ChatMessageContainerView container) {
        this.container = container;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // Outside action mode, or with no listener, a double tap fires nothing and is left
        // unconsumed.
        if (container.clickListener != null && container.actionModeActive) {
            container.clickListener.onDoubleClick();
            return true;
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (container.clickListener == null || container.actionModeActive) {
            return;
        }

        container.clickListener.onLongClick();
        container.clickListener.onDoubleClick();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (container.clickListener != null) {
            if (container.actionModeActive) {
                container.clickListener.onDoubleClick();
                return true;
            } else {
                container.clickListener.onClick();
            }
        }
        // The result is false after onClick too, so the tap is reported as not consumed.
        return false;
    }
}
