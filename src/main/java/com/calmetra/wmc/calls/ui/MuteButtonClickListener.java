/*
 * Handles a tap on the mute toggle by asking the calls controller to flip the mute state of the
 * active call or conference.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;
import android.widget.ImageView;

import unnamed.UiLog;

class MuteButtonClickListener implements View.OnClickListener {

    final OngoingCallControlFragment fragment;
    final ImageView toggleButton;

    MuteButtonClickListener(OngoingCallControlFragment fragment, ImageView toggleButton) {
        this.fragment = fragment;
        this.toggleButton = toggleButton;
    }

    @Override
    public void onClick(View v) {
        UiLog.debug(fragment.logTag, "setFragmentOnClickListeners | toggleButton | onClick");
        // The button is disabled before the request, so a second tap cannot send another one
        // before MuteToggleCallback reports back.
        toggleButton.setEnabled(false);
        // The requested value is the opposite of the button's selected state: a selected button
        // sends false and an unselected one sends true.
        fragment.callsController.setMuted(fragment
                .callsController.getActiveCallOrConference(), !toggleButton.isSelected(),
                new MuteToggleCallback(this));
    }
}
