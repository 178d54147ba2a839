/*
 * Click handler that expands the content card of a CallCsOverlayView. It makes the card visible,
 * re-measures the owner, then registers a CircularRevealLayoutListener on the view tree. The
 * reveal therefore starts from a later layout pass instead of in this click.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.galsavik.join.R;
import com.calmetra.wmc.components.circular.CircularRevealCardView;

import unnamed.UiLog;

class ContentRevealClickListener implements View.OnClickListener {
    final CallCsOverlayView owner;
    final View expandedView;
    final View collapsedView;

    ContentRevealClickListener(CallCsOverlayView ownerView, View expandedViewResource, View collapsedViewResource) {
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
        revealView.setVisibility(View.VISIBLE);
        this.owner.measureView(-1, this.owner.configuredSize);

        final View decorView = this.owner.getView();
        // With no owner view, the card stays visible but no reveal is scheduled.
        if (decorView == null) {
            UiLog.warnMessage("CallCSOverlayView", "setUiComponents | onClick | invalid content view state");
            return;
        }
        final ViewTreeObserver observer = decorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new CircularRevealLayoutListener(this, revealView));

    }
}
