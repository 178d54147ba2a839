/*
 * Records a SIM state change on the owning manager, then turns the combined JIO and JSE states
 * into a shortcut configuration the manager applies. The manager posts this task from its SIM
 * state callback; it writes the owner's shared state fields, then updates shortcuts and
 * re-registers listeners.
 */
package com.calmetra.wmc.shortcuts;

import com.dortatra.wcl.api.SIMManagerDefinitions.State;
import com.calmetra.wmc.accounts.Account;

import unnamed.BaseRunnable;
import unnamed.FeatureFlags;

/**
 * SIM state update task class.
 */
class StateUpdateTask extends BaseRunnable {

    /**
     * Owner instance.
     */
    final ShortcutsManagerImpl owner;

    /**
     * Account instance.
     */
    final Account account;

    /**
     * SIM state instance.
     */
    final State state;

    /**
     * Default constructor.
     *
     * @param shortcutsManager ShortcutsManagerImpl instance.
     * @param account          Account instance.
     * @param state            State SIM state instance.
     */
    StateUpdateTask(ShortcutsManagerImpl shortcutsManager, Account account, State state) {
        this.owner = shortcutsManager;
        this.account = account;
        this.state = state;
    }

    @Override
    public void run() {

        // Only these two names store a state; any other account changes nothing, and a state never
        // set stays null, which counts as not enabled.
        switch (account.getName()) {
            case "ACCOUNT_JIO":
                owner.jioState = state;
                break;

            case "ACCOUNT_JSE":
                owner.jseState = state;
                break;
        }

        // JIO takes precedence: JIO disabled with JSE ENABLED gives 2, the call shortcut only.
        int config;
        if (FeatureFlags.isCallDisabled() && owner.isEnabled(owner.jioState)) {
            config = 3;
        } else if (owner.isEnabled(owner.jioState)) {
            config = 1;
        } else if (owner.isEnabled(owner.jseState)) {
            config = 2;
        } else {
            config = 0;
        }

        owner.updateShortcuts(config);
        owner.reloadListeners();
    }
}
