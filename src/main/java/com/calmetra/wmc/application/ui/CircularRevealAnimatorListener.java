package com.calmetra.wmc.application.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Listener used for the circular reveal animation
 */
class CircularRevealAnimatorListener extends AnimatorListenerAdapter {

    // region Fields

    /**
     * Flag passed on to the activity when the animation ends
     */
    final boolean flag;
    final BaseCircularRevealActivity activity;

    // endregion

    // region Constructors

    /**
     * Constructor
     *
     * @param activity Target activity
     * @param flag     Flag passed on when the animation ends
     * @see #flag
     */
    CircularRevealAnimatorListener(BaseCircularRevealActivity activity, boolean flag) {
        this.activity = activity;
        this.flag = flag;
    }

    // endregion

    // region AnimatorListenerAdapter methods

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        activity.finishOrShowToolbar(flag);
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        activity.hideToolbar();
    }

    // endregion

}
