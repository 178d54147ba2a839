package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.galsavik.join.R;
import com.calmetra.wmc.utils.AppUtils;

import java.lang.ref.WeakReference;

/**
 * Class used to determine the size of a view.
 * <p>
 * If the view's size or layout parameters are already known, the size determination is
 * immediate. If not, an {@link ViewTreeObserver.OnPreDrawListener} is installed and the size is
 * determined once the view is about to be drawn.
 * </p>
 */
public class SizeDeterminer {

    private SizeChangeListener callback;
    private PreDrawListener preDrawListener;
    private View targetView;
    private Point cachedScreenSize;

    /**
     * Holds the determiner weakly so the view tree observer does not keep it alive. Once the
     * reference is cleared, onPreDraw does nothing.
     */
    private static class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        private final WeakReference<SizeDeterminer> targetRef;

        public PreDrawListener(SizeDeterminer target) {
            this.targetRef = new WeakReference<>(target);
        }

        public WeakReference<SizeDeterminer> getTargetRef() {
            return targetRef;
        }

        @Override
        public boolean onPreDraw() {
            SizeDeterminer sizeDeterminer = targetRef.get();
            if (sizeDeterminer != null) {
                sizeDeterminer.checkViewDimensions();
            }
            // Returning true lets the frame draw even while the size is still unknown.
            return true;
        }
    }

    private SizeDeterminer() {
    }

    /**
     * Convenience factory method to return a new instance of this class.
     */
    public static SizeDeterminer create() {
        return new SizeDeterminer();
    }

    /**
     * Gets the expected width and height of a view instantly if
     * possible. If not, this method installs an {@link ViewTreeObserver.OnPreDrawListener} and
     * notifies the {@code cb} when the dimensions are known.
     *
     * @param view The view to measure.
     * @param cb   Listener that will be notified with the view's desired size once it is known.
     */
    public void getSize(final View view, final SizeChangeListener cb) {
        getSizeWithOptions(view, false, cb);
    }

    /**
     * Gets the expected width and height of a view instantly if
     * possible. If not, this method installs an {@link ViewTreeObserver.OnPreDrawListener} and
     * notifies the {@code cb} when the dimensions are known.
     *
     * @param view        The view to measure.
     * @param ignoreCache if <code>true</code>, the size is not taken immediately and is always
     *                    determined on a pre-draw pass.
     * @param cb          Listener that will be notified with the view's desired size once it is known.
     */
    public void getSizeWithOptions(final View view,
                                   boolean ignoreCache,
                                   final SizeChangeListener cb) {
        if (cb == null || view == null) {
            return;
        }
        targetView = view;
        // The tag gives the view a strong reference to this instance, while the pre-draw listener
        // holds it only weakly.
        targetView.setTag(R.id.size_determiner, this);
        callback = cb;
        checkSizeOrWait(ignoreCache);
    }

    /**
     * Performs size detection.
     */
    private void checkViewDimensions() {
        if (callback == null || targetView == null) {
            UiLog.warnMessage("SizeDeterminer", "checkViewDimension | An onPreDraw event occur after clear().");
            return;
        }

        // Notifies only when both sides are usable. Otherwise the listener stays and the check
        // repeats on the next pre-draw. Unlike checkSizeOrWait, this path does not subtract
        // padding.
        int currentWidth = getTargetWidth();
        int currentHeight = getTargetHeight();
        if (isValidDimension(currentWidth) && isValidDimension(currentHeight)) {
            notifyCallback(currentWidth, currentHeight);
        }
    }

    /**
     * Cleans up PreDrawListener and any description related set values.
     */
    private void clear() {
        ViewTreeObserver observer = targetView.getViewTreeObserver();
        // Removing a listener from an observer that is no longer alive throws
        // IllegalStateException, hence the check.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this.preDrawListener);
        }
        if (preDrawListener != null) {
            // Clearing the weak reference stops a listener that is still registered from reaching
            // this instance.
            preDrawListener.getTargetRef().clear();
            preDrawListener = null;
        }
        callback = null;
        targetView = null;
    }

    /**
     * Returns cached screen width and height.
     */
    private Point getScreenSize() {
        if (cachedScreenSize != null) {
            return cachedScreenSize;
        }
        // Computed once per instance and reused for later WRAP_CONTENT lookups.
        Context context = targetView.getContext();
        cachedScreenSize = AppUtils.getScreenSize(context);
        return cachedScreenSize;
    }

    /**
     * Determines height.
     */
    private int getTargetHeight() {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        // A laid-out height takes precedence. Otherwise layout params are used, where MATCH_PARENT
        // stays -1 and counts as invalid, so the caller waits for a pre-draw.
        if (isValidDimension(targetView.getHeight())) {
            return targetView.getHeight();
        } else if (params != null) {
            return resolveDimension(params.height, true /* isHeight */);
        }
        return 0;
    }

    /**
     * Determines width.
     */
    private int getTargetWidth() {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (isValidDimension(targetView.getWidth())) {
            return targetView.getWidth();
        } else if (params != null) {
            return resolveDimension(params.width, false /* isHeight */);
        }
        return 0;
    }

    private void checkSizeOrWait(boolean ignoreCache) {
        int currentWidth = getTargetWidth();
        int currentHeight = getTargetHeight();
        if (ignoreCache || !isValidDimension(currentWidth) || !isValidDimension(currentHeight)) {
            // Repeated calls while waiting add only one listener.
            if (preDrawListener == null) {
                preDrawListener = new PreDrawListener(this);
                targetView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
            }
            return;
        }

        // The horizontal padding is removed from the width unless it is WRAP_CONTENT.
        if (currentWidth != ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Example: a width of 300 with start and end padding of 16 each reports 268.
            int horizontalPadding = androidx.core.view.ViewCompat.getPaddingStart(targetView)
                    + androidx.core.view.ViewCompat.getPaddingEnd(targetView);
            currentWidth -= horizontalPadding;
        }

        // The vertical padding is removed from the height unless it is WRAP_CONTENT.
        if (currentHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
            int verticalPadding = targetView.getPaddingTop() + targetView.getPaddingBottom();
            currentHeight -= verticalPadding;
        }

        notifyCallback(currentWidth, currentHeight);
    }

    /**
     * Triggers callback and clears.
     */
    private void notifyCallback(int width, int height) {
        // The callback runs before clear(), so while it runs this instance is still bound to the
        // view.
        callback.onSizeChanged(width, height);
        clear();
    }

    private int resolveDimension(int size, boolean isHeight) {
        int result = size;
        if (result == ViewGroup.LayoutParams.WRAP_CONTENT) {
            result = isHeight ? getScreenSize().y : getScreenSize().x;
        }
        return result;
    }

    /**
     * A dimension is usable when it is positive or WRAP_CONTENT.
     */
    private boolean isValidDimension(int dimension) {
        // As a result, both 0 and MATCH_PARENT (-1) make the caller wait.
        return dimension > 0 || dimension == ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
