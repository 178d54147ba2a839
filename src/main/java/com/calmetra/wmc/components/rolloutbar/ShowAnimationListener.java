/*
 * Listener for the slide that ShowAnimationTask starts: it makes the bar visible as the slide
 * begins and, at the end, sets the bar's final layout and status.
 */
package com.calmetra.wmc.components.rolloutbar;

import android.view.View;
import android.view.animation.Animation;

/**
 * Show animation listener
 */
class ShowAnimationListener implements Animation.AnimationListener {
    final ShowAnimationTask showTask;

    ShowAnimationListener(ShowAnimationTask showTask) {
        this.showTask = showTask;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Bar remains invisible until here
        showTask.bar.barView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation a) {
        // Fill-after is dropped because translation 0 and the margins set below now hold the final
        // position.
        a.setFillAfter(false);
        showTask.bar.setViewTranslationY(showTask.bar, 0);
        for (View v : showTask.bar.currentInfo.getViews()) {
            showTask.bar.setViewTopMargin(v, showTask.bar.getHeight());
        }
        // The old status is read before it is overwritten, so a hide requested mid-show, which
        // hide() records as STATUS_INITIALIZED, runs right after the bar is shown.
        int oldStatus = showTask.bar.status;
        // Bar is now shown
        showTask.bar.status = Status.STATUS_SHOWN;
        showTask.bar.notifyStatus();
        if (oldStatus == Status.STATUS_INITIALIZED &&
                showTask.bar.status == Status.STATUS_SHOWN) {
            // Hide right away
            showTask.bar.hide();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Ignore
    }
}
