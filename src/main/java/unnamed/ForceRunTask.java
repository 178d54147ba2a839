/*
 * Re-checks provisioning connectivity and then SIM manager configuration, passing the forced flag
 * to both.
 */
package unnamed;

class ForceRunTask extends BaseRunnable {
    final AcsJioLoginManager m;
    final boolean f;

    ForceRunTask(AcsJioLoginManager mgr, boolean forced) {
        super();
        m = mgr;
        f = forced;
    }

    @Override
    public void run() {
        m.checkProvisioningConnectivity(f);
        m.handleSimManagerReconfiguration(f);

        // The atomic compareAndSet lets only one forced run claim a pending flag; unforced runs
        // leave the flag set.
        if(f && m.newSimDialogPending.compareAndSet(true, false)) {
            m.processProvisionedSimCards();
        }
    }//end run()
}
