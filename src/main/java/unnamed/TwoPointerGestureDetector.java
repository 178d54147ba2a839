/*
 * Base class for two-finger gestures. On each event, it records the vector from the first pointer
 * to the second, both at gesture start and now, so subclasses can compare the two. It can also
 * tell whether a raw touch lies within the edge slop of the display.
 */
package unnamed;

import com.calmetra.wmc.utils.ImageSize;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public abstract class TwoPointerGestureDetector extends BaseMotionGesture {

    protected float startDeltaX;
    protected float startDeltaY;
    protected float currentDeltaX;
    protected float currentDeltaY;
    private ImageSize insetProvider;
    private final float edgeSlop;

    public TwoPointerGestureDetector(Context context, ImageSize insetProvider) {
        super(context);
        this.insetProvider = insetProvider;
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    @Override
    protected void updateCurrentEvent(MotionEvent event) {
        super.updateCurrentEvent(event);

        MotionEvent initialEvent = this.initialEvent;

        // The deltas update only when both the start and current events hold two pointers;
        // otherwise the previous values stay. For example, pointers at (100,200) and (300,500)
        // give deltas of (200,300).
        if (event.getPointerCount() >= 2 && initialEvent.getPointerCount() >= 2) {
            float startX0 = initialEvent.getX(0);
            float startY0 = initialEvent.getY(0);

            float startX1 = initialEvent.getX(1);
            float startY1 = initialEvent.getY(1);

            startDeltaX = startX1 - startX0;
            startDeltaY = startY1 - startY0;

            float newX0 = event.getX(0);
            float newY0 = event.getY(0);

            float newX1 = event.getX(1);
            float newY1 = event.getY(1);

            currentDeltaX = newX1 - newX0;
            currentDeltaY = newY1 - newY0;
        }
    }

    protected boolean isEdgeTouch(MotionEvent event) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // The right and bottom limits also subtract the inset provider's width and height. For
        // example, a 1080 px wide display with 24 px slop and a width of 100 flags any x above
        // 956.
        float maxXRange = displayMetrics.widthPixels - edgeSlop - insetProvider.getWidth();
        float maxYRange = displayMetrics.heightPixels - edgeSlop - insetProvider.getHeight();
        float edgeSlop = this.edgeSlop;
        float x = event.getRawX();
        float y = event.getRawY();
        return x < edgeSlop || y < edgeSlop || x > maxXRange || y > maxYRange;
    }

}
