/*
 * Groups AnimatorItems so they can share a start delay, interpolator and listener, which start
 * applies to each item before starting it. Configuration calls and addAnimator are ignored while
 * the set is started. cancel or reset clears that flag.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

public class ViewPropertyAnimatorCompatSet {
    /**
     * -1 means no shared delay; any value of 0 or more, 0 included, overrides each item's delay at
     * start.
     */
    private long startDelay = -1L;
    private Interpolator interpolator;
    ViewEventListener animatorListener;
    final ArrayList<AnimatorItem> animators = new ArrayList<>();
    /**
     * Each item gets this shared listener rather than animatorListener itself, and only when
     * animatorListener is set.
     */
    private final AnimatorUpdateListener updateListener = new ChildAnimationListener(this);
    private boolean started;
    public ViewPropertyAnimatorCompatSet() {
    }

    public ViewPropertyAnimatorCompatSet addAnimator(AnimatorItem animator) {
        if (!started) animators.add(animator);
        return this;
    }

    void reset() {
        // Only clears the flag; running animations are not cancelled.
        started = false;
    }

    public void start() {
        // A second start before cancel or reset does nothing.
        if (started) return;
        for (AnimatorItem animator : animators) {
            if (startDelay >= 0) animator.setStartDelay(startDelay);
            if (interpolator != null) animator.setInterpolator(interpolator);
            if (animatorListener != null) animator.setListener(updateListener);
            animator.start();
        }
        started = true;
    }

    public ViewPropertyAnimatorCompatSet playInSequence(AnimatorItem previous, AnimatorItem next) {
        animators.add(previous);
        // The next item waits for the previous one's duration; for example, a 300 ms previous item
        // gives next a 300 ms delay. Both items are added whether or not the set is started.
        next.setStartDelay(previous.getDuration());
        animators.add(next);
        return this;
    }

    public void cancel() {
        // Cancelling an unstarted set does nothing. After a cancel the set can be configured and
        // started again.
        if (!started) return;
        for (AnimatorItem animator : animators) animator.cancel();
        started = false;
    }

    public ViewPropertyAnimatorCompatSet setStartDelay(long delay) {
        if (!started) startDelay = delay;
        return this;
    }

    public ViewPropertyAnimatorCompatSet setInterpolator(Interpolator interpolator) {
        if (!started) this.interpolator = interpolator;
        return this;
    }

    public ViewPropertyAnimatorCompatSet setListener(ViewEventListener listener) {
        if (!started) this.animatorListener = listener;
        return this;
    }
}
