/*
 * Calls the participants fragment's refresh, and so updatePager, as a FragmentSafeRunnable bound
 * to the given base fragment. onUrisChanged passes the same fragment as both arguments.
 */
package com.calmetra.wmc.calls.conference;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

/** Task to execute {@link ConferenceParticipantsFragment2#refresh()} safely on fragment */
class RefreshParticipantsTask extends FragmentSafeRunnable {
    final ConferenceParticipantsFragment2 participantsFragment;

    RefreshParticipantsTask(ConferenceParticipantsFragment2 participantsFragment, BaseFragment fragment) {
        super(fragment);
        this.participantsFragment = participantsFragment;
    }

    @Override
    public void runOnFragment() {
        participantsFragment.refresh();
    }
}
