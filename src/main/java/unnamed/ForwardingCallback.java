/*
 * Turns a SIM ready signal into a MiFi login by calling the stored login manager.
 */
package unnamed;

class ForwardingCallback implements MiFiSimCard.SimReadyCallback {

    final AcsJioLoginManager loginManager;

    ForwardingCallback(AcsJioLoginManager loginManager) {
        this.loginManager = loginManager;
    }

    @Override
    public void onReady() {
        this.loginManager.loginWithMiFi();
    }
}
