/*
 * Runs the login manager's provisioning connectivity check and SIM manager reconfiguration with
 * the forced flag.
 */
package unnamed;

class ForceRunTask extends BaseRunnable {
    final AcsJioLoginManager manager;
    final boolean forced;

    ForceRunTask(AcsJioLoginManager mgr, boolean forced) {
        super();
        manager = mgr;
        this.forced = forced;
    }

    @Override
    public void run() {
        manager.checkProvisioningConnectivity(forced);
        manager.handleSimManagerReconfiguration(forced);

        // compareAndSet clears the pending new-SIM flag atomically, so each setting of it leads to
        // at most one processProvisionedSimCards call.
        if(forced && manager.newSimDialogPending.compareAndSet(true, false)) {
            manager.processProvisionedSimCards();
        }
    }//end run()
}
