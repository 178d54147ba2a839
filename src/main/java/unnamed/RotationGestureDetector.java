package unnamed;

import com.calmetra.wmc.utils.ImageSize;
import android.content.Context;
import android.view.MotionEvent;

/**
 * Rotation gesture detector for two touch points
 */
public class RotationGestureDetector extends TwoPointerGestureDetector {
    private final RotationListener listener;
    /**
     * Set when isEdgeTouch holds for the pointers; reset clears it.
     */
    private boolean rotating;

    /**
     * Rotation listener interface notified about the rotation gesture
     */
    public interface RotationListener {
        /**
         * Method called when the rotation gesture ends or is cancelled
         */
        void onRotationBegin();

        /**
         * Method called when the user interacts with two fingers
         * @return true if the intent should be consumed, false to let it propagate
         */
        boolean onRotate(RotationGestureDetector detector);

        /**
         * Query whether rotation intent is allowed
         *
         * @return whether the rotation intent is allowed
         */
        boolean isRotationAllowed();
    }

    /**
     * Base implementation of {@link RotationListener} with an empty end callback that always allows rotation.
     */
    public static abstract class NoOpRotationListener implements RotationListener {
        @Override
        public void onRotationBegin() {
            // no-op
        }

        @Override
        public boolean isRotationAllowed() {
            return true;
        }
    }

    /**
     * Creates a new {@link RotationGestureDetector} instance
     *
     * @param context Application context reference
     * @param rotationListener Listener instance reference
     * @param size image size handed to the base detector
     */
    public RotationGestureDetector(Context context,
                                   RotationListener rotationListener,
                                   ImageSize size) {

        super(context, size);
        this.listener = rotationListener;
    }

    @Override
    protected void onStartEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // Start a new tracking session
                reset();
                // The event is copied with obtain because the framework reuses the original after
                // dispatch. The copy is recycled when it is replaced.
                initialEvent = MotionEvent.obtain(event);
                updateCurrentEvent(event);

                // Check if this is a rotation event
                rotating = isEdgeTouch(event);
                if (!rotating) {
                    inProgress = listener.isRotationAllowed();
                }

                break;
            }
            case MotionEvent.ACTION_MOVE:
                // Once the touch fails isEdgeTouch, the listener is asked again. The flag never
                // turns back on in this branch.
                if (rotating) {
                    // Make sure that this touch is still valid
                    rotating = isEdgeTouch(event);
                    if (!rotating) {
                        inProgress = listener.isRotationAllowed();
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (rotating) {
                    // no-op
                }
                break;
        }
    }

    @Override
    protected void onTrackingEvent(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                updateCurrentEvent(event);

                // Updates only while current pressure stays above 67% of the initial pressure,
                // e.g. an initial 0.9 needs more than 0.603.
                if (currentPressure / initialPressure > 0.67f) {
                    // Check if we consumed the rotate event
                    if (listener.onRotate(this)) {
                        // A consumed update makes this event the new reference, recycling the old
                        // copy first.
                        initialEvent.recycle();
                        initialEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                updateCurrentEvent(event);
                if (!rotating) {
                    // Called when the gesture ends, and only when the rotating flag was not set.
                    listener.onRotationBegin();
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!rotating) {
                    listener.onRotationBegin();
                }
                reset();
                break;
        }
    }

    public float getRotation() {
        // Angle in degrees from the current vector back to the start vector, e.g. start (1,0) and
        // current (0,1) give -90. It is not normalised, so results lie strictly between -360 and
        // 360.
        return (float)((Math.atan2(startDeltaY, startDeltaX)
                - Math.atan2(currentDeltaY, currentDeltaX)) * 180 / Math.PI);
    }

    @Override
    protected void reset() {
        // Base tracking state is cleared first, then the local flag.
        super.reset();
        rotating = false;
    }
}
