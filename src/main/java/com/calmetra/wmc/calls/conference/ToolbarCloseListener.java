package com.calmetra.wmc.calls.conference;

import android.view.View;

/**
 * Toolbar close listener
 *
 */
class ToolbarCloseListener implements View.OnClickListener
{
    /**
     * The listener keeps the activity only to finish it on click.
     */
    final ConferenceParticipantsActivity activity;

    /**
     * Constructor
     *
     * @param activity The activity to close
     */
    ToolbarCloseListener(final ConferenceParticipantsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finish();
    }
}
