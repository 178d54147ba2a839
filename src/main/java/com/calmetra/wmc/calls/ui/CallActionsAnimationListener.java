/*
 * Animation callback for the call fragment: it updates the fragment's tab-state flag, shows the
 * actions and control containers when the animation starts, and on end resets the flag and marks
 * the controls as not visible.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.view.animation.Animation;

import com.galsavik.join.R;

class CallActionsAnimationListener implements Animation.AnimationListener {

    final CallFragment actionsView;

    CallActionsAnimationListener(CallFragment actionsView) {
        this.actionsView = actionsView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // 2 while the animation runs, 0 once it has ended
        actionsView.tabState = 2;

        // The state flag is set before this check, so it is updated even when the fragment cannot
        // be used and the containers are skipped.
        if(!actionsView.isFragmentUsable()) {
            return;
        }

        actionsView.getView().findViewById(R.id.call_actions_container).setVisibility(View.VISIBLE);
        actionsView.getView().findViewById(R.id.call_control_container).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        actionsView.tabState = 0;
        actionsView.controlsVisible = false;
    }
}
