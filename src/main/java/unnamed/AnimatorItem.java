/*
 * Fluent wrapper that passes rotation, timing, interpolator and listener settings to a view's
 * ViewPropertyAnimator, holding the view only weakly. Each setter returns this so calls can be
 * chained. Once the view has been collected, every call does nothing and getDuration returns 0. A
 * view has a single animator, so settings made through any wrapper of the same view are shared.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import java.lang.ref.WeakReference;

/**
 * Animates one view through its ViewPropertyAnimator, reporting to a ViewEventListener.
 */
public final class AnimatorItem {

    /**
     * A weak reference lets the view be garbage collected while this item is still held.
     */
    private final WeakReference<View> viewRef;

    AnimatorItem(View view) {
        viewRef = new WeakReference<>(view);
    }

    public AnimatorItem rotation(float value) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().rotation(value);
        }
        return this;
    }

    public AnimatorItem setDuration(long duration) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setDuration(duration);
        }
        return this;
    }

    public long getDuration() {
        View view = viewRef.get();
        return view != null ? view.animate().getDuration() : 0;
    }

    public AnimatorItem setInterpolator(Interpolator interpolator) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setInterpolator(interpolator);
        }
        return this;
    }

    public AnimatorItem setStartDelay(long delay) {
        View view = viewRef.get();
        if (view != null) {
            view.animate().setStartDelay(delay);
        }
        return this;
    }

    /**
     * A null listener removes the one set before.
     */
    public AnimatorItem setListener(ViewEventListener listener) {
        View view = viewRef.get();
        if (view != null) {
            ViewPropertyAnimator animator = view.animate();
            // The listener is wrapped in a ViewAnimatorListener that also gets this item and the
            // view, so its callbacks can refer to both.
            animator.setListener(listener != null ? new ViewAnimatorListener(this, listener, view) : null);
        }
        return this;
    }

    public void start() {
        View view = viewRef.get();
        if (view != null) {
            // Starts the pending animation at once, instead of waiting for the next frame.
            view.animate().start();
        }
    }

    public void cancel() {
        View view = viewRef.get();
        if (view != null) {
            view.animate().cancel();
        }
    }
}
