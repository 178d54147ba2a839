/*
 * Chains the full-screen fragment's animations. When one animation ends, runAnimation is called
 * with the image path captured at construction, and repeat and start events are ignored.
 */
package com.calmetra.wmc.chats.ui;

import android.view.animation.Animation;

class FullScreenAnimationListener implements Animation.AnimationListener {

    final FullScreenFragment owner;
    final String imagePath;

    FullScreenAnimationListener(FullScreenFragment owner, String imagePath) {
        this.owner = owner;
        this.imagePath = imagePath;
    }

    @Override
    public void onAnimationEnd(Animation anim) {
        this.owner.runAnimation(this.imagePath);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationStart(Animation animation) {}
}
