package unnamed;

/**
 * Calls the host's onSystemInput when run.
 */
class RefreshTask extends BaseRunnable {
    final AcsLoginManager host;

    RefreshTask(AcsLoginManager host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.onSystemInput();
    }
}
