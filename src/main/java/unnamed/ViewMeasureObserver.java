package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Reports the size of a view once it has been laid out.
 */
public final class ViewMeasureObserver {

    public static ViewMeasureObserver create() {
        return new ViewMeasureObserver();
    }

    /**
     * Calls the listener at once when the view already has a size, else on its next pre-draw
     * with a size, once.
     */
    public void getSize(final View view, final SizeChangeListener listener) {
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            listener.onSizeChanged(view.getWidth(), view.getHeight());
            return;
        }
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    return true;
                }
                ViewTreeObserver current = view.getViewTreeObserver();
                if (current.isAlive()) {
                    current.removeOnPreDrawListener(this);
                }
                listener.onSizeChanged(view.getWidth(), view.getHeight());
                return true;
            }
        });
    }
}
