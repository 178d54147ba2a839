package unnamed;

class ForwardingCallback implements SimCardMonitor.SimCardCallback {

    final AcsLoginManager loginManager;

    ForwardingCallback(AcsLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * Logs in with MiFi once the SIM reports it is ready.
     */
    @Override
    public void onReady() {
        this.loginManager.loginWithMiFi();
    }
}
