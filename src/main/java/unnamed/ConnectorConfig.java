package unnamed;

/**
 * Settings of the HTTP client that ContactUploader talks to the set-top box with; without one the
 * client keeps its defaults.
 */
public final class ConnectorConfig {

    private final long timeoutSeconds;

    public ConnectorConfig(long timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    /**
     * Timeout of connecting, reading and writing, in seconds.
     */
    public long getTimeoutSeconds() {
        return timeoutSeconds;
    }
}
