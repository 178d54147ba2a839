/*
 * Runnable that, when run, calls onSystemInput on the held login manager.
 */
package unnamed;

class RefreshTask extends BaseRunnable {
    final AcsJioLoginManager host;

    RefreshTask(AcsJioLoginManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.onSystemInput();
    }
}
