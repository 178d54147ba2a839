/*
 * Animator listener for the expanding reveal started by CircularRevealLayoutListener, reaching the
 * click listener's views through the owner chain. The expanded view is disabled while the reveal
 * runs, and at the end the card elevation is restored and the collapsed view enabled.
 */
package com.calmetra.wmc.calls.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.galsavik.join.R;

import androidx.core.view.ViewCompat;

class ToolbarElevationListener extends AnimatorListenerAdapter {
    final CircularRevealLayoutListener owner;

    ToolbarElevationListener(CircularRevealLayoutListener ownerListener) {
        this.owner = ownerListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.owner.owner.expandedView.setEnabled(false);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // Puts back the toolbar_elevation dimension that CollapseAnimationListener set to zero;
        // the int pixel size is widened to float.
        ViewCompat.setElevation(this.owner.revealView, this.owner.owner.owner.getContext().getResources().getDimensionPixelSize(R.dimen.toolbar_elevation));
        this.owner.owner.collapsedView.setEnabled(true);
    }
}
