package com.calmetra.wmc.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * The balloon of a chat message: taps, double taps and long presses on it select the message or
 * start the selection (action) mode through its {@link BalloonListener}.
 */
public class MessageEntryBalloonContainerView extends MaskRelativeLayout {
    BalloonListener listener;
    boolean selectionMode;
    private final GestureDetector gestureDetector;

    public MessageEntryBalloonContainerView(Context context) {
        this(context, null);
    }

    public MessageEntryBalloonContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageEntryBalloonContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new BalloonGestureListener(this));
    }

    public void setMessageEntryContainerClickListener(BalloonListener listener) {
        this.listener = listener;
    }

    /**
     * In selection (action) mode every tap selects or unselects the message.
     */
    public void setIsActionModeActive(boolean active) {
        this.selectionMode = active;
    }

    /**
     * True when the screen point lies on this balloon.
     */
    public boolean isTouchInside(float rawX, float rawY) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return rawX >= location[0] && rawX <= location[0] + getWidth()
                && rawY >= location[1] && rawY <= location[1] + getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The detector sees every event; children lose the touches while in selection mode.
        gestureDetector.onTouchEvent(event);
        return selectionMode;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface BalloonListener {
        /**
         * A long press asks to start the selection (action) mode.
         */
        void onActionModeRequested();

        /**
         * A tap in selection mode asks to select or unselect the message.
         */
        void onSelectionRequested();

        /**
         * A double tap outside selection mode.
         */
        void onRecycled();

        /**
         * A tap outside selection mode.
         */
        void onAttached();
    }
}
