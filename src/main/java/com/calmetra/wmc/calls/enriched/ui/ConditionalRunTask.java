/*
 * Runs the owning listener's success action as a deferred fragment task, but only when the peer
 * check reported success and an action was supplied.
 */
package com.calmetra.wmc.calls.enriched.ui;

import com.calmetra.wmc.application.ui.BaseFragment;
import com.calmetra.wmc.components.FragmentSafeRunnable;

class ConditionalRunTask extends FragmentSafeRunnable {

    final RunIfUnblockedListener owner;
    final boolean success;

    ConditionalRunTask(RunIfUnblockedListener owner, BaseFragment fragment, boolean success) {
        super(fragment);
        this.owner = owner;
        this.success = success;
    }

    @Override
    public void runOnFragment() {
        // A false result or a null action makes this a no-op.
        if (success && owner.onSuccess != null) {
            owner.onSuccess.run();
        }
    }
}
