/*
 * Click handler that collapses the content card of a CallCsOverlayView, doing nothing if the owner
 * is no longer attached. It runs a circular reveal on cv_content_container around the show
 * button's centre, shrinking from the view's diagonal to radius 0, with a
 * CollapseAnimationListener handling the end. Any running fade is cancelled before a fade-out
 * starts.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.circular.CircularRevealCardView;

class ContentCollapseClickListener implements View.OnClickListener {
    final CallCsOverlayView owner;
    final View expandedView;
    final View collapsedView;

    ContentCollapseClickListener(CallCsOverlayView ownerView, View expandedViewResource, View collapsedViewResource) {
        this.owner = ownerView;
        this.expandedView = expandedViewResource;
        this.collapsedView = collapsedViewResource;
    }

    @Override
    public void onClick(View view) {
        if (!this.owner.isViewAttached()) {
            return;
        }
        CircularRevealCardView revealView = (CircularRevealCardView) this.owner.findViewInRoot(R.id.cv_content_container);
        int[] center = this.owner.getShowButtonCenter();
        int diag = this.owner.getViewDiagonal(revealView);
        revealView.startReveal(center[0], center[1], diag, 0, new CollapseAnimationListener(this, revealView));
        this.owner.cancelFadeAnimation();
        this.owner.startFadeOutAnimation();
    }
}
