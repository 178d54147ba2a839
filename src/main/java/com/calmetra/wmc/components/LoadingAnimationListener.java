/*
 * Animation listener for the loading image: it disables the view while the animation runs, then
 * restores its saved enabled state and hides and releases each state view.
 */
package com.calmetra.wmc.components;

import android.view.View;
import android.view.animation.Animation;

class LoadingAnimationListener implements Animation.AnimationListener {

    final LoadingImageView view;

    LoadingAnimationListener(LoadingImageView imageView) {
        view = imageView;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // enabledState is the value to go back to, because onAnimationStart forced the view
        // disabled.
        view.setEnabled(view.enabledState);
        view.refreshDrawableState();
        for (View stateView : view.stateViews) {
            stateView.setVisibility(View.GONE);
            LoadingImageView.releaseView(view, stateView);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Not implemented
    }

    @Override
    public void onAnimationStart(Animation animation) {
        view.setEnabled(false);
        view.refreshDrawableState();
    }
}
