package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Animator listener class specific to dismiss the quick share fragment.
 */
class DismissAnimatorListener extends AnimatorListenerAdapter {

    /**
     * Quick share fragment that will receive the animation end action.
     */
    final QuickShareFragment target;

    /**
     * Instantiates a new animator listener for dismissing the quick share fragment.
     *
     * @param target Quick share fragment that will receive the animation end action.
     */
    DismissAnimatorListener(QuickShareFragment target) {
        this.target = target;
    }

    /**
     * The quick share is terminated only when the dismiss animation ends. A cancelled animator
     * also reaches onAnimationEnd.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        target.terminateQuickShare();
    }
}
