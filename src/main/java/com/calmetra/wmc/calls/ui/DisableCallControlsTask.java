/*
 * Greys out the ongoing-call controls, from mute, speaker, hold and dialer to hide-video, video
 * share, terminate and the three content-share buttons, by disabling each view found by ID in the
 * fragment's layout.
 */
package com.calmetra.wmc.calls.ui;

import android.view.View;

import com.galsavik.join.R;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Disables the call control buttons.
 */
class DisableCallControlsTask extends FragmentSafeRunnable {

    final OngoingCallControlFragment fragment;

    DisableCallControlsTask(OngoingCallControlFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment = fragment;
    }

    @Override
    public void runOnFragment() {
        View view = fragment.getView();

        // When the fragment has no view, the task returns without touching anything.
        if (view == null) {
            return;
        }

        // Only the enabled state of each button changes here, and their selected state and
        // visibility stay as they were.
        view.findViewById(R.id.iv_call_mute).setEnabled(false);
        view.findViewById(R.id.iv_call_speaker).setEnabled(false);
        view.findViewById(R.id.iv_call_hold).setEnabled(false);
        view.findViewById(R.id.iv_call_open_dialer).setEnabled(false);
        view.findViewById(R.id.iv_call_hide_video_call).setEnabled(false);
        view.findViewById(R.id.iv_video_call_share).setEnabled(false);
        view.findViewById(R.id.iv_call_terminate).setEnabled(false);
        view.findViewById(R.id.iv_call_content_share_chat).setEnabled(false);
        view.findViewById(R.id.iv_call_content_share_video).setEnabled(false);
        view.findViewById(R.id.iv_call_content_share_sketch).setEnabled(false);
    }
}
