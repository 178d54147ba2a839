/*
 * Calls updateGrid on the participants fragment when run. refreshState posts it after contact
 * state refreshes, so names and avatars are redrawn without reloading the participant URIs.
 */
package com.calmetra.wmc.calls.conference;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/**
 * Runnable to redraw grid
 *
 */
class GridRedrawTask extends FragmentSafeRunnable
{
    final ConferenceParticipantsFragment participantsFragment;

    GridRedrawTask(ConferenceParticipantsFragment participantsFragment, BaseFragment fragment)
    {
        super(fragment);
        this.participantsFragment = participantsFragment;
    }

    @Override
    public void runOnFragment()
    {
        participantsFragment.updateGrid();
    }
}
