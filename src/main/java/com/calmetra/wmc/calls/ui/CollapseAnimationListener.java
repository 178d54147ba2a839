/*
 * Animator listener for the collapsing reveal started by ContentCollapseClickListener. At the
 * start it removes the card elevation and disables the expanded view. At the end it enables the
 * collapsed view, hides the card, records the current overlay height, and shrinks the overlay to
 * the collapsed dimensions.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.components.circular.CircularRevealCardView;

import unnamed.UiLog;
import androidx.core.view.ViewCompat;

class CollapseAnimationListener extends AnimatorListenerAdapter {
    final ContentCollapseClickListener owner;
    final CircularRevealCardView revealView;

    CollapseAnimationListener(ContentCollapseClickListener ownerListener, CircularRevealCardView view) {
        this.owner = ownerListener;
        this.revealView = view;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // Elevation is set to zero while collapsing; ToolbarElevationListener sets it back to
        // toolbar_elevation after a reveal.
        ViewCompat.setElevation(this.revealView, 0.0F);
        this.owner.expandedView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        this.owner.collapsedView.setEnabled(true);
        this.revealView.setVisibility(View.GONE);
        View view = this.owner.owner.getView();
        if (view == null) {
            UiLog.warnMessage("CallCSOverlayView", "setUiComponents | onClick | onAnimationEnd | on layout, invalid content view state");
            return;
        }
        // The height is stored before measureView shrinks the overlay, so
        // ContentRevealClickListener can restore the expanded height through configuredSize.
        this.owner.owner.configuredSize = view.getMeasuredHeight();
        int width = this.owner.owner.getView().getResources().getDimensionPixelSize(R.dimen.native_ec_overlay_collapsed_width);
        int height = this.owner.owner.getView().getResources().getDimensionPixelSize(R.dimen.native_ec_overlay_collapsed_height);
        // Width and height come from the native_ec_overlay_collapsed_width and
        // native_ec_overlay_collapsed_height dimension resources.
        this.owner.owner.measureView(width, height);
    }
}
