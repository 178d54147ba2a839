/*
 * Click handler for the terminate button of an ongoing call. It disables all seven controls it was
 * given, then asks the fragment's calls controller to terminate the selected call.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.widget.ImageView;

import com.calmetra.wmc.components.LoadingImageView;

import unnamed.UiLog;

class TerminateClickListener implements View.OnClickListener {

    final OngoingCallControlFragment owner;
    final ImageView iconView;
    final LoadingImageView firstControl;
    final LoadingImageView secondControl;
    final ImageView thirdIcon;
    final ImageView fourthIcon;
    final LoadingImageView fifthControl;
    final View sixthView;

    /**
     * Parameters map to fields by position, so firstControl holds hdBtn and sixthView holds
     * addPartBtn.
     */
    TerminateClickListener(OngoingCallControlFragment fragment, ImageView callBtn,
                           LoadingImageView hdBtn, LoadingImageView muteBtn,
                           ImageView closeBtn, ImageView speakerBtn, LoadingImageView settingsBtn,
                           View addPartBtn) {
        owner = fragment;
        iconView = callBtn;
        firstControl = hdBtn;
        secondControl = muteBtn;
        thirdIcon = closeBtn;
        fourthIcon = speakerBtn;
        fifthControl = settingsBtn;
        sixthView = addPartBtn;
    }

    @Override
    public void onClick(View v) {
        UiLog.debug(owner.logTag, "setFragmentOnClickListeners | terminateButton | onClick");
        // Controls are disabled before termination is requested, so further taps cannot reach
        // them; nothing here enables them again.
        iconView.setEnabled(false);
        firstControl.setEnabled(false);
        secondControl.setEnabled(false);
        thirdIcon.setEnabled(false);
        fourthIcon.setEnabled(false);
        fifthControl.setEnabled(false);
        sixthView.setEnabled(false);
        owner.callsController.terminateSelected();
    }
}
