/*
 * Applies a master-switch state to its controller while holding the controller's lock. State 3 is
 * applied and the switch enabled; state 1 is applied and the switch disabled. Any other value does
 * nothing.
 */
package unnamed;

class StateChangeTask extends BaseRunnable {

    final BaseMasterSwitchController owner;
    final int state;

    /**
     * Default constructor.
     *
     * @param owner Controller to update
     * @param state Current master switch state
     */
    StateChangeTask(BaseMasterSwitchController owner, int state) {
        super();
        this.owner = owner;
        this.state = state;
    }

    @Override
    public void run() {
        synchronized (this.owner.lock) {
            switch (this.state) {
                case 3:
                    this.owner.applyMasterSwitchState(3);
                    this.owner.enableMasterSwitch();
                    break;
                case 1:
                    this.owner.applyMasterSwitchState(this.state);
                    this.owner.disableMasterSwitch();
                    break;
            }

        }
    }
}
