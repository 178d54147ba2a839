/*
 * Handles a click on the hold button. It disables the hold controls, starts the loading indicator,
 * asks the calls controller to hold the selected call or conference, and then refreshes every
 * button of the fragment. The controls are disabled before the request so the button cannot be
 * pressed again while the request is in progress.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.widget.ImageView;

import com.calmetra.wmc.components.LoadingImageView;

import unnamed.UiLog;

class HoldButtonClickListener implements View.OnClickListener {

    final OngoingCallControlFragment fragment;

    final LoadingImageView holdLoadingView;

    final ImageView holdIconA;

    final ImageView holdIconB;

    final LoadingImageView holdLoadingIndicator;

    HoldButtonClickListener(
            OngoingCallControlFragment fragment,
            LoadingImageView holdLoadingView,
            ImageView holdIconA,
            ImageView holdIconB,
            LoadingImageView holdLoadingIndicator) {

        this.fragment = fragment;
        this.holdLoadingView = holdLoadingView;
        this.holdIconA = holdIconA;
        this.holdIconB = holdIconB;
        this.holdLoadingIndicator = holdLoadingIndicator;
    }

    /**
     * Callback method to be invoked when the specified view has been clicked.
     *
     * @param view   the view that was clicked.
     */
    @Override
    public void onClick(View view) {

        UiLog.debug(fragment.logTag, "setFragmentOnClickListeners | holdButton | onClick");

        // The view-level controls are touched only while the fragment still has a view, and each
        // one only if it is not null.
        if (fragment.getView() != null) {

            if (holdLoadingView != null) {
                holdLoadingView.setEnabledAfterAnimation(false);
            }

            if (holdIconA != null) {
                holdIconA.setEnabled(false);
            }

            if (holdIconB != null) {
                holdIconB.setEnabled(false);
            }
        }

        // Unlike the views above, the loading indicator is used without a null or view check, so
        // it must always be supplied.
        holdLoadingIndicator.setLoading(true);
        fragment.callsController.holdSelectedCallOrConference();
        // The buttons are refreshed after the hold request so they show the controller's state
        // once the request is made.
        fragment.updateAllButtons();
    }
}
