/*
 * Forwards the animator events of one view to a ViewEventListener: start calls onViewClicked,
 * cancel calls onViewAttached and end calls onViewDetached.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ViewAnimatorListener extends AnimatorListenerAdapter {

    final AnimatorItem owner;
    final ViewEventListener listener;
    final View view;

    ViewAnimatorListener(AnimatorItem owner, ViewEventListener listener, View view) {
        this.owner = owner;
        this.listener = listener;
        this.view = view;
    }

    /**
     * Android also calls onAnimationEnd after a cancel, so a cancelled animation gives
     * onViewAttached and then onViewDetached.
     */
    @Override
    public void onAnimationCancel(Animator animation) {
        listener.onViewAttached(view);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        listener.onViewDetached(view);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        listener.onViewClicked(view);
    }
}
