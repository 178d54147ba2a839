/*
 * When the fragment's animation ends, finishes it and then releases the activity's orientation
 * lock through AppUtils; start and repeat events are ignored.
 */
package com.calmetra.wmc.chats.ui;

import android.view.animation.Animation;

import com.calmetra.wmc.utils.AppUtils;

class ViewAnimationListener implements Animation.AnimationListener {
    final FullScreenFragment owner;

    ViewAnimationListener(FullScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.finishAnimation();
        AppUtils.unlockOrientation(this.owner.getActivity());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
