/*
 * Completes the recent-media slide animation on the chat fragment. The targetAlpha field chooses
 * the outcome: a positive value closes the slide, while zero or a negative value opens it.
 */
package com.calmetra.wmc.chats.ui;

import android.view.View;
import android.view.animation.Animation;

import com.calmetra.wmc.mediaexchange.ui.MediaExchangeFragment;

class SlideAnimationListener implements Animation.AnimationListener {
    final ChatBaseFragment slideView;
    final float targetAlpha;

    SlideAnimationListener(ChatBaseFragment chatFragment, float targetAlpha) {

        this.slideView = chatFragment;
        this.targetAlpha = targetAlpha;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A target of 1.0 takes the closing path, and a target of 0 takes the opening path.
        if (targetAlpha > 0) {
            // hide container and clear its animation
            slideView.recentMediaContainer.setVisibility(View.GONE);
            // The animation is cleared and a new layout requested, so the hidden container no
            // longer keeps its animated transformation.
            slideView.recentMediaContainer.clearAnimation();
            slideView.recentMediaContainer.requestLayout();

            // refresh the recent media fragment
            MediaExchangeFragment mediaExchangeFragment = slideView.getRecentMediaFragment();
            if (mediaExchangeFragment != null) {
                mediaExchangeFragment.onRefreshRequested();
            }

            // update slide over layout state
            slideView.slideOverLayout.setIsSlideVisible(false);
            // The animating flag is reset on both paths, so the slide layout stops treating the
            // slide as moving once the animation ends.
            slideView.slideOverLayout.setIsAnimating(false);

            // mark slide as closed
            slideView.updateSlideState(false);
        } else {
            slideView.slideOverLayout.setIsSlideVisible(true);
            slideView.slideOverLayout.setIsAnimating(false);

            // mark slide as opened
            slideView.updateSlideState(true);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // do nothing
    }
}
