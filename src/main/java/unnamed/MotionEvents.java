package unnamed;

import android.view.MotionEvent;

/**
 * Helper for accessing features in {@link MotionEvent}.
 */
public final class MotionEvents {

    /**
     * @deprecated use {@link MotionEvent#getActionIndex()} directly.
     *
     */
    @Deprecated
    public static int getActionIndex(MotionEvent event) {
        return event.getActionIndex();
    }

    /**
     * @deprecated use {@link MotionEvent#getActionMasked()} directly.
     */
    @Deprecated
    public static int getActionMasked(MotionEvent event) {
        return event.getActionMasked();
    }

    /**
     * Returns the X coordinate of the pointer at the given index.
     *
     * @deprecated use {@link MotionEvent#getX(int)} directly.
     */
    @Deprecated
    public static float getX(MotionEvent event, int pointerIndex) {
        // pointerIndex is an index below getPointerCount(), not a pointer id.
        return event.getX(pointerIndex);
    }

    /**
     * Returns whether the event's source includes all bits of the given source.
     */
    public static boolean isFromSource(MotionEvent event, int source) {
        // Every bit of source must be set on the event. A source of 0b0110 matches 0b0010 but not
        // 0b0011.
        return (event.getSource() & source) == source;
    }

    /**
     * @deprecated use {@link MotionEvent#findPointerIndex(int)} directly.
     *
     */
    @Deprecated
    public static int findPointerIndex(MotionEvent event, int pointerId) {
        // Returns -1 when the event has no pointer with that id.
        return event.findPointerIndex(pointerId);
    }

    /**
     * @deprecated use {@link MotionEvent#getPointerId(int)} directly.
     */
    @Deprecated
    public static int getPointerId(MotionEvent event, int pointerIndex) {
        return event.getPointerId(pointerIndex);
    }

}
