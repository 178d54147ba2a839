package unnamed;

/**
 * State of the extension (Jse, home gateway) service that the rollout bar reads, taken from the extension login
 * manager.
 */
public final class JseServiceStatus {

    private final ExtensionLoginManager manager;

    JseServiceStatus(ExtensionLoginManager manager) {
        this.manager = manager;
    }

    /**
     * The session of the service is registered.
     */
    public boolean isOnline() {
        return manager != null && manager.isRegistered();
    }

    public boolean isConfigured() {
        return manager != null && manager.isConfigured();
    }

    /**
     * Registered with a limited connection only.
     */
    public boolean isRestricted() {
        return manager != null && manager.isLimitedConnected();
    }

    /**
     * The last connectivity check found the gateway network.
     */
    public boolean isConnectedToMifi() {
        return manager != null && manager.isGatewayNetwork();
    }

    /**
     * A JHV call is in progress on a registered network.
     */
    public boolean hasActiveJhvCall() {
        return manager != null && manager.isCallInProgress();
    }
}
