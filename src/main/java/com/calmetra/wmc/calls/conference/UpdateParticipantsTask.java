/*
 * Calls updatePager on the participants fragment as a FragmentSafeRunnable bound to the given base
 * fragment. onParticipantChanged creates it with the same fragment as both arguments.
 */
package com.calmetra.wmc.calls.conference;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/** Task to execute {@link ConferenceParticipantsFragment2#updatePager()} safely on fragment */
class UpdateParticipantsTask extends FragmentSafeRunnable {
    final ConferenceParticipantsFragment2 participantsFragment;

    UpdateParticipantsTask(ConferenceParticipantsFragment2 participantsFragment, BaseFragment fragment) {
        super(fragment);
        this.participantsFragment = participantsFragment;
    }

    @Override
    public void runOnFragment() {
        participantsFragment.updatePager();
    }
}
