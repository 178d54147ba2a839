/*
 * Ends the post call activity once its slide-out animation finishes; start and repeat events are
 * ignored.
 */
package com.calmetra.wmc.calls.postcall;

import android.view.animation.Animation;

class FinishAnimationListener implements Animation.AnimationListener {

    final PostCallActivity activity;

    FinishAnimationListener(PostCallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // startExitAnimation has already set finishAllowed, so the finish that follows from here
        // goes to the platform instead of starting another animation.
        activity.supportFinishAfterTransition();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
