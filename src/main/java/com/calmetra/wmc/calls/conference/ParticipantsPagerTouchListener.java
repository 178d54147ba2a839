package com.calmetra.wmc.calls.conference;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener of the participants pager: keeps the parent view from intercepting its swipes. */
class ParticipantsPagerTouchListener implements View.OnTouchListener {
    final ConferenceParticipantsFragment2 fragment;

    ParticipantsPagerTouchListener(ConferenceParticipantsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Same request as ParticipantsScrollListener, made from the first touch of a gesture.
        fragment.pager.getParent().requestDisallowInterceptTouchEvent(true);
        // The pager still handles the event itself.
        return false;
    }
}
