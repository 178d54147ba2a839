package unnamed;

/**
 * Task that notifies all state listeners
 * 
 */
class NotifyAllRunnable extends BaseRunnable {

    final AcsLoginManager loginManager;

    /**
     * Constructor of NotifyAllRunnable.
     * 
     * @param acsAccount the login manager
     */
    NotifyAllRunnable(AcsLoginManager acsAccount) {
        super();
        loginManager = acsAccount;
    }

    @Override
    public void run() {
        // Null listeners are skipped. Each listener gets the registered-session state, queried
        // again for each one.
        for (BooleanListener listener : loginManager.stateListeners) {
            if(listener != null) {
                listener.onToggle(loginManager.isRegisteredSession());
            }
        }
    }
}
