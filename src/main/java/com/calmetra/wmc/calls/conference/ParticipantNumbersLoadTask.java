/*
 * Rebuilds the participants fragment's URI set from the active conference and redraws the grid, or
 * finishes the host activity when no conference is active. onParticipantUpdate posts it, so it
 * runs after that callback has returned, and it writes the fragment's package-private
 * participantUris directly.
 */
package com.calmetra.wmc.calls.conference;

import com.dortatra.wcl.ReportManagerAPI;
import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.calls.ConferenceManager;
import com.calmetra.wmc.components.FragmentSafeRunnable;
import com.calmetra.wmc.utils.DebugStrings;

import unnamed.ConferenceParticipantEntry;

/**
 * Runnable to load participant numbers
 *
 */
class ParticipantNumbersLoadTask extends FragmentSafeRunnable
{
    final ConferenceParticipantsFragment participantsFragment;

    ParticipantNumbersLoadTask(ConferenceParticipantsFragment participantsFragment, BaseFragment fragment)
    {
        super(fragment);
        this.participantsFragment = participantsFragment;
    }

    @Override
    public void runOnFragment()
    {
        // If call ended, close activity
        if(ConferenceManager.getInstance().getActiveConference() == null)
        {
            participantsFragment.finishActivity();
            return;
        }

        // Reset
        participantsFragment.participantUris.clear();

        // Read URIs from the active conference
        if(ConferenceManager.getInstance().getActiveConference().getParticipantsList() != null)
        {
            // The set was cleared first, so a null participants list leaves it empty and
            // updateGrid shows the no-participants text; being a HashSet, it merges duplicate URIs
            // into one grid cell.
            for(ConferenceParticipantEntry entry : ConferenceManager.getInstance().getActiveConference().getParticipantsList())
                participantsFragment.participantUris.add(entry.getParticipant().getUri());
        }
        ReportManagerAPI.debug(participantsFragment.logTag, "mNumbers=" + DebugStrings.uriSetToString(participantsFragment.participantUris));
        participantsFragment.updateGrid();
    }
}
