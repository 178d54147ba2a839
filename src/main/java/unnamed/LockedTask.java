/*
 * Runs the controller's master-switch state check while holding the controller's lock, so it is
 * serialized with other code that locks it.
 */
package unnamed;

class LockedTask extends BaseRunnable {
    final BaseMasterSwitchController owner;

    LockedTask(BaseMasterSwitchController masterSwitchController) {
        this.owner = masterSwitchController;
    }

    @Override 
    public void run() {
        synchronized (this.owner.lock) {
            this.owner.checkMasterSwitchState();
        }
    }
}
