package unnamed;

/**
 * Screen that handles a provisioning action (1001 open the provisioning options, 1002 open the
 * OTP screen) raised for an account; reason 0 is the primary account and 1 the secondary one.
 */
public interface ProvisioningActionListener {

    void handleProvisioningAction(int action, int reason);
}
