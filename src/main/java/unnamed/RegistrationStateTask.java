/*
 * Applies one registration state to a MasterSwitchController, mapping it to a master-switch state
 * and then enabling or disabling the switch.
 */
package unnamed;

import com.calmetra.wmc.registration.RegistrationServicesManager;

/**
 * Applies a registration state change to the master switch controller while holding its lock.
 */
class RegistrationStateTask extends BaseRunnable {

    final int state;

    final MasterSwitchController owner;

    RegistrationStateTask(MasterSwitchController owner, int state) {
        super();
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        // Any other code that synchronizes on owner.lock sees the state check and the update below
        // as one step.
        synchronized (owner.lock) {
            // Trace: state 1 is applied as 1 and enables the switch. State 2 does the same unless
            // the current state is 1. State 3 becomes 2 or 3 as shown below. Any other value
            // changes nothing.
            switch (state) {
                case 2:
                    // Ignored while the current state is 1
                    if (owner.masterSwitchState == 1) {
                        break;
                    }
                    // falls through
                case 1:
                    owner.applyMasterSwitchState(state);
                    owner.enableMasterSwitch();
                    break;
                case 3:
                    // If registered, the state becomes 2 and the switch is enabled; if not, it
                    // becomes 3 and the switch is disabled.
                    if (RegistrationServicesManager.getInstance().isRegistered()) {
                        owner.applyMasterSwitchState(2);
                        owner.enableMasterSwitch();
                    } else {
                        owner.applyMasterSwitchState(3);
                        owner.disableMasterSwitch();
                    }
                    break;
            }
        }
    }
}
