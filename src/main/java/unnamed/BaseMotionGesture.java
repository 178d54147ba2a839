package unnamed;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Contract which defines base common methods for implementing complex gestures.
 *
 * <p>
 * Each complex gesture per se requires distinct implementation.
 * <p/>
 */
public abstract class BaseMotionGesture {
    protected final Context context;
    protected boolean inProgress;
    protected MotionEvent initialEvent;
    protected MotionEvent currentEvent;
    protected float initialPressure;
    protected float currentPressure;

    public BaseMotionGesture(Context context) {
        this.context = context;
    }

    /**
     * Passes the motion event to the start or tracking handler, depending on whether
     * the gesture is in progress.
     *
     * @param event Motion event to be verified.
     * @return always {@code true}.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK strips the pointer index bits, so pointer actions compare directly with the
        // action constants.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // Subclasses must set inProgress to route later events to onTrackingEvent, and reset
        // clears it.
        if (!inProgress) {
            onStartEvent(action, event);
        } else {
            onTrackingEvent(action, event);
        }
        return true;
    }

    protected void updateCurrentEvent(MotionEvent event) {
        // initialEvent must be set before this call, or reading its action index throws.
        final MotionEvent prev = initialEvent;

        // The previous copy is recycled because obtain returns a new pooled copy owned here.
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        currentEvent = MotionEvent.obtain(event);

        // Pressure is normalized.
        final int currentIndex = event.getActionIndex();
        currentPressure = event.getPressure(currentIndex);
        final int startIndex = prev.getActionIndex();
        initialPressure = prev.getPressure(startIndex);
    }

    /**
     * This recycles both owned copies and clears inProgress, so the next event starts a new
     * gesture.
     */
    protected void reset() {
        if (initialEvent != null) {
            initialEvent.recycle();
            initialEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
    }

    /**
     * Tracks the gesture motion event while the gesture is in progress.
     *
     * @param action The current motion event action
     * @param event  The current motion event
     */
    protected abstract void onTrackingEvent(int action, MotionEvent event);

    /**
     * Invoked for motion events received while the gesture is not in progress.
     *
     * @param action The current motion event action
     * @param event  The current motion event
     */
    protected abstract void onStartEvent(int action, MotionEvent event);
}
