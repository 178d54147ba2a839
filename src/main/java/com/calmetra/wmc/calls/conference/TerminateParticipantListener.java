/*
 * Click handler that removes one participant from whichever conference is active at the moment the
 * button is pressed.
 */
package com.calmetra.wmc.calls.conference;

import android.view.View;

import com.dortatra.wcl.ConferenceCallParticipant;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.calls.ConferenceManager;

import unnamed.ConferenceCallData;
import unnamed.UiLog;

/**
 * Terminate participant listener
 *
 */
class TerminateParticipantListener implements View.OnClickListener
{
    /**
     * Only its logTag is used, to label the warning below.
     */
    final ConferenceParticipantsGridFragment gridFragment;
    final ConferenceCallParticipant participant;

    TerminateParticipantListener(ConferenceParticipantsGridFragment gridFragment, ConferenceCallParticipant participant)
    {
        this.gridFragment = gridFragment;
        this.participant = participant;
    }

    @Override
    public void onClick(View v)
    {
        // The conference is looked up at click time, so a click after the conference has ended
        // only logs a warning.
        final ConferenceCallData confItem = ConferenceManager.getInstance().getActiveConference();
        if(confItem == null)
        {
            UiLog.warnMessage(gridFragment.logTag, "drawParticipantsGrid | onClick | Unable to terminate current conference call.");
            return;
        }

        // Terminate participant
        URI[] participants = new URI[1];
        // removeParticipant takes an array, so the single URI is wrapped in a one-element array.
        participants[0] = participant.getUri();
        ConferenceManager.getInstance().removeParticipant(confItem.getUri(), participants);
    }
}
