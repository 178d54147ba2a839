package com.calmetra.wmc.location.ui;

import android.view.animation.Animation;

class LocationAnimationListener implements Animation.AnimationListener {
    final BaseLocationFragment fragment;

    /**
     * Constructor.
     *
     * @param fragment The fragment.
     */
    LocationAnimationListener(BaseLocationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The fragment is told the animation finished before moveButtonsToTargetY starts. Start
        // and repeat events are ignored.
        fragment.onAnimationFinished();
        fragment.moveButtonsToTargetY();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
