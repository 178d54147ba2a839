package unnamed;

/**
 * Process-wide provisioning flags set by the login managers.
 */
public final class ProvisioningFlags {

    /** Set when a provisioning run starts over for an already known user or SIM. */
    private static volatile boolean reprovisioning;

    private ProvisioningFlags() {
    }

    public static void setReprovisioning(boolean value) {
        reprovisioning = value;
    }
}
