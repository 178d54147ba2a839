package com.calmetra.wmc.calls.postcall;

import android.view.View;

/**
 * Simple listener used to handle the listener closing the activity
 */
class CloseClickListener implements View.OnClickListener {

    final PostCallFragment activity;

    CloseClickListener(PostCallFragment activity) {
        this.activity = activity;
    }

    /**
     * When hosted by PostCallActivity, this finish plays its exit animation before closing.
     */
    @Override
    public void onClick(View view) {
        // Finish activity
        activity.getActivity().finish();
    }
}
