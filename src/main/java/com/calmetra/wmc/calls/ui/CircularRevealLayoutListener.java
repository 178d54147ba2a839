/*
 * Global-layout listener that starts the circular reveal of the overlay content once
 * ContentRevealClickListener has remeasured it. It removes itself on the first valid layout pass,
 * expands the reveal from radius 0 to the view diagonal around the show button, and starts the
 * fade-out animation on the overlay.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.calmetra.wmc.components.circular.CircularRevealCardView;
import com.calmetra.wmc.utils.CompatibilityUtils;

import unnamed.UiLog;

class CircularRevealLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ContentRevealClickListener owner;
    final CircularRevealCardView revealView;

    CircularRevealLayoutListener(ContentRevealClickListener ownerListener, CircularRevealCardView view) {
        this.owner = ownerListener;
        this.revealView = view;
    }

    @Override
    public void onGlobalLayout() {
        View view = this.owner.owner.getView();
        if (view == null) {
            UiLog.warnMessage("CallCSOverlayView", "setUiComponents | onClick | onGlobalLayout | on layout, invalid content view state");
            return;
        }
        // Removed before the reveal starts so later layout passes do not restart it.
        CompatibilityUtils.removeGlobalLayoutListener(view.getViewTreeObserver(), this);
        int[] center = this.owner.owner.getShowButtonCenter();
        int diag = this.owner.owner.getViewDiagonal(this.revealView);
        // Radius grows from 0 to the view diagonal, the reverse of ContentCollapseClickListener;
        // ToolbarElevationListener handles the start and end of the reveal.
        this.revealView.startReveal(center[0], center[1], 0, diag, new ToolbarElevationListener(this));
        this.owner.owner.cancelFadeAnimation();
        this.owner.owner.startFadeOutAnimation();
    }
}
